/*
 * Groups GM player rows by GroupId as they arrive rather than in a later pass: dataReceive hands
 * each row to the base class, then appends it to its group's list. getGmPlayerDefListByGroup
 * returns a whole group, getGroupGmIds the known group ids, and release clears the groups along
 * with the base data.
 */
package com.taldatec.data.gmplayerdef;

import com.taldatec.data.AbstractDataManager;
import com.taldatec.data.util.DataManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class GmPlayerDefDataManager extends AbstractDataManager<GmPlayerDefData> {

    /**
     * Each list keeps receive order; a row received twice is appended twice.
     */
    Map<Integer, List<GmPlayerDefData>> groupGmPlayerDefMap = new HashMap<Integer, List<GmPlayerDefData>>();

    @Override
    public void release() {
        super.release();
        this.groupGmPlayerDefMap.clear();
    }

    @Override
    public void dataReceive(int dataId, GmPlayerDefData data) {
        super.dataReceive(dataId, data);
        List<GmPlayerDefData> groupList;
        if (this.groupGmPlayerDefMap.containsKey(data.GroupId)) {
            groupList = groupGmPlayerDefMap.get(data.GroupId);
        } else {
            groupList = new ArrayList<>();
            groupGmPlayerDefMap.put(data.GroupId, groupList);
        }

        groupList.add(data);
    }

    private static GmPlayerDefDataManager singleton;

    public static GmPlayerDefDataManager getInstance() {
        DataManager.dataReadLock.lock();
        if (singleton == null) {
            singleton = new GmPlayerDefDataManager();
        }
        DataManager.dataReadLock.unlock();
        return singleton;
    }

    private GmPlayerDefDataManager() {
        super(GmPlayerDefData.class);
    }

    public List<GmPlayerDefData> getGmPlayerDefListByGroup(int groupId){
        // Gives null for an unknown group; the list returned is the stored one, so a caller
        // changing it changes the group.
        return groupGmPlayerDefMap.get(groupId);
    }

    public Set<Integer> getGroupGmIds(){
        return Collections.unmodifiableSet(groupGmPlayerDefMap.keySet());
    }

}
