/*
 * Ranks a gang member on their own gang's chapter board. Each entry adds the member's used
 * gang-chapter attempts to the base client entry and uses them in the ordering.
 */
package com.taldatec.logicserver.modular.rank.gangchapter;

import com.taldatec.dao.sql.logic.rank.RankInfoBean;
import com.taldatec.logicserver.GamePlayer;
import com.taldatec.logicserver.modular.rank.info.DescRankInfo;
import com.taldatec.logicserver.modular.surplus.RoleSurplusModular;
import com.taldatec.logicserver.modular.surplus.RoleSurplusType;
import com.taldatec.net.ApplicationContext;
import com.taldatec.protocol.S2C_Protocol;

/**
 * 每个联盟单独排名, 针对联盟成员,
 */
public class GangChapterDescRankInfo extends DescRankInfo {

  public GangChapterDescRankInfo(RankInfoBean rankInfoBean) {
    super(rankInfoBean);
  }

  @Override
  public S2C_Protocol.PvpRankInfo.Builder getRankInfoMsg() {
    S2C_Protocol.PvpRankInfo.Builder rankInfoMsg = super.getRankInfoMsg();
    rankInfoMsg.addParams(getAttackTimes());
    return rankInfoMsg;
  }

  @Override
  public int compareTo(DescRankInfo other) {
    // Attempts matter only when the base comparison ties, and fewer attempts sort first: 2 against
    // 5 gives -3, so this entry sorts ahead.
    int result = super.compareTo(other);
    if (0 == result) {
      GangChapterDescRankInfo otherChapter = (GangChapterDescRankInfo) other;
      return getAttackTimes() - otherChapter.getAttackTimes();
    }
    return result;
  }

  public int getAttackTimes() {
    // The player is looked up on every call, so the count is current at call time rather than
    // fixed at construction.
    GamePlayer player = (GamePlayer) ApplicationContext.playerContext.searchPlayer(getRoleId(), RoleSurplusModular.class);
    int attackTimes = player.roleSurplusModular.getUsedTimes(RoleSurplusType.GangChapterTimes);
    return attackTimes;
  }
}
