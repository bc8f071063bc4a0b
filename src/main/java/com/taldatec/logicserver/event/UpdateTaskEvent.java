/*
 * Event reporting progress on a task-achieve type: a step count kept as curTime plus optional
 * extra int parameters.
 */
package com.taldatec.logicserver.event;

import com.taldatec.data.enumflag.ETaskAchieveType;
import com.taldatec.net.event.Event;

public class UpdateTaskEvent extends Event {
	ETaskAchieveType taskAchieveType;
	private int curTime;
	private int [] curParameterY;
	/**
	 * step is stored as curTime; with no varargs given, curParameterY is an empty array.
	 */
	public UpdateTaskEvent(int eventType, ETaskAchieveType taskAchieveType, int step, int... parameterY) {
		super(eventType);
		this.taskAchieveType = taskAchieveType;
		this.curTime = step;
		this.curParameterY = parameterY;
	}
	public ETaskAchieveType getTaskAchieveType() {
		return taskAchieveType;
	}
	public int getCurTime() {
		return curTime;
	}
	public int[] getCurParameterY() {
		return curParameterY;
	}
	
}
