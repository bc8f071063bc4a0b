/*
 * Handles a client request for the role's settings by asking the role setting module to send them;
 * the message body is not read, so the request needs no payload.
 */
package com.taldatec.logicserver.command.c2s.rolesetting;

import com.taldatec.logicserver.GamePlayer;
import com.taldatec.logicserver.command.C2S_CommandEnum;
import com.taldatec.logicserver.modular.rolesetting.RoleSettingModular;
import com.taldatec.net.socket.codec.IMessage;
import com.taldatec.net.socket.command.Cmd;
import com.taldatec.net.socket.command.RequestCommand;

import org.apache.mina.core.session.IoSession;

@Cmd(C2S_CommandEnum.C2S_REQUEST_ROLE_SETTING_INFO)
public class C2S_REQUEST_ROLE_SETTING_INFO extends RequestCommand<GamePlayer,RoleSettingModular>{
	@Override
	public void exec(IoSession session,IMessage message, GamePlayer player, RoleSettingModular modular) throws Exception {
		// sendRoleSettingInfo takes no arguments, so who gets the reply is set by the module's own
		// state rather than by this call.
		modular.sendRoleSettingInfo();
	}
}
