/*
 * Lazily created singleton checked against DebugServer.CLIENT_MIN_VERSION_LOGIN. A client that is
 * too old receives the required minimum version and then a reply to its pending request. The event
 * is logged and checkVersion returns false. Otherwise it sends nothing and returns true. reload
 * replaces the instance so a changed minimum takes effect.
 */
package com.taldatec.logicserver.util.clientversion;

import com.taldatec.logicserver.GamePlayer;
import com.taldatec.logicserver.command.S2C_CommandEnum;
import com.taldatec.logicserver.util.debug.DebugServer;
import com.taldatec.net.socket.codec.IMessage;
import com.taldatec.net.socket.codec.MessageHelper;
import com.taldatec.protocol.S2C_Protocol;

/**
 * 包号版本号检测
 */
public class MinVersionLogin extends ClientVersionUtil {

	private static MinVersionLogin instance;

	public static MinVersionLogin getInstance() {
		if (null == instance) {
			instance = new MinVersionLogin();
		}
		return instance;
	}

	private MinVersionLogin() {
		super(DebugServer.CLIENT_MIN_VERSION_LOGIN);
	}

	@Override
	public boolean checkVersion(GamePlayer player, String currentClientVersion) {
		if (lower(currentClientVersion)) {

			S2C_Protocol.ClientVersionCode.Builder versionCode = S2C_Protocol.ClientVersionCode.newBuilder();
			// Sent trimmed, matching how each part was trimmed when the minimum was parsed.
			versionCode.setMinVersion(DebugServer.CLIENT_MIN_VERSION_LOGIN.trim());

			IMessage repMessage = MessageHelper.buildQueueRepMessage(S2C_CommandEnum.S2C_MIN_CLIENT_VERSION.getId(), versionCode.build(), player);
			MessageHelper.sendMessage(player.session,repMessage);

			// Answers the player's current queued request by its task id with a null body, after
			// the version notice.
			IMessage confirmMessage = MessageHelper.buildQueueRepMessage(player.reqCommandTaskQueue.taskId,null,player);
			MessageHelper.sendMessage(player.session,confirmMessage);
			logger.info("roleId : "+player.joinGameRoleId+" <finally>确认消息messageId："+confirmMessage.getMessageId()+"~~~~~~~~~~~~~~~~~~!!!");

			return false;
		}
		return true;
	}

	public void reload() {
		instance = new MinVersionLogin();
	}
}
