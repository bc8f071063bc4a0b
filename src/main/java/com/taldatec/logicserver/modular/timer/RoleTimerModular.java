/*
 * Keeps one time record per RoleTimerType for the joined role, loaded from the database into an
 * EnumMap. Each change marks the record's bean ADD, UPDATE or DELETE, and save hands the marked
 * records to the data provider. Reset event 1007 moves records whose type matches the reset type
 * into a pending-delete list. Absent records are created at load for the must-have types, on first
 * getTimerWithSet, or on setTimer.
 */
package com.taldatec.logicserver.modular.timer;

import com.taldatec.dao.OperateType;
import com.taldatec.dao.sql.logic.timer.RoleTimerBean;
import com.taldatec.dao.sql.logic.timer.RoleTimerDataProvider;
import com.taldatec.data.enumflag.EResetType;
import com.taldatec.data.errorcode.ErrorCodeDefData;
import com.taldatec.logicserver.constants.DateTimeConstants;
import com.taldatec.logicserver.event.ResetEvent;
import com.taldatec.net.event.Event;
import com.taldatec.net.event.EventListener;
import com.taldatec.net.modular.ResidentModular;

import java.util.ArrayList;
import java.util.Date;
import java.util.EnumMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 时间相关功能操作类
 */
public class RoleTimerModular extends ResidentModular implements IRoleTimerModular{
    private final static Logger logger = LoggerFactory.getLogger(RoleTimerModular.class);//日志记录器

    /**
     * 数据库操作对象
     */
    private RoleTimerDataProvider roleTimerDataProvider = RoleTimerDataProvider.getInstance();

    /**
     * 时间相关数据
     */
    private Map<RoleTimerType, RoleTimer> roleTimerMap = new EnumMap<RoleTimerType, RoleTimer>(RoleTimerType.class);
    /**
     * 等待删除的记录
     */
    private List<RoleTimer> deleteTimer = new ArrayList<RoleTimer>();

    @Override
    public int load() {
        // Clearing first keeps entries from an earlier load out of the map.
        roleTimerMap.clear();

        //查询角色所有时间记录
        List<RoleTimerBean> roleTimerList = roleTimerDataProvider.getRoleTimerBean(player.getJoinGameRoleId());

        for (RoleTimerBean bean : roleTimerList) {
            // Each stored type number must match a RoleTimerType; valueOf returns null otherwise,
            // and EnumMap does not accept a null key.
            roleTimerMap.put(RoleTimerType.valueOf(bean.getType()), new RoleTimer(bean));
        }

        // 对于必须有的时间数据，但是没有查询到，则主动增加一次设置时间操作
        for (RoleTimerType roleTimerType : RoleTimerType.values()) {
            // Four types are must-have: PowerRecoverTime, EnergyRecoverTime, LastResetTime and
            // YixingRecoverTime.
            if (roleTimerType.isMust()){
                if (roleTimerMap.get(roleTimerType) == null){
                    // Creates the missing record with the current time and marks it ADD, so the
                    // next save inserts it.
                    setTimer(roleTimerType);
                }
            }
        }

        return ErrorCodeDefData.SUCCESS;
    }

    @Override
    public void registerListener() {
        // 1007: 重置事件
        eventRegister.registListener(new EventListener(1007) {
            @Override
            public void onEvent(Event event) {
                // The cast relies on listener 1007 receiving only ResetEvent instances.
                ResetEvent resetEvent = (ResetEvent) event;
                RoleTimerModular.this.reset(resetEvent.getResetType());
            }
        });
    }

    @Override
    public void save() {
        // Deleted records go first, then every live record; the provider acts on each bean's
        // operate type.
        roleTimerDataProvider.savePojos(deleteTimer);
        roleTimerDataProvider.savePojos(roleTimerMap.values());
    }

    @Override
    public void onRoleJoinGame() {

    }

    @Override
    public void reset(EResetType resetType) {
        // An explicit iterator lets entries be removed during the loop through iter.remove without
        // a ConcurrentModificationException.
        Iterator<Map.Entry<RoleTimerType, RoleTimer>> iter = roleTimerMap.entrySet().iterator();
        while (iter.hasNext()) {
            Map.Entry<RoleTimerType, RoleTimer> entry = iter.next();
            try {
                // For example, a Daily reset removes CornucopiaCdTime, CornucopiaTaskTime and
                // LastGangChapterFreeTime. An exception on one entry is logged and the loop goes
                // on with the rest.
                if (entry.getKey().isResetable(resetType)) {
                    // The record leaves the map, so getTimer returns null for it, and it waits in
                    // deleteTimer for the next save.
                    entry.getValue().getBean().setOperatorType(OperateType.DELETE);
                    deleteTimer.add(entry.getValue());
                    iter.remove();
                }
            } catch (Exception e) {
                logger.error("【时间相关重置】 出现异常： resetType:"+ resetType + " ，类型："+ entry.getKey(), e);
            }
        }

    }

    @Override
    public synchronized Long getTimer(RoleTimerType roleTimerType) {
        // Null means no record; a record whose date is null reads as 0.
        if (roleTimerMap.containsKey(roleTimerType)){
            return roleTimerMap.get(roleTimerType).getTimer();
        }
        return null;
    }

    @Override
    public synchronized long getTimerWithSet(RoleTimerType roleTimerType) {
        if (roleTimerMap.containsKey(roleTimerType)){
            return roleTimerMap.get(roleTimerType).getTimer();
        } else {
            // The first read creates the record with the current time, marks it ADD and returns
            // that same time.
            long curMills = System.currentTimeMillis();
            RoleTimer roleTimer = new RoleTimer(player.getJoinGameRoleId(), roleTimerType.getValue(), curMills);
            roleTimer.getBean().setOperatorType(OperateType.ADD);
            roleTimerMap.put(roleTimerType, roleTimer);
            return curMills;
        }
    }

    @Override
    public synchronized void setTimer(RoleTimerType roleTimerType, long mills) {
        try {
            // An existing record is updated in place; a value of zero or less clears its date
            // through RoleTimer.setTimer.
            if (roleTimerMap.containsKey(roleTimerType)){
                RoleTimer roleTimer = roleTimerMap.get(roleTimerType);
                roleTimer.setTimer(mills);
                roleTimer.getBean().setOperatorType(OperateType.UPDATE);
            } else {
                RoleTimer roleTimer = new RoleTimer(player.getJoinGameRoleId(), roleTimerType.getValue(), mills);
                roleTimer.getBean().setOperatorType(OperateType.ADD);
                roleTimerMap.put(roleTimerType, roleTimer);
            }
        } catch (Exception e) {
            // Failures are logged, not rethrown, so the caller sees no error.
            logger.error("【添加时间相关】 出现异常： type:"+ roleTimerType + " ，timer："+ DateTimeConstants.getTimeString(mills), e);
        }
    }

    @Override
    public void setTimer(RoleTimerType roleTimerType) {
        setTimer(roleTimerType, System.currentTimeMillis());
    }

    @Override
    public void addTime(RoleTimerType roleTimerType, long addTime) {
        // An absent record counts as 0. A time already past restarts from now; for example, a time
        // 5 minutes ahead with addTime 60000 ends 6 minutes ahead.
        long nowTimer = getTimer(roleTimerType) == null ? 0 : getTimer(roleTimerType);
        if (nowTimer <= System.currentTimeMillis()){
            setTimer(roleTimerType, System.currentTimeMillis() + addTime);
        } else {
            setTimer(roleTimerType, nowTimer + addTime);
        }
    }

    @Override
    public long getTimeDifference(RoleTimerType roleTimerType, long nowTime) {
        // An absent record gives 0; otherwise the result is positive when the stored time is
        // before nowTime, e.g. a time 3000 ms ago gives 3000.
        if (getTimer(roleTimerType) == null){
            return 0L;
        }
        return nowTime - getTimer(roleTimerType);
    }

    @Override
    public long getTimeDifference(RoleTimerType roleTimerType) {
        return this.getTimeDifference(roleTimerType, System.currentTimeMillis());
    }

    @Override
    public synchronized void gmPassDay(int daySize) {
        for (RoleTimer roleTimer : roleTimerMap.values()){
            RoleTimerBean roleTimerBean = roleTimer.getBean();
            // GmChangeTime is skipped because it holds the GM offset itself.
            if (roleTimerBean.getType() == RoleTimerType.GmChangeTime.getValue()){
                continue;
            }
            long oldMills = roleTimerBean.getTimer().getTime();
            // The long literal keeps the product in long, e.g. daySize 2 subtracts 172,800,000 ms.
            long newMills = oldMills - daySize * 86400000L;
            roleTimerBean.setTimer(new Date(newMills));
            roleTimerBean.setOperatorType(OperateType.UPDATE);
        }
    }

    @Override
    public synchronized void gmChangeTime(long mills) {
        for (RoleTimer roleTimer : roleTimerMap.values()){
            RoleTimerBean roleTimerBean = roleTimer.getBean();
            if (roleTimerBean.getType() == RoleTimerType.GmChangeTime.getValue()){
                continue;
            }
            Date oldDate = roleTimerBean.getTimer();
            Date newDate = null;
            // A null date is treated as now, so mills 3,600,000 sets it one hour ahead.
            if (oldDate == null){
                newDate = new Date(System.currentTimeMillis() + mills);
            } else {
                newDate = new Date(oldDate.getTime() + mills);
            }
            roleTimerBean.setTimer(newDate);
            roleTimerBean.setOperatorType(OperateType.UPDATE);
        }
    }
}
