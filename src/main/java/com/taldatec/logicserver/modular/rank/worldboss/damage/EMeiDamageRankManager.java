/*
 * Holds the single EMei instance of the world-boss maximum-damage ranking; loading, daily rewards
 * and reset all come from the base class.
 */
package com.taldatec.logicserver.modular.rank.worldboss.damage;

import com.taldatec.data.enumflag.ESchool;

/**
 * 排行榜管理器
 *
 */
public class EMeiDamageRankManager extends WorldBossDamageRankManager {

    private static EMeiDamageRankManager singleton = new EMeiDamageRankManager();

    private EMeiDamageRankManager() {
        // The school picks the ranking type and the stored rows that init loads.
        super(ESchool.EMei);
    }

    public static EMeiDamageRankManager getInstance() {
        if (singleton == null) singleton = new EMeiDamageRankManager();
        return singleton;
    }
}
