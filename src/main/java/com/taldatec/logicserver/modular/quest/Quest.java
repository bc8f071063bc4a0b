/*
 * Wraps a QuestBean and keeps its state as a byte ordinal of QuestStateEnum. reset, finished and
 * rewarded each set the state together with its time fields. The first two flag the bean UPDATE,
 * while rewarded hands the bean straight to the data provider.
 */
package com.taldatec.logicserver.modular.quest;

import com.taldatec.dao.BasePojo;
import com.taldatec.dao.OperateType;
import com.taldatec.dao.sql.logic.quest.QuestBean;
import com.taldatec.dao.sql.logic.quest.QuestDataProvider;

import java.util.Date;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class Quest extends BasePojo<QuestBean> {
	private final static Logger logger = LoggerFactory.getLogger(Quest.class);

	public Quest() {
		this(new QuestBean());
	}

	public Quest(QuestBean questBean) {
		super(questBean);
	}


	public QuestStateEnum getState() {
		return QuestStateEnum.valueOf(getBean().getState());
	}

	public void setState(QuestStateEnum state) {
		// Stores the ordinal, so the enum's declaration order is the stored encoding; reordering
		// QuestStateEnum would change saved values.
		getBean().setState((byte) state.ordinal());
	}

	public boolean isFinished() {
		// Both Finihed and Rewarded count as finished.
		if (getState() != QuestStateEnum.Working) {
			return true;
		}
		return false;
	}

	public boolean isRewarded() {
		return getState() == QuestStateEnum.Rewarded;
	}

	/**
	 * 重置
	 */
	public void reset() {
		// Schedule goes back to 1 and both timestamps are cleared.
		getBean().setSchedule(1);
		setState(QuestStateEnum.Working);
		getBean().setFinishTime(null);
		getBean().setRewardTime(null);
		getBean().setOperatorType(OperateType.UPDATE);

	}

	public void finished() {
		setState(QuestStateEnum.Finihed);
		getBean().setFinishTime(new Date());
		getBean().setOperatorType(OperateType.UPDATE);
	}

	public void rewarded() {
		setState(QuestStateEnum.Rewarded);
		getBean().setRewardTime(new Date());
		QuestDataProvider.getInstance().rewardQuest(getBean());
	}

}
