/*
 * Manages one player's tasks for a single tab of a single activity instance, stored as one
 * protobuf blob in a TaskGatherActivityBean. load reads that blob for the role, activity type, tab
 * id and activity pk when no tasks are in memory, then check matches the tasks against the tab's
 * current content. The match uses each content entry's guId: tasks whose guId is gone are removed,
 * and new entries with a valid def get a new task. encodeGather writes every TaskBean into the
 * blob, while decodeGather rebuilds ActivityTask objects from it and restores the key sequence
 * from the largest stored key. award and progress add activity logging and client refreshes around
 * the base behaviour.
 */
package com.taldatec.logicserver.modular.task.activity;

import com.google.common.collect.Lists;
import com.taldatec.dao.OperateType;
import com.taldatec.dao.emumflag.ELogType;
import com.taldatec.dao.sql.log.activity.ActivityBean;
import com.taldatec.dao.sql.logic.task.TaskBean;
import com.taldatec.dao.sql.logic.taskgather.TaskGatherBean;
import com.taldatec.dao.sql.logic.taskgatheractivity.TaskGatherActivityBean;
import com.taldatec.dao.sql.logic.taskgatheractivity.TaskGatherActivityProvider;
import com.taldatec.data.activityxmldef.ActivityXmlManager;
import com.taldatec.data.activityxmldef.BaseActivityDef;
import com.taldatec.data.activityxmldef.BaseTabDef;
import com.taldatec.data.activityxmldef.BaseTaskDataContentDef;
import com.taldatec.data.enumflag.EActivityType;
import com.taldatec.data.enumflag.ETaskAchieveType;
import com.taldatec.data.enumflag.ETaskContentType;
import com.taldatec.data.errorcode.ErrorCodeDefData;
import com.taldatec.data.taskachievedef.TaskAchieveDefData;
import com.taldatec.data.taskachievedef.TaskAchieveDefDataManager;
import com.taldatec.logicserver.GamePlayer;
import com.taldatec.logicserver.modular.activity.ActivityTask;
import com.taldatec.logicserver.modular.task.Task;
import com.taldatec.logicserver.modular.task.TaskGather;
import com.taldatec.logicserver.modular.task.TaskManager;
import com.taldatec.logicserver.util.LogUtil;
import com.taldatec.protocol.Blob;

import java.io.IOException;
import java.util.List;
import java.util.Map;

/**
 * 活动任务管理器
 * 
 * 
 */
public class ActivityTaskManager extends TaskManager {

    /**
     * Spacing of primary-key ranges between tabs; the first key of tab 3 becomes 3 * 10000 + 1 =
     * 30001.
     */
    private static final long PK_ID_INTERVAL = 10000l;
    private TaskGatherActivityProvider provider = TaskGatherActivityProvider.getInstance();
    public BaseTabDef tabDef;
    public EActivityType activityType;// 活动类型
    public long activityPKId;// 活动 PKID

    public ActivityTaskManager(GamePlayer _owner, ETaskContentType _taskContentType, EActivityType _activityType, long _activityPKId, BaseTabDef _baseTabDef) {
        super(_owner, _taskContentType);
        this.activityType = _activityType;
        this.activityPKId = _activityPKId;
        this.tabDef = _baseTabDef;
    }

    public void setActivityPKId(long activityPKId) {
        this.activityPKId = activityPKId;
    }

    @Override
    public int load() {
        // Storage is read only when nothing is in memory, so a second load keeps the current tasks
        // and just runs check again.
        if (tasks.size() == 0) {
            TaskGatherActivityBean taskGatherActivityBean = provider.getTaskGatherActivityBean(owner.joinGameRoleId, activityType, tabDef.getTabId(), activityPKId);
            if (taskGatherActivityBean != null) {
                this.taskGather = new TaskGather(taskGatherActivityBean);
                decodeGather();
            }
        }
        return check();
    }

    public int check() {
        try {
            // Null when the activity instance is not alive; all tasks are then deleted and SUCCESS
            // is still returned.
            BaseActivityDef baseActivityDef = ActivityXmlManager.getInstance().getAliveActivityDef(activityType, activityPKId);
            if (baseActivityDef == null) {
                deleteAllTask();
                return ErrorCodeDefData.SUCCESS;
            }
            int tabId = tabDef.getTabId();
            // The content list is built for this player, since the owner is passed in.
            List<BaseTaskDataContentDef> baseTaskDataContentDefList = (List<BaseTaskDataContentDef>) baseActivityDef.getTabDef(tabId).getDataContentList(owner);
            if (baseTaskDataContentDefList == null) {
                return ErrorCodeDefData.ACTIVITY_NO_BEAN;
            }
            // 用guId区分任务
            List<Integer> newGuIds = Lists.newArrayList();
            for (BaseTaskDataContentDef def : baseTaskDataContentDefList) {
                newGuIds.add(def.getGuId());
            }
            // 现存的guId
            List<Integer> cur = Lists.newArrayList();
            // 需要删除
            List<Map.Entry<Long, Task>> del = Lists.newArrayList();
            // Entries to remove are collected first and removed after the loop, so the map is not
            // changed while it is iterated.
            for (Map.Entry<Long, Task> entry : this.tasks.entrySet()) {
                int guId = entry.getValue().getBean().getGuId();
                if (!newGuIds.contains(guId)) {
                    del.add(entry);
                } else {
                    cur.add(guId);
                }
            }
            if (del.size() > 0) {
                for (Map.Entry<Long, Task> entry : del) {
                    this.tasks.remove(entry.getKey());
                }
            }
            boolean notifyClient = false;
            for (BaseTaskDataContentDef baseTaskDataContentDef : baseTaskDataContentDefList) {
                // Only content entries whose guId has no task yet get a new one; existing tasks
                // keep their progress.
                if (cur.contains(baseTaskDataContentDef.getGuId())) {
                    continue;
                }
                // 检测任务数据ID是否存在
                TaskAchieveDefData taskAchieveDefData = TaskAchieveDefDataManager.getInstance().getDefData(baseTaskDataContentDef.getTaskRefId());
                // An entry whose task ref id has no def is skipped without creating anything.
                if (taskAchieveDefData == null) {
                    continue;
                }
                long pkId;
                // With an empty sequence the first key is offset by the tab, e.g. tab 2 gives 0 +
                // 20001 = 20001; after decodeGather the sequence holds the largest stored key and
                // just increments.
                if (pkIdSequence.get() <= 0) {
                    pkId = pkIdSequence.addAndGet(PK_ID_INTERVAL * tabId + 1);
                } else {
                    pkId = pkIdSequence.incrementAndGet();
                }
                Task task = initTask(pkId, taskAchieveDefData.ID, owner, activityType, activityPKId, tabDef.getTabId());
                // The guId is set after initTask so later checks can match this task to its
                // content entry.
                task.getBean().setGuId(baseTaskDataContentDef.getGuId());
                this.tasks.put(task.getBean().getPKId(), task);
                notifyClient = true;
            }
            // Runs on every check, even when nothing changed, which marks the gather for UPDATE.
            encodeGather();
            if (notifyClient) {
                // The client gets a fresh activity detail only when a task was added, not when
                // tasks were only removed.
                owner.activityModular.sendActivityDetail(activityType, activityPKId);
            }
        } catch (Exception e) {
            logger.error(activityType + "活动" + tabDef.getTabId() + "任务数据出错", e);
        }
        return ErrorCodeDefData.SUCCESS;
    }

    /**
     * Same loading as load, but without matching against the tab content; the tasks are only
     * cleared when the activity is no longer alive.
     */
    public void loadWithOutCheck() {
        if (tasks.size() == 0) {
            TaskGatherActivityBean taskGatherActivityBean = provider.getTaskGatherActivityBean(owner.joinGameRoleId, activityType, tabDef.getTabId(), activityPKId);
            if (taskGatherActivityBean != null) {
                this.taskGather = new TaskGather(taskGatherActivityBean);
                decodeGather();
            }
        }
        BaseActivityDef baseActivityDef = ActivityXmlManager.getInstance().getAliveActivityDef(activityType, activityPKId);
        if (baseActivityDef == null) {
            deleteAllTask();
        }
    }

    /**
     * 保存
     * 
     */
    @Override
    public void save() {
        provider.savePojo(this.taskGather);
    }

    @Override
    public void encodeGather() {
        // The gather bean is created on first use with ADD operation type, keyed by role, content
        // type, activity type, activity pk and tab id.
        if (this.taskGather == null) {
            TaskGatherActivityBean taskGatherBean = new TaskGatherActivityBean();
            taskGatherBean.setRoleId(owner.joinGameRoleId);
            taskGatherBean.setTaskContentType(taskContentType.getValue());
            taskGatherBean.setActivityType(activityType.getValue());
            taskGatherBean.setActivityPkId(activityPKId);
            taskGatherBean.setTabId(tabDef.getTabId());
            taskGatherBean.setOperatorType(OperateType.ADD);
            this.taskGather = new TaskGather(taskGatherBean);
        }
        if (this.tasks.size() == 0) {
            this.taskGather.getBean().setBlobData(null);
            this.taskGather.getBean().setOperatorType(OperateType.UPDATE);
        }
        try {
            com.taldatec.protocol.Blob.TaskBeanListProto.Builder out = com.taldatec.protocol.Blob.TaskBeanListProto.newBuilder();
            for (Map.Entry<Long, Task> entry : this.tasks.entrySet()) {
                Task task = entry.getValue();
                TaskBean taskBean = task.getBean();
                out.addTaskBeans(taskBean.build());
            }
            // Each encode replaces the blob with the full current task list and sets the operation
            // type to UPDATE.
            this.taskGather.getBean().setBlobData(out.build().toByteArray());
            this.taskGather.getBean().setOperatorType(OperateType.UPDATE);
        } catch (Exception e) {
            logger.error("encode TaskGather error：", e);
        }
    }

    @Override
    public void decodeGather() {
        if (this.taskGather == null) {
            return;
        }
        TaskGatherBean taskGatherBean = this.taskGather.getBean();
        if (taskGatherBean == null) {
            return;
        }
        // A missing or empty blob leaves tasks and the key sequence unchanged.
        if (taskGatherBean.getBlobData() == null || taskGatherBean.getBlobData().length == 0) {
            return;
        }
        this.tasks.clear();
        long curMaxPkIk = 0L;
        try {
            for (com.taldatec.protocol.Blob.TaskBeanProto in : com.taldatec.protocol.Blob.TaskBeanListProto.parseFrom(taskGatherBean.getBlobData()).getTaskBeansList()) {
                TaskBean taskBean = new TaskBean(in);
                // 获取PKID
                curMaxPkIk = taskBean.PKId >= curMaxPkIk ? taskBean.PKId : curMaxPkIk;
                Task task = new ActivityTask(taskBean, owner, activityType, activityPKId, tabDef.getTabId());
                this.tasks.put(taskBean.PKId, task);
            }
            // If the blob decodes to no beans, the sequence is set to 0, so check uses the
            // tab-offset start again.
            pkIdSequence.set(curMaxPkIk);
        } catch (IOException e) {
            logger.error("decode TaskGather Error", e);
        }
    }

    /**
     * 领取奖励
     * 
     */
    @Override
    public int award(long pkId, int index) {
        int result = super.award(pkId, index);
        // The activity log record is written only when the base result is greater than zero.
        if (result > 0) {
            Task task = this.tasks.get(pkId);
            try {
                ActivityBean log = new ActivityBean();
                log.setRoleId(owner.joinGameRoleId);
                log.setActivityType(activityType.getValue());
                log.setActivityId(activityPKId);
                // The guId in the log ties the reward to the activity content entry rather than to
                // the task key.
                log.setGuId(task.getBean().getGuId());
                if (task.getDropGroup() != null) {
                    log.setAwards(task.getDropGroup().getAwardStr(index));
                }
                LogUtil.addLog(ELogType.Activity, log);
            } catch (Exception e) {
                logger.error("记录活动任务日志错误", e);
            }
        }
        return result;
    }

    /**
     * 任务进度
     * 
     * @param taskAchieveType
     * @param step
     * @param parameterY
     * @return
     */
    @Override
    public List<Long> progress(ETaskAchieveType taskAchieveType, int step, int[] parameterY) {
        // The activity detail and red-dot change are sent only when the base progress reports at
        // least one updated task key.
        List<Long> updateList = super.progress(taskAchieveType, step, parameterY);
        if (updateList.size() > 0) {
            owner.activityModular.sendActivityDetail(activityType, activityPKId);
            owner.activityModular.sendRedChange(activityType, activityPKId);
        }
        return updateList;
    }
}
