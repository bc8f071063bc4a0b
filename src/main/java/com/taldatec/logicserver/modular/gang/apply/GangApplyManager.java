/*
 * Keeps all guild applications in memory in a Guava table keyed by role id and gang id; initialize
 * loads it once and save writes it back. apply adds or replaces an entry marked ADD. The dissApply
 * methods mark entries DELETE and queue them in a separate list, so save can still hand the
 * deletion to the data provider after the entry has left the table. Readers get a sorted copy of
 * one row (a role's applications) or one column (a gang's). Mutating methods and save lock on the
 * single shared instance.
 */
package com.taldatec.logicserver.modular.gang.apply;

import com.google.common.collect.HashBasedTable;
import com.google.common.collect.Table;
import com.taldatec.dao.OperateType;
import com.taldatec.dao.sql.logic.gangapply.GangApplyBean;
import com.taldatec.dao.sql.logic.gangapply.GangApplyDataProvider;
import com.taldatec.logicserver.modular.gang.GangHelper;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class GangApplyManager {
    private static final Logger logger = LoggerFactory.getLogger(GangApplyManager.class);

    private GangApplyDataProvider gangApplyDataProvider = GangApplyDataProvider.getInstance();

    private static GangApplyManager instance = new GangApplyManager();
    /**行key是角色id,列key是公会的id*/
    private Table<Long,Long,GangApplay> applyInfoMap;
    /**
     * Applications marked DELETE that still have to be written. This list outlives their removal
     * from applyInfoMap.
     */
    private List<GangApplay> deleteGangApplayList;

    public static GangApplyManager getInstance(){
        return instance;
    }

    private GangApplyManager(){
        applyInfoMap= HashBasedTable.create();
        deleteGangApplayList=new ArrayList<>();
    }

    public void initialize(){
        List<GangApplyBean> gangApplyBeanList =gangApplyDataProvider.getGangApplyBeanList();
        if(gangApplyBeanList!=null && gangApplyBeanList.size()>0){
            for(GangApplyBean bean:gangApplyBeanList){
                // Each stored pair fills one cell. If the provider returns two beans for the same
                // role and gang, the later one overwrites the earlier.
                applyInfoMap.put(bean.getRoleId(),bean.getGangId(),new GangApplay(bean));
            }
        }
    }

    /**
     * 存储需要存储的数据
     */
    public synchronized void save(){
        // Deleted applications go out first because dissApply may already have dropped them from
        // the table; written ones then leave the queue, and only a delete that threw stays for the next save.
        gangApplyDataProvider.savePojos(deleteGangApplayList);
        deleteGangApplayList.removeIf(gangApplay -> gangApplay.getBean().getOperatorType() != OperateType.DELETE);
        gangApplyDataProvider.savePojos(applyInfoMap.values());
    }

    /**获得申请列表*/
    public List<GangApplay>  getRoleApplayList(long roleId){
        Collection<GangApplay> collection=applyInfoMap.row(roleId).values();
        if(collection!=null && collection.size()>0){
            // Copies the live row view into a new list so that sorting never reorders or touches
            // the table.
            return GangHelper.sortGangApplayList(new ArrayList<>(collection));
        }
        // Collections.EMPTY_LIST is shared and immutable, so callers must not add to the list they
        // get back when there are no applications.
        return Collections.EMPTY_LIST;
    }

    /**获得申请列表*/
    public List<GangApplay>  getGangApplayList(long gangId){
        Collection<GangApplay> collection=applyInfoMap.column(gangId).values();
        if(collection!=null && collection.size()>0){
            return GangHelper.sortGangApplayList(new ArrayList<>(collection));
        }
        return Collections.EMPTY_LIST;
    }

    /**获得申请信息*/
    public synchronized GangApplay getApplyInfo(long roleId,long gangId){
        return applyInfoMap.get(roleId,gangId);
    }

    /**增加一条申请*/
    public synchronized void apply(long roleId,long gangId){
        GangApplyBean bean=new GangApplyBean();
        bean.setGangId(gangId);
        bean.setRoleId(roleId);
        bean.setApplyTime(new Date());
        bean.setOperatorType(OperateType.ADD);
        // A repeat application for the same role and gang replaces the earlier entry and resets
        // its apply time. The replaced bean is not queued for deletion.
        applyInfoMap.put(roleId,gangId,new GangApplay(bean));
    }

    /**删除一条申请*/
    public synchronized void dissApply(long roleId,long gangId,boolean remove){
        GangApplay gangApplay=getApplyInfo(roleId,gangId);
        if(gangApplay==null){
            return;
        }
        gangApplay.getBean().setOperatorType(OperateType.DELETE);
        // The entry is queued even when remove is false, so save still writes the deletion while
        // the caller controls when the table cell goes away.
        deleteGangApplayList.add(gangApplay);
        // The bulk removers pass false because removing cells while iterating a row or column view
        // of the same table would break that iteration. They clear the view afterwards instead.
        if(remove) {
            applyInfoMap.remove(roleId, gangId);
        }
    }

    /**角色申请删除*/
    public synchronized void dissApplyRole(long roleId){
        Collection<GangApplay> collection=applyInfoMap.row(roleId).values();
        if(collection!=null && collection.size()>0){
            Iterator<GangApplay> iterator=collection.iterator();
            while (iterator.hasNext()){
                GangApplay applay=iterator.next();
                dissApply(roleId,applay.getBean().getGangId(),false);
            }
            // Clearing the row view removes all of this role's cells from the backing table in one
            // step, after iteration has finished.
            applyInfoMap.row(roleId).clear();
        }
    }

    /**公会申请移除*/
    public synchronized void dissApplyGang(long gangId){
        Map<Long,GangApplay> gangApplayMap=applyInfoMap.column(gangId);
        if(gangApplayMap!=null && gangApplayMap.size()>0){
            Iterator<Map.Entry<Long,GangApplay>> iterator= gangApplayMap.entrySet().iterator();
            while (iterator.hasNext()){
                Map.Entry<Long, GangApplay> entry=iterator.next();
                dissApply(entry.getKey(),gangId,false);
            }
            // Clearing the column view drops every application to this gang from the table once
            // each one has been queued as DELETE.
            applyInfoMap.column(gangId).clear();
        }
    }
}
