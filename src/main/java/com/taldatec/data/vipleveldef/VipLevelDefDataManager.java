/*
 * Holds the VIP level table. Rows arrive through dataReceive, which tracks the highest level seen,
 * and dataHandler then builds a level-to-EXP map sorted by level. getMaxVipLevel supplies the
 * upper bound for the level padding in VipDefDataManager, and getVipLevelMap exposes the sorted
 * map read-only.
 */
package com.taldatec.data.vipleveldef;

import com.taldatec.data.AbstractDataManager;
import com.taldatec.data.util.DataManager;

import java.util.Collections;
import java.util.Map;
import java.util.TreeMap;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * @description VIP等级配置数据管理器
 */
public class VipLevelDefDataManager extends AbstractDataManager<VipLevelDefData> {
    private static final Logger logger = LoggerFactory.getLogger(VipLevelDefDataManager.class);
    private static VipLevelDefDataManager singleton = null;
    /**
     * Sorted by level; a repeated level keeps the EXP of the last row put.
     */
    private TreeMap<Integer, Integer> vipLevelMap = new TreeMap<>();
    private int maxVipLevel = 0;

    private VipLevelDefDataManager() {
        super(VipLevelDefData.class);
    }

    public static VipLevelDefDataManager getInstance() {
        DataManager.dataReadLock.lock();
        if (singleton == null) {
            singleton = new VipLevelDefDataManager();
        }
        DataManager.dataReadLock.unlock();
        return singleton;
    }

    @Override
    public void printData() {
        super.printData();
        System.err.print("vip最高等级：" + maxVipLevel);
        for(Map.Entry<Integer, Integer> entry : vipLevelMap.entrySet()){
            System.err.print("vip等级：" + entry.getKey());
            System.err.println("充值金额：" + entry.getValue());
        }
    }

    @Override
    public void release() {
        super.release();
        vipLevelMap.clear();
    }
    
    @Override
    public void dataReceive(int id, VipLevelDefData defData) {
        super.dataReceive(id, defData);
        // Runs once per received row, so maxVipLevel ends up as the largest Level among them; with
        // no rows it stays 0.
        if(maxVipLevel < defData.Level) {
            maxVipLevel = defData.Level;
        }
    }

    @Override
    public boolean dataHandler() {
        try {
            for (VipLevelDefData defData : getDataMap().values()) {
                vipLevelMap.put(defData.Level, defData.EXP);
            }
            return true;
        } catch (Exception ex) {
            logger.error("VipLevelDefDataManager--数据处理出现错误！", ex);
        }
        return false;
    }

    /**
     * @description
     *              获得vip等级对应数值表
     * @return
     */
    public Map<Integer, Integer> getVipLevelMap() {
        // A read-only view rather than a copy, so it reflects later puts and the clear in release.
        return Collections.unmodifiableMap(vipLevelMap);
    }
    
    public int getMaxVipLevel(){
        return maxVipLevel;
    }
}
