/*
 * Indexes broadcast rules by notice type and builds the placeholder strings for matching
 * broadcasts. dataHandler groups every loaded row by NoticeType. needNoticeInfos picks the rows of
 * one type whose Parameter agrees with the call's parameters and pairs each row ID with a list
 * built by getWildcard. getNoticeInfo reads the text of a type's first row.
 */
package com.taldatec.data.noticedef;

import com.taldatec.data.AbstractDataManager;
import com.taldatec.data.enumflag.ENoticeType;
import com.taldatec.data.util.DataManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class NoticeDefDataManager extends AbstractDataManager<NoticeDefData> {

    private static final Logger    logger = LoggerFactory.getLogger(NoticeDefDataManager.class);

    private static NoticeDefDataManager singleton;

    /**
     * This is a HashMap, so a row with a null NoticeType is grouped under the null key instead of
     * failing.
     */
    Map<ENoticeType, List<NoticeDefData>> typeDefListPair;

    private NoticeDefDataManager() {
        super(NoticeDefData.class);
        typeDefListPair = new HashMap<ENoticeType, List<NoticeDefData>>();

    }

    public static NoticeDefDataManager getInstance() {
        DataManager.dataReadLock.lock();
        if (singleton == null) {
            singleton = new NoticeDefDataManager();
        }
        DataManager.dataReadLock.unlock();
        return singleton;
    }

    @Override
    public boolean dataHandler() {
        // Rows sharing a NoticeType end up in one list, in data map iteration order. The map is
        // cleared first, so a reload rebuilds it from the current rows.
        typeDefListPair.clear();
        for (NoticeDefData noticeDefData: getDataMap().values()) {
            List<NoticeDefData> typeList = new ArrayList<NoticeDefData>();
            if(typeDefListPair.containsKey(noticeDefData.NoticeType)){
                typeList = typeDefListPair.get(noticeDefData.NoticeType);
            }
            else{
                typeDefListPair.put(noticeDefData.NoticeType, typeList);
            }
            typeList.add(noticeDefData);
            
        }
        return true;
    }
    
    /**
     * For ArenaPlayerOnline the list holds the first param and then actRoleName, so it needs at
     * least one param. Other types return an empty list when there are no params. Otherwise
     * non-null names come first, and the five card and advance types also append every param:
     * ArenaAdvance with "A", "B", 3, 7 gives [A, B, 3, 7].
     */
    private List<String> getWildcard(String actRoleName, String beActedName, ENoticeType noticeType, int ... params){
        List<String> strList = new ArrayList<String>();
        switch (noticeType) {
            case ArenaPlayerOnline:
                strList.add(params[0] + "");
                strList.add(actRoleName);
                return strList;
            default:
                if(params == null || params.length == 0) return strList;
                if(actRoleName != null){
                    strList.add(actRoleName);
                }
                if(beActedName != null){
                    strList.add(beActedName);
                }
                switch (noticeType) {
                    case ArenaAdvance:
                    case AdvancedOtherCard:
                    case AdvancedMainCard:
                    case DestinyOtherCard:
                    case DestinyMainCard:
                        for(int param : params){
                            strList.add(param + "");
                        }
                        break;
                }
                return strList;
        } 
    }

    /**
     * Returns null for a type with no rows. A row is skipped only when both arrays are non-null,
     * equal in length and differ at some index. Parameter {5} against params (6) is skipped, but
     * against (5, 1) it is kept because the lengths differ. Each kept row's ID maps to a freshly
     * built wildcard list.
     */
    public Map<Integer, List<String>> needNoticeInfos(String actName, String beActedName, ENoticeType noticeType, int ... params){
        if(!typeDefListPair.containsKey(noticeType)) return null;
        Map<Integer, List<String>> noticeInfo = new HashMap<Integer, List<String>>();
        
        List<NoticeDefData> typeDefList = typeDefListPair.get(noticeType);
        NoticeDefData_Loop:
        for(NoticeDefData noticeDefData : typeDefList){
            if(params != null && noticeDefData.Parameter != null && params.length == noticeDefData.Parameter.length ){
                for(int i=0;i<params.length;i++){
                    int curParam = params[i];
                    int goalParam = noticeDefData.Parameter[i];
                    if(curParam != goalParam) continue NoticeDefData_Loop;
                }
            }
            List<String> wildcards = getWildcard(actName,beActedName, noticeType,params);
            noticeInfo.put(noticeDefData.ID, wildcards);
        }
        

        return noticeInfo;
    }

    /**
     * Returns the Notice text of the type's first row in data-map order, or null when the type has
     * no rows.
     */
    public String getNoticeInfo(ENoticeType type) {
        List<NoticeDefData> list = typeDefListPair.get(type);
        if(list != null && list.size() > 0){
            return list.get(0).Notice;
        }
        return null;
    }

}
