/*
 * Ignores its payload and answers every request with the fixed text "success!".
 */
package com.taldatec.http.json.command;

import com.taldatec.net.http.command.IJsonCommand;

public class SaveAllData implements IJsonCommand<Object> {

	@Override
	public String handlerRequest(Object data) {
		return "success!";
	}

}
