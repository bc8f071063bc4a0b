/*
 * Replies to a grain role-list request with one of two lists, chosen by the battle type in the
 * body. Type 1 builds a challenge list from the shared grain global modular, keyed by the player's
 * joinGameRoleId, and sends it as S2C_GRAIN_CHALLENGE_LIST. Any other type, such as 0 or 2, makes
 * the per-player grain modular send its record list instead.
 */
package com.taldatec.logicserver.command.c2s.grain;

import com.taldatec.logicserver.GamePlayer;
import com.taldatec.logicserver.command.S2C_CommandEnum;
import com.taldatec.logicserver.modular.grain.GrainGlobalModular;
import com.taldatec.logicserver.modular.grain.GrainModular;
import com.taldatec.net.socket.codec.IMessage;
import com.taldatec.net.socket.codec.MessageHelper;
import com.taldatec.net.socket.command.RequestCommand;
import com.taldatec.net.util.SpringContextHolder;
import com.taldatec.protocol.C2S_Protocol;
import com.taldatec.protocol.S2C_Protocol;

import java.util.List;

import org.apache.mina.core.session.IoSession;

public class C2S_ACK_GRAIN_ROLE_LIST extends RequestCommand<GamePlayer, GrainModular>{

	@Override
	public void exec(IoSession session, IMessage msg, GamePlayer player,
			GrainModular modular) throws Exception {
		C2S_Protocol.AckGrainRoleList ackGrainRoleList = C2S_Protocol.AckGrainRoleList.parseFrom(msg.getBody());
		int type = ackGrainRoleList.getGrainBattleType();
		if(type==1){
			// The global modular is fetched by bean name from the Spring context on each call,
			// rather than held by this command.
			GrainGlobalModular grainGlobalModular = SpringContextHolder.getContext().getBean("grainGlobalModular", GrainGlobalModular.class);
			List<S2C_Protocol.GrainRoleInfo> challengeList = grainGlobalModular.getChallengeMsgList(player.joinGameRoleId);
			S2C_Protocol.GrainChallengeList.Builder resultList = S2C_Protocol.GrainChallengeList.newBuilder();
			resultList.addAllGrainRoleInfoList(challengeList);
			IMessage msg1 = MessageHelper.buildQueueRepMessage(S2C_CommandEnum.S2C_GRAIN_CHALLENGE_LIST.getId(), resultList.build(), player);
			MessageHelper.sendMessage(player.session,msg1);
		}else{
			modular.sendRecordMsgList();
		}
	}

}
