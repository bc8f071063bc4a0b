/*
 * Handles a request for the player's own ranking. It parses the rank type and the optional
 * parameters and maps the type to ERankingType. It then calls the rank module with or without the
 * first parameter.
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
 * 客户端请求自己的排行信息
 */
@Cmd(C2S_CommandEnum.C2S_MY_RANK_INFO)
public class C2S_MY_RANK_INFO extends RequestCommand<GamePlayer, RankModular> {

	@Override
	public void exec(IoSession mSession, IMessage message, GamePlayer mPlayer,
			RankModular module) throws Exception {
		C2S_Protocol.AckMyPvpRankInfo ackMyPvpRankInfo = C2S_Protocol.AckMyPvpRankInfo
				.parseFrom(message.getBody());
		int rankType = ackMyPvpRankInfo.getRankType();
		List<Integer> params = ackMyPvpRankInfo.getParamsList();
		ERankingType eRankType = ERankingType.valueOf(rankType);
		// If valueOf yields null, the request is dropped silently with no reply.
		if(eRankType == null){
			return ;
		}
		
		// Only the first parameter is used and any others are ignored. Example: params [3, 9]
		// calls sendMyRankInfo with 3.
		if(params != null && params.size() > 0){
			//如果有其他参数值传递,则发送指定的参数值
			module.sendMyRankInfo(mPlayer, eRankType, params.get(0));
		}else{
			module.sendMyRankInfo(mPlayer, eRankType);
		}
		
	}
}
