/*
 * Looks up gangs matching a client-supplied string and sorts them. It replies with each gang's
 * info plus the player's join-request cooldown. The string is parsed from the body and matched
 * through the gang modular, and everything goes back as one S2C_TARGET_GANG_INFO reply on the
 * player's session.
 */
package com.taldatec.logicserver.command.c2s.gang;

import com.taldatec.logicserver.GamePlayer;
import com.taldatec.logicserver.command.C2S_CommandEnum;
import com.taldatec.logicserver.command.S2C_CommandEnum;
import com.taldatec.logicserver.modular.gang.Gang;
import com.taldatec.logicserver.modular.gang.GangHelper;
import com.taldatec.logicserver.modular.gang.GangModular;
import com.taldatec.logicserver.modular.timer.RoleTimerType;
import com.taldatec.net.socket.codec.IMessage;
import com.taldatec.net.socket.codec.MessageHelper;
import com.taldatec.net.socket.command.Cmd;
import com.taldatec.net.socket.command.RequestCommand;
import com.taldatec.protocol.C2S_Protocol;
import com.taldatec.protocol.S2C_Protocol;

import java.util.ArrayList;
import java.util.List;

import org.apache.mina.core.session.IoSession;

@Cmd(C2S_CommandEnum.C2S_REQUEST_TARGET_GANG_INFO)
public class C2S_REQUEST_TARGET_GANG_INFO extends RequestCommand<GamePlayer, GangModular>{

	@Override
	public void exec(IoSession session, IMessage msg, GamePlayer player,
			GangModular modular) throws Exception {
		C2S_Protocol.StringValue stringMsg = C2S_Protocol.StringValue.parseFrom(msg.getBody());
		//发送帮会信息
		S2C_Protocol.AllLeagueInfo.Builder allLeagueInfo = S2C_Protocol.AllLeagueInfo.newBuilder();
		// Copying into a new ArrayList hands the sorter its own list instead of the collection
		// that getTargetGang returned.
		List<Gang> sortedList = GangHelper.sortGangList(new ArrayList<Gang>(modular.getTargetGang(stringMsg.getStringValue())), -1);
		for (Gang gang : sortedList) {
			allLeagueInfo.addAllLeagueInfo(gang.getGangInfoMsg());
		}
		long cdTime = player.roleTimerModular.getTimeDifference(RoleTimerType.RequestJoinGangCdTime);
		
		// A positive time difference is sent as 0, and a zero or negative one is sent as its
		// magnitude; for example, -30 becomes 30 and 5 becomes 0. The long is then narrowed to
		// int.
		allLeagueInfo.setCDTime((int)(cdTime>0?0:Math.abs(cdTime)));
		
		IMessage repMessage = MessageHelper.buildQueueRepMessage(S2C_CommandEnum.S2C_TARGET_GANG_INFO.getId(), allLeagueInfo.build(), player);
		
		MessageHelper.sendMessage(player.session, repMessage);
	}

}
