/*
 * Completes a login by decoding the platform's authentication reply and acting on the GamePlayer
 * held in the request's data map, along with the credentials and device details that were sent. On
 * failure it either creates a new user, when the result maps to user-not-exist, or sends the
 * client an error and a confirmation. On success it copies the request details onto the player,
 * and the request's authType then chooses a fresh login or a reconnect.
 */
package com.taldatec.invoke.erating.handler;

import com.taldatec.data.errorcode.ErrorCodeDefData;
import com.taldatec.invoke.erating.PDUMessage;
import com.taldatec.logicserver.GamePlayer;
import com.taldatec.logicserver.command.C2S_CommandEnum;
import com.taldatec.logicserver.modular.user.UserModular;
import com.taldatec.net.ApplicationContext;
import com.taldatec.net.socket.codec.IMessage;
import com.taldatec.net.socket.codec.MessageHelper;
import com.taldatec.net.util.SessionHolder;

import java.util.Map;

import org.apache.mina.core.buffer.IoBuffer;
import org.apache.mina.core.session.IoSession;

public class UserAuthHandler extends AbstractPDUMessageHandler {
    // 本地测试 true 实际比例 false
    private static final boolean localAuth = false;
    private static final int authTimeout = 5;

    @Override
    public void handleMessage(PDUMessage message, PDUMessage sendPdu) {
        // 返回结果
        byte[] body = message.body;
        // The body is read in order: 4-byte result, 4-byte unsigned user ID, four single bytes,
        // 4-byte left time and 4-byte promoter ID, for 20 bytes in all.
        IoBuffer buf = IoBuffer.allocate(body.length);
        buf.put(body).flip();

        @SuppressWarnings("unchecked")
		Map<String, Object> laMap = (Map<String, Object>) sendPdu.data;

        // 结果
        Integer resultCode = buf.getInt();
        // 用户ID
        long userId = buf.getUnsignedInt();
        byte userFlag = buf.get();
        // inBlackList=1在黑名单中：0：不在。
        byte inBlackList = (userFlag & 0x08) > 0 ? (byte) 0 : (byte) 1;
        byte adultFlag = buf.get();
        byte userClass = buf.get();
        // 0： 已经认证；1： 未认证
        byte IsIdentityAuth = buf.get();
        // 剩余时间（秒）
        int leftTime = buf.getInt();
        // 推广者ID
        long promotePlayer = buf.getUnsignedInt();
        // 请求中的玩家
        GamePlayer player = (GamePlayer) laMap.get("player");

        String userName = (String) laMap.get("userName");
        String pwd = (String) laMap.get("pwd");
        String mac = (String) laMap.get("hardwareSN1");
        // userType and authType are unboxed to int, so the request map must hold both keys or a
        // NullPointerException is thrown.
        int userType = (int) laMap.get("userType");
        int client = (int) laMap.get("authType");
        String appVersion = (String) laMap.get("appVersion");
        String deviceName = (String) laMap.get("deviceName");
        String osInfo = (String) laMap.get("osInfo");
        String networkReachability = (String) laMap.get("networkReachability");

        log.info("pc登录 userName:" + userName + " resultCode:" + resultCode);

        IoSession session = SessionHolder.getSession(sendPdu.sessionId);
        // Without a live session for the request's session ID there is no connection to answer on,
        // so the reply is dropped with no further handling.
        if (session == null) {
            return;
        }

        if (resultCode != ErrorCodeDefData.SUCCESS) {//防沉迷验证账号或密码错误，则返回客户端错误提示
            // 返回客户端错误信息
            Integer errorCode = retMap.get(resultCode);
           
            if (errorCode != null && errorCode == ErrorCodeDefData.USER_ERROR_USER_NOT_EXIST)
            {
            	log.error(String.format("user auth ex result : %s |", resultCode));
            	UserModular.createUser(player, userName, pwd, userType, appVersion, deviceName, osInfo, networkReachability);
            } else
            {
            	log.error(String.format("user auth ex result : %s | %s | %s | %s | %s | %s | %s |  %s |", resultCode,
            			userId, userType, adultFlag, userClass, IsIdentityAuth, leftTime, promotePlayer, 1L));
               
            	IMessage errorMessage = MessageHelper.buildQueueErrorRepMessage(errorCode == null ? ErrorCodeDefData.USER_ERROR_USER_NOT_EXIST : errorCode, player);
            	MessageHelper.sendMessage(session, errorMessage);
            
            	this.sendGameInfo(userName, resultCode, player);
            	this.sendConfirmCommand(player);
            }
            return;
        }

        player.userId = userId;
        player.userType = userType;
        player.userName = userName;
        player.password = pwd;
        player.appVersion = appVersion;
        player.deviceName = deviceName;
        player.osInfo = osInfo;
        player.networkReachability = networkReachability;

        // authType 0 logs in through the player context, sends user info for the player it returns
        // and loads UserModular, then falls through to the confirmation below.
        if (client == 0) {

            GamePlayer nowPlayer = (GamePlayer) ApplicationContext.playerContext.userLogin(player);
            
            UserModular.sendUserInfo(nowPlayer);

            player.loadModular(UserModular.class);            
            
        }

        // authType 1 passes the player to reconnect and returns without a confirmation. Any other
        // value skips both branches and only confirms.
        if (client == 1) {

            ApplicationContext.playerContext.reconnect(player, C2S_CommandEnum.C2S_RECONNECT_PC);

            return;
        }

        this.sendGameInfo(userName, resultCode, player);
        this.sendConfirmCommand(player);

    }

    private void sendGameInfo(String userName, int resultCode, GamePlayer player) {
    }

    /**
     * Answers the queued client request, identified by reqCommandTaskQueue.taskId, with a
     * null-body response on the player's own session.
     */
    private void sendConfirmCommand(GamePlayer player) {
        IMessage backmsg = MessageHelper.buildQueueRepMessage(player.reqCommandTaskQueue.taskId, null, player);
        MessageHelper.sendMessage(player.session, backmsg);
        log.info("roleId : " + player.joinGameRoleId + " <finally>确认消息messageId："+backmsg.getMessageId()+"~~~~~~~~~~~~~~~~~~!!!"); 
    }
}
