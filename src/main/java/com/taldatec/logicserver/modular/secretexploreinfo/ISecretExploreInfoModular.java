/*
 * Gives access to a player's pending challenges, keyed by challenge target id.
 */
package com.taldatec.logicserver.modular.secretexploreinfo;

import com.taldatec.logicserver.info.challenge.ChallengeInfo;

import java.util.Map;

public interface ISecretExploreInfoModular {
    /** 获取挑战信息*/
    Map<Integer,ChallengeInfo> getChallengeInfoMap();
}
