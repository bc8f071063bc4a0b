/*
 * Indexes rob success rows by quality and level gap in sorted tables, so a lookup can fall back to
 * the nearest edge of the configured gap range. dataHandler fills the table from the loaded data
 * map, getRobSuccessData reads it, and release clears it. A lookup made before dataHandler finds
 * an empty row and returns 0 through its exception handler.
 */
package com.taldatec.data.robsuccessfef;

import com.google.common.collect.TreeBasedTable;
import com.taldatec.data.AbstractDataManager;
import com.taldatec.data.enumflag.QualityType;
import com.taldatec.data.util.DataManager;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/******************************************************************************************
 * 抢夺成功率
 *****************************************************************************************/
public class RobSuccessDefDataManager extends AbstractDataManager<RobSuccessDefData> {
    private static final Logger logger = LoggerFactory.getLogger(RobSuccessDefDataManager.class);

    private static RobSuccessDefDataManager singleton;

    private RobSuccessDefDataManager() {
        super(RobSuccessDefData.class);
    }

    public static RobSuccessDefDataManager getInstance() {
        DataManager.dataReadLock.lock();
        if (singleton == null) {
            singleton = new RobSuccessDefDataManager();
        }
        DataManager.dataReadLock.unlock();
        return singleton;
    }

    /**
     * 品质&等级差值 ---》抢夺成功率
     */
    private TreeBasedTable<QualityType, Integer, RobSuccessDefData> robSuccessDefDataMap = TreeBasedTable.create();

    @Override
    public void printData() {
        super.printData();
        // columnKeySet spans the gaps of every quality, so a gap that one quality lacks prints as
        // null for that quality.
        for (QualityType Quality : robSuccessDefDataMap.rowKeySet()) {
            System.err.println(Quality);
            for (Integer LevelGap : robSuccessDefDataMap.columnKeySet()) {
                System.err.print(LevelGap + ":" + robSuccessDefDataMap.get(Quality, LevelGap) + " ,");
            }
            System.err.println("\n");
        }

    }

    @Override
    public void release() {
        super.release();
        robSuccessDefDataMap.clear();
    }

    @Override
    public boolean dataHandler() {
        try {
            for (RobSuccessDefData robSuccessDefData : this.getDataMap().values()) {
                try {
                    // A bad row, such as one with a null Quality that TreeBasedTable rejects, is
                    // logged and skipped without failing the load. A later row with the same
                    // quality and gap replaces an earlier one.
                    robSuccessDefDataMap.put(robSuccessDefData.Quality, robSuccessDefData.LevelGap, robSuccessDefData);
                } catch (Exception e) {
                    logger.error("数据错误：" + robSuccessDefData, e);
                }
            }
            return true;
        } catch (Exception e) {
            logger.error("RobSuccessDefDataManager--品质&等级差值相关抢夺成功率数据处理出现错误！", e);
            return false;
        }
    }

    /**
     * [品质]，[差值]，[玩家技能胜率]，[配置技能胜率]
     *
     * @param levelGap             对方减己放的等级，可负数
     */
    public int getRobSuccessData(QualityType accessoryQualityType, int levelGap, boolean IsPlayer) {
        try {
            RobSuccessDefData robSuccessDefData = robSuccessDefDataMap.get(accessoryQualityType, levelGap);
            if (robSuccessDefData == null) {
                // A gap with no exact row clamps to an edge by its sign. With gaps -5..5
                // configured, -8 uses the -5 row and 8 uses the 5 row; with rows only at -5, 0 and
                // 5, a gap of 3 also uses 5.
                if (levelGap < 0) {//如果差值小于0 则取最小值
                    robSuccessDefData = robSuccessDefDataMap.get(accessoryQualityType, robSuccessDefDataMap.row(accessoryQualityType).firstKey());
                } else {
                    robSuccessDefData = robSuccessDefDataMap.get(accessoryQualityType, robSuccessDefDataMap.row(accessoryQualityType).lastKey());
                }
            }
            if (IsPlayer) {
                return robSuccessDefData.Player;
            } else {
                return robSuccessDefData.AI;
            }
        } catch (Exception e) {
            // For an unknown quality the row is empty, so firstKey or lastKey throws; that is
            // logged here and the method returns 0.
            logger.error("获取抢夺成功率出现异常", e);
        }
        return 0;
    }
}
