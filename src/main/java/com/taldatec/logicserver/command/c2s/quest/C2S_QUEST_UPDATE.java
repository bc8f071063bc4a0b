/*
 * Records the client's report of quest progress; nothing is sent back. It looks up the reported
 * quest ID and the module's current quest, then takes one of three paths. An unknown quest is
 * added as a new working quest, and a finished quest is reset; both of these paths mark the
 * earlier current quest as finished. A known unfinished quest has its progress overwritten and
 * becomes the current quest.
 */
package com.taldatec.logicserver.command.c2s.quest;

import com.taldatec.dao.OperateType;
import com.taldatec.dao.sql.logic.quest.QuestBean;
import com.taldatec.logicserver.GamePlayer;
import com.taldatec.logicserver.command.C2S_CommandEnum;
import com.taldatec.logicserver.modular.quest.Quest;
import com.taldatec.logicserver.modular.quest.QuestModular;
import com.taldatec.logicserver.modular.quest.QuestStateEnum;
import com.taldatec.net.socket.codec.IMessage;
import com.taldatec.net.socket.command.Cmd;
import com.taldatec.net.socket.command.RequestCommand;
import com.taldatec.protocol.C2S_Protocol;

import org.apache.mina.core.session.IoSession;

/**
 * 更新接受到的任务
 */
@Cmd(C2S_CommandEnum.C2S_QUEST_UPDATE)
public class C2S_QUEST_UPDATE extends RequestCommand<GamePlayer, QuestModular> {

	@Override
	public void exec(IoSession mSession, IMessage message, GamePlayer mPlayer,
			QuestModular module) throws Exception {
		C2S_Protocol.TaskUpdate taskUpdate = C2S_Protocol.TaskUpdate.parseFrom(message
				.getBody());
		
		//如果已存在，则更新其进展
		Quest quest = module.getQuestById(taskUpdate.getTaskID());
		// The current quest is read before any change, so it refers to the quest that was current
		// before this report.
		Quest currentQuest = module.getCurrentQuest();
		// For an unknown quest ID, the new bean holds the player's joined role ID, the quest ID,
		// the action index as progress, a zero, and the Working state's ordinal stored as a byte.
		if (quest == null) {
			// 添加新的任务到该账号玩家
			QuestBean bean = new QuestBean(mPlayer.getJoinGameRoleId(),
					taskUpdate.getTaskID(), taskUpdate.getActionIndex(), 0,
					(byte) QuestStateEnum.Working.ordinal());
			quest = new Quest(bean);
			module.addQuest(quest);
			//将之前的任务改为完成
			if(currentQuest != null){
				// Example: if quest 5 is current and a report arrives for new quest 7, quest 7 is
				// added and quest 5 is marked finished.
				module.changeQuestState(currentQuest, QuestStateEnum.Finihed);
			}
		} else if (quest.isFinished()) {
			// 如果已经完成，则重置该任务进展
			module.resetQuest(taskUpdate.getTaskID(),taskUpdate.getActionIndex());
			// Resetting a finished quest also closes whichever quest was current before.
			if(currentQuest != null){
				module.changeQuestState(currentQuest, QuestStateEnum.Finihed);
			}
			
		}else {
			// Progress is replaced by the reported action index, and the bean is marked with the
			// UPDATE operate type.
			quest.getBean().setSchedule(taskUpdate.getActionIndex());
			quest.getBean().setOperatorType(OperateType.UPDATE);
			//如果存在该任务，表示为之前的任务，不改变之前任务的状态
			module.setCurrentQuest(quest);
		}

	}

}
