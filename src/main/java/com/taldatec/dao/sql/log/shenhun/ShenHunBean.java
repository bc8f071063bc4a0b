/*
 * Carries one ShenHun log row; all of its fields and setup come from BaseFinanceBean through the
 * player and play type given.
 */
package com.taldatec.dao.sql.log.shenhun;

import com.taldatec.dao.emumflag.EPlayType;
import com.taldatec.dao.sql.log.BaseFinanceBean;
import com.taldatec.logicserver.GamePlayer;

public class ShenHunBean extends BaseFinanceBean {

	public ShenHunBean() {
		super();
	}

	public ShenHunBean(GamePlayer gamePlayer, EPlayType type) {
		super(gamePlayer, type);
	}

}
