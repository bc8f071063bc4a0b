/*
 * Builds several indexes over the loaded stage rows: a table keyed by stage type and stage ID, and
 * a map from each level id to the stage that lists it. It also keeps a map from chapter id to an
 * ascending list of stage ids, plus the lowest and highest Tower stage ids. dataHandler builds all
 * of these in one pass over the rows. release resets them, including the Tower bounds, which go
 * back to their sentinels. Several getters return these structures directly rather than copies.
 */
package com.taldatec.data.stagedef;

import com.google.common.collect.HashBasedTable;
import com.google.common.collect.Table;
import com.taldatec.data.AbstractDataManager;
import com.taldatec.data.enumflag.EStageType;
import com.taldatec.data.util.DataManager;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class StageDefDataManager extends AbstractDataManager<StageDefData> {
    /**
     * 日志 logger
     */
    private static final Logger logger = LoggerFactory.getLogger(StageDefDataManager.class);
    /**
     * 非线程安全 单例 引用
     */
    private static StageDefDataManager singleton;
    /**
     * 章节信息 (玩法)
     */
    private Table<EStageType, Integer, StageDefData> stageDefDataMap = HashBasedTable.create();
    /**
     * key->LevelDef.id; value->ChapterDef.id
     */
    private Map<Integer, Integer> levelInfoIdStageIdPair = new HashMap<>();

    /**
     * 所有章节对应的关卡id
     * key->StageDef.chapterId; value->StageDef.id list (升序)
     */
    private Map<Integer, List<Integer>> chapterIdStageIdPair = new HashMap<>();

    /**
     * 爬塔 最小的章节id
     */
    private int towerFirstStageId = Integer.MAX_VALUE;

    /**
     * 爬塔 最大的章节id
     */
    private int towerFinishStageId = Integer.MIN_VALUE;

    private StageDefDataManager() {
        super(StageDefData.class);
    }

    /**
     * Creates the one instance lazily, with the null check and the creation done while
     * DataManager.dataReadLock is held.
     */
    public static StageDefDataManager getInstance() {
        DataManager.dataReadLock.lock();
        if (singleton == null) {
            singleton = new StageDefDataManager();
        }
        DataManager.dataReadLock.unlock();
        return singleton;
    }

    @Override
    public void printData() {
        super.printData();
        for (EStageType stageType : this.stageDefDataMap.rowKeySet()) {
            System.err.println(stageType);
            System.err.print(this.stageDefDataMap.row(stageType));
            System.err.println("\n");
        }
    }

    /**
     * 释放关卡信息
     */
    @Override
    public void release() {
        super.release();
        this.stageDefDataMap.clear();
        this.levelInfoIdStageIdPair.clear();
        this.chapterIdStageIdPair.clear();
        towerFirstStageId = Integer.MAX_VALUE;
        towerFinishStageId = Integer.MIN_VALUE;
    }

    @Override
    public boolean dataHandler() {
        try {
            Collection<StageDefData> coll = this.getDataMap().values();
            for (StageDefData stageDefData : coll) {
                // A repeated StageType and ID pair replaces the earlier row in the table.
                stageDefDataMap.put(stageDefData.StageType, stageDefData.ID, stageDefData);
                if (stageDefData.Levels != null) {
                    // A level id listed by two stages, in Levels or SpecLevels, ends up mapped to
                    // whichever stage is processed last.
                    for (int levelInfoId : stageDefData.Levels) {
                        levelInfoIdStageIdPair.put(levelInfoId, stageDefData.ID);
                    }
                }

                if (stageDefData.SpecLevels != null) {
                    for (int levelInfoId : stageDefData.SpecLevels) {
                        levelInfoIdStageIdPair.put(levelInfoId, stageDefData.ID);
                    }
                }

                int chapterId = stageDefData.ChapterID;
                List<Integer> temp;
                if (chapterIdStageIdPair.containsKey(chapterId)) {
                    temp = chapterIdStageIdPair.get(chapterId);
                } else {
                    temp = new ArrayList<>();
                    chapterIdStageIdPair.put(chapterId, temp);
                }
                temp.add(stageDefData.ID);
                // Sorting after every insert keeps each chapter's stage ids ascending; ids added
                // as 12, 10, 11 read 10, 11, 12.
                Collections.sort(temp);

                // Tower stages widen a running minimum and maximum; Tower IDs 305, 301, 309 give
                // 301 and 309. With no Tower rows, the bounds stay at Integer.MAX_VALUE and
                // Integer.MIN_VALUE.
                if (stageDefData.StageType == EStageType.Tower) {
                    towerFirstStageId = (stageDefData.ID <= towerFirstStageId) ? stageDefData.ID : towerFirstStageId;
                    towerFinishStageId = (stageDefData.ID >= towerFinishStageId) ? stageDefData.ID : towerFinishStageId;
                }
            }
            return true;
        } catch (Exception e) {
            // Any exception ends the pass, is logged and makes dataHandler return false, leaving
            // the indexes partly built.
            logger.error("StageDefDataManager--章节类型&数据处理出现错误！", e);
        }
        return false;
    }

    /**
     * 返回指定类型章节所包含的所有关卡的id
     *
     * @param type 章节类型
     * @return 关卡id的 set
     */
    public Set<Integer> getIncludeChapterIds(EStageType type) {
        Map<Integer, StageDefData> stageMap = stageDefDataMap.row(type);
        if (stageMap == null) {
            return Collections.emptySet();
        }

        // Collects the ids found in Levels and SpecLevels of every stage of the given type, with
        // duplicates removed; a type with no stages yields an empty set.
        Set<Integer> chapterIds = new HashSet<>();
        try {
            for (StageDefData data : stageMap.values()) {
                if (data.Levels != null) {
                    for (int id : data.Levels) {
                        chapterIds.add(id);
                    }
                }
                if (data.SpecLevels != null) {
                    for (int id : data.SpecLevels) {
                        chapterIds.add(id);
                    }
                }
            }
        } catch (Exception e) {
            logger.error("获取指定类型章节包含的关卡id集合出现异常", e);
            chapterIds = Collections.emptySet();
        }

        return chapterIds;
    }

    /**
     * 判断 chapterId 是否是 指定的 stageType 类型
     *
     * @param type 玩法类型
     * @param chapterId 章节id
     * @return true 包含关系，false 不包含 或者 出现异常
     */
    public boolean isStageType(EStageType type, int chapterId) {
        // Rebuilds the whole id set on each call and checks whether the given id is among those
        // level ids.
        for (Integer id : getIncludeChapterIds(type)) {
            if (id == chapterId) {
                return true;
            }
        }
        return false;
    }

    /**
     * 返回关卡id和章节id的对应表
     *
     * @return key->LevelDef.id; value->ChapterDef.id
     */
    public Map<Integer, Integer> getLevelInfoIdStageIdPair() {
        // Returns the live map, so changes made by a caller alter the manager's index.
        return levelInfoIdStageIdPair;
    }

    /**
     * 返回所有章节对应的关卡id
     *
     * @return key->StageDefData.chapterId; value->StageDef.id list
     */
    public Map<Integer, List<Integer>> getChapterIdStageIdPair() {
        // Returns the live map; each list in it is the same ascending list that dataHandler
        // sorted.
        return this.chapterIdStageIdPair;
    }


    /**
     * 获取爬塔 最小的关卡id
     *
     * @return id
     */
    public int getTowerFirstStageId() {
        return towerFirstStageId;
    }

    /**
     * 获取爬塔 最大的关卡id
     *
     * @return id
     */
    public int getTowerFinishStageId() {
        return towerFinishStageId;
    }

    /**
     * Exposes the live table; calling row(type) on it gives an empty map for a type with no
     * stages.
     */
    public Table<EStageType, Integer, StageDefData> getStageDefDataMap() {
        return stageDefDataMap;
    }


    /**
     * Concatenates level ids per requested type in argument order, with Levels before SpecLevels
     * within each stage. Unlike getIncludeChapterIds, it keeps duplicates, and calling it with no
     * types returns an empty list.
     */
    public List<Integer> getAllLevelInfoIdByStageType(EStageType... stageTypes) {
        List<Integer> allLevelInfoIdByStageType = new ArrayList<>();
        for (EStageType stageType : stageTypes) {
            Map<Integer, StageDefData> stageRow = stageDefDataMap.row(stageType);
            for (StageDefData stageDefData : stageRow.values()) {
                if (stageDefData.Levels != null) {
                    for (int levelInfoId : stageDefData.Levels) {
                        allLevelInfoIdByStageType.add(levelInfoId);
                    }
                }
                if (stageDefData.SpecLevels != null) {
                    for (int levelInfoId : stageDefData.SpecLevels) {
                        allLevelInfoIdByStageType.add(levelInfoId);
                    }
                }
            }
        }
        return allLevelInfoIdByStageType;
    }
}
