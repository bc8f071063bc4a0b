/*
 * GM handler that finds the player mapped to user_id in userIdPlayerPair, kicks it and answers
 * result 1.
 */
package com.taldatec.http.gm.command;

import com.taldatec.http.gm.ReturnCode;
import com.taldatec.net.ApplicationContext;
import com.taldatec.net.http.command.GmCommand;
import com.taldatec.net.player.BasePlayer;
import com.taldatec.net.util.logic.XmlTool;

import java.util.Map;

public class FreezeAccount extends GmCommand {

	@Override
	public String handlerRequest(Map<String, String> map) {
		long userId = Long.parseLong(map.get("user_id"));

		BasePlayer basePlayer = ApplicationContext.playerContext.userIdPlayerPair.get(userId);
		// The reply stays 1 whatever the lookup returned.
		ApplicationContext.playerContext.kickPlayer(basePlayer);

		ReturnCode returnCode = new ReturnCode();
		returnCode.result = 1;
		return XmlTool.objToXml(returnCode);
	}

}
