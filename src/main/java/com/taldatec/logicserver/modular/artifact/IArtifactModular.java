/*
 * Contract for a player's artifact module: granting drops or single artifacts under a play type,
 * and reading the battle artifacts, the bag size and the ridden artifact's ref id.
 */
package com.taldatec.logicserver.modular.artifact;

import com.taldatec.dao.emumflag.EPlayType;
import com.taldatec.logicserver.info.change.ChangeInfo;

import java.util.List;
import java.util.Map;

public interface IArtifactModular {

	public List<java.lang.Long> addDropGoods(List<ChangeInfo> changeInfos, EPlayType playType);
	
	public Artifact addArtifact(int artifactRefId, EPlayType eplaytype);

	public boolean addArtifactAndMsg(int artifactRefId, EPlayType eplaytype);
	
	public Map<Integer, Artifact> getBattleArtifacts();
	
	public int getArtifactBagSize();
	
	public int getRideArtifactRefId();
}
