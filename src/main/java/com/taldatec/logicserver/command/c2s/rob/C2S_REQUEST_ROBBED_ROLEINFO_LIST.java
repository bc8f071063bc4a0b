/*
 * Parses a request for the list of robbable roles and forwards the player, with the piece
 * reference id from the body, to RobModular.getRobList.
 */
package com.taldatec.logicserver.command.c2s.rob;

import com.taldatec.logicserver.GamePlayer;
import com.taldatec.logicserver.command.C2S_CommandEnum;
import com.taldatec.logicserver.modular.rob.RobModular;
import com.taldatec.net.socket.codec.IMessage;
import com.taldatec.net.socket.command.Cmd;
import com.taldatec.net.socket.command.RequestCommand;
import com.taldatec.protocol.C2S_Protocol;

import org.apache.mina.core.session.IoSession;

/**
 * 查询可抢劫的角色列表信息
 */
@Cmd(C2S_CommandEnum.C2S_REQUEST_ROBBED_ROLEINFO_LIST)
public class C2S_REQUEST_ROBBED_ROLEINFO_LIST extends RequestCommand<GamePlayer, RobModular> {
	@Override
	public void exec(IoSession session, IMessage messageData, GamePlayer player, RobModular MODULE) throws Exception {
		// A malformed body makes parseFrom throw, so getRobList is never reached.
		C2S_Protocol.RequestRobbedRoleInfoList requestRobbedRoleInfoList = C2S_Protocol.RequestRobbedRoleInfoList.parseFrom(messageData.getBody());


		// This handler builds and sends no reply itself; the list only reaches the client if
		// getRobList sends it.
		MODULE.getRobList(player,requestRobbedRoleInfoList.getPieceRefId());
	}
}
