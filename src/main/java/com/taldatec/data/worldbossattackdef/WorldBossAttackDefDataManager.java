/*
 * Loads weighted reward rows and picks one at random by weight. dataHandler turns each Percent
 * into a running total and keeps the last total as the roll range. The picker then rolls within
 * that range and returns the first row whose total exceeds the roll.
 */
package com.taldatec.data.worldbossattackdef;

import com.taldatec.data.AbstractDataManager;
import com.taldatec.data.util.DataManager;
import com.taldatec.logicserver.util.GameUtil;

import java.util.ArrayList;
import java.util.List;

public class WorldBossAttackDefDataManager extends AbstractDataManager<WorldBossAttackDefData> {
    private static WorldBossAttackDefDataManager singleton;

    /**
     * Sum of all original weights, set by dataHandler and used as the roll range.
     */
    private int randomRange;

    private WorldBossAttackDefDataManager() {
        super(WorldBossAttackDefData.class);
    }

    public static WorldBossAttackDefDataManager getInstance() {
        DataManager.dataReadLock.lock();
        if (singleton == null)
            singleton = new WorldBossAttackDefDataManager();
        DataManager.dataReadLock.unlock();
        return singleton;
    }

    @Override
    public boolean dataHandler() {
        try {
            // 将掉落率累加为区间上限，最后一项即为随机范围
            List<WorldBossAttackDefData> dataList = new ArrayList<WorldBossAttackDefData>(getDataMap().values());
            // Starting at index 1 leaves the first row as is, so weights 30, 50, 20 become 30, 80,
            // 100; Percent is overwritten, so this must run once per fresh load.
            for (int i = 1; i < dataList.size(); i++) {
                WorldBossAttackDefData data = dataList.get(i);
                data.Percent = dataList.get(i - 1).Percent + data.Percent;
            }
            // An empty table makes get(-1) throw, which is caught below and reported as failure.
            randomRange = dataList.get(dataList.size() - 1).Percent;
        } catch (Exception e) {
            logger.error("WorldBossAttackDefDataManager--世界boss先攻奖励数据处理出现错误！", e);
            return false;
        }
        return true;
    }

    public WorldBossAttackDefData getWorldBossAttackDefData() {
        int random = GameUtil.randomInt(randomRange);
        // With totals 30, 80, 100, a roll of 45 skips the first row and returns the second; this
        // relies on values() giving the same order as in dataHandler.
        for (WorldBossAttackDefData data : getDataMap().values()) {
            if (random < data.Percent) {
                return data;
            }
        }
        return null;
    }
}
