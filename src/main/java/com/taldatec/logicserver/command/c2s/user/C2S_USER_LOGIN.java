/*
 * Handles the standard login request by decoding a UserInfo body and passing it through three
 * gates in order: the minimum app version check, ServerManager.userLogin for this IP and user
 * name, and the mixed-server user type check. A failure at any gate ends the request, and only the
 * user type failure sends a message from here. After the gates, a GM connection with a mismatched
 * code or data version is sent the server's versions, and login continues through
 * UserModular.requestLogin.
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

@Cmd(C2S_CommandEnum.C2S_USER_LOGIN)
public class C2S_USER_LOGIN extends RequestCommand<GamePlayer, UserModular> {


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


        // The version is set on the player before checkVersion, so the check and the later login
        // code see the version the client reported.
        player.appVersion = questUserInfo.getAppVersion();
        if(!MinVersionLogin.getInstance().checkVersion(player,questUserInfo.getAppVersion())){
            return;
        }
        // This runs after the version check, so an outdated client is turned away before userLogin
        // is attempted. A false result returns with no reply from this method.
        if (!ServerManager.userLogin(player, player.ip, userName)) {
            return;
        }
        if (!player.mixServerModular.userTypeCheck(userType)) {
            // The notice text reads "unsupported login type" and is sent before returning.
            ServerManager.sendServerInfo(player, true, "不支持的登陆类型");
            return;
        }
        int serverVersionCode = SpringContextHolder.getServerConfig().getVersionCode();
        int serverVersionDataCode = VersionData.Version;
        int clientVersionCode = questUserInfo.getMessageInfo();
        int clientDataVersion = questUserInfo.getDataVersionInfo();
        // The notice is informational only. It is sent when either version differs and the IP
        // passes the GM check, and login proceeds either way.
        if (( serverVersionCode != clientVersionCode || serverVersionDataCode != clientDataVersion) && GMInfo.gmIP.isGM(player.ip)) {
            S2C_Protocol.ServerVersionCode.Builder versionCode = S2C_Protocol.ServerVersionCode.newBuilder();
            versionCode.setVersionCode(serverVersionCode);
            versionCode.setVersionDataCode(serverVersionDataCode);
            IMessage repMessage = MessageHelper.buildQueueRepMessage(S2C_CommandEnum.S2C_SERVER_VERSION_CODE.getId(), versionCode.build(), player);
            MessageHelper.sendMessage(player.session, repMessage);
        }

            // The last argument is the fixed value 0 on every login from this command.
            UserModular.requestLogin(player,userName, password, userType, appVersion, deviceName, osInfo, networkReachability, 0);

    }


}
