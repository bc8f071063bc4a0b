/*
 * Integer ids for logic-server events; each event class takes one as its eventType, so events can
 * be told apart by type.
 */
package com.taldatec.logicserver.event;

import com.taldatec.net.event.EventTypeInterval;

// 注意，这个接口下的事件类型值都是大于等于1000的
@EventTypeInterval(value = {1000, 0X7FFFFFFF})
public interface LogicEventType {
	// All values here are distinct and lie inside the declared interval, whose upper end
	// 0x7FFFFFFF is Integer.MAX_VALUE; a new id must keep both.
	public static final int LEVEL_UP = 1000;
	public static final int CHALLENGE_CHAPTER = 1001;
	public static final int CHALLENGE_COMMON_CHAPTER = 1002;
	public static final int CHALLENGE_ELITE_CHAPTER = 1003;
	public static final int STRENGTHEN_OUTFIT = 1004;
	public static final int OPEN_CONTROL = 1005;
	public static final int TASK_UPDATE = 1006;
	public static final int RESET = 1007;
	public static final int ADD_CARD = 1009;
	public static final int DELETE_CARD = 1010;
	public static final int PVP_FINISH = 1011;
	public static final int ACCESSORYPIECE_CHANGE = 1012;
	public static final int FIGHT_NUM_CHANGE = 1013;
	public static final int VIP_LEVEL_CHANGE = 1014;
	public static final int DISMISS_GANG = 1015;
	public static final int RELOAD_ACTIVITY_DATA = 1016;
}
