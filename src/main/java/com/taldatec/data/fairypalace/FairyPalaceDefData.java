/*
 * Holds one fairy palace definition and draws one of its four drops by weight. getRandomDropId
 * lines up drop IDs, weights and event-type values in three parallel lists, in the order role,
 * specialty, top, etc. It lets MathTool.getIndexWeight choose an index and returns that drop ID
 * with its event-type value.
 */
package com.taldatec.data.fairypalace;

import com.taldatec.data.BaseDefData;
import com.taldatec.data.enumflag.EPatrolEventType;
import com.taldatec.net.util.logic.MathTool;

import java.util.ArrayList;
import java.util.List;

public class FairyPalaceDefData extends BaseDefData
{
	public int ID;
	
	public int LevelInfoID;
	
	public int RoleDropID;
	
	public int RoleDropWeight;

	public int SpecialtyDropID;
	
	public int SpecialtyDropWeight;
	
	public int TopDropID;

	public int TopDropWeight;
	
	public int EtcDropID;

	public int EtcDropWeight;
	
	public int DevilInvadeProbability;
	
	public int KillDevilDropID;

	public int BeHelpedDropID;
	
	public int[] getRandomDropId()
	{
		List<Integer> dropIds = new ArrayList<Integer>();
		List<Integer> weightList = new ArrayList<Integer>();
		List<Integer> awardTypeList = new ArrayList<Integer>();
		// Each add to one list must be matched by an add to the other two at the same position, or
		// IDs, weights and types fall out of step.
		dropIds.add(RoleDropID);
		weightList.add(RoleDropWeight);
		awardTypeList.add(EPatrolEventType.RoleDrop.getValue());
		dropIds.add(SpecialtyDropID);
		weightList.add(SpecialtyDropWeight);
		awardTypeList.add(EPatrolEventType.SpecialtyDrop.getValue());
		dropIds.add(TopDropID);
		weightList.add(TopDropWeight);
		awardTypeList.add(EPatrolEventType.TopDrop.getValue());
		dropIds.add(EtcDropID);
		weightList.add(EtcDropWeight);
		awardTypeList.add(EPatrolEventType.EtcDrop.getValue());
		int randomIndex = MathTool.getIndexWeight(weightList);
		return new int[]{dropIds.get(randomIndex), awardTypeList.get(randomIndex)};
	}
}
