/*
 * Keeps, per player, the live activities in a table keyed by activity type and activity id, and
 * rebuilds it from ActivityXmlManager's alive definitions on load, on join, on every tick and on
 * daily reset. Client requests (task awards, shop buys, item use, charges) look up one
 * ActivityInfo by type and id and try each tab of the matching kind in turn. After a success they
 * push that activity's detail and red-point state to the player's session. Registered listeners
 * feed task progress to every task tab, run resets and reload activities. resetOrInit and save are
 * synchronized on the module.
 */
package com.taldatec.logicserver.modular.activity;

import com.google.common.collect.Table;
import com.google.common.collect.TreeBasedTable;
import com.taldatec.dao.emumflag.EPlayType;
import com.taldatec.data.activityxmldef.ActivityXmlManager;
import com.taldatec.data.activityxmldef.BaseActivityDef;
import com.taldatec.data.enumflag.EActivityOpenType;
import com.taldatec.data.enumflag.EActivityType;
import com.taldatec.data.enumflag.EResetType;
import com.taldatec.data.enumflag.ETaskAchieveType;
import com.taldatec.data.errorcode.ErrorCodeDefData;
import com.taldatec.logicserver.command.S2C_CommandEnum;
import com.taldatec.logicserver.event.ReloadActivityEvent;
import com.taldatec.logicserver.event.ResetEvent;
import com.taldatec.logicserver.event.UpdateTaskEvent;
import com.taldatec.logicserver.info.change.ChangeInfo;
import com.taldatec.logicserver.modular.activity.base.ActivityInfo;
import com.taldatec.logicserver.modular.activity.base.BaseTabInfo;
import com.taldatec.logicserver.modular.activity.base.ChargeTabInfo;
import com.taldatec.logicserver.modular.activity.base.ItemTabInfo;
import com.taldatec.logicserver.modular.activity.base.ShopTabInfo;
import com.taldatec.logicserver.modular.activity.base.TaskTabInfo;
import com.taldatec.logicserver.modular.card.CardModular;
import com.taldatec.logicserver.modular.chapter.ChapterModular;
import com.taldatec.logicserver.modular.destiny.DestinyModular;
import com.taldatec.logicserver.modular.dropcount.RoleDropCountModular;
import com.taldatec.logicserver.modular.opencontrol.OpenControlModular;
import com.taldatec.logicserver.modular.outfit.OutfitModular;
import com.taldatec.logicserver.modular.rank.RankModular;
import com.taldatec.logicserver.modular.role.RoleModular;
import com.taldatec.logicserver.modular.roleexorcism.RoleExorcismModular;
import com.taldatec.logicserver.modular.tower.TowerModular;
import com.taldatec.logicserver.modular.wakeup.WakeUpModular;
import com.taldatec.net.event.Event;
import com.taldatec.net.event.EventListener;
import com.taldatec.net.modular.Depend;
import com.taldatec.net.modular.TransientModular;
import com.taldatec.net.socket.codec.IMessage;
import com.taldatec.net.socket.codec.MessageHelper;
import com.taldatec.protocol.S2C_Protocol;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 活动模块
 */
@Depend({RoleModular.class, CardModular.class, RoleExorcismModular.class, OpenControlModular.class,
        ChapterModular.class, OutfitModular.class, RankModular.class, DestinyModular.class,
        WakeUpModular.class, TowerModular.class, RoleDropCountModular.class})
public class ActivityModular extends TransientModular implements IActivityModular {

    // Rows are activity types and columns are the ids taken from each definition's
    // getActivityParam. TreeBasedTable keeps both keys sorted, so iteration runs by type order and
    // then by id order. Only resetOrInit adds or removes cells.
    private TreeBasedTable<EActivityType, Long, ActivityInfo> curAliveActivityInfo = TreeBasedTable.create();


    // Loading only builds the live table and always reports success.
    @Override
    public int load() {
        resetOrInit();
        return ErrorCodeDefData.SUCCESS;
    }

    // Reconciles the table with the current definitions in two passes. The first drops every cell
    // whose whole type is no longer alive, marks it invalid and tells the client it closed. The
    // second, for each alive type, either creates all its activities or diffs ids against the
    // definitions. A summary list is pushed only if something changed. Example: type A holds ids 1
    // and 2 and the definitions now give 2 and 3; 1 and 2 are reloaded, 1 is invalidated and
    // removed, and 3 is created, announced as open and loaded.
    @Override
    public synchronized void resetOrInit() {
        boolean needSendSummary = false;
        // Removal goes through the iterator so the cell set can shrink during the loop without a
        // ConcurrentModificationException.
        Iterator<Table.Cell<EActivityType, Long, ActivityInfo>> it = curAliveActivityInfo.cellSet().iterator();
        // 删掉之前存储的的无效活动
        while (it.hasNext()) {
            Table.Cell<EActivityType, Long, ActivityInfo>  cell = it.next();
            final EActivityType activityType = cell.getRowKey();
            long activityPkId = cell.getColumnKey();
            ActivityInfo activity = cell.getValue();
            // Here a whole type counts as closed; single ids of a type that is still alive are
            // handled in the second pass.
            if (!ActivityXmlManager.getInstance().isAlive(activityType)) {
                activity.invalid();
                it.remove();
                sendStageChange(activityType, activityPkId, EActivityOpenType.Close.getValue());
                needSendSummary = true;
            }
        }

        // 向存储中添加新开启的活动
        for (final EActivityType activityType : EActivityType.values()) {
            if (ActivityXmlManager.getInstance().isAlive(activityType)) {
                Map<Long, BaseActivityDef> activityDefMap =
                        ActivityXmlManager.getInstance().getAliveActivityDefList(activityType);
                if (!curAliveActivityInfo.containsRow(activityType)) { // 活动刚开启
                    for (BaseActivityDef baseActivityDef : activityDefMap.values()) {
                        ActivityInfo activityInfo = new ActivityInfo(player, activityType,
                                baseActivityDef.getActivityParam());
                        curAliveActivityInfo.put(activityType, baseActivityDef.getActivityParam(), activityInfo);
                        sendStageChange(activityType, baseActivityDef.getActivityParam(), EActivityOpenType.Open.getValue());
                        activityInfo.load();
                        needSendSummary = true;
                    }
                } else { // 活动已经开启了，但有可能有子活动开关控制
                    // The ids are copied into lists because the row view is live and is changed
                    // below. curActivityPkIdList keeps the ids from before the deletions, so the
                    // add loop creates only ids that were not present.
                    List<Long> curActivityPkIdList = new ArrayList<Long>(curAliveActivityInfo.row(activityType).keySet());
                    List<Long> targetActivityPkIdList = new ArrayList<Long>(activityDefMap.keySet());
                    List<Long> deleteActivityPkIdList = new ArrayList<Long>();
                    // Every existing activity of the type is reloaded, including the ones about to
                    // be invalidated.
                    for (ActivityInfo activityInfo : curAliveActivityInfo.row(activityType).values()) {
                        activityInfo.load();
                        if (!targetActivityPkIdList.contains(activityInfo.activityId)) {
                            activityInfo.invalid();
                            deleteActivityPkIdList.add(activityInfo.activityId);
                        }
                    }
                    // Deletion waits for this loop because removing from the row while iterating
                    // its values above would break that iteration.
                    for (long delActivityPkId : deleteActivityPkIdList) {
                        curAliveActivityInfo.remove(activityType, delActivityPkId);
                        needSendSummary = true;
                    }

                    for (BaseActivityDef baseActivityDef : activityDefMap.values()) {
                        if (!curActivityPkIdList.contains(baseActivityDef.getActivityParam())) {
                            ActivityInfo activityInfo = new ActivityInfo(player, activityType,
                                    baseActivityDef.getActivityParam());
                            curAliveActivityInfo.put(activityType, baseActivityDef.getActivityParam(), activityInfo);
                            sendStageChange(activityType, baseActivityDef.getActivityParam(), EActivityOpenType.Open.getValue());
                            activityInfo.load();
                            needSendSummary = true;
                        }
                    }
                }
            }
        }
        if(needSendSummary) {
            sendActivitySummaryList();
        }
    }

    // Rebuilds the table, then always pushes the summary list, because resetOrInit sends it only
    // when something changed. It then fires a SignInDay UpdateTaskEvent with step 0 through the
    // player's own listener context.
    @Override
    public void onRoleJoinGame() {
        resetOrInit();

        sendActivitySummaryList();
        player.selfListenerContext.notifyEvent(new UpdateTaskEvent(1006, ETaskAchieveType.SignInDay, 0, new int[0]));
    }

    // Persists each activity still in the table; activities that resetOrInit dropped are no longer
    // saved here.
    @Override
    public synchronized void save() {
        for (ActivityInfo activity : curAliveActivityInfo.values()) {
            activity.save();
        }
    }

    // Returns ACTIVITY_CLOSE when the activity isn't live, and also when no task tab holds
    // taskPkId. Otherwise it asks each task tab that holds the task. ACTIVITY_NO_BEAN from a tab
    // means it tries the next one, and any other code is kept. A failure can be replaced by a
    // later tab's result. The first SUCCESS pushes detail and red state and returns at once.
    @Override
    public int awardTask(EActivityType activityType, long activityPkId, long taskPkId, int index) {
        int result = ErrorCodeDefData.ACTIVITY_CLOSE;
        ActivityInfo activityInfo = curAliveActivityInfo.get(activityType, activityPkId);
        if (activityInfo == null) {
            return result;
        }
        for (BaseTabInfo tabInfo : activityInfo.tabList) {
            if (tabInfo instanceof TaskTabInfo) {
                if (((TaskTabInfo)tabInfo).taskManager.tasks.containsKey(taskPkId)) {
                    int tempResult = ((TaskTabInfo)tabInfo).taskManager.award(taskPkId, index);
                    if (tempResult == ErrorCodeDefData.ACTIVITY_NO_BEAN) {
                        continue;
                    }
                    result = tempResult;
                    if (result == ErrorCodeDefData.SUCCESS) {
                        sendActivityDetail(activityType, activityPkId);
                        sendRedChange(activityType, activityPkId);
                        return result;
                    }
                }
            }
        }
        return result;
    }

    // Uses the same search as awardTask, asking every shop tab to buy shopPkId. On success it also
    // raises an OpenFund task update with step 0 before the detail and red pushes.
    @Override
    public int buyActivityGood(EActivityType activityType, long activityPkIk, long shopPkId) {
        int result = ErrorCodeDefData.ACTIVITY_CLOSE;
        ActivityInfo activityInfo = curAliveActivityInfo.get(activityType, activityPkIk);
        if (activityInfo == null) {
            return result;
        }
        for (BaseTabInfo tabInfo : activityInfo.tabList) {
            if (tabInfo instanceof ShopTabInfo) {
                int tempResult = ((ShopTabInfo)tabInfo).buyGood(shopPkId);
                if (tempResult == ErrorCodeDefData.ACTIVITY_NO_BEAN) {
                    continue;
                }
                result = tempResult;
                if (result == ErrorCodeDefData.SUCCESS) {
                    player.selfListenerContext.notifyEvent(new UpdateTaskEvent(1006, ETaskAchieveType.OpenFund, 0, new int[0]));
                    sendActivityDetail(activityType, activityPkIk);
                    sendRedChange(activityType, activityPkIk);
                    return result;
                }
            }
        }
        return result;
    }

    // Uses the same search as awardTask over item tabs, trying to use item pkId.
    @Override
    public int useActivityItem(EActivityType activityType, long activityPkId, long pkId) {
        int result = ErrorCodeDefData.ACTIVITY_CLOSE;
        ActivityInfo activityInfo = curAliveActivityInfo.get(activityType, activityPkId);
        if (activityInfo == null) {
            return result;
        }
        for (BaseTabInfo tabInfo : activityInfo.tabList) {
            if (tabInfo instanceof ItemTabInfo) {
                int tempResult = ((ItemTabInfo)tabInfo).useItem(pkId);
                if (tempResult == ErrorCodeDefData.ACTIVITY_NO_BEAN) {
                    continue;
                }
                result = tempResult;
                if (result == ErrorCodeDefData.SUCCESS) {
                    sendActivityDetail(activityType, activityPkId);
                    sendRedChange(activityType, activityPkId);
                    return result;
                }
            }
        }
        return result;
    }

    // Offers each ChangeInfo's refId to every item tab count times, one ownItem call per unit. It
    // doesn't stop at the first success. Each successful call pushes detail and red state. The
    // code returned is that of the last call not answered with ACTIVITY_NO_BEAN. Example: one
    // ChangeInfo with count 3 and two item tabs make six ownItem calls.
    @Override
    public int ownActivityItem(EActivityType activityType, long activityPkId, List<ChangeInfo> changeInfoList, EPlayType playType) {
        int result = ErrorCodeDefData.ACTIVITY_CLOSE;
        ActivityInfo activityInfo = curAliveActivityInfo.get(activityType, activityPkId);
        if (activityInfo == null) {
            return result;
        }
        for (BaseTabInfo tabInfo : activityInfo.tabList) {
            if (tabInfo instanceof ItemTabInfo) {
                for (ChangeInfo changeInfo : changeInfoList) {
                    int refId = changeInfo.getRefId();
                    int count = changeInfo.getCount();
                    for(int i = 0 ; i < count; i++) {
                        int tempResult = ((ItemTabInfo)tabInfo).ownItem(refId);
                        if(tempResult == ErrorCodeDefData.ACTIVITY_NO_BEAN) {
                            continue;
                        }
                        result = tempResult;
                        if (result == ErrorCodeDefData.SUCCESS) {
                            sendActivityDetail(activityType, activityPkId);
                            sendRedChange(activityType, activityPkId);
                        }
                    }
                }

            }
        }
        return result;
    }

    // Gathers the guId items of all item tabs; a missing activity yields an empty list.
    @Override
    public List<ActivityItem> getActivityItem(EActivityType activityType, long activityPkId, int guId) {
        List<ActivityItem> activityItemList = new ArrayList<ActivityItem>();
        ActivityInfo activityInfo = curAliveActivityInfo.get(activityType, activityPkId);
        if (activityInfo == null) {
            return activityItemList;
        }
        for (BaseTabInfo tabInfo : activityInfo.tabList) {
            if (tabInfo instanceof ItemTabInfo) {
                ItemTabInfo itemTabInfo = (ItemTabInfo) tabInfo;
                activityItemList.addAll(itemTabInfo.getActivityItem(guId));
            }
        }
        return activityItemList;
    }

    // Every charge tab that doesn't answer ACTIVITY_NO_BEAN sends its own charge result message to
    // the client, failures included, before the success check. The first SUCCESS also pushes
    // detail and red state and returns.
    @Override
    public int chargeSuccess(EActivityType activityType, long activityPkId, long chargePkId) {
        int result = ErrorCodeDefData.ACTIVITY_CLOSE;
        ActivityInfo activityInfo = curAliveActivityInfo.get(activityType, activityPkId);
        if (activityInfo == null) {
            return result;
        }
        for (BaseTabInfo tabInfo : activityInfo.tabList) {
            if (tabInfo instanceof ChargeTabInfo) {
                int tempResult = ((ChargeTabInfo)tabInfo).chargeSuccess(chargePkId);
                if (tempResult == ErrorCodeDefData.ACTIVITY_NO_BEAN) {
                    continue;
                }
                result = tempResult;
                IMessage retMsg = MessageHelper.buildQueueResultRepMessage(S2C_CommandEnum.S2C_ACTIVITY_CHARGE_RET.getId(), result, player);
                MessageHelper.sendMessage(player.session, retMsg);
                if (result == ErrorCodeDefData.SUCCESS) {
                    sendActivityDetail(activityType, activityPkId);
                    sendRedChange(activityType, activityPkId);
                    return result;
                }
            }
        }
        return result;
    }

    @Override
    public void gmChargeSuccess(EActivityType activityType, int rmb) {
        // A type with no live activities gives an empty row and returns here.
        Map<Long, ActivityInfo> activityInfoMap = curAliveActivityInfo.row(activityType);
        if(activityInfoMap == null || activityInfoMap.size() == 0) {
            return;
        }
        // Each live activity of the type credits rmb to all its charge tabs, sending one success
        // message per tab. It then gets one detail and red push, even if it has no charge tab.
        for(ActivityInfo activityInfo : activityInfoMap.values()) {
            for (BaseTabInfo tabInfo : activityInfo.tabList) {
                if (tabInfo instanceof ChargeTabInfo) {
                    ((ChargeTabInfo)tabInfo).gmChargeSuccess(rmb);
                    IMessage retMsg = MessageHelper.buildQueueResultRepMessage(S2C_CommandEnum.S2C_ACTIVITY_CHARGE_RET.getId(), ErrorCodeDefData.SUCCESS, player);
                    MessageHelper.sendMessage(player.session, retMsg);
                }
            }
            sendActivityDetail(activityType, activityInfo.activityId);
            sendRedChange(activityType, activityInfo.activityId);
        }

    }

    // Listener 1006 casts to UpdateTaskEvent, 1007 to ResetEvent and 1016 to ReloadActivityEvent.
    @Override
    public void registerListener() {
        eventRegister.registListener(new EventListener(1006) {

            @Override
            public void onEvent(Event event) {
                UpdateTaskEvent updateAchieveTaskEvent = (UpdateTaskEvent)event;
                ETaskAchieveType taskAchieveType = updateAchieveTaskEvent.getTaskAchieveType();
                int step = updateAchieveTaskEvent.getCurTime();
                int[] parameterY =  updateAchieveTaskEvent.getCurParameterY();
                // Progress reaches every task tab of every live activity; tabs whose task manager
                // is null are skipped.
                for (ActivityInfo activity : curAliveActivityInfo.values()) {
                    for (BaseTabInfo baseTab : activity.tabList) {
                        if (baseTab instanceof TaskTabInfo) {
                            TaskTabInfo taskTab = (TaskTabInfo) baseTab;
                            if (taskTab.taskManager != null) {
                                taskTab.taskManager.progress(taskAchieveType, step, parameterY);
                            }
                        }
                    }
                }
            }
        });

        eventRegister.registListener(new EventListener(1007) {

            @Override
            public void onEvent(Event event) {
                ResetEvent resetEvent = (ResetEvent) event;
                // reset acts only on the Daily type.
                reset(resetEvent.getResetType());
            }

        });
        eventRegister.registListener(new EventListener(1016) {

            @Override
            public void onEvent(Event event) {
                ReloadActivityEvent reloadEvent = (ReloadActivityEvent) event;
                // Only alive types are reloaded, and only activities already in the table; new ids
                // wait for the next resetOrInit.
                for (EActivityType activityType : reloadEvent.getActivityTypes()) {
                    if (!ActivityXmlManager.getInstance().isAlive(activityType)) {
                        continue;
                    }
                    for (ActivityInfo activityInfo : curAliveActivityInfo.row(activityType).values()) {
                        activityInfo.load();
                    }
                }
            }

        });

    }

    // Daily reset first reconciles the table, so closed activities are dropped and new ones exist,
    // then pushes the summary, then runs dailyReset on each live activity. An exception from one
    // activity is logged with its type and id and doesn't stop the others. Any other reset type is
    // ignored.
    @Override
    public void reset(EResetType resetType) {
        switch (resetType) {
        case Daily:
            resetOrInit();
            sendActivitySummaryList();
            for (ActivityInfo activity : curAliveActivityInfo.values()) {
                try {
                    activity.dailyReset();
                } catch(Exception e) {
                    logger.error("每日刷新activityType:" + activity.activityType + " activityId:"+ activity.activityId +" 错误！！", e);
                }
            }
            break;
        default:
            break;
        }
    }

    // Sends nothing when the activity isn't live or its detail is null.
    @Override
    public void sendActivityDetail(EActivityType activityType, long activityPkId) {
        ActivityInfo activityInfo = curAliveActivityInfo.get(activityType, activityPkId);
        if (activityInfo == null) {
            return;
        }
        S2C_Protocol.ActivityDetail detail = activityInfo.getDetail();
        if (detail != null) {
            IMessage repMessage = MessageHelper.buildQueueRepMessage(S2C_CommandEnum.S2C_ACTIVITY_DETAIL.getId(), detail, player);
            MessageHelper.sendMessage(player.session, repMessage);
        }
    }

    // Sorts by ActivityInfo's own Comparable order, not the table's key order. Activities that
    // their type hides, or that have no tabs, are left out, and an empty list is never sent.
    @Override
    public void sendActivitySummaryList() {
        S2C_Protocol.ActivitySummaryList.Builder list = S2C_Protocol.ActivitySummaryList.newBuilder();
        List<ActivityInfo> activityInfoList = new ArrayList<ActivityInfo>(curAliveActivityInfo.values());
        Collections.sort(activityInfoList);
        for (ActivityInfo activity : activityInfoList) {
            if (!activity.activityType.needShow(activity) || activity.tabList.size() == 0) {
                continue;
            }
            S2C_Protocol.ActivitySummary summary = activity.getSummary();
            if (summary != null) {
                list.addActivitySummaryList(summary);
            }
        }
        if (list.getActivitySummaryListCount() > 0) {
            IMessage repMessage = MessageHelper.buildQueueRepMessage(S2C_CommandEnum.S2C_ACTIVITY_SUMMARY_LIST.getId(), list.build(), player);
            MessageHelper.sendMessage(player.session, repMessage);
        }
    }

    // Sends one detail message per shown activity that has tabs, in table order: type, then id.
    @Override
    public void sendActivityDetailList() {
        List<ActivityInfo> activityInfoList = new ArrayList<ActivityInfo>(curAliveActivityInfo.values());
        for (ActivityInfo activity : activityInfoList) {
            if (!activity.activityType.needShow(activity) || activity.tabList.size() == 0) {
                continue;
            }
            S2C_Protocol.ActivityDetail detail = activity.getDetail();
            if (detail != null) {
                IMessage repMessage = MessageHelper.buildQueueRepMessage(S2C_CommandEnum.S2C_ACTIVITY_DETAIL.getId(), detail, player);
                MessageHelper.sendMessage(player.session, repMessage);
            }
        }
    }

    // Each tick first reconciles the table, so openings and closings show up within one tick, then
    // ticks every live activity.
    @Override
    public void tick() {
        resetOrInit();
        for (ActivityInfo activityInfo : curAliveActivityInfo.values()) {
            activityInfo.tick();
        }
    }

    // state is an EActivityOpenType value; resetOrInit passes Open or Close. The message is built
    // with buildDirectRepMessage, without the player argument that the queued builders take.
    public void sendStageChange(EActivityType activityType, long activityPkId, int state) {
        S2C_Protocol.ActivityStateChange.Builder builder = S2C_Protocol.ActivityStateChange.newBuilder();
        builder.setActivityType(activityType.getValue());
        builder.setActivityPkId(activityPkId);
        builder.setState(state);
        IMessage msg = MessageHelper.buildDirectRepMessage(S2C_CommandEnum.S2C_ACTIVITY_STAGE_CHANGE.getId(), builder.build());
        MessageHelper.sendMessage(player.session, msg );
    }

    // Red state is 1 when the activity has a red point and 0 otherwise; nothing is sent for an
    // activity not in the table.
    @Override
    public void sendRedChange(EActivityType activityType, long activityPkId) {
        ActivityInfo activityInfo = curAliveActivityInfo.get(activityType, activityPkId);
        if (activityInfo == null) {
            return;
        }
        S2C_Protocol.ActivityRedChange.Builder builder = S2C_Protocol.ActivityRedChange.newBuilder();
        builder.setActivityType(activityType.getValue());
        builder.setActivityPkId(activityPkId);
        int redState = activityInfo.hasRedPoint() ? 1 : 0;
        builder.setRedState(redState);
        IMessage msg = MessageHelper.buildDirectRepMessage(S2C_CommandEnum.S2C_ACTIVITY_RED_CHANGE.getId(), builder.build());
        MessageHelper.sendMessage(player.session, msg );
    }

    // Returns null when the type and id pair isn't live.
    @Override
    public ActivityInfo getActivity(EActivityType activityType, long activityPkId) {
        return curAliveActivityInfo.get(activityType, activityPkId);
    }

}
