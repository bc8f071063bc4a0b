/*
 * Builds a lookup from stage type and difficulty to a reset-cost row once the base loader has
 * filled the data map, and answers cost queries for chapters and the tower. dataHandler must run
 * before either getter, because both return null until it has. release empties this table along
 * with the base data.
 */
package com.taldatec.data.resetchpaterdef;

import com.google.common.collect.HashBasedTable;
import com.taldatec.data.AbstractDataManager;
import com.taldatec.data.enumflag.Difficulty;
import com.taldatec.data.enumflag.EStageType;
import com.taldatec.data.util.DataManager;
import com.taldatec.logicserver.modular.chapter.Chapter;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ResetChapterDefDataManager extends AbstractDataManager<ResetChapterDefData> {
    private static final Logger logger = LoggerFactory.getLogger(ResetChapterDefDataManager.class);

    /**
     * Each (stage type, difficulty) pair keeps one row; when two rows share a pair, the one put
     * last in the data map's iteration order replaces the other.
     */
    private HashBasedTable<EStageType, Difficulty, ResetChapterDefData> costTable = HashBasedTable.create();
    private static ResetChapterDefDataManager singleton;

    private ResetChapterDefDataManager() {
        super(ResetChapterDefData.class);
    }

    /**
     * Creates the single instance lazily on the first call, while the shared data read lock is
     * held.
     */
    public static ResetChapterDefDataManager getInstance() {
        DataManager.dataReadLock.lock();
        if (singleton == null) {
            singleton = new ResetChapterDefDataManager();
        }
        DataManager.dataReadLock.unlock();
        return singleton;
    }

    @Override
    public void release() {
        super.release();
        costTable.clear();
    }

    @Override
    public boolean dataHandler() {
        try {
            for (ResetChapterDefData defData : this.getDataMap().values()) {
                // A row with a null StageType or DifficultyType makes HashBasedTable.put throw.
                // The catch below turns that into a failed load.
                costTable.put(defData.StageType, defData.DifficultyType, defData);
            }
            return true;
        } catch (Exception e) {
            logger.error("ResetChapterDefDataManager--数据处理出现错误！", e);
            return false;
        }
    }

    public ResetChapterDefData getResetChapterCost(Chapter chapDataCache) {
        EStageType chapterType = chapDataCache.getStageType();
        Difficulty difficulty = chapDataCache.getDifficultType();
        // Returns null when no row has the chapter's stage type and difficulty pair.
        return costTable.get(chapterType, difficulty);
    }

    public ResetChapterDefData getResetTowerCost() {
        // The tower cost is the row configured with stage type Tower and difficulty None; null if
        // no such row exists.
        return costTable.get(EStageType.Tower, Difficulty.None);
    }
}
