/*
 * Handles a request to buy extra tower elite attempts. The requested count from the protobuf body
 * goes to buyTowerEliteTimes, and the code it returns is sent back as a queued result message.
 */
package com.taldatec.logicserver.command.c2s.tower;

import com.taldatec.logicserver.GamePlayer;
import com.taldatec.logicserver.command.S2C_CommandEnum;
import com.taldatec.logicserver.modular.tower.TowerModular;
import com.taldatec.net.socket.codec.IMessage;
import com.taldatec.net.socket.codec.MessageHelper;
import com.taldatec.net.socket.command.RequestCommand;
import com.taldatec.protocol.C2S_Protocol;

import org.apache.mina.core.session.IoSession;

public class C2S_BUY_TOWER_ELITE_TIME extends RequestCommand<GamePlayer, TowerModular>
{
    @Override
    public void exec(IoSession session, IMessage reqMessage, GamePlayer player, TowerModular towerModular)
            throws Exception
    {
        C2S_Protocol.BuyTowerEliteTime req = C2S_Protocol.BuyTowerEliteTime.parseFrom(reqMessage.getBody());
        
        // The count is passed straight through; any limits on it are enforced inside
        // buyTowerEliteTimes, not here.
        int ret = towerModular.buyTowerEliteTimes(req.getBuyTime());
        
        // The reply carries only the result code, whether positive or an error.
        IMessage repMessage = MessageHelper.buildQueueResultRepMessage(S2C_CommandEnum.S2C_BUY_TOWER_ELITE_TIME_RESULT.getId(), ret, player);
        MessageHelper.sendMessage(player.session, repMessage);
    }

}
