/*
 * Keeps an in-memory ranking of roles by fight number and, once a day, grants fight-number
 * competition activity rewards based on each role's rank. init loads up to getRankSize() rows from
 * RoleDataProvider into a TreeMap ordered by DescRankInfo and a role-id map, both holding the same
 * DescRankInfo per role. everyDayReward takes role-to-rank pairs from getBalanceRankCloneMap. For
 * every alive FightNumCompetition activity and each of its tabs that passes the date checks, it
 * turns the rank's item list into ChangeInfo entries and grants them as one reward. everyDayReward
 * leaves the ranking maps untouched.
 */
package com.taldatec.logicserver.modular.rank.fightnum;

import com.taldatec.dao.emumflag.EPlayType;
import com.taldatec.dao.sql.logic.rank.RankInfoBean;
import com.taldatec.dao.sql.logic.role.FightNumRankBean;
import com.taldatec.dao.sql.logic.role.RoleDataProvider;
import com.taldatec.data.activityxmldef.ActivityXmlManager;
import com.taldatec.data.activityxmldef.BaseActivityDef;
import com.taldatec.data.activityxmldef.BaseGoodDef;
import com.taldatec.data.activityxmldef.activitybean.FightNumCompetitionActivities;
import com.taldatec.data.constant.ConstantDefData;
import com.taldatec.data.enumflag.EActivityType;
import com.taldatec.data.enumflag.ERankingType;
import com.taldatec.logicserver.GamePlayer;
import com.taldatec.logicserver.info.change.ChangeInfo;
import com.taldatec.logicserver.modular.rank.RankManager;
import com.taldatec.logicserver.modular.rank.info.DescRankInfo;
import com.taldatec.logicserver.util.TypeFactory;
import com.taldatec.net.ApplicationContext;
import com.taldatec.net.util.logic.DateUtil;

import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class FightNumRankManager extends RankManager {
    private final static Logger logger = LoggerFactory.getLogger(FightNumRankManager.class);

    private FightNumRankManager() {
    }

    private static FightNumRankManager singleton = new FightNumRankManager();

    /**
     * The static field is set eagerly at class load, so this null branch does not run in normal
     * use.
     */
    public static FightNumRankManager getInstance() {
        if (singleton == null) {
            singleton = new FightNumRankManager();
        }
        return singleton;
    }

    private RoleDataProvider roleDataProvider = RoleDataProvider.getInstance();

    /**
     * Returned live by getRankMap; entries must stay in step with roleIdFightNumPair.
     */
    private TreeMap<DescRankInfo, Long> fightNumDescMap = new TreeMap<DescRankInfo, Long>();

    private Map<Long, DescRankInfo> roleIdFightNumPair = new ConcurrentHashMap<Long, DescRankInfo>();

    @Override
    public void init() {
        // Entries are added without clearing, so this expects empty maps.
        List<FightNumRankBean> fightRankBeanList = roleDataProvider.getFightNumDescList(ERankingType.FightNum.getRankSize());

        for (FightNumRankBean fightRankBean : fightRankBeanList) {
            RankInfoBean rankInfoBean = new RankInfoBean(fightRankBean.getRoleId(), fightRankBean.getFightNum());
            DescRankInfo descRankInfo = new DescRankInfo(rankInfoBean);
            fightNumDescMap.put(descRankInfo, fightRankBean.getRoleId());
            roleIdFightNumPair.put(fightRankBean.getRoleId(), descRankInfo);
        }
    }

    /**
     * Does nothing; the ranking is only built from RoleDataProvider in init.
     */
    @Override
    public void save() {
    }

    @Override
    public TreeMap<DescRankInfo, Long> getRankMap(Object... obj) {
        return fightNumDescMap;
    }

    @Override
    public Map getRoleRankPair() {
        return roleIdFightNumPair;
    }

    @Override
    public void everyDayReward() throws Exception {
        ERankingType rankingType = ERankingType.FightNum;
        Map<Long, Integer> balanceRankCloneMap = getBalanceRankCloneMap(rankingType);

        // Taken once, so every role is checked against the same instant.
        Date curDate = new Date();
        Iterator<Map.Entry<Long, Integer>> iter = balanceRankCloneMap.entrySet().iterator();
        while (iter.hasNext()) {
            try {
                Map.Entry<Long, Integer> entry = iter.next();
                long roleId = entry.getKey();
                int rank = entry.getValue();

                GamePlayer gamePlayer = (GamePlayer) ApplicationContext.playerContext.searchPlayer(roleId);
                // Looked up again for each role; if no activity is alive, the role gets nothing.
                Map<Long, BaseActivityDef> activityDefMap = ActivityXmlManager.getInstance().getAliveActivityDefList(EActivityType.FightNumCompetition);
                for (Map.Entry<Long, BaseActivityDef> activityEntry : activityDefMap.entrySet()) {
                    BaseActivityDef baseActivityDef = activityEntry.getValue();
                    List tabList = baseActivityDef.getTabList();
                    String startDateStr = baseActivityDef.getStartDate();
                    String prizeDateStr = baseActivityDef.getPrizeDate();
                    Date prizeDate = null;
                    // An absent or empty prize date leaves prizeDate null, which passes the first
                    // date check; a parse error throws into the per-role catch, so that role gets
                    // no reward from any later activity or tab.
                    if (prizeDateStr != null && !prizeDateStr.equals("")) {
                        prizeDate = ActivityXmlManager.getInstance().getSimpleDateFormat().parse(prizeDateStr);
                    }

                    for (Object obj : tabList) {
                        // tabList is a raw List, so each element is cast; an element of another
                        // type also ends in the per-role catch.
                        FightNumCompetitionActivities.Tab tab = (FightNumCompetitionActivities.Tab) obj;
                        // 领奖日已过则不发；未设开始时间的活动只在开服天数等于该档结束天数时发奖
                        if ((prizeDate == null || (!DateUtil.isNextDay(prizeDate, curDate, ConstantDefData.HOUR_LIMIT, ConstantDefData.MINUTE_LIMIT))) &&
                                (!(startDateStr == null || startDateStr.equals("") || startDateStr.equals("defaultTime")) ||
                                ActivityXmlManager.getInstance().getThroughDayRelayOpenServer() == tab.getEnd())) {
                            // Example: with a start date of "defaultTime" and
                            // getThroughDayRelayOpenServer() at 7, a tab ending at 7 pays and one
                            // ending at 14 does not, while any real start date skips that day
                            // check. A rank with no content in this tab is skipped.
                            FightNumCompetitionActivities.DataContent dataContent = tab.getDataContent(rank);
                            if (dataContent == null) {
                                continue;
                            }
                            List<BaseGoodDef> baseGoodDefList = dataContent.getItemList();
                            // Builds one ChangeInfo per item in list order, passing 0 as the last
                            // argument, and grants them all as one reward for this tab, so a role
                            // matching two tabs gets two rewards.
                            ChangeInfo[] changeInfos = new ChangeInfo[baseGoodDefList.size()];
                            int i = 0;
                            for (BaseGoodDef baseGoodDef : baseGoodDefList) {
                                changeInfos[i] = TypeFactory.createChangeInfo(baseGoodDef.dropType, baseGoodDef.refId, baseGoodDef.num, 0);
                                i++;
                            }

                            gamePlayer.roleRewardModular.addReward("战力排行奖励", "恭喜你在战力排行榜中位列[FF0000]"
                                    + rank
                                    + "[-]名 ，特发奖励。", EPlayType.FightNumRank, changeInfos);
                        }
                    }
                }
            } catch (Exception e) {
                // Caught per role, so one failing role does not stop rewards for the rest.
                logger.error("战力排行榜结算错误", e);
            }
        }
    }

    @Override
    public void sendRankLog() throws Exception {
    }
}
