/*
 * Manages one player's daily tasks together with a persisted summary holding the score, the reward
 * indexes already exchanged, and the active daily-task table ID. load reads the summary and then
 * the tasks, and resets when either is missing. reset picks a table by open control, clears score
 * and exchanges, and replaces all tasks with that table's group tasks. A successful award adds the
 * task's score to the summary, and scoreExchange grants a drop once per index when the score
 * reaches its threshold. Task-list sends to the client only happen once the daily-task module is
 * opened.
 */
package com.taldatec.logicserver.modular.task.dailytask;

import com.taldatec.dao.OperateType;
import com.taldatec.dao.emumflag.EPlayType;
import com.taldatec.dao.sql.logic.dailytask.DailyTaskGeneralBean;
import com.taldatec.dao.sql.logic.dailytask.DailyTaskProvider;
import com.taldatec.data.enumflag.EOpenModularType;
import com.taldatec.data.enumflag.ETaskContentType;
import com.taldatec.data.errorcode.ErrorCodeDefData;
import com.taldatec.data.taskachievedef.TaskAchieveDefData;
import com.taldatec.data.taskachievedef.TaskAchieveDefDataManager;
import com.taldatec.data.taskachievedef.TaskAchieveGeneralDefData;
import com.taldatec.data.taskachievedef.TaskAchieveGeneralDefDataManager;
import com.taldatec.logicserver.GamePlayer;
import com.taldatec.logicserver.command.S2C_CommandEnum;
import com.taldatec.logicserver.drop.util.ShowDropGroup;
import com.taldatec.logicserver.modular.task.Task;
import com.taldatec.logicserver.modular.task.TaskManager;
import com.taldatec.net.socket.codec.IMessage;
import com.taldatec.net.socket.codec.MessageHelper;
import com.taldatec.protocol.S2C_Protocol;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/*
 * 日常任务管理器
 */
public class DailyTaskManager extends TaskManager {
	private DailyTaskGeneral dailyTaskGeneral;
	private DailyTaskProvider dailyTaskProvider = DailyTaskProvider.getInstance();

	public DailyTaskManager(GamePlayer owner, ETaskContentType taskContentType) {
		super(owner, taskContentType);
	}

	@Override
	public int load() {
		// The summary is read before super.load so it is in place when reset may be called below.
		DailyTaskGeneralBean dailyTaskGeneralBean = dailyTaskProvider.getDailyTaskGeneralByRoleId(owner.getJoinGameRoleId());
		if (dailyTaskGeneralBean != null) {
			dailyTaskGeneral = new DailyTaskGeneral(dailyTaskGeneralBean, owner);
		}
		super.load();

		// Either one missing leads to a full reset, which also clears score and exchanges.
		if (dailyTaskGeneralBean == null || tasks.size() == 0) {
			reset();
		}
		return ErrorCodeDefData.SUCCESS;
	}

	@Override
	public void save() {
		super.save();
		// The summary is persisted through its own provider next to the tasks saved by the base
		// class.
		dailyTaskProvider.savePojo(dailyTaskGeneral);
	}

	/*
	 * 积分兑换
	 */
	public int scoreExchange(int index) {
		if (dailyTaskGeneral == null) {
			return -1;
		}
		DailyTaskGeneralBean dailyTaskGeneralBean = dailyTaskGeneral.getBean();

		// 判断是否已经兑换
		String hasExchangeIndex = dailyTaskGeneralBean.getHasExchangeIndex();
		// Exchanged indexes are kept as a comma string with a trailing comma; split drops the
		// trailing empty piece, so "1,3," gives ["1","3"].
		hasExchangeIndex = hasExchangeIndex == null ? "" : hasExchangeIndex;
		if (!hasExchangeIndex.equals("")) {
			String[] hasExchangeIndexArray = hasExchangeIndex.split(",");

			for (String hasExchange : hasExchangeIndexArray) {
				if (Integer.parseInt(hasExchange) == index) {
					IMessage errorMessage = MessageHelper.buildQueueErrorRepMessage(ErrorCodeDefData.HAS_EXCHANGE, owner);
					MessageHelper.sendMessage(owner.session, errorMessage);
					return -1;
				}
			}
		}

		// 判断兑换条件满足情况
		int refId = dailyTaskGeneralBean.getRefDailyTaskGeneralId();
		TaskAchieveGeneralDefData dailyTaskGenerateDefData = TaskAchieveGeneralDefDataManager.getInstance().getDefData(refId);

		int[] Score = dailyTaskGenerateDefData.Score;
		int[] DropID = dailyTaskGenerateDefData.DropID;
		// index is 1-based: index 2 reads Score[1] and DropID[1].
		int targetScore = Score[index - 1];
		int targetDropId = DropID[index - 1];
		int curScore = dailyTaskGeneralBean.getScore();

		// Score is a threshold, not a cost: curScore is not reduced, so each index up to the
		// current score can be claimed once.
		if (curScore < targetScore) {
			IMessage errorMessage = MessageHelper.buildQueueErrorRepMessage(ErrorCodeDefData.EXCHANGE_SCORE_LESS, owner);
			MessageHelper.sendMessage(owner.session, errorMessage);
			return -1;
		}

		// 给予奖励
		dailyTaskGeneralBean.setHasExchangeIndex(hasExchangeIndex + index + ",");
		dailyTaskGeneralBean.setOperatorType(OperateType.UPDATE);
		new ShowDropGroup(owner, targetDropId, true, EPlayType.DailyTask);
		sendDailyTaskGeneral();
		return ErrorCodeDefData.SUCCESS;
	}

	/**
	 * 获取当前应该使用的日常任务表数据
	 */
	private TaskAchieveGeneralDefData getDailyTaskGeneralDefData() {
		// 获取开启控制
		Set<Integer> hasOpenRefIds = owner.openControlModular.getHasOpenRefIds();

		List<TaskAchieveGeneralDefData> descDailyTaskGeneralDefDatas = TaskAchieveGeneralDefDataManager.getInstance().getDescDailyTaskGeneralDefDatas();

		for (TaskAchieveGeneralDefData dailyTaskGeneralDefData : descDailyTaskGeneralDefDatas) {
			int openControl = dailyTaskGeneralDefData.OpenControl;
			// The first entry in the manager's list whose OpenControl is 0 (no requirement) or
			// already unlocked is chosen; null if none qualify.
			if (openControl == 0 || hasOpenRefIds.contains(openControl)) {
				return dailyTaskGeneralDefData;
			}
		}
		return null;
	}

	/*
	 * 重置任务
	 */
	public void reset() {
		TaskAchieveGeneralDefData generalDefData = getDailyTaskGeneralDefData();
		// With no eligible table, reset does nothing and existing tasks and summary stay as they
		// are.
		if (generalDefData == null) {
			return;
		}

		// An existing summary is reused: score and exchanges are cleared and it switches to the
		// chosen table.
		if (dailyTaskGeneral != null) {
			dailyTaskGeneral.getBean().setHasExchangeIndex("");
			dailyTaskGeneral.getBean().setScore(0);

			dailyTaskGeneral.getBean().setOperatorType(OperateType.UPDATE);
			dailyTaskGeneral.getBean().setRefDailyTaskGeneralId(generalDefData.ID);
		} else {
			DailyTaskGeneralBean dailyTaskGeneralBean = new DailyTaskGeneralBean();
			dailyTaskGeneralBean.setRoleId(owner.getJoinGameRoleId());
			dailyTaskGeneralBean.setRefDailyTaskGeneralId(generalDefData.ID);
			dailyTaskGeneralBean.setOperatorType(OperateType.ADD);
			dailyTaskGeneralBean.setHasExchangeIndex("");
			dailyTaskGeneral = new DailyTaskGeneral(dailyTaskGeneralBean, owner);
		}

		// The keys are copied before deleteAllTask so the client can be told which tasks were
		// removed.
		List<Long> deleteList = new ArrayList<Long>(tasks.keySet());
		deleteAllTask();
		sendDeleteTaskList(deleteList);

		int[] groupConfig = generalDefData.GroupConfig;
		List<TaskAchieveDefData> targetDailyTasks = TaskAchieveDefDataManager.getInstance().getGroupFirstTaskDefList(ETaskContentType.DailyTask, groupConfig);
		// Each definition returned for the table's GroupConfig becomes a fresh task with a new
		// key.
		for (TaskAchieveDefData taskDefData : targetDailyTasks) {
			int refId = taskDefData.ID;
			Task task = initTask(pkIdSequence.incrementAndGet(), refId, owner);
			tasks.put(task.getBean().getPKId(), task);
		}
		// Encodes before sending, so the blob and the client both see the new set.
		encodeGather();
		sendDailyTaskGeneral();
		sendAllTaskList();
	}

	/*
	 * 发送日常任务数据
	 */
	public void sendDailyTaskGeneral() {
		try {
			if (dailyTaskGeneral == null && owner.openControlModular.isOpened(EOpenModularType.DailyTaskAchieve)) {
				return;
			}
			S2C_Protocol.DailyTaskGeneral.Builder builder = S2C_Protocol.DailyTaskGeneral.newBuilder();
			DailyTaskGeneralBean dailyTaskGeneralBean = dailyTaskGeneral.getBean();

			String hasExChangeIndex = dailyTaskGeneralBean.getHasExchangeIndex();
			List<Integer> hasExchangeIndexList = new ArrayList<Integer>();
			if (hasExChangeIndex == null || hasExChangeIndex.equals("")) {

			} else {
				String[] array = hasExChangeIndex.split(",");
				for (String index : array) {
					hasExchangeIndexList.add(Integer.parseInt(index));
				}
			}

			builder.addAllHasExchangeIndex(hasExchangeIndexList);
			builder.setRefDailyTaskGeneralId(dailyTaskGeneralBean.getRefDailyTaskGeneralId());
			builder.setScore(dailyTaskGeneralBean.getScore());

			TaskAchieveGeneralDefData dailyTaskGeneralDef = TaskAchieveGeneralDefDataManager.getInstance().getDefData(dailyTaskGeneralBean.getRefDailyTaskGeneralId());
			// MaxScore is the last Score entry, e.g. Score {20,50,100} gives 100.
			builder.setMaxScore(dailyTaskGeneralDef.Score[dailyTaskGeneralDef.Score.length - 1]);

			IMessage repMessage = MessageHelper.buildQueueRepMessage(S2C_CommandEnum.S2C_DAILY_TASK_GENERAL.getId(), builder.build(), owner);
			MessageHelper.sendMessage(owner.session, repMessage);
		} catch (Exception e) {
			logger.error("!!!!!!!", e);
		}
	}
	/*
	 * 发送更新的任务列表（需要开启控制）
	 */
	@Override
	public void sendUpdateTaskList(List<Long> updateRefIdList) {
		// While the module is not opened, updates are silently dropped, but task progress still
		// changes on the server.
		if (owner.openControlModular.isOpened(EOpenModularType.DailyTaskAchieve)) {
			super.sendUpdateTaskList(updateRefIdList);
		}
	}

	/*
	 * 发送全部的任务列表（需要开启控制）
	 */
	@Override
	public void sendAllTaskList() {
		if (owner.openControlModular.isOpened(EOpenModularType.DailyTaskAchieve)) {
			super.sendAllTaskList();
		}
	}

	@Override
	public int award(long pkId, int index) {
		// Unknown keys are rejected before super.award, so the lookup below always finds the task.
		if (!tasks.containsKey(pkId)) {
			return ErrorCodeDefData.ACHEIVE_REF_DATA_ERROR;
		}
		int result = super.award(pkId, index);
		if (result == ErrorCodeDefData.SUCCESS) {
			Task task = tasks.get(pkId);
			TaskAchieveDefData taskDefData = TaskAchieveDefDataManager.getInstance().getDefData(task.getBean().getTaskRefId());
			// The task definition's Score is added to the running total, e.g. 30 plus 20 gives 50.
			dailyTaskGeneral.getBean().setScore(dailyTaskGeneral.getBean().getScore() + taskDefData.Score);
			dailyTaskGeneral.getBean().setOperatorType(OperateType.UPDATE);
			sendDailyTaskGeneral();
		}
		return result;
	}

}
