/*
 * Indexes the loaded strengthen definition rows by quality. dataHandler copies each row from
 * getDataMap into a map keyed by its Quality field, and getEquipStrengthenDefData reads from that
 * map. release clears the map along with the base data. getInstance lazily creates the single
 * shared instance while holding DataManager.dataReadLock.
 */
package com.taldatec.data.equipstrengthendef;

import com.taldatec.data.AbstractDataManager;
import com.taldatec.data.enumflag.QualityType;
import com.taldatec.data.util.DataManager;

import java.util.HashMap;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class EquipStrengthenDefDataManager extends AbstractDataManager<EquipStrengthenDefData> {

    private static final Logger logger = LoggerFactory.getLogger(EquipStrengthenDefDataManager.class);
    private static EquipStrengthenDefDataManager singleton = null;

    private Map<QualityType, EquipStrengthenDefData> equipStrengthenDefDataMap = new HashMap<>();

    private EquipStrengthenDefDataManager() {
        super(EquipStrengthenDefData.class);
    }

    @SuppressWarnings("all")
    public static EquipStrengthenDefDataManager getInstance() {
        DataManager.dataReadLock.lock();

        if (singleton == null) {
            singleton = new EquipStrengthenDefDataManager();
        }

        DataManager.dataReadLock.unlock();

        return singleton;
    }

    @Override
    public void printData() {
        super.printData();
        for (QualityType qualityType : equipStrengthenDefDataMap.keySet()) {
            // The output depends on how EquipStrengthenDefData converts to a string.
            System.err.println(qualityType + " --> " + equipStrengthenDefDataMap.get(qualityType));
            System.err.println("\n");
        }
    }

    @Override
    public void release() {
        super.release();
        equipStrengthenDefDataMap.clear();
    }

    @Override
    public boolean dataHandler() {
        try {
            for (EquipStrengthenDefData equipStrengthenDefData : getDataMap().values()) {
                // When two rows share a quality, the one iterated last from getDataMap replaces
                // the earlier one.
                equipStrengthenDefDataMap.put(equipStrengthenDefData.Quality, equipStrengthenDefData);
            }
        } catch (Exception e) {
            // Logs the error and reports failure, leaving only the rows processed so far in the
            // map.
            logger.error("EquipStrengthenDefDataManager--装备强化数据处理出现错误！", e);
            return false;
        }
        return true;
    }

    public EquipStrengthenDefData getEquipStrengthenDefData(QualityType equipQualityType) {
        // Returns null for a quality with no row, or before dataHandler has run.
        return equipStrengthenDefDataMap.get(equipQualityType);
    }
}
