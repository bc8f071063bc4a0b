/*
 * Completes a login by applying the platform's authentication response to the player object that
 * the request stored in its data map. The body has a fixed layout ending in a 220-byte password
 * signature and a 32-byte user name, and the request map supplies authType, userType and device
 * fields. A failed result sends a mapped error, a game-info message and the confirmation. A
 * success copies the fields onto the player, then logs in for the first time or reconnects
 * according to authType.
 */
package com.taldatec.invoke.erating.handler;

import com.taldatec.data.errorcode.ErrorCodeDefData;
import com.taldatec.invoke.erating.PDUMessage;
import com.taldatec.logicserver.GamePlayer;
import com.taldatec.logicserver.command.C2S_CommandEnum;
import com.taldatec.logicserver.command.S2C_CommandEnum;
import com.taldatec.logicserver.modular.user.UserModular;
import com.taldatec.net.ApplicationContext;
import com.taldatec.net.socket.ServerConfig;
import com.taldatec.net.socket.codec.IMessage;
import com.taldatec.net.socket.codec.MessageHelper;
import com.taldatec.net.util.SessionHolder;
import com.taldatec.net.util.SpringContextHolder;
import com.taldatec.protocol.S2C_Protocol;

import java.util.Map;

import org.apache.mina.core.buffer.IoBuffer;
import org.apache.mina.core.session.IoSession;

public class JointAuthenHandler extends AbstractPDUMessageHandler {

    @SuppressWarnings("unchecked")
    @Override
    public void handleMessage(final PDUMessage message, final PDUMessage requestMessage) {
        byte[] byteArray = message.body;
        IoBuffer buffer = IoBuffer.allocate(byteArray.length);
        buffer.put(byteArray).flip();

        Map<String, Object> map = (Map<String, Object>) requestMessage.data;
        Integer result = buffer.getInt();
        long userId = buffer.getInt();
        byte flag1 = buffer.get();
        byte flag2 = buffer.get();
        byte flag3 = buffer.get();
        byte reserve = buffer.get();
        int point = buffer.getInt();
        long panasonicUserId = buffer.getInt();
        int attr = buffer.getInt();
        // Skips four bytes; the fixed part is then 4+4+1+1+1+1+4+4+4+4 = 28 bytes, so the password
        // signature starts at offset 28 and dropping this read would shift both strings.
        buffer.getInt();

        String password = getStringByLength(buffer, 220);// 用户密码签名
        String userName = getStringByLength(buffer, 32);

        GamePlayer gamePlayer = (GamePlayer) map.get("player");// gamePlayer伪链接
        int type = (int) map.get("authType");
        int loginTyp = (int) map.get("userType"); // 用户登录类型
        String appVersion = (String) map.get("appVersion");
        String deviceName = (String) map.get("deviceName");
        String osInfo = (String) map.get("osInfo");

        String networkReachability = (String) map.get("networkReachability");
        // The reply goes to the session the request came from; if that session is gone, the
        // response is dropped before the player is touched.
        IoSession session = SessionHolder.getSession(requestMessage.sessionId);
        if (session == null) {
            return;
        }
        log.info("phone登录 userName:" + userName + " resultCode:" + result);
        if (result != ErrorCodeDefData.SUCCESS) {
            log.info("!!!!!!!phone 登录错误码:" + result);
            Integer errorCode = retMap.get(result);
            log.error(String
                    .format("user auth ex result : %s | %s | %s | %s | %s | %s | %s |  %s |  %s |", result, userId,
                            flag1, flag2, flag3, reserve, point, panasonicUserId, attr));

            IMessage errorMessage = MessageHelper.buildQueueErrorRepMessage(
                    errorCode == null ? ErrorCodeDefData.USER_ERROR_USER_NOT_EXIST : errorCode, gamePlayer);
            MessageHelper.sendMessage(session, errorMessage);
            // Even on failure the game info goes out, carrying the raw platform result code,
            // followed by the confirmation.
            sendGameInfo(userName, result, gamePlayer);
            sendConfirmCommand(gamePlayer);
            return;
        }
        // 登录成功通用flow
        gamePlayer.userId = userId;
        gamePlayer.userType = loginTyp;
        gamePlayer.userName = userName;
        gamePlayer.password = password;
        gamePlayer.appVersion = appVersion;
        gamePlayer.deviceName = deviceName;
        gamePlayer.osInfo = osInfo;
        gamePlayer.networkReachability = networkReachability;
        // For authType 0, userLogin returns the player held by the context; user info is sent to
        // that returned player, while UserModular is loaded on the object from the request.
        if (type == 0) {
            // 第一次登录
            GamePlayer nowGamePlayer = (GamePlayer) ApplicationContext.playerContext.userLogin(gamePlayer);
            UserModular.sendUserInfo(nowGamePlayer);
            gamePlayer.loadModular(UserModular.class);
        }

        // authType 1 hands the rest to reconnect, so no game info or confirmation is sent here;
        // any other type, including 0, sends both.
        if (type == 1) {
            // 重连接口
            ApplicationContext.playerContext.reconnect(gamePlayer, C2S_CommandEnum.C2S_RECONNECT);
        } else {
            sendGameInfo(userName, result, gamePlayer);
            sendConfirmCommand(gamePlayer);
        }
    }

    /**
     * Builds a UserGameInfo from the user name, the configured game id turned into a string and
     * the result code, and sends it on the player's own session rather than the request session.
     */
    private void sendGameInfo(String userName, int result, GamePlayer gamePlayer) {
        log.info("！！！！！！！！！sendGameInfo");
        S2C_Protocol.UserGameInfo.Builder gameInfo = S2C_Protocol.UserGameInfo.newBuilder();
        gameInfo.setUserName(userName);
        ServerConfig serverConfig = SpringContextHolder.getServerConfig();
        gameInfo.setGameId(serverConfig.getGameId() + "");
        gameInfo.setRecodeCode(result);

        IMessage message = MessageHelper.buildQueueRepMessage(S2C_CommandEnum.S2S_USER_GAME_INFO.getId(), gameInfo
                .build(), gamePlayer);
        MessageHelper.sendMessage(gamePlayer.session, message);
    }

    /**
     * 发送确认消息
     */
    private void sendConfirmCommand(GamePlayer gamePlayer) {
        // The reply carries the player's current queued task id and no body.
        IMessage finallyMessage = MessageHelper.buildQueueRepMessage(gamePlayer.reqCommandTaskQueue.taskId, null,
                gamePlayer);
        MessageHelper.sendMessage(gamePlayer.session, finallyMessage);
        log.info("roleId : " + gamePlayer.joinGameRoleId + " <finally>确认消息messageId：" + finallyMessage.getMessageId()
                + "~~~~~~~~~~~~~~~~~~!!!");
    }

}
