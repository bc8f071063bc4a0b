/*
 * Holds the single ShuShan instance of the world-boss LongHun ranking; loading, daily rewards and
 * reset all come from the base class.
 */
package com.taldatec.logicserver.modular.rank.worldboss.longhun;

import com.taldatec.data.enumflag.ESchool;

public class ShuShanLongHunRankManager extends WorldBossLongHunRankManager {

    private static ShuShanLongHunRankManager singleton = new ShuShanLongHunRankManager();

    private ShuShanLongHunRankManager() {
        // ShuShan selects WorldBossLongHun_ShuShan and the ShuShan rows that init loads.
        super(ESchool.ShuShan);
    }

    public static ShuShanLongHunRankManager getInstance() {
        if (singleton == null) singleton = new ShuShanLongHunRankManager();
        return singleton;
    }
}
