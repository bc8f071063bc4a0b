/*
 * Sends one boss's data by parsing a LongValue request and passing its value, with the player, to
 * ExorcismModular.sendTargetExorcismInfo.
 */
package com.taldatec.logicserver.command.c2s.exorcism;

import com.taldatec.logicserver.GamePlayer;
import com.taldatec.logicserver.command.C2S_CommandEnum;
import com.taldatec.logicserver.modular.exorcism.ExorcismModular;
import com.taldatec.net.socket.codec.IMessage;
import com.taldatec.net.socket.command.Cmd;
import com.taldatec.net.socket.command.RequestCommand;
import com.taldatec.protocol.C2S_Protocol;

import org.apache.mina.core.session.IoSession;

/**
 * Function: 获取目标BOSS的数据
 */
@Cmd(C2S_CommandEnum.C2S_REQUEST_TARGET_EXORCISMINFO)
public class C2S_REQUEST_TARGET_EXORCISMINFO extends RequestCommand<GamePlayer, ExorcismModular> {

	@Override
	public void exec(IoSession session, IMessage message, GamePlayer gamePlayer, ExorcismModular modular)
			throws Exception {
        // The request body is a generic LongValue whose single long selects the target boss.
        C2S_Protocol.LongValue longValue = C2S_Protocol.LongValue.parseFrom(message.getBody());
        modular.sendTargetExorcismInfo(gamePlayer, longValue.getLongValue());
	}
}
