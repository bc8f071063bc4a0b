/*
 * Tracks one player's quests in memory: allQuestes maps quest id to quest, questStateDif groups
 * quests by state, and currentQuest is the quest in progress. load rebuilds both maps from stored
 * beans and picks the first Working quest as current; a role with no quests gets the first id in
 * ConstantDefData.QUEST. Progress follows the order of ConstantDefData.QUEST: currentQuestFinish
 * marks the current quest Finihed, then getNextQuest resets or creates the next listed quest,
 * clearing currentQuest after the last one. save writes all quests plus the current one, and the
 * current quest is what gets sent to the client.
 */
package com.taldatec.logicserver.modular.quest;

import com.taldatec.dao.OperateType;
import com.taldatec.dao.sql.logic.quest.QuestBean;
import com.taldatec.dao.sql.logic.quest.QuestDataProvider;
import com.taldatec.data.constant.ConstantDefData;
import com.taldatec.data.errorcode.ErrorCodeDefData;
import com.taldatec.logicserver.command.S2C_CommandEnum;
import com.taldatec.net.modular.TransientModular;
import com.taldatec.net.socket.codec.IMessage;
import com.taldatec.net.socket.codec.MessageHelper;
import com.taldatec.protocol.S2C_Protocol;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class QuestModular extends TransientModular implements IQuestModular {

	private QuestDataProvider questDataProvider = QuestDataProvider.getInstance();

	private Map<Integer, Quest> allQuestes = new ConcurrentHashMap<Integer, Quest>();
	private Map<QuestStateEnum, List<Quest>> questStateDif = new ConcurrentHashMap<QuestStateEnum, List<Quest>>();
	private Quest currentQuest;

	@Override
	public int load() {
		// Clearing first lets load run again without duplicating entries in the state lists.
		allQuestes.clear();
		questStateDif.clear();
		List<QuestBean> roleQuestList = QuestDataProvider.getInstance().getQuestBeanList(player.getJoinGameRoleId());
		if (roleQuestList != null && roleQuestList.size() > 0) {
			for (QuestBean questBean : roleQuestList) {
				Quest quest = new Quest(questBean);
				List<Quest> sameStateQuest = questStateDif.get(quest.getState());
				if (sameStateQuest == null) {
					sameStateQuest = new ArrayList<Quest>();
					questStateDif.put(quest.getState(), sameStateQuest);
				}
				sameStateQuest.add(quest);
				allQuestes.put(quest.getBean().getQuestId(), quest);
			}
			List<Quest> workingQuestes = questStateDif.get(QuestStateEnum.Working);
			if (workingQuestes != null && workingQuestes.size() > 0) {
				// With several Working quests, taking index 0 depends on the order the provider
				// returned them in.
				currentQuest = workingQuestes.get(0);
			}
		} else {
			// 创建角色，给第一个任务
			player.questModular.addQuest(ConstantDefData.QUEST[0]);

		}

		return ErrorCodeDefData.SUCCESS;

	}

	@Override
	public void registerListener() {
	}

	@Override
	public void save() {
		// All quests are saved, then currentQuest again; a current quest from load or addQuest is
		// also in allQuestes.
		questDataProvider.savePojos(allQuestes.values());
		questDataProvider.savePojo(currentQuest);
	}

	@Override
	public void onRoleJoinGame() {
		sendRoleQuestInfo();
	}

	/**
	 * Registers the quest under its id, replacing any quest with the same id, ensures a list
	 * exists for its state, flags it ADD and makes it current.
	 */
	public Quest addQuest(Quest quest) {
		try {
			List<Quest> sameStateQuest = questStateDif.get(quest.getState());
			if (sameStateQuest == null) {
				sameStateQuest = new ArrayList<Quest>();
				questStateDif.put(quest.getState(), sameStateQuest);
			}
			allQuestes.put(quest.getBean().getQuestId(), quest);
			quest.getBean().setOperatorType(OperateType.ADD);
			currentQuest = quest;
			return quest;
		} catch (Exception e) {
			return null;
		}
	}

	public Map<Integer, Quest> getAllQuestes() {
		// Returns the live map, so changes made by callers affect this module.
		return allQuestes;
	}

	public Quest getQuestById(int questId) {
		return allQuestes.get(questId);
	}

	/**
	 * 设置要做的任务
	 * 
	 * @param currentQuest
	 */
	public void setCurrentQuest(Quest currentQuest) {
		this.currentQuest = currentQuest;
	}

	public Quest getCurrentQuest() {
		return currentQuest;
	}

	/**
	 * 获取配置文件中当前任务完成后的任务id
	 * @return
	 */
	public int getCurrentQuestFinishedId() {
		// QUEST and QUEST_INFO are parallel arrays: the index where QUEST holds the current id
		// picks the QUEST_INFO entry, so a current quest at QUEST[2] returns QUEST_INFO[2].
		// Returns -1 when there is no current quest or the id is not listed.
		if (currentQuest == null) {
			return -1;
		}
		for (int index = 0; index < ConstantDefData.QUEST.length; index++) {
			if (ConstantDefData.QUEST[index] == currentQuest.getBean().getQuestId()) {
				return ConstantDefData.QUEST_INFO[index];
			}
		}
		return -1;
	}

	public void changeQuestState(Quest quest, QuestStateEnum questState) {
		// The quest moves between state lists before the state-specific method updates the bean,
		// because getState still reads the old state at this point.
		List<Quest> oldStateQuestes = questStateDif.get(quest.getState());
		oldStateQuestes.remove(quest);
		List<Quest> newStateQuestes = questStateDif.get(questState);
		if (newStateQuestes == null) {
			newStateQuestes = new ArrayList<Quest>();
			questStateDif.put(questState, newStateQuestes);
		}
		newStateQuestes.add(quest);
		// Working resets schedule and times, Finihed stamps the finish time, and Rewarded stamps
		// the reward time and passes the bean to the provider.
		switch (questState) {
		case Working:
			quest.reset();
			break;
		case Finihed:
			quest.finished();
			break;
		case Rewarded:
			quest.rewarded();
			break;
		}
	}

	/**
	 * 当前任务完成
	 */
	public void currentQuestFinish() {
		// Needs a non-null currentQuest; both steps read it.
		changeQuestState(currentQuest, QuestStateEnum.Finihed);
		getNextQuest();
	}

	/**
	 * 获取下一个任务
	 */
	public void getNextQuest() {
		// Scans QUEST for the current id and takes the entry after it. With a QUEST of length 3
		// and the current quest at index 2, i+1 is 3, above MaxIndex 2, so nextQuestId stays -1.
		int MaxIndex = ConstantDefData.QUEST.length - 1;
		int nextQuestId = -1;
		for (int i = 0; i < ConstantDefData.QUEST.length; i++) {
			if (ConstantDefData.QUEST[i] == currentQuest.getBean().getQuestId()) {
				if (i + 1 <= MaxIndex) {
					nextQuestId = ConstantDefData.QUEST[i + 1];
				}
			}
		}
		if (nextQuestId != -1) {
			Quest nextQuest = allQuestes.get(nextQuestId);
			// An existing next quest is reset to Working; a missing one is created, and addQuest
			// makes it current.
			if (nextQuest != null) {
				// 进行中的,重置
				changeQuestState(nextQuest, QuestStateEnum.Working);
				currentQuest = nextQuest;
			} else {
				// 没有该任务则加入
				QuestBean questBean = new QuestBean(player.getJoinGameRoleId(), nextQuestId, 1, 0,
						(byte) QuestStateEnum.Working.ordinal());
				addQuest(new Quest(questBean));
			}

		} else {
			// 下一个任务没有了，设置为无任务
			currentQuest = null;
		}
	}

	/**
	 * The id must exist in allQuestes. Resetting to Working sets the schedule to 1, which the
	 * given schedule then overwrites.
	 */
	public void resetQuest(int questId, int schedule) {
		Quest quest = getQuestById(questId);
		changeQuestState(quest, QuestStateEnum.Working);
		quest.getBean().setSchedule(schedule);
		currentQuest = quest;
	}

	@Override
	public Quest addQuest(int questId) {
		// Exceptions while building or registering the quest are logged with its id and turn into
		// a null result.
		try {
			QuestBean questBean = new QuestBean(player.getJoinGameRoleId(), questId, 1, 0,
					(byte) QuestStateEnum.Working.ordinal());
			Quest quest = new Quest(questBean);
			return addQuest(quest);
		} catch (Exception e) {
			logger.error("【任务添加出现异常】 questId:" + questId, e);
			return null;
		}
	}

	/**
	 * An unknown id yields task id and action index both -1, the same marker sendRoleQuestInfo
	 * uses when there is no current quest.
	 */
	public S2C_Protocol.TaskInfo.Builder getQuestInfoMsg(int questId) {
		S2C_Protocol.TaskInfo.Builder taskInfo = S2C_Protocol.TaskInfo.newBuilder();
		Quest quest = allQuestes.get(questId);
		if (quest == null) {
			taskInfo.setTaskID(-1);
			taskInfo.setActionIndex(-1);
		} else {
			taskInfo.setTaskID(quest.getBean().getQuestId());
			taskInfo.setActionIndex(quest.getBean().getSchedule());
		}
		return taskInfo;
	}

	@Override
	public void sendRoleQuestInfo() {
		S2C_Protocol.TaskInfo.Builder taskInfo = S2C_Protocol.TaskInfo.newBuilder();
		Quest quest = getCurrentQuest();
		if (quest == null) {
			taskInfo.setTaskID(-1);
			taskInfo.setActionIndex(-1);
		} else {
			taskInfo.setTaskID(quest.getBean().getQuestId());
			taskInfo.setActionIndex(quest.getBean().getSchedule());
		}
		// Sent as S2C_QUEST_UPDATE to this player's session.
		IMessage repMessage = MessageHelper.buildQueueRepMessage(S2C_CommandEnum.S2C_QUEST_UPDATE.getId(),
				taskInfo.build(), player);
		MessageHelper.sendMessage(player.session, repMessage);
	}
}
