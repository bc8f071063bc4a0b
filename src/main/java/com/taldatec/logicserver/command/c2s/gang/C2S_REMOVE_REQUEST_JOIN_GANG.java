package com.taldatec.logicserver.command.c2s.gang;

import com.taldatec.data.errorcode.ErrorCodeDefData;
import com.taldatec.logicserver.GamePlayer;
import com.taldatec.logicserver.command.C2S_CommandEnum;
import com.taldatec.logicserver.command.S2C_CommandEnum;
import com.taldatec.logicserver.modular.gang.Gang;
import com.taldatec.logicserver.modular.gang.GangModular;
import com.taldatec.net.ApplicationContext;
import com.taldatec.net.player.BasePlayer;
import com.taldatec.net.socket.codec.IMessage;
import com.taldatec.net.socket.codec.MessageHelper;
import com.taldatec.net.socket.command.Cmd;
import com.taldatec.net.socket.command.RequestCommand;
import com.taldatec.protocol.C2S_Protocol;

import java.util.Iterator;
import java.util.Map;

import org.apache.mina.core.session.IoSession;

/**
 * 撤销申请加入家族
 *
 */
@Cmd(C2S_CommandEnum.C2S_REMOVE_REQUEST_JOIN_GANG)
public class C2S_REMOVE_REQUEST_JOIN_GANG extends RequestCommand<GamePlayer, GangModular> {

	/**
	 * Cancels the player's own application; the long in the body is the gang id.
	 */
	@Override
	public void exec(IoSession session, IMessage message, GamePlayer player,
			GangModular modular) throws Exception {
		C2S_Protocol.LongValue request = C2S_Protocol.LongValue.parseFrom(message.getBody());
		int result = modular.disRequestJoinGang(player, request.getLongValue());
		IMessage repMessage = MessageHelper.buildQueueResultRepMessage(S2C_CommandEnum.S2C_REMOVE_REQUEST_JOIN_GANG_RESULT.getId(), result, player);
		MessageHelper.sendMessage(player.session, repMessage);
		// The applicant's own list is resent regardless of the result, so it reflects the state
		// after the attempt.
		modular.sendRoleApplayListMsg(player);
		if (result == ErrorCodeDefData.SUCCESS) {
			// The gang can be absent even after success, so the leader and assistant notices are
			// skipped when the lookup returns null.
			Gang gang = modular.getGangById(request.getLongValue());
			if (gang != null) {
				GamePlayer gl = gang.getGangleader().getGamePlayer();
				modular.sendDeleteApplayMsg(gl, player.joinGameRoleId);
				// Each assistant gets the same delete notice as the leader; assistants not found
				// by the player context are skipped instead of failing the loop.
				Map<Long,Long> AssistantPlayer = gang.getAssistantPlayerIdMap();
				Iterator<Long> it = AssistantPlayer.keySet().iterator();
				for(; it.hasNext(); ){
					long roleId = it.next();
					BasePlayer basePlayer = (BasePlayer) ApplicationContext.playerContext.searchPlayer(roleId);
					if (basePlayer == null) {
						continue;
					}
					// Assumes every found player is a GamePlayer; any other BasePlayer would throw
					// a ClassCastException here.
					modular.sendDeleteApplayMsg((GamePlayer)basePlayer, player.joinGameRoleId);
				}
			}
			
		}
	}

}
