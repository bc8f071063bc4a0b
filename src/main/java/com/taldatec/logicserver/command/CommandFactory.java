/*
 * Resolves command beans from the Spring context by joining a prefix and the numeric id, so id 5
 * looks up the bean named c2s_5 through getCommand, or s2c_5 through getS2CCommand.
 */
package com.taldatec.logicserver.command;

import com.taldatec.net.socket.command.Command;
import com.taldatec.net.util.SpringContextHolder;

public class CommandFactory {
	private static final String C2S_PRFIX="c2s_";
	private static final String S2C_PRFIX="s2c_";

	public static Command getCommand(int commandId){
		Command command = (Command) SpringContextHolder
				.getBean(C2S_PRFIX+commandId);
		return command;
	}
	
	public static Command getS2CCommand(int commandId){
		return (Command) SpringContextHolder.getBean(S2C_PRFIX+commandId);
	}
}
