/*
 * Declares read access to an integer-keyed ChallengeInfo map.
 */
package com.taldatec.logicserver.modular.chapterinfo;

import com.taldatec.logicserver.info.challenge.ChallengeInfo;

import java.util.Map;

public interface IChapterInfoModular {
	public Map<Integer, ChallengeInfo> getChallengeInfoMap();
}
