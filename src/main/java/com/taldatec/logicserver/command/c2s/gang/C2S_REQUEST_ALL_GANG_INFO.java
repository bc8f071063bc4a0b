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

/**
 * 请求所有军团信息
 *
 */
@Cmd(C2S_CommandEnum.C2S_REQUEST_ALL_GANG_INFO)
public class C2S_REQUEST_ALL_GANG_INFO extends RequestCommand<GamePlayer, GangModular> {
	
	/**
	 * Sends one page of the gang list plus the remaining cooldown before this player may apply
	 * again.
	 */
	@Override
	public void exec(IoSession session, IMessage message, GamePlayer player,
			GangModular modular) throws Exception {
		C2S_Protocol.IntValue request = C2S_Protocol.IntValue.parseFrom(message.getBody());
	
		S2C_Protocol.AllLeagueInfo.Builder allLalague  = S2C_Protocol.AllLeagueInfo.newBuilder();
		// The total is taken from the full gang collection before paging, so the client can work
		// out the page count.
		allLalague.setTotalNum(modular.getAllGang().size());
		// Copied into a new list so sorting and paging do not touch the modular's collection.
		List<Gang> gangList = new ArrayList<Gang>(modular.getAllGang());
		// 请求的页码从1开始
		gangList = GangHelper.sortGangList(gangList, request.getIntValue()-1);
		for (Gang gang : gangList) {
			S2C_Protocol.LeagueInfo.Builder  leagueInfo =  gang.getGangInfoMsg();
			// Gangs that yield no info message are left out, so a page can hold fewer entries than
			// its size.
			if (leagueInfo == null) {
				continue;
			}
			allLalague.addAllLeagueInfo(leagueInfo);
		}
		long cdTime = player.roleTimerModular.getTimeDifference(RoleTimerType.RequestJoinGangCdTime);
		// A positive difference means the cooldown has passed and is sent as 0; otherwise its
		// absolute value is the time left, e.g. -30 becomes 30.
		int cdTi = (int) (cdTime>0?0l:Math.abs(cdTime));
		allLalague.setCDTime(cdTi);
		IMessage repMessage = MessageHelper.buildQueueRepMessage(S2C_CommandEnum.S2C_ALL_GANG_INFO.getId(), allLalague.build(), player);
		MessageHelper.sendMessage(player.session, repMessage);
	}
}
