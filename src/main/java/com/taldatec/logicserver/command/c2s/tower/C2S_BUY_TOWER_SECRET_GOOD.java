/*
 * Handles a request to buy the tower secret good. The message body is never parsed because
 * buyTowerSecretGood takes no client parameters. The code it returns is sent back as a queued
 * result message.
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

import org.apache.mina.core.session.IoSession;

@Cmd(C2S_CommandEnum.C2S_BUY_TOWER_SECRET_GOOD)
public class C2S_BUY_TOWER_SECRET_GOOD extends RequestCommand<GamePlayer, TowerModular>
{

    @Override
    public void exec(IoSession session, IMessage reqMessage, GamePlayer player, TowerModular towerModular)
            throws Exception
    {
        int ret = towerModular.buyTowerSecretGood();
        
        IMessage repMessage = MessageHelper.buildQueueResultRepMessage(S2C_CommandEnum.S2C_BUY_TOWER_SECRET_GOOD.getId(), ret, player);
        // Sent on the session the request arrived on rather than player.session, which the
        // elite-time purchase uses.
        MessageHelper.sendMessage(session, repMessage);
    }

}
