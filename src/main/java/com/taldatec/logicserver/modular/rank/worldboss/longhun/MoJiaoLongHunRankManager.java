/*
 * Holds the single MoJiao instance of the world-boss LongHun ranking; loading, daily rewards and
 * reset all come from the base class.
 */
package com.taldatec.logicserver.modular.rank.worldboss.longhun;

import com.taldatec.data.enumflag.ESchool;

public class MoJiaoLongHunRankManager extends WorldBossLongHunRankManager {

    private static MoJiaoLongHunRankManager singleton = new MoJiaoLongHunRankManager();

    private MoJiaoLongHunRankManager() {
        // MoJiao selects WorldBossLongHun_MoJiao and the MoJiao rows that init loads.
        super(ESchool.MoJiao);
    }

    public static MoJiaoLongHunRankManager getInstance() {
        if (singleton == null) singleton = new MoJiaoLongHunRankManager();
        return singleton;
    }
}
