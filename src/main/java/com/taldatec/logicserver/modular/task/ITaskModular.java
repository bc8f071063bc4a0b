/*
 * Access point for a player's task managers: achievement, daily, grain, kill-dragon and long-hun
 * tasks each have their own manager, plus one reset operation.
 */
package com.taldatec.logicserver.modular.task;

import com.taldatec.logicserver.modular.task.achieve.AchieveTaskManager;
import com.taldatec.logicserver.modular.task.dailytask.DailyTaskManager;
import com.taldatec.logicserver.modular.task.grain.GrainTaskManager;
import com.taldatec.logicserver.modular.task.worldboss.KillDragonTaskManager;
import com.taldatec.logicserver.modular.task.worldboss.LongHunTaskManager;

public interface ITaskModular {
	public AchieveTaskManager getAchieveTaskManager();

	public DailyTaskManager getDailyTaskManager();

	public GrainTaskManager getGrainTaskManager();

	public KillDragonTaskManager getKillDragonTaskManager();

	public LongHunTaskManager getLongHunTaskManager();

	/**
	 * 重置龙魂，屠龙的自己独有的任务
	 */
	public void resetLongHunTasks();
}
