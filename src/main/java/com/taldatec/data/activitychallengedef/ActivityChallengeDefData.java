/*
 * Row naming which stages an activity challenge opens on which weekdays.
 */
package com.taldatec.data.activitychallengedef;

import com.taldatec.data.BaseDefData;

public class ActivityChallengeDefData extends BaseDefData{
	public int ID;
	public int [] HoldDay;
	public int [] StageIds;
}
