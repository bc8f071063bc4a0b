/*
 * Finishes a role's entry into the game after the platform answers. The player is found by the
 * request's user id. On failure a mapped error and the task confirmation are sent. On success the
 * role id and client MAC are set and joinGame is called; then a RoleJoinGame reply with the
 * gateway id goes out, and a birth check runs on the player found again by role id. An exception
 * inside joinGame ends the call with a generic error.
 */
package com.taldatec.invoke.erating.handler;

import com.taldatec.data.errorcode.ErrorCodeDefData;
import com.taldatec.invoke.erating.PDUMessage;
import com.taldatec.logicserver.GamePlayer;
import com.taldatec.logicserver.command.S2C_CommandEnum;
import com.taldatec.net.ApplicationContext;
import com.taldatec.net.socket.codec.IMessage;
import com.taldatec.net.socket.codec.MessageHelper;
import com.taldatec.net.util.SpringContextHolder;
import com.taldatec.protocol.S2C_Protocol;

import java.util.Map;

import org.apache.mina.core.buffer.IoBuffer;

/**
 * 角色登录handler
 */
public class RoleEnterGameHandler extends AbstractPDUMessageHandler {
    @SuppressWarnings("unchecked")
    @Override
    public void handleMessage(final PDUMessage message, final PDUMessage requestMessage) {
        byte[] byteArray = message.body;
        IoBuffer buffer = IoBuffer.allocate(byteArray.length);
        buffer.put(byteArray).flip();
        long userId = (long) requestMessage.userId;
        long roleId = (long) requestMessage.roleId;
        GamePlayer gamePlayer = (GamePlayer) ApplicationContext.playerContext.userIdPlayerPair.get(userId);
        int result = buffer.getInt();
        Map<String, Object> map = (Map<String, Object>) requestMessage.data;
        String clientMac = (String) map.get("clientMac");

        if (result != ErrorCodeDefData.SUCCESS) {
            log.error(String.format("user auth ex result : %s | %s | %s |", result, userId, roleId));
            IMessage errorMessage = MessageHelper
                    .buildQueueErrorRepMessage(retMap.get(result) == null ? ErrorCodeDefData.ROLE_ERROR_ROLE_NOT_EXIST
                            : retMap.get(result), gamePlayer);
            MessageHelper.sendMessage(gamePlayer.session, errorMessage);
            // The role is not joined, so the confirmation is sent here, as CreateRoleHandler does.
            IMessage finallyMessage = MessageHelper.buildQueueRepMessage(gamePlayer.reqCommandTaskQueue.taskId, null, gamePlayer);
            MessageHelper.sendMessage(gamePlayer.session, finallyMessage);
        } else {
            // 登录角色
            gamePlayer.setJoinGameRoleId(roleId);
            gamePlayer.clientMac = clientMac;
            try {
                // The role id and MAC are set first, because joinGame is called with this same
                // object.
                ApplicationContext.playerContext.joinGame(gamePlayer);
            } catch (Exception ex) {
                log.error("角色登录出现异常：userId：" + userId + "  roleId:" + roleId, ex);
                IMessage errorMessage = MessageHelper.buildQueueErrorRepMessage(
                        ErrorCodeDefData.USER_ERROR_MESSAGE_ERROR, gamePlayer);
                MessageHelper.sendMessage(gamePlayer.session, errorMessage);
                // When joinGame throws, the call stops here: no join reply, no birth check and no
                // task confirmation is sent on this path.
                return;
            }
            S2C_Protocol.RoleJoinGame.Builder builder = S2C_Protocol.RoleJoinGame.newBuilder();
            builder.setRoleId(gamePlayer.getJoinGameRoleId());
            // The gateway id from the erating client is narrowed to int.
            builder.setGatewayId((int) SpringContextHolder.getEratingClient().getGatewayId());
            IMessage repMessage = MessageHelper.buildQueueRepMessage(
                    S2C_CommandEnum.S2C_ROLE_JOIN_GAME_RETURN.getId(), builder.build(), gamePlayer);
            MessageHelper.sendMessage(gamePlayer.session, repMessage);

            // 角色登陆后进行"出生"检查
            try {
                // 此时的gamePlayer实际为伪链接 重新构建
                gamePlayer = (GamePlayer) ApplicationContext.playerContext.searchPlayer(roleId);
                // The birth check runs on the player re-fetched by role id. Its exceptions are
                // only logged, because the join reply has already been sent to the client.
                gamePlayer.roleModular.getRole().checkBirth(gamePlayer);
            } catch (Exception ex) {
                log.error("出生检查时出现异常：", ex);
            }
        }
    }
}
