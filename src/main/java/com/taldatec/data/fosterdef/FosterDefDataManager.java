/*
 * Groups foster rows by entity category and quality, then finds a row inside a group by model id.
 * dataHandler builds categroyModelTable from the base data map, getFosterDefData searches it, and
 * release clears it along with the base data.
 */
package com.taldatec.data.fosterdef;

import com.google.common.collect.HashBasedTable;
import com.google.common.collect.Table;
import com.taldatec.data.AbstractDataManager;
import com.taldatec.data.enumflag.EntityCategroy;
import com.taldatec.data.enumflag.QualityType;
import com.taldatec.data.util.DataManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 培养表
 */
public class FosterDefDataManager extends AbstractDataManager<FosterDefData> {

    private FosterDefDataManager() {
        super(FosterDefData.class);
    }

    /**
     * Each cell holds every row sharing that category and quality, in the order the data map
     * yields them.
     */
    private Table<EntityCategroy, QualityType, List<FosterDefData>> categroyModelTable = HashBasedTable.create();

    private static FosterDefDataManager singleton;

    public static FosterDefDataManager getInstance() {
        DataManager.dataReadLock.lock();
        if (singleton == null) {
            singleton = new FosterDefDataManager();
        }
        DataManager.dataReadLock.unlock();
        return singleton;
    }

    @Override
    public void release() {
        super.release();
        this.categroyModelTable.clear();
    }

    @Override
    public boolean dataHandler() {
        for (FosterDefData fosterDefData : this.getDataMap().values()) {
            // A fresh list is kept only when the cell is empty; otherwise the table's own list is
            // fetched, so the add below always updates the list stored in the table.
            List<FosterDefData> fosterDefDataList = new ArrayList<>();
            if (categroyModelTable.contains(fosterDefData.Category, fosterDefData.Quality)) {
                fosterDefDataList = categroyModelTable.get(fosterDefData.Category, fosterDefData.Quality);
            } else {
                categroyModelTable.put(fosterDefData.Category, fosterDefData.Quality, fosterDefDataList);
            }

            fosterDefDataList.add(fosterDefData);
        }
        return true;
    }

    public FosterDefData getFosterDefData(EntityCategroy categroy, QualityType qualityType, int modelId) {
        List<FosterDefData> list = categroyModelTable.get(categroy, qualityType);
        if (list == null) {
            return null;
        }
        // Linear scan; if two rows in a group share a model id, the one appended first is
        // returned, and no match gives null.
        for (FosterDefData fosterDefData : list) {
            if (fosterDefData.ModelId == modelId) {
                return fosterDefData;
            }
        }

        return null;
    }

}
