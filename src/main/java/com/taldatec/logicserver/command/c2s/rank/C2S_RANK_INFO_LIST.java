/*
 * Handles a request for a ranking list. It parses the rank type and the optional parameters, then
 * calls the rank module with one of three sets of arguments.
 */
package com.taldatec.logicserver.command.c2s.rank;

import com.taldatec.data.enumflag.ERankingType;
import com.taldatec.logicserver.GamePlayer;
import com.taldatec.logicserver.command.C2S_CommandEnum;
import com.taldatec.logicserver.modular.rank.RankModular;
import com.taldatec.net.socket.codec.IMessage;
import com.taldatec.net.socket.command.Cmd;
import com.taldatec.net.socket.command.RequestCommand;
import com.taldatec.protocol.C2S_Protocol;

import java.util.List;

import org.apache.mina.core.session.IoSession;

/**
 * 客户端请求排行榜
 */
@Cmd(C2S_CommandEnum.C2S_RANK_INFO_LIST)
public class C2S_RANK_INFO_LIST extends RequestCommand<GamePlayer, RankModular> {

	@Override
	public void exec(IoSession mSession, IMessage message, GamePlayer mPlayer,
			RankModular module) throws Exception {
		C2S_Protocol.AckPvpRankInfoList ackPvpRankInfoList = C2S_Protocol.AckPvpRankInfoList
				.parseFrom(message.getBody());
		int rankType = ackPvpRankInfoList.getRankType();
		List<Integer> params = ackPvpRankInfoList.getParamsList();
		ERankingType eRankType = ERankingType.valueOf(rankType);
		// If valueOf yields null, the request is dropped silently with no reply.
		if(eRankType == null){
			return ;
		}
		
		// A parameter from the client takes priority, so even a gang ranking uses it instead of
		// the player's gang ID. Only the first value is read.
		if(params != null && params.size() > 0){
			//如果有其他参数值传递
			module.sendRankInfoList(mPlayer,eRankType, params.get(0));
			
		}else {
			//家族排行榜是按家族Id
			if(eRankType == ERankingType.GangChapter){
				// With no parameters, the gang ranking is keyed by the gang ID looked up from the
				// player's joined role ID. Whatever the lookup returns is passed on as is.
				module.sendRankInfoList(mPlayer,eRankType, mPlayer.gangModular.getGangIdByPlayerId(mPlayer.joinGameRoleId));
			}else{
				// All other ranking types use the overload that takes no parameter.
				module.sendRankInfoList(mPlayer,eRankType);
			}
		}
		
		
	}
}
