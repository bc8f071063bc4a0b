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
@Cmd(C2S_CommandEnum.C2S_REQUEST_GANG_STAGE_REWARD_INFO)
public class C2S_REQUEST_GANG_STAGE_REWARD_INFO extends RequestCommand<GamePlayer,GangModular> {
	@Override
	public void exec(IoSession session, IMessage message, GamePlayer player,	GangModular modular) throws Exception {
		modular.sendGangStageRewardInfoMsg(player);
	}

}
