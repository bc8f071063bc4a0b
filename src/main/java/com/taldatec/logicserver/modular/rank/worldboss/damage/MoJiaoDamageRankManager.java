/*
 * Holds the single MoJiao instance of the world-boss maximum-damage ranking; loading, daily
 * rewards and reset all come from the base class.
 */
package com.taldatec.logicserver.modular.rank.worldboss.damage;

import com.taldatec.data.enumflag.ESchool;

public class MoJiaoDamageRankManager extends WorldBossDamageRankManager {

    private static MoJiaoDamageRankManager singleton = new MoJiaoDamageRankManager();

    private MoJiaoDamageRankManager() {
        // MoJiao selects WorldBossDamage_MoJiao and the MoJiao rows that init loads.
        super(ESchool.MoJiao);
    }

    public static MoJiaoDamageRankManager getInstance() {
        if (singleton == null) singleton = new MoJiaoDamageRankManager();
        return singleton;
    }
}
