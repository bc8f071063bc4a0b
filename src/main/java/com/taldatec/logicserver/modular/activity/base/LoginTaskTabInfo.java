/*
 * A login-task tab: it reuses the task handling of TaskTabInfo and ties task resets to the
 * player's sign-in record for this activity. load rebuilds the task set when every task is
 * finished or awarded and the role allows a reset, or when no sign-in day is recorded yet. After
 * that check it signs the player in. dailyReset signs in again after the parent's reset, and
 * invalid removes the sign-in record.
 */
package com.taldatec.logicserver.modular.activity.base;

import com.taldatec.dao.sql.logic.task.TaskBean;
import com.taldatec.data.enumflag.EActivityType;
import com.taldatec.data.enumflag.ETaskStateType;
import com.taldatec.logicserver.GamePlayer;
import com.taldatec.logicserver.modular.task.Task;

import java.util.TreeMap;

/**
 * 登陆任务的活动
 */
public class LoginTaskTabInfo extends TaskTabInfo {

    public LoginTaskTabInfo(GamePlayer gamePlayer, long activityParam, EActivityType activityType, int tabId) {
        super(gamePlayer, activityParam, activityType, tabId);
    }

    @Override
    public synchronized void load() {
        if (this.taskManager != null) {
            this.taskManager.loadWithOutCheck();
            // Because the sign-in is recorded only after this check, the first load (day below 1)
            // always clears and rebuilds the tasks for this activity pkId.
            if ((this.allDone() && this.owner.roleModular.canReset()) || this.owner.activitySigninModular.getSignInDay(this.activityType, this.activityPkId) < 1) {
                this.taskManager.deleteAllTask();
                this.taskManager.setActivityPKId(this.activityPkId);
                this.taskManager.check();
            }
        }
        int day = this.owner.activitySigninModular.getSignInDay(this.activityType,this.activityPkId);
        if(day < 1) {
            this.owner.activitySigninModular.signin(this.activityType,this.activityPkId);
        }
    }

    public boolean allDone() {
        // Iterates a sorted copy of the task map. It returns true on an empty map, and a single
        // task in any state other than FINISH or AWARD makes it false.
        TreeMap<Long,Task> taskMap = new TreeMap<Long, Task>(taskManager.tasks);
        for (Task task : taskMap.values()) {
            TaskBean taskBean = task.getBean();
            if(taskBean.getState() != ETaskStateType.FINISH.ordinal() && taskBean.getState() != ETaskStateType.AWARD.ordinal()){
                return false;
            }
        }
        return true;
    }

    @Override
    public synchronized void dailyReset() {
        super.dailyReset();
        // The sign-in is recorded after the parent's daily reset has run.
        this.owner.activitySigninModular.signin(this.activityType,this.activityPkId);
    }

    @Override
    public synchronized void invalid() {
        super.invalid();
        this.owner.activitySigninModular.deleteSignInDay(this.activityType, this.activityPkId);
    }
}
