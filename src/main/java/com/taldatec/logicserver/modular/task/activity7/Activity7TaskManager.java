/*
 * Builds and keeps one player's seven-day activity tasks, storing the whole set as a single
 * serialized protobuf list inside one gather record. load keeps what the base class restored, and
 * if nothing was restored it creates every task from the group/day definition table, tagging each
 * with its group and day, then encodes. decodeGather rebuilds the map from the blob and moves the
 * shared key sequence to the highest stored key. progress advances the matching tasks of one group
 * and re-encodes after each change. award refuses a task whose day is later than the activity's
 * current day, and initTask seeds progress from the player's current state.
 */
package com.taldatec.logicserver.modular.task.activity7;

import com.google.common.collect.Table;
import com.taldatec.dao.OperateType;
import com.taldatec.dao.sql.logic.task.TaskBean;
import com.taldatec.dao.sql.logic.taskgather.TaskGatherBean;
import com.taldatec.data.activityday7def.ActivityDay7DefDataManager;
import com.taldatec.data.constant.ConstantDefData;
import com.taldatec.data.enumflag.EActivityType;
import com.taldatec.data.enumflag.ETaskAchieveType;
import com.taldatec.data.enumflag.ETaskContentType;
import com.taldatec.data.enumflag.ETaskStateType;
import com.taldatec.data.errorcode.ErrorCodeDefData;
import com.taldatec.data.taskachievedef.TaskAchieveDefData;
import com.taldatec.data.taskachievedef.TaskAchieveDefDataManager;
import com.taldatec.logicserver.GamePlayer;
import com.taldatec.logicserver.modular.activity.ActivityTask;
import com.taldatec.logicserver.modular.task.Task;
import com.taldatec.logicserver.modular.task.TaskGather;
import com.taldatec.logicserver.modular.task.TaskManager;
import com.taldatec.net.util.logic.DateUtil;
import com.taldatec.protocol.Blob;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/*
 * 7天活动任务管理器
 */
public class Activity7TaskManager extends TaskManager {
	public Activity7TaskManager(GamePlayer owner, ETaskContentType taskContentType) {
		super(owner, taskContentType);
	}

	@Override
	public int load() {
		// super.load runs first so tasks shows what was restored; only an empty map leads to
		// building tasks from definitions.
		super.load();
		if (tasks.size() == 0) {
			// Rows are group IDs, columns are day numbers, and each cell is a list of task ref
			// IDs.
			Table<Integer, Integer, List<Integer>> groupDayTaskIdPair = ActivityDay7DefDataManager.getInstance().getGroupDayTaskIdPair();

			for (Table.Cell<Integer, Integer, List<Integer>> cell : groupDayTaskIdPair.cellSet()) {
				int groupId = cell.getRowKey();
				int day = cell.getColumnKey();
				List<Integer> refIdList = cell.getValue();
				for (int refId : refIdList) {
					TaskAchieveDefData taskAchieveDefData = TaskAchieveDefDataManager.getInstance().getDefData(refId);
					// Such definitions are skipped because initTask reads TaskAchieveType to
					// compute the starting progress.
					if (taskAchieveDefData == null || taskAchieveDefData.TaskAchieveType == null) {
						continue;
					}

					// Keys come from the shared sequence, so after decodeGather has set it to the
					// stored maximum, new keys continue above it.
					Task task = initTask(pkIdSequence.incrementAndGet(), refId, owner);
					task.getBean().setTaskDay(day);
					task.getBean().setGroupId(groupId);
					tasks.put(task.getBean().getPKId(), task);
				}
			}

			// Encodes at once so the gather blob holds the freshly generated set.
			encodeGather();
		}
		return ErrorCodeDefData.SUCCESS;
	}

	@Override
	public void decodeGather() {
		if (taskGather == null) {
			return;
		}
		TaskGatherBean taskGatherBean = taskGather.getBean();
		if (taskGatherBean == null) {
			return;
		}
		// A record with no blob counts as new data, and tasks is left untouched.
		if (taskGatherBean.getBlobData() == null || taskGatherBean.getBlobData().length == 0) {// 新数据
			return;
		}

		// Clears first so the map mirrors only the blob; if parsing throws, the map stays empty or
		// partly filled and the sequence is not moved.
		tasks.clear();
		long curMaxPkIk = 0;
		try {
			Blob.TaskBeanListProto taskBeanListProto = Blob.TaskBeanListProto.parseFrom(taskGatherBean.getBlobData());
			for (Blob.TaskBeanProto in : taskBeanListProto.getTaskBeansList()) {
				TaskBean taskBean = new TaskBean(in);
				// Tracks the largest key: stored keys 3, 9 and 5 set the sequence to 9, so the
				// next incrementAndGet yields 10.
				curMaxPkIk = taskBean.PKId >= curMaxPkIk ? taskBean.PKId : curMaxPkIk;
				Task task = new Task(taskBean, owner);

				tasks.put(taskBean.PKId, task);
			}
			pkIdSequence.set(curMaxPkIk);
		} catch (IOException e) {
			logger.error("decode TaskGather Error", e);
		}
	}

	@Override
	public void encodeGather() {
		if (taskGather == null) {
			// The first encode creates the gather record for this role and content type.
			TaskGatherBean taskGatherBean = new TaskGatherBean();
			taskGatherBean.setRoleId(owner.joinGameRoleId);
			taskGatherBean.setTaskContentType(taskContentType.getValue());
			taskGatherBean.setOperatorType(OperateType.ADD);
			taskGather = new TaskGather(taskGatherBean);
		}

		if (tasks.size() == 0) {
			taskGather.getBean().setBlobData(null);
			taskGather.getBean().setOperatorType(OperateType.UPDATE);
		}
		try {
			Blob.TaskBeanListProto.Builder out = Blob.TaskBeanListProto.newBuilder();
			Iterator<Map.Entry<Long, Task>> itr = tasks.entrySet().iterator();
			Map.Entry<Long, Task> entry = null;
			while (itr.hasNext()) {
				entry = itr.next();
				Task task = entry.getValue();
				TaskBean taskBean = task.getBean();
				out.addTaskBeans(taskBean.build());
			}
			// The whole list is re-serialized on every call, so the cost grows with the number of
			// tasks.
			taskGather.getBean().setBlobData(out.build().toByteArray());
			taskGather.getBean().setOperatorType(OperateType.UPDATE);
		} catch (Exception e) {
			logger.error("encode TaskGather error：", e);
		}
	}

	public List<Long> progress(ETaskAchieveType taskAchieveType, int step, int parameterY[], int groupId) {
		// Only tasks in groupId whose definition has this achieve type reach updateTask. A result
		// other than -1 is taken as the changed task's key and collected. All collected keys go to
		// the client in one update and are returned. An exception in one task is logged and the
		// loop moves on.
		List<Long> updateRefIdList = new ArrayList<Long>();
		Iterator<Map.Entry<Long, Task>> itr = tasks.entrySet().iterator();
		Map.Entry<Long, Task> taskEntry = null;
		while (itr.hasNext()) {
			taskEntry = itr.next();
			Task task = taskEntry.getValue();
			TaskBean taskBean = task.getBean();
			if (taskBean.getGroupId() != groupId) {
				continue;
			}
			TaskAchieveDefData taskDefData = TaskAchieveDefDataManager.getInstance().getDefData(taskBean.getTaskRefId());
			try {
				if (taskDefData == null) {
					logger.error("找不到任务数据refId:" + taskBean.getTaskRefId());
					continue;
				}
				if (taskAchieveType != taskDefData.TaskAchieveType) {
					continue;
				}
				long pkId = updateTask(taskAchieveType, task, owner, step, parameterY);
				if (pkId != -1) {
					// Re-encoding after each change keeps the blob current even if a later task
					// throws.
					encodeGather();
					updateRefIdList.add(pkId);
				}
			} catch (Exception e) {
				logger.error("任务触发出现异常： refId:" + taskBean.getTaskRefId() + "  " + taskDefData, e);
			}
		}
		if (updateRefIdList.size() > 0) {
			sendUpdateTaskList(updateRefIdList);
		}
		return updateRefIdList;
	}

	public void sendTaskListByGroupId(int groupId) {
		// Sends every task of the group whatever its state, and sends an empty list if none match.
		List<Long> pkIdList=new ArrayList<Long>();
		for (Task task : tasks.values()) {
			if (task.getBean().getGroupId()==groupId) {
				pkIdList.add(task.getBean().getPKId());
			}
		}
		sendUpdateTaskList(pkIdList);
	}

	@Override
	public int award(long pkId, int index) {
		// A task for day 5 while curDay is 3 returns ACTIVITY_DAY_ERROR; an unknown pkId falls
		// through to super.award.
		int curDay=owner.activity7DayModular.getCurDay();
		Task task=tasks.get(pkId);
		if(task!=null&& curDay<task.getBean().getTaskDay()){
			return ErrorCodeDefData.ACTIVITY_DAY_ERROR;
		}
		return super.award(pkId, index);
	}

	@Override
	public Task initTask(long pkId, int taskRefId, GamePlayer owner, Object... activityParams) {
		// The definition must exist, because TaskAchieveType and Parameter are read below; load
		// filters out missing ones before calling.
		TaskAchieveDefData taskAchieveDefData = TaskAchieveDefDataManager.getInstance().getDefData(taskRefId);

		TaskBean taskBean = new TaskBean();
		taskBean.setPKId(pkId);
		taskBean.setTaskRefId(taskRefId);
		taskBean.setProgress(0);
		taskBean.setState((byte) ETaskStateType.ING.ordinal());

		Task task = null;
		// Exactly three params (activity type, activity key, tab id) produce an ActivityTask; the
		// casts need a Long and an Integer or they throw ClassCastException.
		if (activityParams == null || activityParams.length != 3) {
			task = new Task(taskBean, owner);
		} else {
			EActivityType activityType = (EActivityType) activityParams[0];
			long activityPkId = (long) activityParams[1];
			int tabId = (int) activityParams[2];
			task = new ActivityTask(taskBean, owner, activityType, activityPkId, tabId);
		}

		// Progress comes from the player's current state. With Parameter 10, a computed 14 is
		// clamped to 10 and the task is marked FINISH, and a computed -2 becomes 0.
		int progress = taskAchieveDefData.TaskAchieveType.calcProgress(task, owner);

		progress = progress < 0 ? 0 : progress;
		progress = progress >= taskAchieveDefData.Parameter ? taskAchieveDefData.Parameter : progress;
		// A rejected task starts at 0, so it stays ING unless Parameter is 0 or less.
		if(!isProgressEffect(task)){
			progress=0;
		}
		taskBean.setProgress(progress);

		if (taskBean.getProgress() >= taskAchieveDefData.Parameter) {
			taskBean.setState((byte) ETaskStateType.FINISH.ordinal());
		}

		taskBean.setOperatorType(OperateType.ADD);
		return task;
	}

	@Override
	public boolean isProgressEffect(Task task) {
		// Only definitions with CalcProgressDay above 0 are time-limited; all others always count.
		long curMills=System.currentTimeMillis();
		Date curDate= new Date(curMills);
		TaskBean taskBean = task.getBean();
		TaskAchieveDefData taskAchieveDefData= TaskAchieveDefDataManager.getInstance().getDefData(taskBean.getTaskRefId());
		if(taskAchieveDefData.CalcProgressDay>0){
			int curDay=owner.activity7DayModular.getCurDay();
			Table<Integer, Integer, List<Integer>> groupDayTaskIdPair = ActivityDay7DefDataManager.getInstance().getGroupDayTaskIdPair();
			// If the ref ID appears under the current day in any group, the begin time is reset to
			// now on every call, so that day's tasks always pass the check below.
			Map<Integer,List<Integer>> temp=groupDayTaskIdPair.column(curDay);
			for(List<Integer> list:temp.values()){
				if(list.contains(taskBean.getTaskRefId())){
					taskBean.setProgressBeginTime(curMills);
					taskBean.setOperatorType(OperateType.UPDATE);
					break;
				}
			}

			Date beginProgressDate=new Date(taskBean.getProgressBeginTime());
			// Days from the begin time to now are counted with the configured hour/minute cut-off;
			// with CalcProgressDay 2, a count of 3 returns false.
			int throughDay= DateUtil.getThroughDay(beginProgressDate,curDate, ConstantDefData.HOUR_LIMIT,ConstantDefData.MINUTE_LIMIT);
			if(throughDay>taskAchieveDefData.CalcProgressDay){
				return false;
			}
			return true;
		}else {
			return true;
		}
	}
}
