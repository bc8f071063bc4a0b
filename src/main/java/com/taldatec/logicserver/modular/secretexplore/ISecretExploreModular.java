/*
 * Contract for a player's secret-explore chapters: look up and send chapter state, start a
 * challenge with a battle and repeat count, and finish it with the earned star bits.
 */
package com.taldatec.logicserver.modular.secretexplore;

import com.taldatec.logicserver.battle.BattleInfo;
import com.taldatec.logicserver.info.challenge.ChallengeInfo;

import java.util.Map;

public interface ISecretExploreModular {

	void sendAllSecretExploreInfo();
	
	SecretExplore getSecretExploreById(int id);

	void sendSecretExploreInfoUpdate(int secretId);

	Map<Integer, SecretExplore> getAllSecretExplores();

	int challengeBegain(int chapterId, BattleInfo battleInfo, int times);

	SecretExplore challengeFinish(int secretId, byte startLevel);

	ChallengeInfo getChallengeInfo(int chapterId);
}
