/*
 * GM handler that kicks the player found for role_id and reports whether one was found.
 */
package com.taldatec.http.gm.command;

import com.taldatec.http.gm.ReturnCode;
import com.taldatec.net.ApplicationContext;
import com.taldatec.net.http.command.GmCommand;
import com.taldatec.net.player.BasePlayer;
import com.taldatec.net.util.logic.XmlTool;

import java.util.Map;

public class KickRole extends GmCommand {

	@Override
	public String handlerRequest(Map<String, String> map) {
		long roleId = Long.parseLong(map.get("role_id"));

		BasePlayer basePlayer = ApplicationContext.playerContext.searchPlayer(roleId);
		ApplicationContext.playerContext.kickPlayer(basePlayer);

		ReturnCode returnCode = new ReturnCode();
		// Result is 1 if the search found a player, else -1; kickPlayer was called with the lookup
		// result either way.
		returnCode.result = basePlayer != null ? 1 : -1;
		return XmlTool.objToXml(returnCode);
	}

}
