/*
 * Handles a mark request for a wake-up equipment item. It passes the ref id from a MarkWakeUpEquip
 * body to WakeUpModular.markSwitch.
 */
package com.taldatec.logicserver.command.c2s.wakeup;

import com.taldatec.logicserver.GamePlayer;
import com.taldatec.logicserver.command.C2S_CommandEnum;
import com.taldatec.logicserver.modular.wakeup.WakeUpModular;
import com.taldatec.net.socket.codec.IMessage;
import com.taldatec.net.socket.codec.MessageHelper;
import com.taldatec.net.socket.command.Cmd;
import com.taldatec.net.socket.command.RequestCommand;
import com.taldatec.protocol.C2S_Protocol;

import org.apache.mina.core.session.IoSession;

/**
 * 装备加锁
 */
@Cmd(C2S_CommandEnum.C2S_MARK_WAKE_UP_EQUIP)
public class C2S_MARK_WAKE_UP_EQUIP extends RequestCommand<GamePlayer, WakeUpModular> {
    @Override
    public void exec(IoSession session, IMessage message, GamePlayer gamePlayer, WakeUpModular modular) throws Exception {
        C2S_Protocol.MarkWakeUpEquip markWakeUpEquip = C2S_Protocol.MarkWakeUpEquip.parseFrom(message.getBody());
        int refId = markWakeUpEquip.getEquipRefId();
        int result = modular.markSwitch(refId);
        // A negative result becomes an error reply with that code. Any other result sends no reply
        // from this command, so the client gets no acknowledgement from here.
        if (result<0){
            IMessage errorMessage = MessageHelper.buildQueueErrorRepMessage(result, gamePlayer);
            MessageHelper.sendMessage(gamePlayer.session, errorMessage);
        }
    }
}
