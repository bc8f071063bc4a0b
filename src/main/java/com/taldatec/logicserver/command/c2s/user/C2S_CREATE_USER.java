/*
 * Handles a create-user request: it decodes a UserInfo body, runs the minimum app version check,
 * may tell a GM connection about a version mismatch, and then creates the account through the
 * static UserModular.createUser. Failing the version check is the only early exit. The mismatch
 * notice never stops creation.
 */
package com.taldatec.logicserver.command.c2s.user;

import com.taldatec.data.dataversion.VersionData;
import com.taldatec.logicserver.GamePlayer;
import com.taldatec.logicserver.command.C2S_CommandEnum;
import com.taldatec.logicserver.command.S2C_CommandEnum;
import com.taldatec.logicserver.modular.user.UserModular;
import com.taldatec.logicserver.util.clientversion.MinVersionLogin;
import com.taldatec.logicserver.util.gm.GMInfo;
import com.taldatec.net.socket.codec.IMessage;
import com.taldatec.net.socket.codec.MessageHelper;
import com.taldatec.net.socket.command.Cmd;
import com.taldatec.net.socket.command.RequestCommand;
import com.taldatec.net.util.SpringContextHolder;
import com.taldatec.protocol.C2S_Protocol;
import com.taldatec.protocol.S2C_Protocol;

import org.apache.mina.core.session.IoSession;

@Cmd(C2S_CommandEnum.C2S_CREATE_USER)
public class C2S_CREATE_USER extends RequestCommand<GamePlayer, UserModular> {

    @Override
    public void exec(IoSession session, IMessage message, GamePlayer player, UserModular modular) throws Exception {
        // Param1 and Param2 hold the user name and password. The app version, name, OS info and
        // network values are not read from the message; they are passed to createUser as the empty
        // strings declared below.
        C2S_Protocol.UserInfo questUserInfo = C2S_Protocol.UserInfo.parseFrom(message.getBody());
        String userName = questUserInfo.getParam1();
        String password = questUserInfo.getParam2();
        int userType = questUserInfo.getUserType();
        String appVersion = "";
        String name="";
        String osInfo = "";
        String networkReachability = "";
        int serverVersionCode = SpringContextHolder.getServerConfig().getVersionCode();
        int serverVersionDataCode = VersionData.Version;
        int clientVersionCode = questUserInfo.getMessageInfo();
        int clientDataVersion = questUserInfo.getDataVersionInfo();
        // The version is recorded on the player before checkVersion runs. If the check fails, this
        // method returns without sending anything itself.
        player.appVersion = questUserInfo.getAppVersion();
        if(!MinVersionLogin.getInstance().checkVersion(player,questUserInfo.getAppVersion())){
            return;
        }
        // The notice goes out only when the code or data version differs and the IP also passes
        // the GM check. For example, server code 5 against client code 4 from a GM IP sends it,
        // while the same gap from another IP sends nothing.
        if (( serverVersionCode != clientVersionCode || serverVersionDataCode != clientDataVersion) && GMInfo.gmIP.isGM(player.ip)) {
            S2C_Protocol.ServerVersionCode.Builder versionCode = S2C_Protocol.ServerVersionCode.newBuilder();
            versionCode.setVersionCode(serverVersionCode);
            versionCode.setVersionDataCode(serverVersionDataCode);
            IMessage repMessage = MessageHelper.buildQueueRepMessage(S2C_CommandEnum.S2C_SERVER_VERSION_CODE.getId(), versionCode.build(), player);
            MessageHelper.sendMessage(player.session, repMessage);
        }
        UserModular.createUser(player,userName,password,userType,appVersion,name,osInfo,networkReachability);

    }
}
