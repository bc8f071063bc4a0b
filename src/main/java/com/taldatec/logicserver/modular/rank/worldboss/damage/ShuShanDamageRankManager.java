/*
 * Holds the single ShuShan instance of the world-boss maximum-damage ranking; loading, daily
 * rewards and reset all come from the base class.
 */
package com.taldatec.logicserver.modular.rank.worldboss.damage;

import com.taldatec.data.enumflag.ESchool;

public class ShuShanDamageRankManager extends WorldBossDamageRankManager {

    private static ShuShanDamageRankManager singleton = new ShuShanDamageRankManager();

    private ShuShanDamageRankManager() {
        // ShuShan selects WorldBossDamage_ShuShan and the ShuShan rows that init loads.
        super(ESchool.ShuShan);
    }

    public static ShuShanDamageRankManager getInstance() {
        if (singleton == null) singleton = new ShuShanDamageRankManager();
        return singleton;
    }
}
