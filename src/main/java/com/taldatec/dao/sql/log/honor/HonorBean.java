/*
 * An honor log record that adds no fields to the base finance bean; both constructors leave all
 * work to it.
 */
package com.taldatec.dao.sql.log.honor;

import com.taldatec.dao.emumflag.EPlayType;
import com.taldatec.dao.sql.log.BaseFinanceBean;
import com.taldatec.logicserver.GamePlayer;

public class HonorBean extends BaseFinanceBean {
	public HonorBean(){}
	public HonorBean(GamePlayer gamePlayer, EPlayType playType) {
		super(gamePlayer, playType);
	}
}
