/*
 * Log row linking a level info id and a patrol event type to a log ID.
 */
package com.taldatec.data.fairypalace;

import com.taldatec.data.BaseDefData;
import com.taldatec.data.enumflag.EPatrolEventType;

public class FairyLogDefData extends BaseDefData
{
	public int ID;

	public int LevelInfoRefId;

	public EPatrolEventType EPatrolEventType;
}
