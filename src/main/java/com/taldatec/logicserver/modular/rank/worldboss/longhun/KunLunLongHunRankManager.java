/*
 * Holds the single KunLun instance of the world-boss LongHun ranking; loading, daily rewards and
 * reset all come from the base class.
 */
package com.taldatec.logicserver.modular.rank.worldboss.longhun;

import com.taldatec.data.enumflag.ESchool;

public class KunLunLongHunRankManager extends WorldBossLongHunRankManager {

    private static KunLunLongHunRankManager singleton = new KunLunLongHunRankManager();

    private KunLunLongHunRankManager() {
        // KunLun selects WorldBossLongHun_KunLun and the KunLun rows that init loads.
        super(ESchool.KunLun);
    }

    public static KunLunLongHunRankManager getInstance() {
        if (singleton == null) singleton = new KunLunLongHunRankManager();
        return singleton;
    }
}
