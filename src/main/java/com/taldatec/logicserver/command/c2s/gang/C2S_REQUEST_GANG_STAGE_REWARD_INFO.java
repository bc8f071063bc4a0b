package com.taldatec.logicserver.command.c2s.gang;

import com.taldatec.logicserver.GamePlayer;
import com.taldatec.logicserver.command.C2S_CommandEnum;
import com.taldatec.logicserver.modular.gang.GangModular;
import com.taldatec.net.socket.codec.IMessage;
import com.taldatec.net.socket.command.Cmd;
import com.taldatec.net.socket.command.RequestCommand;

import org.apache.mina.core.session.IoSession;

/**
 * <b>描述</b>：发送家族阶段奖励信息
 */
@Cmd(C2S_CommandEnum.C2S_REQUEST_GANG_CHAPTER_FREE_BATTLE_INFO)
public class C2S_REQUEST_GANG_STAGE_REWARD_INFO extends RequestCommand<GamePlayer,GangModular> {
	/**
	 * Registered under the free battle info command id, the same id as
	 * C2S_REQUEST_GANG_CHAPTER_FREE_BATTLE_INFO, so which handler runs depends on how the
	 * dispatcher resolves duplicate ids.
	 */
	@Override
	public void exec(IoSession session, IMessage message, GamePlayer player,	GangModular modular) throws Exception {
		modular.sendGangStageRewardInfoMsg(player);
	}

}
