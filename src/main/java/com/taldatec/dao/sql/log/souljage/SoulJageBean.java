/*
 * Log record type with no fields of its own: it reuses BaseFinanceBean, whose constructor fills it
 * from a player and play type.
 */
package com.taldatec.dao.sql.log.souljage;

import com.taldatec.dao.emumflag.EPlayType;
import com.taldatec.dao.sql.log.BaseFinanceBean;
import com.taldatec.logicserver.GamePlayer;

/**
 * @ClassName: SoulJageBean
 */
@SuppressWarnings("rawtypes")
public class SoulJageBean extends BaseFinanceBean {
	/**
	 * 构造函数
	 */
	public SoulJageBean() {
	}

	/**
	 * 构造函数
	 */
	public SoulJageBean(GamePlayer gamePlayer, EPlayType playType) {
		super(gamePlayer, playType);
	}

}
