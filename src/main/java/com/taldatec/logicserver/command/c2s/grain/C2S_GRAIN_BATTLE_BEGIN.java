/*
 * Starts a grain battle from a body giving the battle type, a revenge PK id and the target
 * player's GUID. The grain modular processes the start and returns a result code, and on success
 * BattleUtil fills in the battle-begin data. The same BattleInfo, built from the requesting
 * player, goes to both calls, so battleBegin runs first and its result decides whether the second
 * call happens. A GrainBattleBeginReturn carrying the result code is sent back as
 * S2C_GRAIN_BATTLE_BEGIN_RETURN in every case.
 */
package com.taldatec.logicserver.command.c2s.grain;

import com.taldatec.data.enumflag.GrainBattleType;
import com.taldatec.data.errorcode.ErrorCodeDefData;
import com.taldatec.logicserver.GamePlayer;
import com.taldatec.logicserver.battle.BattleInfo;
import com.taldatec.logicserver.battle.BattleUtil;
import com.taldatec.logicserver.command.S2C_CommandEnum;
import com.taldatec.logicserver.modular.grain.GrainModular;
import com.taldatec.net.ApplicationContext;
import com.taldatec.net.socket.codec.IMessage;
import com.taldatec.net.socket.codec.MessageHelper;
import com.taldatec.net.socket.command.RequestCommand;
import com.taldatec.protocol.C2S_Protocol;
import com.taldatec.protocol.S2C_Protocol;

import org.apache.mina.core.session.IoSession;

/**
 * 请求战斗开始
 *
 */
public class C2S_GRAIN_BATTLE_BEGIN extends RequestCommand<GamePlayer, GrainModular>{

	@Override
	public void exec(IoSession session, IMessage msg, GamePlayer player,
			GrainModular modular) throws Exception {

		C2S_Protocol.GrainBattleBegin grainBattleBegin = C2S_Protocol.GrainBattleBegin.parseFrom(msg.getBody());
		int type = grainBattleBegin.getGrainBattleType();
		long pkId = grainBattleBegin.getRevengePkId();
		// The target is found through the global player context by the GUID inside the
		// battle-begin sub-message and is handed as is to both the modular and BattleUtil.
		GamePlayer target = (GamePlayer) ApplicationContext.playerContext.searchPlayer(grainBattleBegin.getBattleBegain().getPlayerGUID());
		//初始化BattleInfo对象
		GrainBattleType grainBattleType = GrainBattleType.valueOf(type);
		BattleInfo battleInfo = BattleUtil.createBattleInfo(player);
		int result = modular.battleBegin(battleInfo, grainBattleType, pkId, target);
		S2C_Protocol.GrainBattleBeginReturn.Builder returnBuilder = S2C_Protocol.GrainBattleBeginReturn.newBuilder();
		returnBuilder.setResultCode(result);
		if(result==ErrorCodeDefData.SUCCESS){
			returnBuilder.setBattleBegainReturn(
					BattleUtil.battleBegain(
							battleInfo,
							grainBattleBegin.getBattleBegain().getBattleID(),
							target
							));
		}
		IMessage repMessage = MessageHelper.buildQueueRepMessage(S2C_CommandEnum.S2C_GRAIN_BATTLE_BEGIN_RETURN.getId(), returnBuilder.build(), player);
		MessageHelper.sendMessage(player.session, repMessage);
	}
	

}
