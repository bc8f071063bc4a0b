/*
 * Handles a client change to one role setting and replies with the outcome. The UserSetting
 * message gives a setting type and three values, and changgedRoleSetting applies them and returns
 * a result code. The reply carries that code together with the setting's state, read back from the
 * module after the change.
 */
package com.taldatec.logicserver.command.c2s.rolesetting;

import com.taldatec.data.enumflag.EUserSetting;
import com.taldatec.logicserver.GamePlayer;
import com.taldatec.logicserver.command.C2S_CommandEnum;
import com.taldatec.logicserver.command.S2C_CommandEnum;
import com.taldatec.logicserver.modular.rolesetting.RoleSettingModular;
import com.taldatec.net.socket.codec.IMessage;
import com.taldatec.net.socket.codec.MessageHelper;
import com.taldatec.net.socket.command.Cmd;
import com.taldatec.net.socket.command.RequestCommand;
import com.taldatec.protocol.C2S_Protocol;
import com.taldatec.protocol.S2C_Protocol;

import org.apache.mina.core.session.IoSession;

@Cmd(C2S_CommandEnum.C2S_ROLE_CHANGGED_SETTING)
public class C2S_CHANGGED_ROLE_SETTING extends RequestCommand<GamePlayer,RoleSettingModular>{
	@Override
	public void exec(IoSession session, IMessage message, GamePlayer player, RoleSettingModular modular) throws Exception {
		C2S_Protocol.UserSetting userSetting = C2S_Protocol.UserSetting.parseFrom(message.getBody());
		int type = userSetting.getSettingType();
		int value = userSetting.getValue();
		int value1 = userSetting.getValue1();
		int value2 = userSetting.getValue2();
        S2C_Protocol.UserSettingReturn.Builder userSettingResult = S2C_Protocol.UserSettingReturn.newBuilder();
        // The return code is passed to the client as is; the reply is built and sent whatever its
        // value, so a rejected change still gets an answer.
        int returnCode = modular.changgedRoleSetting(type, value, value1, value2);
        userSettingResult.setResultCode(returnCode);
        // This read happens after changgedRoleSetting, so the reply shows the setting as stored
        // afterwards; how an unknown type is handled is up to EUserSetting.valueOf.
        userSettingResult.setChanggedSetting(modular.getUserSetting(EUserSetting.valueOf(type)));
        // The reply goes out under S2C_ROLE_CHANGGED_SETTING_RETURN on player.session.
        IMessage repMessage= MessageHelper.buildQueueRepMessage(S2C_CommandEnum.S2C_ROLE_CHANGGED_SETTING_RETURN.getId(),userSettingResult.build(),player);
        MessageHelper.sendMessage(player.session,repMessage);
	}
}
