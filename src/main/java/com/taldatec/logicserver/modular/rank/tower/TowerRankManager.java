/*
 * Keeps the tower ranking as one sorted board of DescRankInfo entries, plus a role-id index that
 * shares the same objects. init loads stored entries ranked on each role's historical star count.
 * When fewer than 30 come back, it first pads the board with arena robots. updateRank passes the
 * change to RankManager and, on success, records the player's best position on their Tower bean
 * and notifies the task system. save writes nothing, so on each init the board is rebuilt from
 * stored tower data.
 */
package com.taldatec.logicserver.modular.rank.tower;

import com.taldatec.dao.OperateType;
import com.taldatec.dao.sql.logic.rank.RankInfoBean;
import com.taldatec.dao.sql.logic.tower.TowerProvider;
import com.taldatec.dao.sql.logic.tower.TowerRankBean;
import com.taldatec.data.enumflag.ERankingType;
import com.taldatec.data.enumflag.ETaskAchieveType;
import com.taldatec.logicserver.GamePlayer;
import com.taldatec.logicserver.event.UpdateTaskEvent;
import com.taldatec.logicserver.modular.rank.RankManager;
import com.taldatec.logicserver.modular.rank.info.DescRankInfo;
import com.taldatec.logicserver.modular.rank.pvp.PvpRankManager;
import com.taldatec.logicserver.modular.tower.Tower;
import com.taldatec.net.ApplicationContext;

import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 镇妖塔排行榜信息
 *
 */
public class TowerRankManager extends RankManager {
    private static final Logger logger = LoggerFactory.getLogger(TowerRankManager.class);
    private static TowerRankManager singleton = new TowerRankManager();

    private TowerRankManager() {
    }

    public static TowerRankManager getInstance() {
        if (singleton == null) {
            singleton = new TowerRankManager();
        }
        return singleton;
    }

    private TowerProvider towerProvider = TowerProvider.getInstance();
    private TreeMap<DescRankInfo, Long> towerRankDescMap = new TreeMap<>();
    //用于缓存角色id与降排行榜数据的信息
    private Map<Long, DescRankInfo> roleIdTowerRankPair = new ConcurrentHashMap<>();

    @Override
    public void init() {
        try {
            List<TowerRankBean> towerRankBeanList = towerProvider.getTowerDescList(ERankingType.QuashSoulTower.getRankSize());
            // Padding example: with 10 stored entries, robots (role id 0 or below) are added
            // first, the first scored 30 stars, the next 29, and so on. Positive ids are skipped
            // without using up a star, and when star reaches 0 padding stops, so at most 30 robots
            // are added.
            if (towerRankBeanList.size() < 30) {
                //排行榜人数不足时用竞技场中的机器人(id不大于0)补足
                List<Long> robotRoleIdList = PvpRankManager.getInstance().getShowRankRoleIdList(ERankingType.Arena);
                int star = 30;
                for (long roleId : robotRoleIdList) {
                    if (roleId > 0 || star == 0) {
                        continue;
                    }
                    RankInfoBean rankInfoBean = new RankInfoBean(roleId, star);
                    DescRankInfo descRankInfo = new DescRankInfo(rankInfoBean);
                    towerRankDescMap.put(descRankInfo, roleId);
                    roleIdTowerRankPair.put(roleId, descRankInfo);
                    star--;
                }
            }
            // Real entries are added after the robots, each keyed by role id in the index, with
            // its historical star count as the ranking value.
            for (TowerRankBean towerRankBean : towerRankBeanList) {
                RankInfoBean rankInfoBean = new RankInfoBean(towerRankBean.getRoleId(), towerRankBean.getHistoryStar());
                DescRankInfo descRankInfo = new DescRankInfo(rankInfoBean);
                towerRankDescMap.put(descRankInfo, towerRankBean.getRoleId());
                roleIdTowerRankPair.put(towerRankBean.getRoleId(), descRankInfo);
            }
        } catch (Exception e) {
            // On failure the trace is printed, and whatever was already loaded stays in the maps.
            e.printStackTrace();
        }
    }

    @Override
    public void save() {
    }

    /**
     * 修改镇妖塔排行榜内容
     */
    @Override
    public boolean updateRank(ERankingType rankType, long id, int compareValue, Object... params) {
        if (super.updateRank(rankType, id, compareValue, params)) {
            GamePlayer gamePlayer = (GamePlayer) ApplicationContext.playerContext.searchPlayer(id);
            // If the player has no Tower, false is returned even though the base ranking update
            // has already been applied.
            Tower tower = gamePlayer.towerModular.getTower();
            if (tower == null) {
                return false;
            }
            //如果现在的排名高于历史的最高排名则更新最高排名
            int curLocal = getRankLocal(rankType, id, params);
            // A smaller position counts as better, and a stored best of 0 or below means none has
            // been recorded yet; for example, a best of 5 with a current 3 records 3, and a best
            // of 0 with a current 12 records 12.
            if (curLocal < tower.getBean().getHistoryTopLocal() || tower.getBean().getHistoryTopLocal() <= 0) {
                tower.getBean().setHistoryTopLocal(curLocal);
                tower.getBean().setOperatorType(OperateType.UPDATE);
                //通知任务添加镇妖塔最高排名
                gamePlayer.selfListenerContext.notifyEvent(new UpdateTaskEvent(1006, ETaskAchieveType.TowerRank, 0, new int[0]));
            }
            return true;
        }
        return false;
    }

    @Override
    public void everyDayReward() throws Exception {
    }

    @Override
    public TreeMap getRankMap(Object... params) {
        // Params are ignored because there is a single board, and it is returned live.
        return towerRankDescMap;
    }

    @Override
    public Map getRoleRankPair() {
        return roleIdTowerRankPair;
    }

    @Override
    public void sendRankLog() throws Exception {
    }
}
