/*
 * Handles the client's request for all stage reward info by handing the whole job to the stage
 * reward module. The request body is not read, and this command sends no reply of its own.
 */
package com.taldatec.logicserver.command.c2s.stagereward;

import com.taldatec.logicserver.GamePlayer;
import com.taldatec.logicserver.command.C2S_CommandEnum;
import com.taldatec.logicserver.modular.stagereward.StageRewardModular;
import com.taldatec.net.socket.codec.IMessage;
import com.taldatec.net.socket.command.Cmd;
import com.taldatec.net.socket.command.RequestCommand;

import org.apache.mina.core.session.IoSession;

/**
 * 请求所有阶段奖励信息命令
 */
@Cmd(C2S_CommandEnum.C2S_REQUEST_ALL_STAGE_REWARD_INFO)
public class C2S_REQUEST_ALL_STAGE_REWARD_INFO extends RequestCommand<GamePlayer, StageRewardModular>
{

	@Override
	public void exec(IoSession session, IMessage message,
			GamePlayer player, StageRewardModular modular) throws Exception 
	{
		modular.sendRoleAllStageRewardInfo();
	}

}
