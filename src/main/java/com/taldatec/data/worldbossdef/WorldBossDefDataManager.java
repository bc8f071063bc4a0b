/*
 * Holds world-boss rows keyed by level band and tracks the lowest and highest level seen while
 * loading. It maps a level to its band, or to the next level that has one.
 */
package com.taldatec.data.worldbossdef;

import com.taldatec.data.AbstractDataManager;
import com.taldatec.data.util.DataManager;

public class WorldBossDefDataManager extends AbstractDataManager<WorldBossDefData> {
    private static WorldBossDefDataManager singleton;

    /**
     * Starts at the opposite extreme so the first received row sets both bounds.
     */
    private int minLevel = Integer.MAX_VALUE;

    private int maxlevel = Integer.MIN_VALUE;

    private WorldBossDefDataManager() {
        super(WorldBossDefData.class);
    }

    public static WorldBossDefDataManager getInstance() {
        DataManager.dataReadLock.lock();
        if (singleton == null)
            singleton = new WorldBossDefDataManager();
        DataManager.dataReadLock.unlock();
        return singleton;
    }

    @Override
    public void dataReceive(int dataId, WorldBossDefData data) {
        super.dataReceive(dataId, data);
        if (data.LvMin < minLevel) {
            minLevel = data.LvMin;
        }
        if (data.LvMax > maxlevel) {
            maxlevel = data.LvMax;
        }
    }

    /**
     * Returns the first row whose inclusive LvMin..LvMax covers level, or null.
     */
    public WorldBossDefData getWorldBossDefData(int level) {
        for (WorldBossDefData data : getDataMap().values()) {
            if (level >= data.LvMin && level <= data.LvMax) {
                return data;
            }
        }
        return null;
    }
    
    /**
     * With bands 1-10 and 21-30, level 10 recurses through 11..20 and returns 21, while level 30
     * returns 30, the cap; with no rows the cap stays Integer.MIN_VALUE and is returned.
     */
    public int getNextLevel(int level) {
    	int nextLevel = level+1;
        if (nextLevel > maxlevel) {
            return maxlevel;
        }
        
        WorldBossDefData worldBossDefData = getWorldBossDefData(nextLevel);
        if(worldBossDefData == null) {
        	return getNextLevel(nextLevel);
        }
        return nextLevel;
    }

    public int getMinLevel() {
        return minLevel;
    }
}
