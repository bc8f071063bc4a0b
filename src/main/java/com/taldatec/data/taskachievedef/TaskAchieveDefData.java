/*
 * Holds one task or achievement row, grouped by content type and group ID.
 */
package com.taldatec.data.taskachievedef;

import com.taldatec.data.BaseDefData;
import com.taldatec.data.enumflag.ETaskAchieveType;
import com.taldatec.data.enumflag.ETaskContentType;

public class TaskAchieveDefData extends BaseDefData implements Comparable<TaskAchieveDefData>{
	
	public int ID;
	public ETaskContentType ContentType;
	public int GroupID;
	public int Order;
    public int ShowOrder;
	public int Parameter;
	public int[] ParameterY;
	public int DropID;
	public int Score;
	public ETaskAchieveType TaskAchieveType;
	public int CalcProgressDay;
	
	/**
	 * Orders rows by ascending ID; the manager uses this order to sort each group's list.
	 */
	@Override
	public int compareTo(TaskAchieveDefData o) {
		return ID > o.ID? 1 : -1;
	}
}
