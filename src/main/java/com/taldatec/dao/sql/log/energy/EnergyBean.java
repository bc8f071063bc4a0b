/*
 * Energy log row that carries only the BaseFinanceBean fields, either filled from a player and
 * play type or left empty.
 */
package com.taldatec.dao.sql.log.energy;

import com.taldatec.dao.emumflag.EPlayType;
import com.taldatec.dao.sql.log.BaseFinanceBean;
import com.taldatec.logicserver.GamePlayer;

public class EnergyBean extends BaseFinanceBean {

	
	public EnergyBean() {

	}
	
	public EnergyBean(GamePlayer gamePlayer,EPlayType playType){
		super(gamePlayer,playType);
	}
	
	
	
}
