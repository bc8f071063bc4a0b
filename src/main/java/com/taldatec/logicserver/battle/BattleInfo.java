/*
 * Holds one battle's state: the blue and red sides, a seed taken from server time at construction,
 * the server result and the result the client submits. Callers set the battle id and red side,
 * pass the client's end message to initClientResult, then call battleEnd, which computes the
 * server result and logs a report when the two disagree. encodeBattleResultMsgInfo turns the
 * server result into a protocol builder, and release frees both sides and clears them.
 */
package com.taldatec.logicserver.battle;

import com.taldatec.data.dataversion.VersionData;
import com.taldatec.logicserver.battle.bean.BattleResultData;
import com.taldatec.logicserver.battle.bean.BattleSide;
import com.taldatec.logicserver.battle.luafuntion.CalculateAboutBattle;
import com.taldatec.logicserver.robot.Robot;
import com.taldatec.logicserver.util.GameUtil;
import com.taldatec.protocol.C2S_Protocol;
import com.taldatec.protocol.S2C_Protocol;

import java.util.Arrays;
import java.util.Date;

import org.apache.commons.lang.ArrayUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 战斗 <br>
 */
public class BattleInfo{
	
	protected static final Logger logger = LoggerFactory.getLogger(BattleInfo.class);

	/**
	 * Named logger, separate from the class logger, that receives the mismatch reports written by
	 * battleEnd.
	 */
	private Logger battleLog = LoggerFactory.getLogger("BATTLE");

	/** 战斗id（精英关卡或者普通关卡） */
	private int battleId;

	/** 战斗随机种子 */
	private long seed;

	/** 蓝方信息 */
	private BattleSide blueSide = null;
	/** 红方信息 */
	private BattleSide redSide = null;
	/** 战斗运算字符串 */
	private String battleDataStr;
	


	/** 服务器返回给客户端的战斗结果 */
	protected BattleResultData result = null;
	/** 客户端提交上来的战斗结果 */
	protected BattleResultData clientResult = null;
	/** 客户端提供的战斗分*/
	private int clientFightNum;
	/** 客户端提供的数据版本号*/
	private int clientDataVersion;
	/** 客户端提交上来的数据*/
	private String operationRecord;

	public BattleInfo(long blueId) {
		blueSide = new BattleSide(blueId);
		// 根据服务器当前时间生成战斗随机种子
		seed = System.currentTimeMillis();
	}

	public void setRedId(long redId) {
		// Replaces any earlier red side, as setRobotRed does for robots.
		redSide = new BattleSide(redId);
	}

	/** 注入红方机器人 */
	public void setRobotRed(Robot robotRed) {
		redSide = new BattleSide(robotRed);
	}

	public int getBattleId() {
		return battleId;
	}

	public void setBattleId(int battleId) {
		this.battleId = battleId;
	}

	public long getSeed() {
		return seed;
	}


	public BattleResultData getResult() {
		return result;
	}

	public void setResult(BattleResultData result) {
		this.result = result;
	}

	/**
	 * 获取战斗星级
	 * 
	 * @return 战斗星级，无结果时为0
	 */
	public int getStarLevel() {
		// Star of the server result, e.g. a result with Star 3 gives 3; while no result is set it
		// gives 0.
		return result == null ? 0 : result.Star;
	}

	public BattleSide getBlueSide() {
		return blueSide;
	}

	public BattleSide getRedSide() {
		return redSide;
	}

	public String getBattleDataStr() {
		return battleDataStr;
	}

	public void setBattleDataStr(String battleDataStr) {
		this.battleDataStr = battleDataStr;
	}

	public String getOperationRecord() {
		return operationRecord;
	}

	public void setOperationRecord(String operationRecord) {
		this.operationRecord = operationRecord;
	}

	public void initClientResult(C2S_Protocol.BattleEnd battleEnd) {
		// A null message changes nothing; if no client result was ever set, battleEnd then writes
		// no report.
		if(battleEnd != null){
			setOperationRecord(battleEnd.getOperation());			
			clientResult = decodeBattleResultMsgInfo(battleEnd.getBattleResult());
			clientFightNum = battleEnd.getBattlePoint();
			clientDataVersion = battleEnd.getDefVersion();
		}
	}


	/** 战斗结束,生成战斗结果 */
	public void  battleEnd() {
		try {
			// If the calculation throws, result keeps its earlier value and the catch below logs
			// the exception.
			result = CalculateAboutBattle.getBattleResult(this);
			// 打印战斗结果日志
			if(clientResult != null && (result == null || result.Star != clientResult.Star)){
				logger.info("**********************************  战  斗  结  果  不  一  致  了  **************************************");
				logger.info("战斗信息:" + GameUtil.toString(this));
				logger.info("客户端战斗结果:" + clientResult);
				logger.info("服务器战斗结果:\n" + result);
				StringBuffer send = new StringBuffer();
				send.append("\r\n");//\n用于日志终端输出，后台日志格式使用\r\n
				send.append(new Date()).append("--------- 战斗信息").append(" [seed:").append(seed)
					.append("、battleId:").append(battleId).append("、对战：")
					.append(blueSide.getPlayerId()).append(" VS ").append(redSide == null ? -1L : redSide.getPlayerId()).append("]").append("\r\n");
				// The server battle dump is logged only when client and server data versions
				// match; otherwise both version numbers are logged instead.
				if(clientDataVersion == VersionData.Version){
					if(result != null){
						send.append(blueSide.getPlayerId()).append("_" ).append(result.SeedBegain).append("_" ).append(result.SeedEnd).append("********* 服务器战斗信息：")
							.append(battleDataStr);
					}else{
						send.append("服务器战斗结果计算异常！！！");
					}
				}else{
					send.append("客户端数据版本号：").append(clientDataVersion).append(" 、服务器数据版本号：").append(VersionData.Version);
				}
				
				battleLog.error(send.toString());		
			}
			
		} catch (Exception e) {
			logger.error("战斗结果打印出现异常：", e);
		}
	}

	/**
	 * 将战斗结果编码协议信息
	 */
	public S2C_Protocol.BattleResult.Builder encodeBattleResultMsgInfo() {
		S2C_Protocol.BattleResult.Builder battleResult = S2C_Protocol.BattleResult.newBuilder();
		// With no server result the reply carries only star 0, matching getStarLevel.
		if (result == null) {
			battleResult.setStar(0);
			return battleResult;
		}
		battleResult.setStar(result.Star);
		battleResult.setRound(result.Round);
		battleResult.setBlueDamage(result.BlueDamage);
		battleResult.setRedDamage(result.RedDamage);
		battleResult.setBlueMaxDamage(result.BlueMaxDamage);
		battleResult.setRedMaxDamage(result.RedMaxDamage);
		// Primitive int arrays are boxed into Integer lists for the protobuf repeated-field
		// adders.
		battleResult.addAllBlueHPResult(Arrays.asList(ArrayUtils.toObject(result.BlueHPResult)));
		battleResult.addAllRedHPResult(Arrays.asList(ArrayUtils.toObject(result.RedHPResult)));
		battleResult.setSeedBegain(result.SeedBegain);
		battleResult.setSeedEnd(result.SeedEnd);		
		return battleResult;
	}

	/**
	 * 解析客户端的战斗结果信息
	 */
	private BattleResultData decodeBattleResultMsgInfo(C2S_Protocol.BattleResult battleResult) {
		BattleResultData clientResult = new BattleResultData();
		// A failure partway keeps the fields copied so far and still returns the object, never
		// null.
		try {
			clientResult.Star = battleResult.getStar();
			clientResult.Round = battleResult.getRound();
			clientResult.BlueDamage = battleResult.getBlueDamage();
			clientResult.RedDamage = battleResult.getRedDamage();
			clientResult.BlueMaxDamage = battleResult.getBlueMaxDamage();
			clientResult.RedMaxDamage = battleResult.getRedMaxDamage();
			clientResult.BlueHPResult = ArrayUtils.toPrimitive(battleResult.getBlueHPResultList().toArray(new Integer[battleResult.getBlueHPResultList().size()]));
			clientResult.RedHPResult = ArrayUtils.toPrimitive(battleResult.getRedHPResultList().toArray(new Integer[battleResult.getRedHPResultList().size()]));
			clientResult.SeedBegain = battleResult.getSeedBegain();
			clientResult.SeedEnd = battleResult.getSeedEnd();
		} catch (Exception e) {
			logger.error("客户端战斗结果信息解析出现异常", e);
		}		
		return clientResult;
	}

	public int getClientFightNum() {
		return clientFightNum;
	}

	public void release() {
		if(blueSide != null){
			blueSide.release();
		}
		// Sides are cleared after release, so their getters return null afterwards.
		blueSide = null;
		if(redSide != null){
			redSide.release();
		}
		redSide = null;
	}




}
