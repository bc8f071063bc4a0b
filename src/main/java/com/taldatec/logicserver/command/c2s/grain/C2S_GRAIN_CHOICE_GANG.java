/*
 * Passes the gang PK id from the body to the grain modular's choiceGangId, which takes the
 * player's alliance choice. This command sends no reply and does not check the id.
 */
package com.taldatec.logicserver.command.c2s.grain;

import com.taldatec.logicserver.GamePlayer;
import com.taldatec.logicserver.modular.grain.GrainModular;
import com.taldatec.net.socket.codec.IMessage;
import com.taldatec.net.socket.command.RequestCommand;
import com.taldatec.protocol.C2S_Protocol;

import org.apache.mina.core.session.IoSession;

/**
 * 选择联盟
 *
 */
public class C2S_GRAIN_CHOICE_GANG extends RequestCommand<GamePlayer, GrainModular>{

	@Override
	public void exec(IoSession session, IMessage msg, GamePlayer player,
			GrainModular modular) throws Exception {
		C2S_Protocol.GrainChoiceGang grainChoiceGang= C2S_Protocol.GrainChoiceGang.parseFrom(msg.getBody());
		long gangId = grainChoiceGang.getGangPkId();
		modular.choiceGangId(gangId);
	}
	

}
