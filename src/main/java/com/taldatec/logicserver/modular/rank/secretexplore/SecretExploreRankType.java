/*
 * Maps the two secret-explore ranking kinds to the int codes used when loading their stored
 * rankings.
 */
package com.taldatec.logicserver.modular.rank.secretexplore;

/**
 * 秘境探险类型枚举
 *
 */
public enum SecretExploreRankType {
    WanMei(1),
    JiXian(2);

    private int value;

    private SecretExploreRankType(int value) {
        this.value = value;
    }

    public int getValue() {
        return this.value;
    }

    /**
     * Int lookup beside the enum's built-in String valueOf; any code other than 1 or 2 returns
     * null.
     */
    public static SecretExploreRankType valueOf(int value) {
        switch (value) {
            case 1:
                return WanMei;
            case 2:
                return JiXian;
            default:
                return null;
        }
    }
}
