package com.taldatec.logicserver.modular.activity7day;

import com.taldatec.logicserver.modular.task.TaskManager;

public interface IActivity7DayModular {
	
	
	/**
	 * 取得任务奖励
	 * @param pkId
	 * @param taskId
	 */
	int awardTask(long pkId, int taskId);
	
	/**返回任务管理类*/
	TaskManager getTaskManager();
	
	/**
	 * GM命令刷新活动信息
	 */
	public void gmSendUpdate();
	
	/**
	 * 返回活动到目前为止经过的天数
	 * @return
	 */
	public int getCurDay();
	
	/**
	 * 发送任务列表
	 */
	public void sendTaskList();
	
	/**
	 * 发送七日活动时间信息
	 */
	public void sendActivity7Info();
	
	/**
	 * 发送商店信息
	 */
	public void sendShopInfo();
	
}
