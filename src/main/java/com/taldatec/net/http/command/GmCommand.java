/*
 * Base for admin commands that turn request parameters into response text.
 */
package com.taldatec.net.http.command;

import java.util.Map;

public abstract class GmCommand {
	public abstract String handlerRequest(Map<String,String> params);
}
