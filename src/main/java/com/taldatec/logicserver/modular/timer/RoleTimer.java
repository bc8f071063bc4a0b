/*
 * Wraps one RoleTimerBean holding a single role time in milliseconds. A time of zero or less is
 * stored as a null date, and a null date reads back as 0, so 0 serves as the empty value.
 */
package com.taldatec.logicserver.modular.timer;

import com.taldatec.dao.BasePojo;
import com.taldatec.dao.sql.logic.timer.RoleTimerBean;

import java.util.Date;

/**
 * <p>
 * Description: <角色时间记录，时间小于等于0时清空>
 * 
 */
public class RoleTimer extends BasePojo<RoleTimerBean> {

    /**
     * 空参构造函数
     */
    public RoleTimer() {
        super(new RoleTimerBean());
    }

    public RoleTimer(RoleTimerBean roleTimerBean) {
        super(roleTimerBean);
    }

    public RoleTimer(long roleId, int type, long time) {
        // Unlike setTimer, this constructor stores the given time as a date with no check for
        // values of zero or less.
        super(new RoleTimerBean(roleId, type, new Date(time)));
    }

    public long getTimer() {
        Date timer = getBean().getTimer();
        return timer == null ? 0 : timer.getTime();
    }

    public void setTimer(long time) {
    	if (time <=0){
    		getBean().setTimer(null);
    	} else {
    		getBean().setTimer(new Date(time));
    	}
        
    }
}
