/*
 * Task tab for the phone-binding activity: it holds the MD5 key, the two request endpoints and the
 * numeric result codes of the binding flow as constants. It hides its tab once any of its tasks
 * reaches the award state.
 */
package com.taldatec.logicserver.modular.activity.taskinfo;

import com.taldatec.data.enumflag.EActivityType;
import com.taldatec.data.enumflag.ETaskStateType;
import com.taldatec.logicserver.GamePlayer;
import com.taldatec.logicserver.modular.activity.base.TaskTabInfo;
import com.taldatec.logicserver.modular.task.Task;

/**
 * 绑定手机活动任务栏
 * 
 */
public class BindPhoneTaskTabInfo extends TaskTabInfo{
	
	public static final String MD5_ENCODE_KEY = "MD5_KEY_PLACEHOLDER";//用于MD5加密的key
	public static final String REQUEST_CODE_URL = "http://platform.example/api/bindUserSendMessage";//请求验证码地址
	public static final String BIND_URL = "http://platform.example/api/bindPhoneForUser";//请求绑定地址
	
	/**
	 * Result codes mix negative, zero and positive values, so success is recognised only by
	 * equality with 1 and not by sign; SEND_SHORT_MESSAGE_ERROR is 0.
	 */
	public static int SUCCESS = 1;//成功
	
	public static int SYSTEM_ERROR = -200;//系统错误
	public static int PHONE_NUM_ILEGAL = -1302;//手机号不合法
	public static int ALREADY_BIND_THIS_PHONE = -1304;//玩家已经绑定过该手机
	public static int PASSWORD_WRONG = -1402;//密码错误
	public static int SHORT_MESSAGE_LIMIT = 911;//短信今天验证次数超过限制,明天再来哟
	public static int SEND_SHORT_MESSAGE_ERROR = 0;//发送短信失败.
	public static int FIVE_MINUTE_LIMIT = -1;//五分钟内，只能获取一次验证码
	public static int SEND_MESSAGE_FAIL = 11;//发信息失败
	public static int IP_ILEGAL = -11000;//ip非法
	
	public BindPhoneTaskTabInfo(GamePlayer owner, long activityPkId, EActivityType activityType, int mainTabId) {
		super(owner, activityPkId, activityType, mainTabId);
	}

	/**
	 * Returns false as soon as any task's stored state equals the AWARD ordinal, so a single
	 * claimed task hides the whole tab; with no tasks the loop never runs and the tab stays shown.
	 * The state is compared by ordinal, so reordering ETaskStateType changes the result.
	 */
	public boolean needShowTab() {
		for(Task task : taskManager.tasks.values()){
			if(task.getBean().getState() == ETaskStateType.AWARD.ordinal())
				return false;
		}
		return true;
	}
	
}
