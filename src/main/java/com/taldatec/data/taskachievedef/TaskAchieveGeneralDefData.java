/*
 * Holds one general task config row with group, score and drop arrays.
 */
package com.taldatec.data.taskachievedef;

import com.taldatec.data.BaseDefData;

public class TaskAchieveGeneralDefData extends BaseDefData implements Comparable<TaskAchieveGeneralDefData>{
	
	public int ID;
	public int ContentType;
	public int[] GroupConfig;
	public int OpenControl;
	public int[] Score;
	public int[] DropID;
	
	/**
	 * Orders rows by descending ID.
	 */
	@Override
	public int compareTo(TaskAchieveGeneralDefData o) {
		return ID > o.ID? -1 : 1;
	}

}
