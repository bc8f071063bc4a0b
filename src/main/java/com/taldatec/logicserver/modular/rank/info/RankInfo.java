/*
 * Wraps a RankInfoBean as one ranking entry, exposing its role id and the value that the
 * AscRankInfo and DescRankInfo keys sort on. It also builds the client's rank row by combining
 * that value with the live player's level, main card, gang, reputation and fight number.
 */
package com.taldatec.logicserver.modular.rank.info;

import com.taldatec.dao.BasePojo;
import com.taldatec.dao.sql.logic.rank.RankInfoBean;
import com.taldatec.logicserver.GamePlayer;
import com.taldatec.logicserver.modular.finance.FinanceType;
import com.taldatec.logicserver.modular.gang.Gang;
import com.taldatec.net.ApplicationContext;
import com.taldatec.net.player.BasePlayer;
import com.taldatec.protocol.S2C_Protocol;

import org.apache.log4j.Logger;

public class RankInfo extends BasePojo<RankInfoBean> {
	
	protected static final Logger logger = Logger.getLogger(RankInfo.class);

	public RankInfo(RankInfoBean rankInfoBean) {
		super(rankInfoBean);
	}
	
	public long getRoleId() {
		return getBean().getRoleId();
	}

	public void setRoleId(long roleId) {
		getBean().setRoleId(roleId);
	}
	
	/**
	 * This is the value the sorted maps order by: a position for the arena, or a level or grain
	 * total in the other rankings.
	 */
	public int getComparableValue() {
		return getBean().getComparableValue();
	}

	public void setComparableValue(int comparableValue) {
		getBean().setComparableValue(comparableValue);
	}
	
	/**
	 * Returns null when searchPlayer finds no player for this role id, or when reading any player
	 * field throws. Callers must therefore expect null.
	 */
	public S2C_Protocol.PvpRankInfo.Builder getRankInfoMsg(){
		S2C_Protocol.PvpRankInfo.Builder pvpRankInfoBuilder = S2C_Protocol.PvpRankInfo.newBuilder();
		BasePlayer basePlayer = ApplicationContext.playerContext.searchPlayer(getRoleId());
		if(basePlayer == null) return null;
		GamePlayer gamePlayer = (GamePlayer)basePlayer;
		try {
			// The id, level, name and stats come from the live player, while the rank value comes
			// from this entry.
			pvpRankInfoBuilder.setRoleId(gamePlayer.getJoinGameRoleId());
			pvpRankInfoBuilder.setLevel(gamePlayer.roleModular.getLevel());
			pvpRankInfoBuilder.setRankValue(getComparableValue());
			pvpRankInfoBuilder.setMainRefId(gamePlayer.cardModular.getMainCard().getBean().getCardRefId());
			pvpRankInfoBuilder.setRoleName(gamePlayer.roleModular.getRoleName());
			pvpRankInfoBuilder.setQuality(gamePlayer.cardModular.getMainCard().getBean().getQuality());
			Gang gang = gamePlayer.gangModular.getGangByPlayerId(gamePlayer.getJoinGameRoleId());
			// The gang name is left unset for a role that is not in a gang.
			if(gang != null)pvpRankInfoBuilder.setGangName(gang.getBean().getName());
			// The reputation finance value is narrowed to int for the message.
			pvpRankInfoBuilder.setReputation((int)gamePlayer.financeModular.getRoleFinance(FinanceType.POPULAR));
			pvpRankInfoBuilder.setFightNum(gamePlayer.roleModular.getFightNum());
			return pvpRankInfoBuilder;
		} catch (Exception e) {
			logger.error("获取rankInfo异常,异常号roleId:" + gamePlayer.getJoinGameRoleId(),e);
			return null;
		}
		
		
	}

}
