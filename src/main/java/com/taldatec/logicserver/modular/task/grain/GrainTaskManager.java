/*
 * Seeds a player's grain tasks. After the inherited load, if no task was loaded, it creates one
 * task for each Grain task definition, numbering each with the next pkIdSequence value and storing
 * it under its bean's PK id, and then calls encodeGather.
 */
package com.taldatec.logicserver.modular.task.grain;

import com.taldatec.data.enumflag.ETaskContentType;
import com.taldatec.data.errorcode.ErrorCodeDefData;
import com.taldatec.data.taskachievedef.TaskAchieveDefData;
import com.taldatec.data.taskachievedef.TaskAchieveDefDataManager;
import com.taldatec.logicserver.GamePlayer;
import com.taldatec.logicserver.modular.task.Task;
import com.taldatec.logicserver.modular.task.TaskManager;

import java.util.List;

/**
 * 粮草任务
 */
public class GrainTaskManager extends TaskManager
{
	public GrainTaskManager(GamePlayer owner, ETaskContentType taskContentType)
	{
		super(owner, taskContentType);
	}

	@Override
	public int load()
	{
		super.load();

		// Seeding runs only when the map is empty, so loaded tasks are never doubled; with no
		// Grain definitions the map stays empty but encodeGather still runs.
		if (tasks.size() == 0)
		{
			List<TaskAchieveDefData> achieveDefDataList = TaskAchieveDefDataManager.getInstance().getAllTaskDefByContentType(ETaskContentType.Grain);
			for (TaskAchieveDefData taskAchieveDefData : achieveDefDataList)
			{
				int refId = taskAchieveDefData.ID;
				Task task = initTask(pkIdSequence.incrementAndGet(), refId, owner);
				tasks.put(task.getBean().getPKId(), task);
			}

			encodeGather();
		}

		// SUCCESS comes back whether or not seeding ran and whatever the inherited load returned.
		return ErrorCodeDefData.SUCCESS;
	}
}
