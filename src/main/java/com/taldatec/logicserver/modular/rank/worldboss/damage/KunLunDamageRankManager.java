/*
 * Holds the single KunLun instance of the world-boss maximum-damage ranking; loading, daily
 * rewards and reset all come from the base class.
 */
package com.taldatec.logicserver.modular.rank.worldboss.damage;

import com.taldatec.data.enumflag.ESchool;

public class KunLunDamageRankManager extends WorldBossDamageRankManager {

    private static KunLunDamageRankManager singleton = new KunLunDamageRankManager();

    private KunLunDamageRankManager() {
        // KunLun selects WorldBossDamage_KunLun and the KunLun rows that init loads.
        super(ESchool.KunLun);
    }

    public static KunLunDamageRankManager getInstance() {
        if (singleton == null) singleton = new KunLunDamageRankManager();
        return singleton;
    }
}
