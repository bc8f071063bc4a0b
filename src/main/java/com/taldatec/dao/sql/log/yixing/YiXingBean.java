/*
 * Log record for alien-currency income and spending; it adds no fields and takes all its state
 * from BaseFinanceBean.
 */
package com.taldatec.dao.sql.log.yixing;

import com.taldatec.dao.emumflag.EPlayType;
import com.taldatec.dao.sql.log.BaseFinanceBean;
import com.taldatec.logicserver.GamePlayer;

/**
 * Description: 玩家异星币产出消耗流水表实体类
 */
public class YiXingBean extends BaseFinanceBean
{
    public YiXingBean()
    {
    }

    public YiXingBean(GamePlayer gamePlayer, EPlayType ePlayType)
    {
        // Fills the inherited fields from the player and the play type that caused the currency
        // change.
        super(gamePlayer, ePlayType);
    }
}
