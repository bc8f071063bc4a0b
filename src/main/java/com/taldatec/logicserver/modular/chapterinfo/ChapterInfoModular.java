/*
 * Holds a concurrent map of ChallengeInfo keyed by integer and hands it out through
 * getChallengeInfoMap; load and registerListener both empty it, while save and onRoleJoinGame do
 * nothing.
 */
package com.taldatec.logicserver.modular.chapterinfo;

import com.taldatec.data.errorcode.ErrorCodeDefData;
import com.taldatec.logicserver.info.challenge.ChallengeInfo;
import com.taldatec.net.modular.ResidentModular;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ChapterInfoModular extends ResidentModular implements
		IChapterInfoModular {
	/**
	 * The getter returns this field itself, so callers share and change the live map.
	 */
	private Map<Integer, ChallengeInfo> challengeInfoMap = new ConcurrentHashMap<Integer, ChallengeInfo>();

	@Override
	public int load() {
		challengeInfoMap.clear();
		return ErrorCodeDefData.SUCCESS;
		
	}
	@Override
	public void save() {

	}
	@Override
	public void onRoleJoinGame() {

	}
	@Override
	public void registerListener() {
		challengeInfoMap.clear();

	}

	

	@Override
	public Map<Integer, ChallengeInfo> getChallengeInfoMap() {
		return challengeInfoMap;
	}

}
