package com.taldatec.logicserver.modular.timer;

/**
 * 时间相关功能
 */
public interface IRoleTimerModular {

    /**
     * 获取时间相关时间
     * @param roleTimerType
     * @return
     */
    Long getTimer(RoleTimerType roleTimerType);

    /**
     * 获取并且设置当前时间
     * @param roleTimerType
     * @return
     */
    long getTimerWithSet(RoleTimerType roleTimerType);

    /**
     * 设置时间相关时间
     * @param roleTimerType
     * @param time
     */
    void setTimer(RoleTimerType roleTimerType, long time);

    /**
     * 设置时间相关时间为当前时间
     * @param roleTimerType
     */
    void setTimer(RoleTimerType roleTimerType);

    /**
     * 在原先的基础上增加时间
     * @param roleTimerType
     * @param addTime 增加的时间
     */
    void addTime(RoleTimerType roleTimerType, long addTime);

    /**
     * 获取时间与现在时间的差距
     * @param roleTimerType
     * @param nowTime
     * @return
     */
    long getTimeDifference(RoleTimerType roleTimerType, long nowTime);

    /**
     * 获取时间与现在时间的差距
     * @param roleTimerType
     * @return
     */
    long getTimeDifference(RoleTimerType roleTimerType);

    /**
     * GM过天
     */
    void gmPassDay(int daySize);

    /**
     * GM 过日期
     * @param mills 偏移量
     */
    void gmChangeTime(long mills);
}
