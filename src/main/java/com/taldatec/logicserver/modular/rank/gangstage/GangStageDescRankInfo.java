/*
 * Ranks a gang by its comparable value, uses the gang's level to break ties, and builds its client
 * rank entry. The gang ID occupies the base role-ID slot. The constructor stores the gang level
 * once, while getRankInfoMsg reads level, name, flag, leader and member count from the gang module
 * each time it is called.
 */
package com.taldatec.logicserver.modular.rank.gangstage;

import com.taldatec.dao.sql.logic.rank.RankInfoBean;
import com.taldatec.logicserver.modular.gang.Gang;
import com.taldatec.logicserver.modular.gang.GangModular;
import com.taldatec.logicserver.modular.rank.info.DescRankInfo;
import com.taldatec.net.util.SpringContextHolder;
import com.taldatec.protocol.S2C_Protocol;

public class GangStageDescRankInfo extends DescRankInfo {
  public GangStageDescRankInfo(RankInfoBean rankInfoBean) {
    super(rankInfoBean);
    GangModular gangModular = SpringContextHolder.getBean("gangModular", GangModular.class);
    Gang gang = gangModular.getGangById(getRoleId());
    if (null != gang) {
      // gangLevel stays 0 when the gang is not found. Fixing it at construction keeps the ordering
      // of a TreeMap key stable.
      this.gangLevel = gang.getBean().getLevel();
    }
  }

  @Override
  public S2C_Protocol.PvpRankInfo.Builder getRankInfoMsg() {
    S2C_Protocol.PvpRankInfo.Builder rankInfoMsg = S2C_Protocol.PvpRankInfo.newBuilder();
    GangModular gangModular = SpringContextHolder.getBean("gangModular", GangModular.class);
    Gang gang = gangModular.getGangById(getRoleId());
    // Returns null for a gang that no longer exists or has no leader.
    if (null == gang) {
      return null;
    } else {
      rankInfoMsg.setRoleId(getRoleId());
      rankInfoMsg.setLevel(gang.getBean().getLevel());
      rankInfoMsg.setRankValue(getComparableValue());
      rankInfoMsg.setRoleName(gang.getBean().getName());
      rankInfoMsg.setMainRefId(gang.getBean().getFlag());
      if (null == gang.getGangleader())
        return null;
      rankInfoMsg.setLeagueLeaderName(gang.getGangleader().getName());
      rankInfoMsg.setCurLeagueMemberNum(gang.getGangMemberData().size());
      return rankInfoMsg;
    }
  }

  @Override
  public int compareTo(DescRankInfo other) {
    // Sorts higher value first, then higher stored level, then lower ID. For example, levels 7 and
    // 4 at equal value give 4 - 7 = -3, so this gang sorts first.
    GangStageDescRankInfo otherStage = (GangStageDescRankInfo) other;
    if (getComparableValue() == otherStage.getComparableValue()) {
      if (this.getGangLevel() == otherStage.getGangLevel()) {
        return (int) (getRoleId() - otherStage.getRoleId());
      } else {
        return (otherStage.getGangLevel() - this.getGangLevel());
      }
    } else {
      return (otherStage.getComparableValue() - getComparableValue());
    }
  }

  private int gangLevel;

  public int getGangLevel() {
    return this.gangLevel;
  }
}
