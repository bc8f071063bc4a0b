/*
 * Handles a tower reset request by calling resetTower and replying only when that call returns a
 * negative error code.
 */
package com.taldatec.logicserver.command.c2s.tower;

import com.taldatec.logicserver.GamePlayer;
import com.taldatec.logicserver.command.C2S_CommandEnum;
import com.taldatec.logicserver.modular.tower.TowerModular;
import com.taldatec.net.socket.codec.IMessage;
import com.taldatec.net.socket.codec.MessageHelper;
import com.taldatec.net.socket.command.Cmd;
import com.taldatec.net.socket.command.RequestCommand;

import org.apache.mina.core.session.IoSession;

@Cmd(value = C2S_CommandEnum.C2S_TOWER_RESET)
public class C2S_TOWER_RESET extends RequestCommand<GamePlayer, TowerModular>
{
    @Override
    public void exec(IoSession session, IMessage reqMessage, GamePlayer player, TowerModular towerModular) throws Exception
    {
        int errorCode = towerModular.resetTower();
        // Only negative codes count as errors here; for zero or positive codes this handler itself
        // sends nothing.
        if(errorCode < 0)
        {
            // The error reply carries just the code, built as a queued error message for this
            // player.
            IMessage repMessage = MessageHelper.buildQueueErrorRepMessage(errorCode,player);
            MessageHelper.sendMessage(player.session, repMessage);
            return;
        }
    }
}
