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
 * 申请加入帮派
 *
 */
@Cmd(C2S_CommandEnum.C2S_REQUEST_JOIN_GANG)
public class C2S_REQUEST_JOIN_GANG extends RequestCommand<GamePlayer,GangModular> {

	/**
	 * Submits an application to the gang whose id is the long in the body, then refreshes lists
	 * for both sides.
	 */
	@Override
	public void exec(IoSession session, IMessage message, GamePlayer player,
			GangModular modular) throws Exception {
		C2S_Protocol.LongValue request =  C2S_Protocol.LongValue.parseFrom(message.getBody());
		int result = modular.requestJoinGang(player, request.getLongValue());
		
		IMessage repMessage = MessageHelper.buildQueueResultRepMessage(S2C_CommandEnum.S2C_REQUEST_JOIN_GANG_RESULT.getId(), result, player);
		MessageHelper.sendMessage(player.session, repMessage);
		if (result == ErrorCodeDefData.SUCCESS) {
			// Only after success are the applicant's list and the leader's and assistants'
			// application lists resent, starting from page 0.
			modular.sendRoleApplayListMsg(player);
			Gang gang = modular.getGangById(request.getLongValue());
			if (gang != null) {
				GamePlayer gl = gang.getGangleader().getGamePlayer();
				modular.sendGangApplayListMsg(gl, 0);
				Map<Long, Long> AssistantPlayer = gang.getAssistantPlayerIdMap();
				Iterator<Long> it = AssistantPlayer.keySet().iterator();
				for (; it.hasNext();) {
					long roleId = it.next();
					// Assistants missing from the player context are skipped; found ones are cast
					// to GamePlayer.
					BasePlayer basePlayer = (BasePlayer) ApplicationContext.playerContext.searchPlayer(roleId);
					if (basePlayer == null) {
						continue;
					}
					modular.sendGangApplayListMsg((GamePlayer) basePlayer, 0);
				}

			}
		}
	}

}
