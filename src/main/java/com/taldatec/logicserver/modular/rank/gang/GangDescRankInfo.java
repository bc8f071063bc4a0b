/*
 * Ranks a gang and builds its client rank entry, with the gang ID held in the base class's role-ID
 * slot. The constructor reads the gang's bankroll once and keeps it. compareTo orders entries by
 * comparable value, then by that stored bankroll, then by ID. getRankInfoMsg reads the gang's
 * name, flag, leader and member count from the gang module each time it is called.
 */
package com.taldatec.logicserver.modular.rank.gang;

import com.taldatec.dao.sql.logic.rank.RankInfoBean;
import com.taldatec.logicserver.modular.gang.Gang;
import com.taldatec.logicserver.modular.gang.GangModular;
import com.taldatec.logicserver.modular.rank.info.DescRankInfo;
import com.taldatec.net.util.SpringContextHolder;
import com.taldatec.protocol.S2C_Protocol;

public class GangDescRankInfo extends DescRankInfo {
     public GangDescRankInfo(RankInfoBean rankInfoBean) {
          super(rankInfoBean);
          // The bankroll is read only here, so a key's ordering stays fixed while it sits in a
          // TreeMap. If the gang is not found, gangExp stays 0.
          GangModular gangModular = SpringContextHolder.getBean("gangModular", GangModular.class);
     Gang gang = gangModular.getGangById(getRoleId());
     if (null != gang)
       this.gangExp = gang.getBean().getBankroll();
     }

     public S2C_Protocol.PvpRankInfo.Builder getRankInfoMsg() {
        S2C_Protocol.PvpRankInfo.Builder rankInfoMsg = S2C_Protocol.PvpRankInfo.newBuilder();
        GangModular gangModular = SpringContextHolder.getBean("gangModular", GangModular.class);
        Gang gang = gangModular.getGangById(getRoleId());
        // Returns null when the gang no longer exists or has no leader, so callers must handle a
        // null builder.
        if (null == gang) {
            return null;
        } else {
            rankInfoMsg.setRoleId(getRoleId());
            rankInfoMsg.setLevel(getComparableValue());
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
        // Sorts descending: higher comparable value first, then higher stored bankroll, then lower
        // ID. For example, values 5 and 3 give 3 - 5 = -2, so this entry sorts first. The cast
        // requires the other entry to be a gang entry too.
        GangDescRankInfo otherGang = (GangDescRankInfo) other;
        if (getComparableValue() == otherGang.getComparableValue()) {
            if (this.getGangExp() == otherGang.getGangExp()) {
                return (int) (getRoleId() - otherGang.getRoleId());
            } else {
                return (otherGang.getGangExp() - this.getGangExp());
            }
        } else {
            return (otherGang.getComparableValue() - getComparableValue());
        }
     }

     private int gangExp;

     public int getGangExp() {
        return this.gangExp;
     }
}
