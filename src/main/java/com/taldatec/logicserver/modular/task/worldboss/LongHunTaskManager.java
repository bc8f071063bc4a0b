/*
 * Seeds a player's LongHun tasks. When the inherited load leaves no tasks, it creates one task for
 * each LongHun task definition, numbered from the incremented pkIdSequence and keyed by its bean's
 * PK id, and then calls encodeGather.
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
 * 龙魂任务管理器
 */
public class LongHunTaskManager extends TaskManager
{
	public LongHunTaskManager(GamePlayer owner, ETaskContentType taskContentType)
	{
		super(owner, taskContentType);
	}

	@Override
	public int load()
	{
		super.load();

		// Runs only on an empty map, so loaded tasks are not duplicated; a definition list with no
		// entries leaves the map empty.
		if (tasks.size() == 0)
		{
			List<TaskAchieveDefData> achieveDefDataList = TaskAchieveDefDataManager.getInstance().getAllTaskDefByContentType(ETaskContentType.LongHun);

			for (TaskAchieveDefData taskAchieveDefData : achieveDefDataList)
			{
				int refId = taskAchieveDefData.ID;
				Task task = initTask(pkIdSequence.incrementAndGet(), refId, owner);
				tasks.put(task.getBean().getPKId(), task);
			}
			encodeGather();
		}

		// SUCCESS is returned whether or not seeding ran.
		return ErrorCodeDefData.SUCCESS;
	}
}
