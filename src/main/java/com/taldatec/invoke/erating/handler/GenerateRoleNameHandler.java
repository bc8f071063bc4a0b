/*
 * Turns a random-name response into client messages for the player found by the request's user id.
 * The body holds a result code, a name count and that many names read with
 * EratingClientHandler.getString32. On success the names go out in a RandomNameInfo message;
 * otherwise an error code mapped through retMap is sent. In both cases a confirmation carrying the
 * player's current queued task id is sent last.
 */
package com.taldatec.invoke.erating.handler;

import com.taldatec.data.errorcode.ErrorCodeDefData;
import com.taldatec.invoke.erating.EratingClientHandler;
import com.taldatec.invoke.erating.PDUMessage;
import com.taldatec.logicserver.GamePlayer;
import com.taldatec.logicserver.command.S2C_CommandEnum;
import com.taldatec.net.ApplicationContext;
import com.taldatec.net.socket.codec.IMessage;
import com.taldatec.net.socket.codec.MessageHelper;
import com.taldatec.protocol.S2C_Protocol;

import java.util.ArrayList;
import java.util.List;

import org.apache.mina.core.buffer.IoBuffer;

/**
 * 玩家注册时请求随机姓名返回
 */
public class GenerateRoleNameHandler extends AbstractPDUMessageHandler {

    @Override
    public void handleMessage(final PDUMessage message, final PDUMessage requestMessage) {
        byte[] byteArray = message.body;
        IoBuffer buffer = IoBuffer.allocate(byteArray.length);
        buffer.put(byteArray);
        buffer.flip();
        int result = buffer.getInt();
        int roleNum = buffer.getInt();
        List<String> nameList = new ArrayList<>();
        int i = 0;
        // The loop is driven by the count read from the body, not by the bytes remaining, so the
        // count and the names that follow it must agree.
        for (; i < roleNum; i++) {
            String role = EratingClientHandler.getString32(buffer);
            nameList.add(role);
        }
        long userId = (long) requestMessage.userId;
        // The player is looked up by the user id the request carried, since no user id is read
        // from the response body.
        GamePlayer gamePlayer = (GamePlayer) ApplicationContext.playerContext.userIdPlayerPair.get(userId);
        if (result != ErrorCodeDefData.SUCCESS) {
            // 名字平台返回错误码
            log.error("!!!!!!!!!!!!!!名字平台返回错误码:" + result);
            IMessage errorRepMessage = MessageHelper
                    .buildQueueErrorRepMessage(retMap.get(result) == null ? ErrorCodeDefData.ROLE_ERROR
                            : retMap.get(result), gamePlayer);
            MessageHelper.sendMessage(gamePlayer.session, errorRepMessage);
        } else {
            S2C_Protocol.RandomNameInfo.Builder builder = S2C_Protocol.RandomNameInfo.newBuilder();
            builder.addAllNameList(nameList);
            IMessage repMessage = MessageHelper.buildQueueRepMessage(S2C_CommandEnum.S2C_RANDOM_ROLE_NAME.getId(),
                    builder.build(), gamePlayer);
            MessageHelper.sendMessage(gamePlayer.session, repMessage);
        }
        // 确认消息~~~
        IMessage finallyMessage = MessageHelper.buildQueueRepMessage(gamePlayer.reqCommandTaskQueue.taskId, null,
                gamePlayer);
        // This goes out after the name list or error message, so on either path the confirmation
        // is the last message sent for this request.
        MessageHelper.sendMessage(gamePlayer.session, finallyMessage);
        log.info("roleId : " + gamePlayer.joinGameRoleId + " <finally>确认消息messageId：" + finallyMessage.getMessageId()
                + "~~~~~~~~~~~~~~~~~~!!!");
    }

}
