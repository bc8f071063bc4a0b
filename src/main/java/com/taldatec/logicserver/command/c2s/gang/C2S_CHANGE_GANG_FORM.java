/*
 * Forwards a gang form change request to the gang module. The action type and target id from the
 * body are passed straight through, and this handler sends no reply of its own.
 */
package com.taldatec.logicserver.command.c2s.gang;

import com.taldatec.logicserver.GamePlayer;
import com.taldatec.logicserver.command.C2S_CommandEnum;
import com.taldatec.logicserver.modular.gang.GangModular;
import com.taldatec.net.socket.codec.IMessage;
import com.taldatec.net.socket.command.Cmd;
import com.taldatec.net.socket.command.RequestCommand;
import com.taldatec.protocol.C2S_Protocol;

import org.apache.mina.core.session.IoSession;

@Cmd(C2S_CommandEnum.C2S_CHANGE_GANG_FORM)
public class C2S_CHANGE_GANG_FORM extends RequestCommand<GamePlayer, GangModular>{

	@Override
	public void exec(IoSession session, IMessage message, GamePlayer player, GangModular module) throws Exception {
		
		C2S_Protocol.ChangeLeagueForm changeLeagueForm = C2S_Protocol.ChangeLeagueForm.parseFrom(message.getBody());
		// Any response is left to changeGangFormErating, and nothing here checks the action type
		// or target id.
		module.changeGangFormErating(player, changeLeagueForm.getActionType(), changeLeagueForm.getTargetId());
	}

}
