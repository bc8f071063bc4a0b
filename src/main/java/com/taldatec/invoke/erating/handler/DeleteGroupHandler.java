/*
 * Handles the reply to a disband-guild request. SUCCESS or -1903 both count as success; retMap
 * maps -1903 to GANG_HAS_DELETED. Any other result sends an online player the mapped error
 * (GANG_ERROR if unmapped). On success, the guild id from the request data is looked up in
 * gangModular and removed if still present, and an online requester gets a SUCCESS form return.
 */
package com.taldatec.invoke.erating.handler;

import com.taldatec.data.errorcode.ErrorCodeDefData;
import com.taldatec.invoke.erating.PDUMessage;
import com.taldatec.logicserver.GamePlayer;
import com.taldatec.logicserver.modular.gang.Gang;
import com.taldatec.logicserver.modular.gang.GangModular;
import com.taldatec.net.ApplicationContext;
import com.taldatec.net.socket.codec.IMessage;
import com.taldatec.net.socket.codec.MessageHelper;
import com.taldatec.net.util.SpringContextHolder;

import org.apache.mina.core.buffer.IoBuffer;

/**
 * 解散公会应答的消息处理
 */
public class DeleteGroupHandler extends AbstractPDUMessageHandler {
    @Override
    public void handleMessage(PDUMessage message, PDUMessage requestMessage) {
        IoBuffer buffer = IoBuffer.allocate(message.body.length);
        buffer.put(message.body).flip();
        int resultCode = buffer.getInt();
        GamePlayer gamePlayer = (GamePlayer)ApplicationContext.playerContext.searchPlayer(requestMessage.roleId);
        // -1903: 该公会已解散，按成功处理
        if(resultCode!= ErrorCodeDefData.SUCCESS&&resultCode!= -1903){
            if(gamePlayer==null||!gamePlayer.isOnline()){
                return ;
            }

            IMessage retMessage = MessageHelper.buildQueueErrorRepMessage( retMap.get(resultCode)==null? ErrorCodeDefData.GANG_ERROR : retMap.get(resultCode) , gamePlayer);
            MessageHelper.sendMessage( gamePlayer.session , retMessage);
            return ;
        }

        // The request data must be a boxed Long guild id.
        long gangId =(Long)requestMessage.data;
        GangModular gangModular = (GangModular) SpringContextHolder.getBean("gangModular");
        Gang gang = gangModular.getGangById(gangId);
        // The guild may already be gone, for example after a -1903 reply, in which case nothing is
        // removed.
        if(gang!=null){
            gang.remove();
        }
        // Removal does not depend on the player, but only an online player is notified.
        if(gamePlayer!=null&&gamePlayer.isOnline()) {
            gangModular.sendChangeGangFormReturn(gamePlayer, ErrorCodeDefData.SUCCESS);
        }
    }
}
