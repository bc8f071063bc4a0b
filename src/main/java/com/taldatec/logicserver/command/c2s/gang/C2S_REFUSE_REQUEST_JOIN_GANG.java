package com.taldatec.logicserver.command.c2s.gang;

import com.taldatec.data.errorcode.ErrorCodeDefData;
import com.taldatec.logicserver.GamePlayer;
import com.taldatec.logicserver.command.C2S_CommandEnum;
import com.taldatec.logicserver.command.S2C_CommandEnum;
import com.taldatec.logicserver.modular.gang.GangModular;
import com.taldatec.net.ApplicationContext;
import com.taldatec.net.socket.codec.IMessage;
import com.taldatec.net.socket.codec.MessageHelper;
import com.taldatec.net.socket.command.Cmd;
import com.taldatec.net.socket.command.RequestCommand;
import com.taldatec.protocol.C2S_Protocol;

import org.apache.mina.core.session.IoSession;

/**
 * Handles a refusal of a join application; the request body carries one long id, used both to
 * refuse the application and to look up the applicant.
 */
@Cmd(C2S_CommandEnum.C2S_REFUSE_REQUEST_JOIN_GANG)
public class C2S_REFUSE_REQUEST_JOIN_GANG extends RequestCommand<GamePlayer,GangModular> {

	@Override
	public void exec(IoSession session, IMessage message, GamePlayer player, GangModular modular) throws Exception {
		C2S_Protocol.LongValue request =  C2S_Protocol.LongValue.parseFrom(message.getBody());
		// The reply is sent with whatever result the modular returns, so a failed refusal still
		// reaches the client as an error code.
		int result = modular.refuseJoinGangRequest(player, request.getLongValue());
		IMessage repMessage = MessageHelper.buildQueueResultRepMessage(S2C_CommandEnum.S2C_REFUSE_JOIN_GANG_RESULT.getId(), result, player);
		MessageHelper.sendMessage(player.session, repMessage);
		// The delete notice goes out even when the refusal failed, so the client list drops the
		// entry either way.
		modular.sendDeleteApplayMsg(player, request.getLongValue());
		GamePlayer requestPlayer = (GamePlayer)ApplicationContext.playerContext.searchPlayer(request.getLongValue());
		// The applicant is only refreshed when found and online, and only after a successful
		// refusal.
		if(requestPlayer != null && requestPlayer.isOnline()){
			if (result == ErrorCodeDefData.SUCCESS) {
			modular.sendRoleApplayListMsg(requestPlayer);	
			}
				
		}
	}

}
