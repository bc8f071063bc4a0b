/*
 * Ranks gang duties by code: leader is 1, assistant 2, common member 3, and a lower code means
 * more authority. valueOf maps a stored code back to its duty.
 */
package com.taldatec.logicserver.modular.gang.member;

public enum GangDutyType {
    /**
     * 帮主
     */
    GANG_DUTY_LEADER(1),
    /**
     * 副帮主
     */
    GANG_DUTY_ASSISTANT(2),
    /**
     * 普通成员
     */
    GANG_DUTY_COMMON(3);

    private int value;

    /**
     * Unknown codes such as 0 or 4 give null, and GangMember.getDuty relies on this.
     */
    public static GangDutyType valueOf(int value) {
        switch (value) {
            case 1:
                return GANG_DUTY_LEADER;
            case 2:
                return GANG_DUTY_ASSISTANT;
            case 3:
                return GANG_DUTY_COMMON;
            default:
                return null;
        }
    }

    private GangDutyType(int value) {
        this.value = value;
    }

    public int getValue() {
        return this.value;
    }

    /**
     * A higher code means less authority: common.isPowerless(leader) is 3 > 1, true, and equal
     * duties give false.
     */
    public boolean isPowerless(GangDutyType gangDutyType) {
        return this.value > gangDutyType.getValue();
    }

}
