/*
 * Stamina-change log row that adds no fields to BaseFinanceBean; the second constructor fills the
 * base from a player and a play type.
 */
package com.taldatec.dao.sql.log.power;

import com.taldatec.dao.emumflag.EPlayType;
import com.taldatec.dao.sql.log.BaseFinanceBean;
import com.taldatec.logicserver.GamePlayer;

/**
 * PowerLog 体力变化log
 */
public class PowerBean extends BaseFinanceBean
{

    public PowerBean()
    {
    }

    public PowerBean(GamePlayer gamePlayer, EPlayType playType)
    {
        super(gamePlayer, playType);
    }

}
