/*
 * Handles the platform reply to a create-guild request, finding the player by the request's
 * roleId. On failure, an online player gets the mapped error (GANG_ERROR if unmapped), and an
 * offline player gets nothing. On success, the platform's guild id is read after the result. That
 * id, with the name and flag stored in the request data, is passed to the gangModular bean to
 * create the guild.
 */
package com.taldatec.invoke.erating.handler;

import com.taldatec.data.errorcode.ErrorCodeDefData;
import com.taldatec.invoke.erating.PDUMessage;
import com.taldatec.logicserver.GamePlayer;
import com.taldatec.logicserver.modular.gang.GangModular;
import com.taldatec.net.ApplicationContext;
import com.taldatec.net.socket.codec.IMessage;
import com.taldatec.net.socket.codec.MessageHelper;
import com.taldatec.net.util.SpringContextHolder;

import java.util.Map;

import org.apache.mina.core.buffer.IoBuffer;

/**
 * 创建公会应答的消息处理
 */
public class CreateGroupHandler extends AbstractPDUMessageHandler{
    @Override
    public void handleMessage(PDUMessage message, PDUMessage requestMessage) {
        IoBuffer buffer = IoBuffer.allocate(message.body.length);
        buffer.put(message.body).flip();
        int resultCode = buffer.getInt();
        IMessage retMessage;
        GamePlayer gamePlayer = (GamePlayer)ApplicationContext.playerContext.searchPlayer(requestMessage.roleId);

        if(resultCode!= ErrorCodeDefData.SUCCESS){
            // The failure is dropped without notice when the player is missing or offline.
            if(gamePlayer==null||!gamePlayer.isOnline()){
                return ;
            }

            retMessage = MessageHelper.buildQueueErrorRepMessage( retMap.get(resultCode)==null? ErrorCodeDefData.GANG_ERROR : retMap.get(resultCode) , gamePlayer);
            MessageHelper.sendMessage( gamePlayer.session , retMessage);
            return ;
        }
        //写入请求的参数
        IoBuffer reqBody = IoBuffer.allocate(requestMessage.body.length);
        reqBody.put(requestMessage.body).flip();
        // The guild id follows the result as an unsigned 32-bit value, read into a long so values
        // above Integer.MAX_VALUE stay positive.
        long gangId = buffer.getUnsignedInt();
        Map<String,Object> map = (Map<String,Object>)requestMessage.data;
        // The request data must hold "gangName" as a String and "flag" as a Short; any other types
        // throw ClassCastException.
        String gangName =(String)map.get("gangName");
        Short gangFlag = (Short)map.get("flag");
        GangModular gangModular = (GangModular) SpringContextHolder.getBean("gangModular");
        // The success path does not check gamePlayer, so the guild is created even if the
        // requester has gone offline.
        gangModular.createGang(requestMessage.roleId,gangFlag,gangName,gangId);

    }
}
