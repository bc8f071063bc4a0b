/*
 * Defines the two attack kinds with their numeric codes and buff ids, plus shared static windows
 * for reduced cost and double reward built from configured clock times on today's date. An
 * attack's cost is halved when the given moment falls inside a reduced-cost window. The windows
 * stay pinned to the date at class load, or at the last reset() call.
 */
package com.taldatec.logicserver.modular.exorcism;

import com.taldatec.data.constant.ConstantDefData;
import com.taldatec.net.util.DateUtils;

import java.util.Date;

public enum AttackType {
    Normal("普通攻击", 1, new Integer[]{90002}), Allout("全力一击", 2, new Integer[]{90001, 90002});
    private final String name;
    private final int value;
    private final Integer[] buffId;

    static {
        // Each array holds one [start, end] pair for today; reset() rebuilds both with the same
        // expressions.
        offTimes = new Date[][]{{DateUtils.getHHMM2Today(ConstantDefData.EXORICISM_OFF_TIMES[0], 0), DateUtils.getHHMM2Today(ConstantDefData.EXORICISM_OFF_TIMES[1], 0)}};
        doubleRewardTimes = new Date[][]{{DateUtils.getHHMM2Today(ConstantDefData.EXORICISM_DOUBLE_REWARD_TIMES[0], 0), DateUtils.getHHMM2Today(ConstantDefData.EXORICISM_DOUBLE_REWARD_TIMES[1], 0)}};
    }

    public static Date[][] offTimes;
    public static Date[][] doubleRewardTimes;

    AttackType(String name, int value, Integer[] buffId) {
        this.name = name;
        this.value = value;
        this.buffId = buffId;
    }

    /**
     * Linear search over the codes; an unknown code yields null, so callers must check.
     */
    public static AttackType valueOf(int value) {
        for (AttackType type : AttackType.values()) {
            if (type.value == value)
                return type;
        }

        return null;
    }

    public Integer[] getBuffId() {
        return buffId;
    }

    public static void reset() {
        offTimes = new Date[][]{{DateUtils.getHHMM2Today(ConstantDefData.EXORICISM_OFF_TIMES[0], 0), DateUtils.getHHMM2Today(ConstantDefData.EXORICISM_OFF_TIMES[1], 0)}};
        doubleRewardTimes = new Date[][]{{DateUtils.getHHMM2Today(ConstantDefData.EXORICISM_DOUBLE_REWARD_TIMES[0], 0), DateUtils.getHHMM2Today(ConstantDefData.EXORICISM_DOUBLE_REWARD_TIMES[1], 0)}};
    }

    /**
     * Returns the first window start already in the past, or else the first window's start, so
     * with one window the result is times[0][0] either way.
     */
    public static Date getOffBegain(Date[][] times) {
        for (Date[] offtime : times) {
            if (offtime[0].before(new Date(System.currentTimeMillis())))
                return offtime[0];
        }

        return times[0][0];
    }

    public static Date getOffEnd(Date[][] times) {
        for (Date[] offtime : times) {
            if (offtime[1].before(new Date(System.currentTimeMillis())))
                return offtime[1];
        }
        return times[0][1];
    }

    public int getYixingCost(long dateTime) {
        // Example: with a base of 5, Allout costs 10 and halves to 5; Normal costs 5 and halves to
        // ceil(2.5) = 3.
        int normalCostNum = (this == Allout) ? ConstantDefData.YIXING_COST_NUM * 2 : ConstantDefData.YIXING_COST_NUM;
        if (AttackType.inActivityTimes(dateTime, offTimes)) {
            //半价
            normalCostNum = (int) Math.ceil(normalCostNum / 2.0);
        }
        return normalCostNum;
    }

    public static boolean inActivityTimes(long dateTime, Date[][] times) {
        Date date = new Date(dateTime);
        for (Date[] offtime : times) {
            // Both bounds are exclusive, so a moment equal to the start or end counts as outside.
            if (offtime[0].before(date) && offtime[1].after(date))
                return true;
        }
        return false;
    }
}
