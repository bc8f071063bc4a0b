/*
 * Persistent wrapper typed to TaskGatherBean over BasePojo; its constructor accepts any BaseBean
 * and adds no behavior.
 */
package com.taldatec.logicserver.modular.task;

import com.taldatec.dao.BaseBean;
import com.taldatec.dao.BasePojo;
import com.taldatec.dao.sql.logic.taskgather.TaskGatherBean;

public class TaskGather extends BasePojo<TaskGatherBean> {
	public TaskGather(BaseBean baseBean) {
		super(baseBean);
	}
}
