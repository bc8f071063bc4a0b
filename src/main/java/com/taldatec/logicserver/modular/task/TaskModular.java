/*
 * Gives a player six task managers, one for each task content type, and routes events, saves,
 * client syncs and reward claims to them. load must run first, since it creates the managers that
 * the listeners and most methods use without null checks. A task update event is fanned out to all
 * six managers, and each one keeps only the tasks whose achieve type matches.
 */
package com.taldatec.logicserver.modular.task;

import com.taldatec.data.enumflag.EOpenModularType;
import com.taldatec.data.enumflag.ETaskAchieveType;
import com.taldatec.data.enumflag.ETaskContentType;
import com.taldatec.data.errorcode.ErrorCodeDefData;
import com.taldatec.logicserver.event.OpenModularEvent;
import com.taldatec.logicserver.event.ResetEvent;
import com.taldatec.logicserver.event.UpdateTaskEvent;
import com.taldatec.logicserver.modular.card.CardModular;
import com.taldatec.logicserver.modular.chapter.ChapterModular;
import com.taldatec.logicserver.modular.destiny.DestinyModular;
import com.taldatec.logicserver.modular.dropcount.RoleDropCountModular;
import com.taldatec.logicserver.modular.opencontrol.OpenControlModular;
import com.taldatec.logicserver.modular.outfit.OutfitModular;
import com.taldatec.logicserver.modular.rank.RankModular;
import com.taldatec.logicserver.modular.role.RoleModular;
import com.taldatec.logicserver.modular.roleexorcism.RoleExorcismModular;
import com.taldatec.logicserver.modular.task.achieve.AchieveTaskManager;
import com.taldatec.logicserver.modular.task.dailytask.DailyTaskManager;
import com.taldatec.logicserver.modular.task.grain.GrainTaskManager;
import com.taldatec.logicserver.modular.task.rob.RobTaskManager;
import com.taldatec.logicserver.modular.task.worldboss.KillDragonTaskManager;
import com.taldatec.logicserver.modular.task.worldboss.LongHunTaskManager;
import com.taldatec.logicserver.modular.tower.TowerModular;
import com.taldatec.logicserver.modular.wakeup.WakeUpModular;
import com.taldatec.net.event.Event;
import com.taldatec.net.event.EventListener;
import com.taldatec.net.modular.Depend;
import com.taldatec.net.modular.TransientModular;

import java.util.List;

/**
 * Lists the modules this one depends on.
 */
@Depend(value = {
	RoleModular.class,
	CardModular.class,
	RoleExorcismModular.class,
	OpenControlModular.class,
	ChapterModular.class,
	OutfitModular.class,
	RankModular.class,
	DestinyModular.class,
	WakeUpModular.class,
	TowerModular.class,
	RoleDropCountModular.class
})
public class TaskModular extends TransientModular implements ITaskModular {
	private AchieveTaskManager achieveTaskManager;
	private DailyTaskManager dailyTaskManager;
	private GrainTaskManager grainTaskManager;
	private KillDragonTaskManager killDragonTaskManager;
	private LongHunTaskManager longHunTaskManager;
	private RobTaskManager robTaskManager;

	@Override
	public int load() {
		// Each manager reads its own gather row, picked by role and content type.
		achieveTaskManager = new AchieveTaskManager(player, ETaskContentType.Achieve);
		dailyTaskManager = new DailyTaskManager(player, ETaskContentType.DailyTask);
		grainTaskManager = new GrainTaskManager(player, ETaskContentType.Grain);
		killDragonTaskManager = new KillDragonTaskManager(player, ETaskContentType.KillDragon);
		longHunTaskManager = new LongHunTaskManager(player, ETaskContentType.LongHun);
		robTaskManager = new RobTaskManager(player, ETaskContentType.Rob);

		achieveTaskManager.load();
		dailyTaskManager.load();
		grainTaskManager.load();
		killDragonTaskManager.load();
		longHunTaskManager.load();
		robTaskManager.load();
		return ErrorCodeDefData.SUCCESS;
	}

	@Override
	public void save() {
		// Guarded because save may run while load has not yet created the managers.
		if (achieveTaskManager != null) {
			achieveTaskManager.save();
		}
		if (dailyTaskManager != null) {
			dailyTaskManager.save();
		}
		if (grainTaskManager != null) {
			grainTaskManager.save();
		}
		if (killDragonTaskManager != null) {
			killDragonTaskManager.save();
		}
		if (longHunTaskManager != null) {
			longHunTaskManager.save();
		}
		if (robTaskManager != null) {
			robTaskManager.save();
		}
	}

	@Override
	public void registerListener() {
		// Listener 1006 passes the event's achieve type, count and parameters to each manager in
		// turn; each manager sends its own client update.
		eventRegister.registListener(new EventListener(1006) {
			@Override
			public void onEvent(Event event) {
				UpdateTaskEvent updateAchieveTaskEvent = (UpdateTaskEvent)event;
				ETaskAchieveType taskAchieveType = updateAchieveTaskEvent.getTaskAchieveType();
				int step = updateAchieveTaskEvent.getCurTime();
				int[] parameterY = updateAchieveTaskEvent.getCurParameterY();
				achieveTaskManager.progress(taskAchieveType, step, parameterY);
				dailyTaskManager.progress(taskAchieveType, step, parameterY);
				grainTaskManager.progress(taskAchieveType, step, parameterY);
				killDragonTaskManager.progress(taskAchieveType, step, parameterY);
				longHunTaskManager.progress(taskAchieveType, step, parameterY);
				robTaskManager.progress(taskAchieveType, step, parameterY);
			}
		});
		// Listener 1007 resets only the daily tasks.
		eventRegister.registListener(new EventListener(1007) {
			@Override
			public void onEvent(Event event) {
				ResetEvent resetEvent = (ResetEvent)event;
				dailyTaskManager.reset();
			}
		});

		// Listener 1005 runs openControlInitialize on every open event; daily data is sent only
		// when DailyTaskAchieve is among the newly opened modules.
		eventRegister.registListener(new EventListener(1005) {
			@Override
			public void onEvent(Event event) {
				OpenModularEvent openModularEvent = (OpenModularEvent)event;
				List<EOpenModularType> newOpens = openModularEvent.getNewOpenModularType();
				achieveTaskManager.openControlInitialize();
				if (newOpens.contains(EOpenModularType.DailyTaskAchieve)) {
					dailyTaskManager.sendDailyTaskGeneral();
					dailyTaskManager.sendAllTaskList();
				}
			}
		});
	}

	@Override
	public void onRoleJoinGame() {
		// Fires a KillDragon update with step 0 and no parameters before the lists go out, so a
		// progress that calcProgress recomputes differently is refreshed first.
		player.selfListenerContext
			.notifyEvent(new UpdateTaskEvent(1006, ETaskAchieveType.KillDragon, 0, new int[0]));
		achieveTaskManager.sendAllTaskList();
		dailyTaskManager.sendAllTaskList();
		dailyTaskManager.sendDailyTaskGeneral();
		grainTaskManager.sendAllTaskList();
		killDragonTaskManager.sendAllTaskList();
		longHunTaskManager.sendAllTaskList();
		robTaskManager.sendAllTaskList();
	}

	// Routes the claim to the manager for the given content type, which returns its error code.
	public int award(ETaskContentType taskContentType, long pkId, int index) {
		switch (taskContentType) {
			case DailyTask:
				return dailyTaskManager.award(pkId, index);
			case Achieve:
				return achieveTaskManager.award(pkId, index);
			case Grain:
				return grainTaskManager.award(pkId, index);
			case KillDragon:
				return killDragonTaskManager.award(pkId, index);
			case LongHun:
				return longHunTaskManager.award(pkId, index);
			case Rob:
				return robTaskManager.award(pkId, index);
		}
		return ErrorCodeDefData.SUCCESS;
	}

	// 重置龙魂和屠龙任务
	@Override
	public void resetLongHunTasks() {
		if (longHunTaskManager != null) {
			// Resets each task through Task.resetTask, then resends the full list; no re-encode of
			// the blob is done here.
			for (Task task : longHunTaskManager.tasks.values()) {
				task.resetTask();
			}
			longHunTaskManager.sendAllTaskList();
		}
		if (killDragonTaskManager != null) {
			for (Task task : killDragonTaskManager.tasks.values()) {
				task.resetTask();
			}
			killDragonTaskManager.sendAllTaskList();
		}
	}

	@Override
	public AchieveTaskManager getAchieveTaskManager() {
		return achieveTaskManager;
	}

	@Override
	public DailyTaskManager getDailyTaskManager() {
		return dailyTaskManager;
	}

	@Override
	public GrainTaskManager getGrainTaskManager() {
		return grainTaskManager;
	}

	@Override
	public KillDragonTaskManager getKillDragonTaskManager() {
		return killDragonTaskManager;
	}

	@Override
	public LongHunTaskManager getLongHunTaskManager() {
		return longHunTaskManager;
	}

}
