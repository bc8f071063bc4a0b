/*
 * Handles a request to choose a tower attribute fix by index. The chosen index is parsed from the
 * body and handed to choiceAttriButeFix. The resulting code goes back as a queued result message
 * on the requesting session.
 */
package com.taldatec.logicserver.command.c2s.tower;

import com.taldatec.logicserver.GamePlayer;
import com.taldatec.logicserver.command.C2S_CommandEnum;
import com.taldatec.logicserver.command.S2C_CommandEnum;
import com.taldatec.logicserver.modular.tower.TowerModular;
import com.taldatec.net.socket.codec.IMessage;
import com.taldatec.net.socket.codec.MessageHelper;
import com.taldatec.net.socket.command.Cmd;
import com.taldatec.net.socket.command.RequestCommand;
import com.taldatec.protocol.C2S_Protocol;

import org.apache.mina.core.session.IoSession;

@Cmd(C2S_CommandEnum.C2S_CHOICE_ATTRIBUTE_FIX)
public class C2S_CHOICE_ATTRIBUTE_FIX extends RequestCommand<GamePlayer, TowerModular>
{
    @Override
    public void exec(IoSession session, IMessage reqMessage, GamePlayer player, TowerModular towerModular)
            throws Exception
    {
        C2S_Protocol.ChoiceAttributeFix req = C2S_Protocol.ChoiceAttributeFix.parseFrom(reqMessage.getBody());
        
        // The raw client index is forwarded; checking it against the available choices is left to
        // choiceAttriButeFix.
        int ret = towerModular.choiceAttriButeFix(req.getIndex());
        
        // Success and failure share this one reply, distinguished only by the value of ret.
        IMessage repMessage = MessageHelper.buildQueueResultRepMessage(S2C_CommandEnum.S2C_CHOICE_ATTRIBUTE_FIX.getId(), ret, player);
        MessageHelper.sendMessage(session, repMessage);
    }
}
