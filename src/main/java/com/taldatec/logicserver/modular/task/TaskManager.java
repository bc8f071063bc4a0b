/*
 * Holds one player's tasks of a single content type, keyed by pkId, and keeps them in step with a
 * stored gather row whose blob carries every task. load reads the row and decodeGather fills the
 * map. Each change to a task goes through encodeGather, which rewrites the whole blob before save
 * writes the row. progress and award change task state from events and claims, and
 * sendUpdateTaskList pushes the changed tasks to the client in size-limited packets.
 */
package com.taldatec.logicserver.modular.task;

import com.taldatec.dao.OperateType;
import com.taldatec.dao.sql.logic.task.TaskBean;
import com.taldatec.dao.sql.logic.taskgather.TaskGatherBean;
import com.taldatec.dao.sql.logic.taskgather.TaskGatherProvider;
import com.taldatec.data.constant.ConstantDefData;
import com.taldatec.data.enumflag.EActivityType;
import com.taldatec.data.enumflag.ETaskAchieveType;
import com.taldatec.data.enumflag.ETaskContentType;
import com.taldatec.data.enumflag.ETaskStateType;
import com.taldatec.data.errorcode.ErrorCodeDefData;
import com.taldatec.data.taskachievedef.TaskAchieveDefData;
import com.taldatec.data.taskachievedef.TaskAchieveDefDataManager;
import com.taldatec.logicserver.GamePlayer;
import com.taldatec.logicserver.command.S2C_CommandEnum;
import com.taldatec.logicserver.modular.activity.ActivityTask;
import com.taldatec.net.socket.codec.IMessage;
import com.taldatec.net.socket.codec.MessageHelper;
import com.taldatec.net.util.logic.DateUtil;
import com.taldatec.protocol.Blob;
import com.taldatec.protocol.S2C_Protocol;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentSkipListMap;
import java.util.concurrent.atomic.AtomicLong;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class TaskManager {

	/**
	 * Raised to the highest loaded pkId by decodeGather.
	 */
	public AtomicLong pkIdSequence = new AtomicLong(0);
	private TaskGatherProvider       taskGatherProvider = TaskGatherProvider.getInstance();
	public static final Logger       logger             = LoggerFactory.getLogger(TaskManager.class);

	/**
	 * Stays null until a stored row is loaded or encodeGather creates a new one.
	 */
	public TaskGather                taskGather;
	/**
	 * A skip-list map, so iteration, and with it blob order and sendAllTaskList order, follows
	 * ascending pkId.
	 */
	public Map<Long, Task>           tasks              = new ConcurrentSkipListMap<>();
	public ETaskContentType          taskContentType;
	public GamePlayer                owner;

	public TaskManager(GamePlayer owner, ETaskContentType taskContentType) {
		this.owner = owner;
		this.taskContentType = taskContentType;
	}

	/**
	 * load
	 * 
	 * @return errorCode
	 */
	public int load() {
		// When no row exists, taskGather stays null and the map stays empty; encodeGather builds
		// the row on the first change.
		TaskGatherBean taskGatherBean = taskGatherProvider.getTaskGatherBean(owner.joinGameRoleId, taskContentType);
		if (taskGatherBean != null) {
			taskGather = new TaskGather(taskGatherBean);
			// 解码Blob数据
			decodeGather();
		}
		return ErrorCodeDefData.SUCCESS;
	}

	public void save() {
		taskGatherProvider.savePojo(taskGather);
	}

	/**
	 * 把blobData解析到内存的tasks中
	 */
	public void decodeGather() {
		if (taskGather == null) {
			return;
		}
		TaskGatherBean taskGatherBean = taskGather.getBean();
		if (taskGatherBean == null) {
			return;
		}
		if (taskGatherBean.getBlobData() == null || taskGatherBean.getBlobData().length == 0) {
			return;
		}
		// The map is cleared only once a non-empty blob is present, so an empty blob leaves the
		// current tasks in place.
		tasks.clear();
		long curMaxPkIk = 0;
		try {

			// parseFrom runs before the loop, so a corrupt blob fails before any task is added:
			// the map is left empty and pkIdSequence keeps its old value.
			for (Blob.TaskBeanProto in : Blob.TaskBeanListProto.parseFrom(taskGatherBean.getBlobData()).getTaskBeansList()) {
				TaskBean taskBean = new TaskBean(in);
				// Tracks the largest pkId: ids 3, 7, 5 leave curMaxPkIk at 7.
				curMaxPkIk = taskBean.PKId >= curMaxPkIk ? taskBean.PKId : curMaxPkIk;
				Task task = new Task(taskBean, owner);
				tasks.put(taskBean.PKId, task);
			}
			pkIdSequence.set(curMaxPkIk);// pkIdSeq设为已加载的最大pkId
		} catch (IOException e) {
			logger.error("decode TaskGather Error", e);
		}
	}

	/**
	 * tasks{} 中的内存数据 编码到 taskGather{}<br>
	 */
	public void encodeGather() {
		if (taskGather == null) {
			// A first change for a role without a stored row creates it here, tagged ADD with the
			// role and content type.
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
			// Every task is written each time, so one changed task costs a full re-encode of the
			// map.
			for (Map.Entry<Long, Task> entry : tasks.entrySet()) {
				Task task = entry.getValue();
				TaskBean taskBean = task.getBean();
				out.addTaskBeans(taskBean.build());
			}
			taskGather.getBean().setBlobData(out.build().toByteArray());
			// This sets UPDATE; a fresh row stays ADD, as BaseBean keeps ADD until the first
			// save.
			taskGather.getBean().setOperatorType(OperateType.UPDATE);
		} catch (Exception e) {
			logger.error("encode TaskGather error：", e);
		}
	}

	public void deleteTask(long pkId) {
		// The blob is rebuilt only when a task was actually removed; the client is not told here,
		// which is what sendDeleteTaskList is for.
		if (tasks.containsKey(pkId)) {
			tasks.remove(pkId);
			encodeGather();
		}
	}

	public void deleteAllTask() {
		tasks.clear();
		encodeGather();
	}

	/**
	 * 为每个任务尝试更新进度parameterY任务参数由不同的任务自己定，此处的parameterY用于描述只有结果完全一样的时候才累加
	 * 其他不变 比如：地区号，需求等级，参数等 进度等
	 * 
	 * @param taskAchieveType
	 * @param step
	 * @param parameterY
	 * @return updateTaskList
	 */
	public List<Long> progress(ETaskAchieveType taskAchieveType, int step, int[] parameterY) {
		// Collects pkIds, despite the variable name.
		List<Long> updateRefIdList = new ArrayList<Long>();
		for (Map.Entry<Long, Task> taskEntry : tasks.entrySet()) {
			Task task = taskEntry.getValue();
			TaskBean taskBean = task.getBean();
			TaskAchieveDefData taskDefData = TaskAchieveDefDataManager.getInstance().getDefData(taskBean.getTaskRefId());
			try {
				// A task whose definition is missing is logged and skipped, and the others are
				// still processed.
				if (taskDefData == null) {
					logger.error("找不到任务数据refId:" + taskBean.getTaskRefId());
					continue;
				}
				// 相同的任务进行累积
				if (taskAchieveType != taskDefData.TaskAchieveType) {
					continue;
				}

				// updateTask returns -1 when nothing changed; otherwise the blob is rebuilt right
				// away, once for each changed task.
				long pkId = updateTask(taskAchieveType, task, owner, step, parameterY);
				if (pkId != -1) {
					encodeGather();
					updateRefIdList.add(pkId);
				}
			} catch (Exception e) {
				logger.error("任务触发出现异常： refId:" + taskBean.getTaskRefId() + "  " + taskDefData, e);
			}
		}
		// Every changed task goes out in one batched update, and nothing is sent when none
		// changed.
		if (updateRefIdList.size() > 0) {
			sendUpdateTaskList(updateRefIdList);
		}
		return updateRefIdList;
	}

	public int award(long pkId, int index) {
		// Only a task in FINISH state can be claimed.
		if (!tasks.containsKey(pkId)) {
			return ErrorCodeDefData.ACHEIVE_REF_DATA_ERROR;
		}
		List<Long> updateRefIdList = new ArrayList<Long>();
		Task task = tasks.get(pkId);
		TaskBean taskBean = task.getBean();
		if (taskBean.getState() != ETaskStateType.FINISH.ordinal()) {
			return ErrorCodeDefData.REWARD_DAILY_TASK_FAIL;
		}
		// Setting AWARD and re-encoding before the reward is given means a repeated call finds a
		// state other than FINISH and returns REWARD_DAILY_TASK_FAIL.
		taskBean.setState((byte) ETaskStateType.AWARD.ordinal());
		taskBean.setOperatorType(OperateType.UPDATE);
		encodeGather();
		updateRefIdList.add(taskBean.getPKId());
		task.getReward(index);
		task.afterReward();
		sendUpdateTaskList(updateRefIdList);
		return ErrorCodeDefData.SUCCESS;
	}

	public void gmPassTask() {
		for (Task task : tasks.values()) {
			TaskBean taskBean = task.getBean();
			// Every task is forced to FINISH with progress set to Integer.MAX_VALUE, whatever the
			// target, then the full list is resent.
			taskBean.setState((byte) ETaskStateType.FINISH.ordinal());
			taskBean.setProgress(Integer.MAX_VALUE);
			taskBean.setOperatorType(OperateType.UPDATE);
		}
		encodeGather();
		sendAllTaskList();
	}

	public void sendAllTaskList() {
		sendUpdateTaskList(new ArrayList<Long>(tasks.keySet()));
	}

	public S2C_Protocol.Task.Builder getTaskMsg(long taskPkId) {
		S2C_Protocol.Task.Builder builder = null;
		Task task = tasks.get(taskPkId);

		// Returns null for an unknown pkId; sendUpdateTaskList skips such ids.
		if (task != null) {
			builder = task.getTaskMsg();
		}
		return builder;
	}

	public void sendUpdateTaskList(List<Long> updatePkIdList) {
		// Splits the ids into full packets plus a remainder: if PROTOCOL_MAX_LIST were 50, 120 ids
		// would give round 2 and left 20, making three packets of 50, 50 and 20. An empty list
		// sends nothing.
		int round = updatePkIdList.size() / ConstantDefData.PROTOCOL_MAX_LIST;
		int left = updatePkIdList.size() % ConstantDefData.PROTOCOL_MAX_LIST;
		// 需要分多个包发送
		for (int r = 0; r < round; r++) {
			S2C_Protocol.TaskList.Builder listBuilder = S2C_Protocol.TaskList.newBuilder();
			for (int i = 0; i < ConstantDefData.PROTOCOL_MAX_LIST; i++) {
				long taskPkId = updatePkIdList.get(r * ConstantDefData.PROTOCOL_MAX_LIST + i);
				S2C_Protocol.Task.Builder builder = getTaskMsg(taskPkId);
				if (builder != null) {
					listBuilder.addTaskList(builder);
				}
			}
			listBuilder.setTaskContentType(taskContentType.getValue());

			IMessage repMessage = MessageHelper.buildQueueRepMessage(S2C_CommandEnum.S2C_TASK_LIST.getId(), listBuilder.build(), owner);
			MessageHelper.sendMessage(owner.session, repMessage);
		}

		if (left > 0) {
			S2C_Protocol.TaskList.Builder listBuilder = S2C_Protocol.TaskList.newBuilder();
			for (int l = 0; l < left; l++) {
				long taskPkId = updatePkIdList.get(round * ConstantDefData.PROTOCOL_MAX_LIST + l);
				S2C_Protocol.Task.Builder builder = getTaskMsg(taskPkId);
				if (builder != null) {
					listBuilder.addTaskList(builder);
				}
			}
			listBuilder.setTaskContentType(taskContentType.getValue());

			IMessage repMessage = MessageHelper.buildQueueRepMessage(S2C_CommandEnum.S2C_TASK_LIST.getId(), listBuilder.build(), owner);
			MessageHelper.sendMessage(owner.session, repMessage);
		}
	}

	public void sendDeleteTaskList(Collection<Long> deletePkIdList) {
		// Null or empty input sends nothing.
		if (deletePkIdList == null || deletePkIdList.size() == 0) {
			return;
		}
		S2C_Protocol.DeleteTaskList.Builder builder = S2C_Protocol.DeleteTaskList.newBuilder();
		builder.addAllPkIdList(deletePkIdList);
		builder.setTaskContentType(taskContentType.getValue());
		IMessage repMessage = MessageHelper.buildQueueRepMessage(S2C_CommandEnum.S2C_DELETE_TASK_LIST.getId(), builder.build(), owner);
		MessageHelper.sendMessage(owner.session, repMessage);
	}

	/**
	 * 初始化一个任务
	 * 
	 * @param pkId
	 * @param taskRefId
	 * @param owner
	 * @param activityParams 活动的参数：activityType, activityPkId, tabId
	 * @return
	 */
	public Task initTask(long pkId, int taskRefId, GamePlayer owner, Object... activityParams) {
		// 根据refId初始化任务
		TaskAchieveDefData taskAchieveDefData = TaskAchieveDefDataManager.getInstance().getDefData(taskRefId);
		// TaskBean, 任务bean生成
		TaskBean taskBean = new TaskBean();
		// The caller supplies pkId; this method neither draws from pkIdSequence nor adds the task
		// to the map.
		taskBean.setPKId(pkId);
		taskBean.setTaskRefId(taskRefId);
		taskBean.setProgress(0);
		taskBean.setState((byte) ETaskStateType.ING.ordinal());
		// Tasks with a progress window in days start their window at creation.
		if (taskAchieveDefData.CalcProgressDay > 0) {
			taskBean.setProgressBeginTime(System.currentTimeMillis());
		}
		Task task;
		// Exactly three activity arguments make an ActivityTask; they must be an EActivityType, a
		// Long and an Integer, or the casts throw.
		if (activityParams != null && activityParams.length == 3) {
			EActivityType activityType = (EActivityType) activityParams[0];
			long activityPkId = (Long) activityParams[1];
			int tabId = (Integer) activityParams[2];
			task = new ActivityTask(taskBean, owner, activityType, activityPkId, tabId);
		} else {
			task = new Task(taskBean, owner);
		}
		// 初始化当前的进度
		int progress = taskAchieveDefData.TaskAchieveType.calcProgress(task, owner);
		// Clamps the starting progress into 0 to Parameter: with Parameter 10, a computed 15
		// becomes 10 and the task starts as FINISH.
		progress = progress < 0 ? 0 : progress;
		progress = progress >= taskAchieveDefData.Parameter ? taskAchieveDefData.Parameter : progress;
		// 计算进度是否有效
		if (!this.isProgressEffect(task)) {
			progress = 0;
		}
		taskBean.setProgress(progress);
		if (taskBean.getProgress() >= taskAchieveDefData.Parameter) {
			taskBean.setState((byte) ETaskStateType.FINISH.ordinal());
		}
		taskBean.setOperatorType(OperateType.ADD);
		return task;
	}

	/**
	 * 判断进度是否有效，如果没有开始时间则设置开始计算进度的时间
	 * 
	 * @param task
	 * @return 进度是否有效
	 */
	public boolean isProgressEffect(Task task) {
		// 计算任务进度是否过期
		long curMills = System.currentTimeMillis();
		Date curDate = new Date(curMills);
		TaskBean taskBean = task.getBean();
		TaskAchieveDefData taskAchieveDefData = TaskAchieveDefDataManager.getInstance().getDefData(taskBean.getTaskRefId());
		// Has a side effect: a windowed task with no begin time gets the current time as its begin
		// time and is marked UPDATE.
		if (taskAchieveDefData.CalcProgressDay > 0) {// 有效期要求
			if (taskBean.getProgressBeginTime() == 0) {
				taskBean.setProgressBeginTime(curMills);
				taskBean.setOperatorType(OperateType.UPDATE);
			}

			Date beginProgressDate = new Date(taskBean.getProgressBeginTime());
			int throughDay = DateUtil.getThroughDay(beginProgressDate, curDate, ConstantDefData.HOUR_LIMIT, ConstantDefData.MINUTE_LIMIT);
			// The window allows equality: with CalcProgressDay 7, a span of 7 days still counts
			// and 8 does not.
			if (throughDay > taskAchieveDefData.CalcProgressDay) {
				return false;
			}
		}
		return true;
	}

	/**
	 * 累计任务进度
	 * 
	 * @param taskType
	 * @param task
	 * @param owner
	 * @param step
	 * @param parameterY
	 * @return 进度有变化时返回任务pkId，否则返回-1
	 */
	public long updateTask(ETaskAchieveType taskType, Task task, GamePlayer owner, int step, int[] parameterY) {
		// 检查有效期
		if (!this.isProgressEffect(task)) {
			return -1;
		}

		TaskBean taskBean = task.getBean();
		TaskAchieveDefData taskAchieveDefData = TaskAchieveDefDataManager.getInstance().getDefData(taskBean.getTaskRefId());

		// The filter applies only when the definition has ParameterY of the same length as the
		// event's; each element must then match exactly. A null definition array or a length
		// mismatch lets the event through.
		if (taskAchieveDefData.ParameterY != null && taskAchieveDefData.ParameterY.length == parameterY.length) {
			// 任务参数相等才进行累计、地区、需求等级
			for (int i = 0; i < taskAchieveDefData.ParameterY.length; i++) {
				int curCondition = parameterY[i];
				int goalCondition = taskAchieveDefData.ParameterY[i];
				if (curCondition != goalCondition) {
					return -1;
				}
			}
		}
		if (taskAchieveDefData.TaskAchieveType == taskType) {
			// UNABLE and AWARD tasks never change progress.
			if (taskBean.getState() != ETaskStateType.UNABLE.ordinal() && taskBean.getState() != ETaskStateType.AWARD.ordinal()) {
				int oldProgress = taskBean.getProgress();
				int curProgress = task.getBean().getProgress();
				// 计算进度累积、部分特殊处理
				if (taskAchieveDefData.TaskAchieveType == ETaskAchieveType.OneCharge) {
					if (step >= task.getBean().getProgress()) {
						curProgress = step;
					}
				} else {
					curProgress = oldProgress + step;
				}

				// 进度限制在0和目标值之间
				curProgress = curProgress >= taskAchieveDefData.Parameter ? taskAchieveDefData.Parameter : curProgress;
				curProgress = curProgress < 0 ? 0 : curProgress;
				taskBean.setProgress(curProgress);
				// The stored progress ends up as whatever calcProgress returns, and the change
				// test below compares that value with the old one.
				taskBean.setProgress(taskAchieveDefData.TaskAchieveType.calcProgress(task, owner));
				if (oldProgress == taskBean.getProgress()) {
					return -1;
				}
				// Reaching the target caps progress at Parameter and sets FINISH; otherwise the
				// state is set back to ING.
				if (taskBean.getProgress() >= taskAchieveDefData.Parameter) {
					taskBean.setProgress(taskAchieveDefData.Parameter);
					taskBean.setState((byte) ETaskStateType.FINISH.ordinal());
				} else {
					taskBean.setState((byte) ETaskStateType.ING.ordinal());
				}
				taskBean.setOperatorType(OperateType.UPDATE);
				return taskBean.getPKId();
			}
		}
		return -1;
	}

}
