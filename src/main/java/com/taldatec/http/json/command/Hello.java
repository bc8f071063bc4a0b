/*
 * Echoes the posted People object back as text via GameUtil.toString after reloading the Client
 * reload type; a failed reload only prints its stack trace, and the echo still happens.
 */
package com.taldatec.http.json.command;

import com.taldatec.http.json.protocol.People;
import com.taldatec.logicserver.util.GameUtil;
import com.taldatec.logicserver.util.gm.ReloadType;
import com.taldatec.net.http.command.IJsonCommand;

public class Hello implements IJsonCommand<People> {

	@Override
	public String handlerRequest(People data) {
		try {
			ReloadType.Client.reload();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return GameUtil.toString(data);
	}

}
