/*
 * GM handler that clears the user info of a role's player through userModular and always answers
 * result 1, whether or not the role was found.
 */
package com.taldatec.http.gm.command;

import com.taldatec.http.gm.ReturnCode;
import com.taldatec.logicserver.GamePlayer;
import com.taldatec.net.ApplicationContext;
import com.taldatec.net.http.command.GmCommand;
import com.taldatec.net.player.BasePlayer;
import com.taldatec.net.util.logic.XmlTool;

import java.util.Map;

public class DeleteRole extends GmCommand {

	@Override
	public String handlerRequest(Map<String, String> map) {
		long roleId = Long.parseLong(map.get("role_id"));

		BasePlayer basePlayer = ApplicationContext.playerContext.searchPlayer(roleId);
		// Nothing is cleared when the search finds no player.
		if (basePlayer != null) {
			GamePlayer gamePlayer = (GamePlayer)basePlayer;
			gamePlayer.userModular.clearUserInfo(gamePlayer);
		}

		ReturnCode returnCode = new ReturnCode();
		returnCode.result = 1;
		return XmlTool.objToXml(returnCode);
	}

}
