/*
 * Holds the single EMei instance of the world-boss LongHun ranking; loading, daily rewards and
 * reset all come from the base class.
 */
package com.taldatec.logicserver.modular.rank.worldboss.longhun;

import com.taldatec.data.enumflag.ESchool;

/**
 * 排行榜管理器
 *
 */
public class EMeiLongHunRankManager extends WorldBossLongHunRankManager {

    private static EMeiLongHunRankManager singleton = new EMeiLongHunRankManager();

    private EMeiLongHunRankManager() {
        // The school picks the ranking type and the stored rows that init loads.
        super(ESchool.EMei);
    }

    public static EMeiLongHunRankManager getInstance() {
        if (singleton == null) singleton = new EMeiLongHunRankManager();
        return singleton;
    }
}
