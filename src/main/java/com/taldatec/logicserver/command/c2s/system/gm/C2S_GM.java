/*
 * Handles a client GM request. It decodes a ChatMsg and refuses it unless GM access is allowed.
 * For chat type 0 it finds the GMCommond whose name matches the first word and runs it with the
 * whole text.
 */
package com.taldatec.logicserver.command.c2s.system.gm;

import com.taldatec.logicserver.GamePlayer;
import com.taldatec.logicserver.command.C2S_CommandEnum;
import com.taldatec.logicserver.modular.user.UserModular;
import com.taldatec.logicserver.util.debug.DebugServer;
import com.taldatec.logicserver.util.gm.GMInfo;
import com.taldatec.net.socket.ServerManager;
import com.taldatec.net.socket.codec.IMessage;
import com.taldatec.net.socket.command.Cmd;
import com.taldatec.net.socket.command.RequestCommand;
import com.taldatec.protocol.C2S_Protocol;

import org.apache.mina.core.session.IoSession;

@Cmd(C2S_CommandEnum.C2S_GM)
public class C2S_GM extends RequestCommand<GamePlayer, UserModular> {
	@Override
	public void exec(IoSession session, IMessage message, GamePlayer gamePlayer, UserModular userModular) throws Exception {
		C2S_Protocol.ChatMsg gmMsg = C2S_Protocol.ChatMsg.parseFrom(message.getBody());
		// Access is granted if any one of these holds: the debug GM switch is on, the player's IP
		// is listed, or the user name is listed.
		if (!DebugServer.GM_OPEN
				&& !GMInfo.gmIP.isGM(gamePlayer.ip)
				&& !GMInfo.gmPlayer
						.isGM(gamePlayer.userName)) {
			ServerManager.sendServerInfo(gamePlayer, false, "本功能暂未开放！！！");
			return;
		}
		int chatType = gmMsg.getChatType();
		gmMsg.getReceiveId();
		String info = gmMsg.getInfo();

		// Only type 0 is dispatched; other types are accepted and ignored.
		switch (chatType) {
			case 0: {
				// Splitting here only picks the command name; the handler gets the unsplit text
				// and splits it again, so its args[0] is this same name.
				String[] gmInfo = info.split(" ");
				for (GMCommond gm : GMCommond.values()) {
					if (gm.name().equalsIgnoreCase(gmInfo[0])) {
						gm.exec(gamePlayer, info);
					}
				}
				break;
			}
			default:
				break;
		}
	}
}
