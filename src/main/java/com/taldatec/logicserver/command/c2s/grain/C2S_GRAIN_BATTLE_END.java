/*
 * Ends a grain battle by passing the battle-end sub-message from the body to the grain modular,
 * which builds the whole GrainBattleEndReturn. This command only builds that reply and sends it
 * back as S2C_GRAIN_BATTLE_END_RETURN on the player's session, without checking any result itself.
 */
package com.taldatec.logicserver.command.c2s.grain;

import com.taldatec.logicserver.GamePlayer;
import com.taldatec.logicserver.command.S2C_CommandEnum;
import com.taldatec.logicserver.modular.grain.GrainModular;
import com.taldatec.net.socket.codec.IMessage;
import com.taldatec.net.socket.codec.MessageHelper;
import com.taldatec.net.socket.command.RequestCommand;
import com.taldatec.protocol.C2S_Protocol;
import com.taldatec.protocol.S2C_Protocol;

import org.apache.mina.core.session.IoSession;

/**
 * 请求战斗结束
 */
public class C2S_GRAIN_BATTLE_END extends RequestCommand<GamePlayer, GrainModular>{

	@Override
	public void exec(IoSession session, IMessage msg, GamePlayer player,
			GrainModular modular) throws Exception {
		C2S_Protocol.GrainBattleEnd grainBattleEnd = C2S_Protocol.GrainBattleEnd.parseFrom(msg.getBody());


		S2C_Protocol.GrainBattleEndReturn.Builder returnBuilder = modular.battleEnd(grainBattleEnd.getBattleEnd());
		//发送消息
		IMessage repMessage = MessageHelper.buildQueueRepMessage(S2C_CommandEnum.S2C_GRAIN_BATTLE_END_RETURN.getId(), returnBuilder.build(), player);
		MessageHelper.sendMessage(player.session, repMessage);
	}


}
