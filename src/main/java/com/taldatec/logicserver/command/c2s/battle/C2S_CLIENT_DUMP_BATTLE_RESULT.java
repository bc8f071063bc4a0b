/*
 * Receives a client's battle dump and writes it to the "BATTLE" log; nothing is sent back to the
 * client. The body is parsed as a ClientDumpBattleResult, and its two seeds and dump text are
 * joined with the player's role id into one log line.
 */
package com.taldatec.logicserver.command.c2s.battle;

import com.taldatec.logicserver.GamePlayer;
import com.taldatec.logicserver.command.C2S_CommandEnum;
import com.taldatec.logicserver.modular.role.RoleModular;
import com.taldatec.net.socket.codec.IMessage;
import com.taldatec.net.socket.command.Cmd;
import com.taldatec.net.socket.command.RequestCommand;
import com.taldatec.protocol.C2S_Protocol;

import org.apache.mina.core.session.IoSession;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@Cmd(C2S_CommandEnum.C2S_CLIENT_DUMP_BATTLE_RESULT)
public class C2S_CLIENT_DUMP_BATTLE_RESULT extends RequestCommand<GamePlayer,RoleModular>{
	/**
	 * Logger looked up by the name "BATTLE" rather than by this class, so these entries follow
	 * that name's logging configuration.
	 */
	private Logger battleLog =LoggerFactory.getLogger("BATTLE");
	@Override
	public void exec(IoSession session, IMessage message, GamePlayer gamePlayer,RoleModular modular) throws Exception {
		C2S_Protocol.ClientDumpBattleResult clientDumpBattleResult=C2S_Protocol.ClientDumpBattleResult.parseFrom(message.getBody());
		StringBuffer send=new StringBuffer();
		send.append("\r\n");
		// The line reads roleId_seedBegin_seedEnd, then the fixed label, then the dump text, e.g.
		// 7_100_250 followed by the label.
		send.append(gamePlayer.joinGameRoleId).append("_").append(clientDumpBattleResult.getSeedBegain())
		.append("_").append(clientDumpBattleResult.getSeedEnd()).append("********* 客户端战斗信息：").append(clientDumpBattleResult.getDumpBattle());
		battleLog.error(send.toString());
	}
}
