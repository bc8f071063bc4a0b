/*
 * Holds one damage leaderboard per gang, plus a single map from role ID to that role's entry
 * across all gangs. init walks every gang in the gang module and adds each member whose damage
 * today is positive. getRankMap picks a gang's board using the first parameter. deleteRank, under
 * the inherited write lock, removes either one role or every entry on a gang's board, and keeps
 * both structures in step.
 */
package com.taldatec.logicserver.modular.rank.gangchapter;

import com.taldatec.dao.sql.logic.rank.RankInfoBean;
import com.taldatec.data.enumflag.ERankingType;
import com.taldatec.logicserver.modular.gang.Gang;
import com.taldatec.logicserver.modular.gang.GangModular;
import com.taldatec.logicserver.modular.gang.member.GangMember;
import com.taldatec.logicserver.modular.rank.RankManager;
import com.taldatec.logicserver.modular.rank.info.DescRankInfo;
import com.taldatec.net.util.SpringContextHolder;

import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 公会副本伤害,
 *
 *
 */
public class GangChapterRankManger extends RankManager {
  private static final Logger logger = LoggerFactory.getLogger(GangChapterRankManger.class);

  private static GangChapterRankManger singleton = new GangChapterRankManger();

  private GangChapterRankManger() {
  }

  public static GangChapterRankManger getInstance() {
    if (null == singleton) {
      singleton = new GangChapterRankManger();
    }
    return singleton;
  }

  // 每个联盟分开排名
  private Map<Long, TreeMap<DescRankInfo, Long>> gangChapterRankDescMap = new HashMap<>();
  /**
   * Shared by every gang's board, so each role ID appears here at most once even though the boards
   * are separate.
   */
  private Map<Long, DescRankInfo> roleIdGangChapterRankPair = new ConcurrentHashMap<>();

  @Override
  public void init() {
    // 公会,成员,伤害
    GangModular gangModular = (GangModular) SpringContextHolder.getBean("gangModular");
    for (Gang gang : gangModular.getAllGang()) {
      TreeMap<DescRankInfo, Long> levelInfoRank;
      // Reuses the gang's existing board or creates and registers an empty one, so every gang gets
      // a board even if it has no entries.
      if (gangChapterRankDescMap.containsKey(gang.getId())) {
        levelInfoRank = gangChapterRankDescMap.get(gang.getId());
      } else {
        levelInfoRank = new TreeMap<>();
        gangChapterRankDescMap.put(gang.getId(), levelInfoRank);
      }

      for (GangMember gangMember : gang.getGangMemberData().values()) {
        // Members with zero damage today go into neither map.
        if (gangMember.getBean().getTodayMaxDamage() > 0) {
          DescRankInfo rankInfo = new GangChapterDescRankInfo(new RankInfoBean(gangMember.getRoleId(), gangMember.getBean().getTodayMaxDamage()));
          levelInfoRank.put(rankInfo, gangMember.getRoleId());
          roleIdGangChapterRankPair.put(gangMember.getRoleId(), rankInfo);
        }
      }
    }
  }

  @Override
  public void save() {

  }

  @Override
  public TreeMap<DescRankInfo, Long> getRankMap(Object... params) {
    if (params != null && params.length > 0) {
      // The gang ID can arrive as any object whose string form parses as a long; a value that does
      // not parse throws NumberFormatException.
      long gangId = Long.parseLong(params[0].toString());
      if (gangChapterRankDescMap.containsKey(gangId)) {
        return gangChapterRankDescMap.get(gangId);
      } else {
        TreeMap<DescRankInfo, Long> temp = new TreeMap<>();
        // Only a positive gang ID gets its new empty board stored. For zero or negative IDs, each
        // call returns a fresh map that is not stored. With no parameters the method returns null.
        if (gangId > 0) {
          gangChapterRankDescMap.put(gangId, temp);
        }
        return temp;
      }
    }
    return null;
  }

  @Override
  public Map getRoleRankPair() {
    return roleIdGangChapterRankPair;
  }

  @Override
  public void everyDayReward() throws Exception {

  }

  @Override
  public void sendRankLog() throws Exception {

  }

  // 每次能删除一个人的数据,或者删除整个帮派的数据
  @Override
  public boolean deleteRank(ERankingType rankingType, long roleId, Object... params) {
    TreeMap<DescRankInfo, Long> rankMap = getRankMap(params);
    Map roleRankPair = getRoleRankPair();

    try {
      writeLock.lock();
      // A roleId of -1 means clear the gang named in params. Each member ID on that board is first
      // removed from the shared role map, and then the board itself is emptied.
      if (roleId != -1) {
        if (!roleRankPair.containsKey(roleId)) {
          return false;
        }
        // The role map holds the exact key instance, so this removes the role's entry from the
        // board chosen by params. The method returns false only when the role is unknown.
        rankMap.remove(roleRankPair.get(roleId));
        roleRankPair.remove(roleId);
      } else {
        for (long gangMemberId : rankMap.values()) {
          roleRankPair.remove(gangMemberId);
        }
        getRankMap(params).clear();
      }
    } catch (Exception e) {
      logger.error("删除排行榜错误" + rankingType, e);
      return true;
    } finally {
      writeLock.unlock();
    }
    return true;
  }
}
