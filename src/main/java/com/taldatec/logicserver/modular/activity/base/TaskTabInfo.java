/*
 * An activity tab whose content is a set of tasks held by an ActivityTaskManager. Each lifecycle
 * call is passed on to that manager, and every method treats a null manager as nothing to do. The
 * manager is a public field that the constructor does not set. load gives it this tab's
 * activityPkId before loading. Both the red dot and the client message read the manager's tasks
 * map.
 */
package com.taldatec.logicserver.modular.activity.base;

import com.taldatec.dao.sql.logic.task.TaskBean;
import com.taldatec.data.activityxmldef.BaseActivityDef;
import com.taldatec.data.enumflag.EActivityType;
import com.taldatec.data.enumflag.ETaskContentType;
import com.taldatec.data.enumflag.ETaskStateType;
import com.taldatec.logicserver.GamePlayer;
import com.taldatec.logicserver.modular.task.Task;
import com.taldatec.logicserver.modular.task.activity.ActivityTaskManager;
import com.taldatec.protocol.S2C_Protocol;

public class TaskTabInfo extends BaseTabInfo {

    /**
     * The constructor does not set this field, and every method that uses it checks it for null
     * first.
     */
    public ActivityTaskManager taskManager;

    public TaskTabInfo(GamePlayer owner, long activityParam, EActivityType activityType, int tabId) {
        super(owner, activityParam, activityType, tabId);
    }


    /*
     * @Description: 加载数据
     */
    @Override
    public synchronized void load() {
        if (taskManager != null) {
            // Set before load so that the manager loads tasks for this activity instance.
            taskManager.setActivityPKId(activityPkId);

            taskManager.load();
        }
    }


    /*
     * @Description: 保存数据
     */
    @Override
    public synchronized void save() {
        if (taskManager != null) {
            taskManager.save();
        }
    }


    /*
     * @Description: 使数据无效
     */
    @Override
    public synchronized void invalid() {
        if (taskManager != null) {
            // Invalidating the tab deletes the manager's tasks.
            taskManager.deleteAllTask();
        }
    }


    /*
     * @Description: 每天刷新
     */
    @Override
    public synchronized void dailyReset() {}


    @Override
    public boolean hasRedStage() {
        if (taskManager == null) {
            return false;
        }
        // 是否有已经完成的任务
        for (Task task : taskManager.tasks.values()) {
            TaskBean taskBean = task.getBean();
            // The stored int state is compared with FINISH's ordinal, so this relies on the enum's
            // declaration order matching the stored values.
            if (taskBean.getState() == ETaskStateType.FINISH.ordinal()) {
                return true;
            }
        }
        return false;
    }


    /*
     * @Description: 获取Tab信息
     */
    @Override
    public S2C_Protocol.Tab getTabMsg() {
        BaseActivityDef baseActivityDef = activityXmlManager.getAliveActivityDef(activityType, activityPkId);
        if (baseActivityDef == null) {
            return null;
        }

        // A null manager sends no tab, just like a closed activity.
        if (taskManager == null) {
            return null;
        }

        S2C_Protocol.Tab.Builder builder = S2C_Protocol.Tab.newBuilder();
        builder.setTabId(tabId);
        builder.setTabName(baseActivityDef.getTabDef(tabId).getTabName());
        builder.setTabIcon(baseActivityDef.getTabDef(tabId).getTabIcon());

        S2C_Protocol.TaskList.Builder taskList = S2C_Protocol.TaskList.newBuilder();
        taskList.setTaskContentType(ETaskContentType.Activity.getValue());

        for (Task task : taskManager.tasks.values()) {
            // Tasks whose getTaskMsg returns null are left out of the list.
            S2C_Protocol.Task.Builder taskMsg = task.getTaskMsg();
            if (taskMsg != null) {
                taskList.addTaskList(taskMsg);
            }
        }
        builder.setTaskList(taskList);

        return builder.build();
    }


    @Override
    public synchronized void tick() {

    }
}
