/*
 * Handles the PC login request with the same sequence as the standard login command, but finishes
 * in UserModular.requestLogin_PC. The UserInfo body supplies the credentials, user type, and app,
 * device, OS and network details. The minimum version check, ServerManager.userLogin and the
 * mixed-server user type check must each pass, in that order, and a failure at any of them ends
 * the request. A version mismatch notice to GM connections is informational and does not stop the
 * login.
 */
package com.taldatec.logicserver.command.c2s.user;

import com.taldatec.data.dataversion.VersionData;
import com.taldatec.logicserver.GamePlayer;
import com.taldatec.logicserver.command.C2S_CommandEnum;
import com.taldatec.logicserver.command.S2C_CommandEnum;
import com.taldatec.logicserver.modular.user.UserModular;
import com.taldatec.logicserver.util.clientversion.MinVersionLogin;
import com.taldatec.logicserver.util.gm.GMInfo;
import com.taldatec.net.socket.ServerManager;
import com.taldatec.net.socket.codec.IMessage;
import com.taldatec.net.socket.codec.MessageHelper;
import com.taldatec.net.socket.command.Cmd;
import com.taldatec.net.socket.command.RequestCommand;
import com.taldatec.net.util.SpringContextHolder;
import com.taldatec.protocol.C2S_Protocol;
import com.taldatec.protocol.S2C_Protocol;

import org.apache.mina.core.session.IoSession;

/**
 * 登陆命令
 */
@Cmd(C2S_CommandEnum.C2S_USER_LOGIN_PC)
public class C2S_USER_LOGIN_PC extends RequestCommand<GamePlayer, UserModular> {


    @Override
    public void exec(IoSession session, IMessage message, GamePlayer player, UserModular modular) throws Exception {
        C2S_Protocol.UserInfo questUserInfo = C2S_Protocol.UserInfo.parseFrom(message.getBody());
        String userName = questUserInfo.getParam1();
        String password = questUserInfo.getParam2();
        int userType = questUserInfo.getUserType();
        String appVersion = questUserInfo.getAppVersion();
        String deviceName = questUserInfo.getDeviceName();
        String osInfo = questUserInfo.getOsInfo();
        String networkReachability = questUserInfo.getNetworkReachability();


        // The version is stored on the player before checkVersion, which receives both the player
        // and the version string.
        player.appVersion = questUserInfo.getAppVersion();
        if(!MinVersionLogin.getInstance().checkVersion(player,questUserInfo.getAppVersion())){
            return;
        }
        // A false result from userLogin for this IP and user name ends the request with no reply
        // from this method.
        if (!ServerManager.userLogin(player, player.ip, userName)) {
            return;
        }
        if (!player.mixServerModular.userTypeCheck(userType)) {
            // This is the only rejection that replies from this method: it sends the notice
            // "unsupported login type" and then returns.
            ServerManager.sendServerInfo(player, true, "不支持的登陆类型");
            return;
        }
        int serverVersionCode = SpringContextHolder.getServerConfig().getVersionCode();
        int serverVersionDataCode = VersionData.Version;
        int clientVersionCode = questUserInfo.getMessageInfo();
        int clientDataVersion = questUserInfo.getDataVersionInfo();
        // A code mismatch or a data version mismatch qualifies, but only when the IP passes the GM
        // check. Otherwise nothing is sent.
        if (( serverVersionCode != clientVersionCode || serverVersionDataCode != clientDataVersion) && GMInfo.gmIP.isGM(player.ip)) {
            S2C_Protocol.ServerVersionCode.Builder versionCode = S2C_Protocol.ServerVersionCode.newBuilder();
            versionCode.setVersionCode(serverVersionCode);
            versionCode.setVersionDataCode(serverVersionDataCode);
            IMessage repMessage = MessageHelper.buildQueueRepMessage(S2C_CommandEnum.S2C_SERVER_VERSION_CODE.getId(), versionCode.build(), player);
            MessageHelper.sendMessage(player.session, repMessage);
        }
        // Every request that passes the three gates reaches this call, and the last argument is
        // always 0 here.
        UserModular.requestLogin_PC(player,userName, password, userType, appVersion, deviceName, osInfo, networkReachability, 0);
    }


}
