/*
 * Declares the fairy palace operations that other code calls on a player's module: level-pass
 * notice, palace map access, detail and summary messages, friend help, card patrol and GM time
 * shifts. FairyPalaceModular implements them.
 */
package com.taldatec.logicserver.modular.fairypalace;

import com.taldatec.logicserver.GamePlayer;
import com.taldatec.protocol.S2C_Protocol;

import java.util.Map;

public interface IFairyPalaceModular
{	
	public void challengePass(int levelInfoRefId);
	
	public Map<Integer, FairyPalace> getFairyPalaceMap();
	
	public S2C_Protocol.FairyDetailInfo.Builder getFairyDetail(int fairyRefId);
	
	public S2C_Protocol.FairySummaryInfo.Builder getFairySummary(int fairyRefId);
	
	public S2C_Protocol.RoleFairyPalaceSummary.Builder getRoleFairyPalaceSummary();
	
	public int beHelpedKillDevil(GamePlayer friend, int fairyRefId);
	
	public int patrol(int fairyRefId, long cardPkId, int modeRefId);
	
	/**
	 * gm
	 * @param day
	 */
	public void gmPassDay(int day);
	
	public void gmChangeTime(long mills);
}
