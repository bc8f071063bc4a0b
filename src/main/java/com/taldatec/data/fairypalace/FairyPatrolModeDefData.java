/*
 * Patrol mode definition: mode type, profit, duration mode, two costs, and the minimum and maximum
 * executor piece counts.
 */
package com.taldatec.data.fairypalace;

import com.taldatec.data.BaseDefData;
import com.taldatec.data.enumflag.EPatrolModeType;
import com.taldatec.data.enumflag.ETimeModeType;

public class FairyPatrolModeDefData extends BaseDefData
{
	public int ID;

	public EPatrolModeType EPatrolModeType;

	public int Profit;

	public ETimeModeType PersistTime;

	public int CostJl;

	public int CoatDiamond;

	public int MinExecutorPiece;

	public int MaxExecutorPiece;
}
