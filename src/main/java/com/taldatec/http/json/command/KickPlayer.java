/*
 * Kicks the online player with the requested role id through the player context, answering
 * "success!!!", or "error!!!" when no player is registered under that id.
 */
package com.taldatec.http.json.command;

import com.taldatec.http.json.protocol.KickPlayerJson;
import com.taldatec.net.ApplicationContext;
import com.taldatec.net.http.command.IJsonCommand;
import com.taldatec.net.player.BasePlayer;

public class KickPlayer implements IJsonCommand<KickPlayerJson> {

	@Override
	public String handlerRequest(KickPlayerJson data) {
		long roleId = data.getRoleId();
		if (ApplicationContext.playerContext.roleIdPlayerPair.containsKey(roleId)) {
			BasePlayer basePlayer = ApplicationContext.playerContext.roleIdPlayerPair.get(roleId);
			ApplicationContext.playerContext.kickPlayer(basePlayer);

			return "success!!!";
		} else {
			return "error!!!";
		}
	}

}
