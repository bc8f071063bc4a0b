/*
 * Coin log record; all of its fields, and how they are filled from the player and play type, come
 * from BaseFinanceBean.
 */
package com.taldatec.dao.sql.log.coin;

import com.taldatec.dao.emumflag.EPlayType;
import com.taldatec.dao.sql.log.BaseFinanceBean;
import com.taldatec.logicserver.GamePlayer;

public class CoinBean extends BaseFinanceBean{

	public CoinBean(){};

	public CoinBean (GamePlayer gamePlayer, EPlayType playType) {
		super(gamePlayer,playType);
	}
		
}
