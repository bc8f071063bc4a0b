/*
 * Seeds a player's rob tasks. The inherited load runs first. When it leaves the map empty, one
 * task is built per Rob task definition, each numbered from the incremented pkIdSequence and keyed
 * by its bean's PK id. encodeGather is then called once.
 */
package com.taldatec.logicserver.modular.task.rob;

import com.taldatec.data.enumflag.ETaskContentType;
import com.taldatec.data.errorcode.ErrorCodeDefData;
import com.taldatec.data.taskachievedef.TaskAchieveDefData;
import com.taldatec.data.taskachievedef.TaskAchieveDefDataManager;
import com.taldatec.logicserver.GamePlayer;
import com.taldatec.logicserver.modular.task.Task;
import com.taldatec.logicserver.modular.task.TaskManager;

import java.util.List;

/**
 * <p>
 * Description: <劫粮任务管理类>
 */
public class RobTaskManager extends TaskManager {
	public RobTaskManager(GamePlayer owner, ETaskContentType taskContentType) {
		super(owner, taskContentType);
	}

	@Override
	public int load() {
		super.load();

		// Only an empty map is seeded, so existing tasks are kept as they are; an empty definition
		// list adds nothing.
		if (tasks.size() == 0) {
			List<TaskAchieveDefData> achieveDefDataList = TaskAchieveDefDataManager
					.getInstance().getAllTaskDefByContentType(
							ETaskContentType.Rob);

			for (TaskAchieveDefData taskAchieveDefData : achieveDefDataList) {
				int refId = taskAchieveDefData.ID;
				// The query uses the fixed Rob content type, not the constructor's taskContentType
				// argument.
				Task task = initTask(pkIdSequence.incrementAndGet(), refId,
						owner);
				tasks.put(task.getBean().getPKId(), task);
			}

			encodeGather();
		}

		return ErrorCodeDefData.SUCCESS;
	}
}
