/*
 * Adds nothing to BaseFinanceBean; its player-and-play-type constructor passes both values
 * straight to the parent.
 */
package com.taldatec.dao.sql.log.bindmoney;

import com.taldatec.dao.emumflag.EPlayType;
import com.taldatec.dao.sql.log.BaseFinanceBean;
import com.taldatec.logicserver.GamePlayer;

public class BindMoneyBean extends BaseFinanceBean {

  /**
   * 構造函數
   */
  public BindMoneyBean() {}

  public BindMoneyBean(GamePlayer gamePlayer, EPlayType playType) {
    super(gamePlayer, playType);
  }

}
