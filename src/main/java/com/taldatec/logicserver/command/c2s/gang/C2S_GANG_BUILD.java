/*
 * Upgrades a gang building by index. The LeagueBuildResult built by buildGang is sent back first,
 * and then two gang info messages refresh the client.
 */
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
import com.taldatec.protocol.S2C_Protocol;

import org.apache.mina.core.session.IoSession;

@Cmd(C2S_CommandEnum.C2S_GANG_BUILD)
public class C2S_GANG_BUILD  extends RequestCommand<GamePlayer, GangModular>{

	@Override
	public void exec(IoSession session, IMessage message, GamePlayer player, GangModular module) throws Exception {

		// The body holds one int, the building index, which is passed to buildGang unchanged.
		C2S_Protocol.IntValue buildIndex = C2S_Protocol.IntValue.parseFrom(message.getBody());
		//升级建筑
		S2C_Protocol.LeagueBuildResult.Builder buildResult = module.buildGang(player, buildIndex.getIntValue());
		IMessage repMessage = MessageHelper.buildQueueRepMessage(S2C_CommandEnum.S2C_GANG_BUILD_RESULT.getId(), buildResult.build(), player);
		MessageHelper.sendMessage(player.session, repMessage);
		// Both refreshes run after the result reply, whatever the result holds, so the client sees
		// the state as it is once buildGang has returned.
		module.sendMyGangInfoMsg(player);
		module.sendMyGangInfo(player);
	}

}
