/*
 * Seeds a player's KillDragon tasks. After the inherited load, an empty task map is filled with
 * one task per KillDragon task definition. Each task takes the next pkIdSequence value and is
 * stored under its bean's PK id, after which encodeGather runs.
 */
package com.taldatec.logicserver.modular.task.worldboss;

import com.taldatec.data.enumflag.ETaskContentType;
import com.taldatec.data.errorcode.ErrorCodeDefData;
import com.taldatec.data.taskachievedef.TaskAchieveDefData;
import com.taldatec.data.taskachievedef.TaskAchieveDefDataManager;
import com.taldatec.logicserver.GamePlayer;
import com.taldatec.logicserver.modular.task.Task;
import com.taldatec.logicserver.modular.task.TaskManager;

import java.util.List;

/**
 * 斩杀世界BOSS任务管理器
 */
public class KillDragonTaskManager extends TaskManager
{
	public KillDragonTaskManager(GamePlayer owner, ETaskContentType taskContentType)
	{
		super(owner, taskContentType);
	}

	@Override
	public int load()
	{
		super.load();

		// A non-empty map means tasks were loaded, so nothing is added; with no definitions the
		// map stays empty and encodeGather still runs.
		if (tasks.size() == 0)
		{
			List<TaskAchieveDefData> achieveDefDataList = TaskAchieveDefDataManager.getInstance().getAllTaskDefByContentType(ETaskContentType.KillDragon);

			for (TaskAchieveDefData taskAchieveDefData : achieveDefDataList)
			{
				int refId = taskAchieveDefData.ID;
				Task task = initTask(pkIdSequence.incrementAndGet(), refId, owner);
				tasks.put(task.getBean().getPKId(), task);
			}
			encodeGather();
		}


		// SUCCESS is returned in every case.
		return ErrorCodeDefData.SUCCESS;
	}
}
