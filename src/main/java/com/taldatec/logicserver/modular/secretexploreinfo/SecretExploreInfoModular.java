/*
 * Holds a player's pending challenge records in a concurrent map that other modules fill and
 * empty. Nothing is persisted, and the map is emptied on load and on listener registration, so no
 * pending challenge carries over.
 */
package com.taldatec.logicserver.modular.secretexploreinfo;

import com.taldatec.data.errorcode.ErrorCodeDefData;
import com.taldatec.logicserver.info.challenge.ChallengeInfo;
import com.taldatec.net.modular.ResidentModular;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class SecretExploreInfoModular extends ResidentModular implements ISecretExploreInfoModular {
    private Map<Integer,ChallengeInfo> challengeInfoMap = new ConcurrentHashMap<Integer,ChallengeInfo>();

    public int load() {
        challengeInfoMap.clear();
        return ErrorCodeDefData.SUCCESS;
    }

    public void save() {
        //do nothing 不需要存
    }

    public void onRoleJoinGame() {

    }

    public void registerListener() {
        challengeInfoMap.clear();
    }

    public Map<Integer, ChallengeInfo> getChallengeInfoMap() {
        return challengeInfoMap;
    }

}
