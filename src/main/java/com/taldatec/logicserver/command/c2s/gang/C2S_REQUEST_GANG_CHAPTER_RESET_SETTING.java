package com.taldatec.logicserver.command.c2s.gang;

import com.taldatec.logicserver.GamePlayer;
import com.taldatec.logicserver.command.C2S_CommandEnum;
import com.taldatec.logicserver.command.S2C_CommandEnum;
import com.taldatec.logicserver.modular.gang.GangModular;
import com.taldatec.net.socket.codec.IMessage;
import com.taldatec.net.socket.codec.MessageHelper;
import com.taldatec.net.socket.command.Cmd;
import com.taldatec.net.socket.command.RequestCommand;
import com.taldatec.protocol.C2S_Protocol;

import org.apache.mina.core.session.IoSession;

/**
 * <b>描述</b>：设置家族副本重置类型
 */
@Cmd(C2S_CommandEnum.C2S_REQUEST_GANG_CHAPTER_RESET_SETTING)
public class C2S_REQUEST_GANG_CHAPTER_RESET_SETTING extends RequestCommand<GamePlayer,GangModular> {

	/**
	 * Sets the gang's chapter reset type from the int in the body. Permission and value checks are
	 * left to the modular, and its result code is returned to the client as is.
	 */
	@Override
	public void exec(IoSession session, IMessage message, GamePlayer player,
			GangModular modular) throws Exception {
		C2S_Protocol.IntValue request = C2S_Protocol.IntValue.parseFrom(message.getBody());
		
		int result = modular.gangChapterResetSetting(player, request.getIntValue());
		
		IMessage repMessage = MessageHelper.buildQueueResultRepMessage(S2C_CommandEnum.S2C_GANG_CHAPTER_RESET_SETTING_RESULT.getId(),result, player);
		MessageHelper.sendMessage(player.session, repMessage);
	}

}
