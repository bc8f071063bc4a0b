/*
 * Keeps a player's achievement tasks on top of the base task manager, and decides which ones the
 * client sees. On load it reads stored tasks, creates one task per Achieve def when none were
 * stored, then drops tasks whose def is missing or of another content type. openControlInitialize
 * shows the first task of each group whose general def is unlocked. award grants the reward, then
 * either removes the task and shows the next ref id of the same group, or marks the task as
 * awarded. Each change to a task is followed by encodeGather, and client updates only go out for
 * shown tasks once the DailyTaskAchieve module is open.
 */
package com.taldatec.logicserver.modular.task.achieve;

import com.taldatec.dao.OperateType;
import com.taldatec.dao.sql.logic.task.TaskBean;
import com.taldatec.data.enumflag.EOpenModularType;
import com.taldatec.data.enumflag.ETaskContentType;
import com.taldatec.data.enumflag.ETaskShowStateType;
import com.taldatec.data.enumflag.ETaskStateType;
import com.taldatec.data.errorcode.ErrorCodeDefData;
import com.taldatec.data.taskachievedef.TaskAchieveDefData;
import com.taldatec.data.taskachievedef.TaskAchieveDefDataManager;
import com.taldatec.data.taskachievedef.TaskAchieveGeneralDefData;
import com.taldatec.data.taskachievedef.TaskAchieveGeneralDefDataManager;
import com.taldatec.logicserver.GamePlayer;
import com.taldatec.logicserver.modular.task.Task;
import com.taldatec.logicserver.modular.task.TaskManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 成就任务管理器
 * 
 * 
 */
public class AchieveTaskManager extends TaskManager {

    public AchieveTaskManager(GamePlayer _owner, ETaskContentType _taskContentType) {
        super(_owner, _taskContentType);
    }

    @Override
    public int load() {
        // The base load fills tasks from storage first, so initialize only runs for a player with
        // no stored achievements and never overwrites existing progress.
        super.load();
        if (tasks.size() == 0) {
            initialize();
        }
        // Runs after initialize as well, so freshly created tasks pass the same def filter as
        // stored ones.
        check();
        return ErrorCodeDefData.SUCCESS;
    }

    public void check() {
        if (tasks.size() > 0) {
            // Loops over a copy of the entries so that tasks.remove inside the loop does not act
            // on the collection being iterated.
            for (Map.Entry<Long, Task> item : new ArrayList<Map.Entry<Long, Task>>(tasks.entrySet())) {

                int refID = item.getValue().getBean().getTaskRefId();

                TaskAchieveDefData taskAchieveDefData = TaskAchieveDefDataManager.getInstance().getDefData(refID);
                // A task survives only if its def exists and has Achieve content type; a task
                // whose ref id was removed from the def data is dropped here.
                if (taskAchieveDefData == null || !(taskAchieveDefData.ContentType == ETaskContentType.Achieve)) {
                    // 删除类型不符或不存在的成就
                    this.tasks.remove(item.getKey());
                }
            }
        }
    }

    /**
     * 成就初始化 创建全部成就任务
     */
    private void initialize() {
        List<TaskAchieveDefData> achieveDefDataList = TaskAchieveDefDataManager.getInstance().getAllTaskDefByContentType(ETaskContentType.Achieve);
        for (TaskAchieveDefData taskAchieveDefData : achieveDefDataList) {
            int refId = taskAchieveDefData.ID;
            // Each task gets a fresh primary key from pkIdSequence, and tasks is keyed by that
            // key, not by ref id.
            Task task = initTask(pkIdSequence.incrementAndGet(), refId, owner);
            this.tasks.put(task.getBean().getPKId(), task);
        }
        // Encoded once after the loop so the whole new set is stored in the gather.
        encodeGather();
    }

    /**
     * 获取满足开启限制条件的成就def数据
     * 
     * @return
     */
    private List<TaskAchieveGeneralDefData> getAchieveGeneralDefData() {
        List<TaskAchieveGeneralDefData> achieveGenerateDefDatas = new ArrayList<TaskAchieveGeneralDefData>();
        Set<Integer> hasOpenRefIds = owner.openControlModular.getHasOpenRefIds();
        Map<Integer, TaskAchieveGeneralDefData> achieveGenerateDefDataMap = TaskAchieveGeneralDefDataManager.getInstance()
                .getAchieveGenerateDefDataMap();
        for (Map.Entry<Integer, TaskAchieveGeneralDefData> entry : achieveGenerateDefDataMap.entrySet()) {
            TaskAchieveGeneralDefData achieveGenerateDefData = entry.getValue();
            int openControl = achieveGenerateDefData.OpenControl;
            // An OpenControl of 0 is added without any check; any other value is added only when
            // that id is in the player's opened set.
            if (openControl == 0) {
                achieveGenerateDefDatas.add(achieveGenerateDefData);
            }
            if (hasOpenRefIds.contains(openControl)) {
                achieveGenerateDefDatas.add(achieveGenerateDefData);
            }
        }
        return achieveGenerateDefDatas;
    }

    /**
     * 开启功能触发
     */
    public void openControlInitialize() {
        List<TaskAchieveGeneralDefData> achieveGenerateDefDatas = getAchieveGeneralDefData(); // 获取合法的def数据
        List<TaskAchieveDefData> groupFirstDataList = new ArrayList<TaskAchieveDefData>();
        //获取分组首任务数据
        for (TaskAchieveGeneralDefData achieveGenerateDefData : achieveGenerateDefDatas) {
            int[] groupConfig = achieveGenerateDefData.GroupConfig;
            // Each unlocked general def adds the first-task defs of the groups listed in its
            // GroupConfig.
            groupFirstDataList.addAll(TaskAchieveDefDataManager.getInstance()
                    .getGroupFirstTaskDefList(ETaskContentType.Achieve, groupConfig));
        }
        //处理分组的首成就
        for (TaskAchieveDefData taskAchieveDefData : groupFirstDataList) {
            int refId = taskAchieveDefData.ID;
            // Linear scan of all tasks for the matching ref id; the first matching task that is
            // not awarded is shown and the scan stops.
            for(Task task : tasks.values()){
                TaskBean taskBean = task.getBean();
                if (!(taskBean.getTaskRefId() == refId)) {
                    continue;
                }
                // Tasks already in AWARD state keep their current show state.
                if(taskBean.getState() != ETaskStateType.AWARD.ordinal()){ // 已领奖不修改
                    // 显示任务
                    taskBean.setShowState((byte) ETaskShowStateType.SHOW.ordinal());
                    taskBean.setOperatorType(OperateType.UPDATE);
                    encodeGather();
                    break;
                }
            }
        }
        // The full list is sent once, after every group has been processed.
        sendAllTaskList();
    }

    @Override
    public void sendUpdateTaskList(List<Long> updateRefIdList) {
        // Nothing is sent while DailyTaskAchieve is not open; the ids passed in are used as
        // primary keys into tasks.
        if (owner.openControlModular.isOpened(EOpenModularType.DailyTaskAchieve)) {
            List<Long> needShowPkIdList = new ArrayList<Long>();
            for(long pkId : updateRefIdList) {
                Task task = tasks.get(pkId);
                if(task == null) {
                    continue;
                }
                TaskBean taskBean = task.getBean();
                // Hidden tasks are left out, so the client only learns about shown achievements.
                if(taskBean.getShowState() == ETaskShowStateType.SHOW.ordinal()) {
                    needShowPkIdList.add(pkId);
                }
            }
            super.sendUpdateTaskList(needShowPkIdList);
        }
    }

    @Override
    public int award(long pkId, int index) {
        List<Long> deleteList = new ArrayList<Long>();
        List<Long> updateList = new ArrayList<Long>();
        // An unknown primary key returns an error before any task or def lookup.
        if(!tasks.containsKey(pkId)) 
        	return ErrorCodeDefData.ACHEIVE_REF_DATA_ERROR;
        
        Task task = tasks.get(pkId);
        TaskBean taskBean = task.getBean();
        TaskAchieveDefData taskAchieveDefData = TaskAchieveDefDataManager.getInstance().getDefData(taskBean.getTaskRefId());
        
        int resultCode = tasks.containsKey(pkId) ? ErrorCodeDefData.SUCCESS : ErrorCodeDefData.REWARD_DAILY_TASK_FAIL;
        
        // Only a task in FINISH state can be rewarded; any other state returns
        // REWARD_DAILY_TASK_FAIL without granting anything.
        if (!(taskBean.getState() == ETaskStateType.FINISH.ordinal())) 
        	return ErrorCodeDefData.REWARD_DAILY_TASK_FAIL;
        
        task.getReward(index);
        
        // The next step of a group is taken to be the ref id plus one: awarding ref 1001 looks up
        // 1002, and if 1002 has the same GroupID, task 1001 is deleted and 1002 is shown.
        int nextRefId = taskBean.getTaskRefId() + 1;
        
        TaskAchieveDefData nextDefData = TaskAchieveDefDataManager.getInstance().getDefData(nextRefId);
        // 处理分组
        if (nextDefData != null && (nextDefData.GroupID == taskAchieveDefData.GroupID)) {
            // The deletion is sent to the client before the update that reveals the next task.
            deleteTask(pkId);
            deleteList.add(pkId);
            sendDeleteTaskList(deleteList);
            for(Task nextTask : tasks.values()) {
                if(nextTask.getBean().getTaskRefId() != nextRefId) continue;
                
                nextTask.getBean().setShowState((byte) ETaskShowStateType.SHOW.ordinal());
                nextTask.getBean().setOperatorType(OperateType.UPDATE);
                encodeGather();
                updateList.add(nextTask.getBean().getPKId());
                sendUpdateTaskList(updateList);
                break;
            }
            return resultCode;
        }
        // The last step of a group, or a task whose ref id plus one belongs to another group or
        // has no def, stays in the list in AWARD state.
        taskBean.setState((byte) ETaskStateType.AWARD.ordinal());
        taskBean.setOperatorType(OperateType.UPDATE);
        encodeGather();
        updateList.add(pkId);
        sendUpdateTaskList(updateList);
        return resultCode;
    }
}
