/*
 * Wraps one player's persisted daily-task summary bean, either a fresh empty bean or one loaded
 * from storage; owner is stored but not read here.
 */
package com.taldatec.logicserver.modular.task.dailytask;

import com.taldatec.dao.BasePojo;
import com.taldatec.dao.sql.logic.dailytask.DailyTaskGeneralBean;
import com.taldatec.logicserver.GamePlayer;

// 日常任务
public class DailyTaskGeneral extends BasePojo<DailyTaskGeneralBean> {
	private GamePlayer owner;

	public DailyTaskGeneral(GamePlayer owner) {
		super(new DailyTaskGeneralBean());
		this.owner = owner;
	}

	public DailyTaskGeneral(DailyTaskGeneralBean dailyTaskGeneralBean, GamePlayer owner) {
		super(dailyTaskGeneralBean);
		this.owner = owner;
	}

}
