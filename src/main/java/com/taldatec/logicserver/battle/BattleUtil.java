/*
 * Static helpers around BattleInfo. battleBegain records the battle id and both sides' camp dumps,
 * strips temporary card buffs and returns the dumped battle. battleEnd feeds the client's
 * submission into BattleInfo and returns the encoded server result with the server data version,
 * stripping buffs again. Other helpers total card scores, copy card properties by reflection and
 * create battle infos keyed by role id.
 */
package com.taldatec.logicserver.battle;

import com.taldatec.data.dataversion.VersionData;
import com.taldatec.logicserver.GamePlayer;
import com.taldatec.logicserver.battle.bean.CardPropData;
import com.taldatec.logicserver.battle.luafuntion.CalculateAboutBattle;
import com.taldatec.logicserver.robot.Robot;
import com.taldatec.protocol.C2S_Protocol;
import com.taldatec.protocol.S2C_Protocol;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Map;

public class BattleUtil {

	/**
	 * 战斗开始生成数据
	 * 
	 * @param battleID
	 *            战斗ID
	 * @param red
	 *            被攻打的玩家
	 */
	public static S2C_Protocol.BattleBegainReturn.Builder battleBegain(BattleInfo battleInfo,int battleID,GamePlayer red) throws Exception {
		S2C_Protocol.BattleBegainReturn.Builder battleBegainReturn = S2C_Protocol.BattleBegainReturn.newBuilder();

		// 1-1、初始化战斗基本信息
		battleInfo.setBattleId(battleID);
		// 1-2、蓝方信息注入
		GamePlayer blue = battleInfo.getBlueSide().getGamePlayer();
		// The dump is taken before the buffs are removed below, so the camp data still includes
		// them.
		battleInfo.getBlueSide().setBattleDataStr(CalculateAboutBattle.getDumpCampData(blue));
		// 将蓝方卡牌的临时属性增益卸载
		blue.cardModular.uninstallBuff(-1L, null);
		blue.cardModular.uninstallAttributeFix(); 
		// 1-3、红方信息注入
		if (red != null) { // 设置对手信息 
			// Robots become the red side directly; real players are referenced by role id.
			if (red.isRobot()) {
				battleInfo.setRobotRed((Robot) red);
			} else {
				battleInfo.setRedId(red.joinGameRoleId);
			}
			battleInfo.getRedSide().setBattleDataStr(CalculateAboutBattle.getDumpCampData(red));
			// 将红方卡牌的临时属性增益卸载
			red.cardModular.uninstallBuff(-1L, null);
			red.cardModular.uninstallAttributeFix(); 
		}
		// Dumped after both sides are set, so the opponent is included when there is one.
		battleBegainReturn.setBattleDataStr(CalculateAboutBattle.dumpBattle(battleInfo));
		return battleBegainReturn;
	}

	/**
	 * 战斗结束
	 * 
	 * @param battleEnd
	 *            客户端提交的战斗结束信息
	 */
	public static S2C_Protocol.BattleEndReturn.Builder battleEnd(BattleInfo battleInfo,C2S_Protocol.BattleEnd battleEnd) throws Exception {
		
		S2C_Protocol.BattleEndReturn.Builder battleEndReturn = S2C_Protocol.BattleEndReturn.newBuilder();
		// 1、基础信息初始化
		battleInfo.initClientResult(battleEnd);
		// 2、生成服务器战斗结果
		battleInfo.battleEnd();
		// 3、服务器数据封装
		battleEndReturn.setBattleResult(battleInfo.encodeBattleResultMsgInfo());
		battleEndReturn.setDefVersion(VersionData.Version);
		// 4、卸载buff
		GamePlayer blue = battleInfo.getBlueSide().getGamePlayer();

		if (blue != null) { // 卸载buff属性
			blue.cardModular.uninstallBuff(-1L, null);
			blue.cardModular.uninstallAttributeFix(); 

		}	
		// A missing red side, or a side without a player, is skipped.
		if (battleInfo.getRedSide() != null) { // 卸载buff属性
			GamePlayer red = battleInfo.getRedSide().getGamePlayer();
			if(red!=null){
				red.cardModular.uninstallBuff(-1L, null);
				red.cardModular.uninstallAttributeFix();
			}
		}
		return battleEndReturn;
	}

	/**
	 * 获取主公总战斗力
	 */
	public static synchronized int getAllBattleScore(GamePlayer player) {
		int allBattleScore = 0;
		Map<Long, Integer> cardBattleScore = CalculateAboutBattle.getCardBattleScore(player, -1L);
		// Sums every per-card score, e.g. 120 and 80 give 200; an empty map gives 0.
		for (Integer score : cardBattleScore.values()) {
			allBattleScore += score;
		}
		return allBattleScore;
	}

	/**
	 * 获取属性协议
	 */
	public static S2C_Protocol.CardProp.Builder getCardPropMsgInfo(CardPropData cardPropData) {
		S2C_Protocol.CardProp.Builder cardPropMsgInfo = S2C_Protocol.CardProp.newBuilder();
		Class<?> propDataClazz = CardPropData.class;
		// Each declared field X of CardPropData is written through an int setter named setX on the
		// builder, so the names must match exactly.
		Field[] fields = propDataClazz.getDeclaredFields();
		for (Field field : fields) {
			try {
				Method wM = cardPropMsgInfo.getClass().getDeclaredMethod("set" + field.getName(), int.class);
				try {
					wM.invoke(cardPropMsgInfo, field.get(cardPropData));
				} catch (Exception e) {
					throw e;
				}
			} catch (Exception e) {
				// A field without a matching setter, or a failed call, is printed and skipped.
				e.printStackTrace();
			}
		}
		return cardPropMsgInfo;
	}
	
	public static BattleInfo createBattleInfo(GamePlayer blue){
		// Both factories key the blue side by the player's role id.
		return new BattleInfo(blue.joinGameRoleId);
	}
	
	public static UnCheckBattleInfo createUnCheckBattleInfo(GamePlayer blue){
		return new UnCheckBattleInfo(blue.joinGameRoleId);
	}
}
