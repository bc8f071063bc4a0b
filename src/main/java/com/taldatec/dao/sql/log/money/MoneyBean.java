/*
 * Money log record with no fields of its own; the second constructor passes the player and play
 * type on to BaseFinanceBean.
 */
package com.taldatec.dao.sql.log.money;

import com.taldatec.dao.emumflag.EPlayType;
import com.taldatec.dao.sql.log.BaseFinanceBean;
import com.taldatec.logicserver.GamePlayer;

/**
 * 钞票（d币）产出消耗日志（t_log_money）
 */
public class MoneyBean extends BaseFinanceBean  {

	/** 产生构造对象 */
	public MoneyBean() {
	}
	
	public MoneyBean(GamePlayer player, EPlayType eplayType) {
		super(player,eplayType);
		
	}
}
