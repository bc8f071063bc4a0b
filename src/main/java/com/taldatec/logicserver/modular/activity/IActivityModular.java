package com.taldatec.logicserver.modular.activity;

import com.taldatec.dao.emumflag.EPlayType;
import com.taldatec.data.enumflag.EActivityType;
import com.taldatec.logicserver.info.change.ChangeInfo;
import com.taldatec.logicserver.modular.activity.base.ActivityInfo;

import java.util.List;

/**
 * Per-player operations on activities. Int return values are status codes from the implementation.
 */
public interface IActivityModular
{

	/**
	 * 重置或者初始化
	 */
	public void resetOrInit();

	/**
	 * 领取活动任务奖励
	 * 
	 * @param activityType
	 * @param activityId
	 * @param taskId
	 * @param tabId
	 * @return
	 */
	public int awardTask(EActivityType activityType, long activityId, long taskId, int tabId);

	/**
	 * 购买活动商品
	 * 
	 * @param activityType
	 * @param activityId
	 * @param shopId
	 * @return
	 */
	public int buyActivityGood(EActivityType activityType, long activityId, long shopId);

	/**
	 * 使用活动物品的接口
	 * 
	 * @param activityType
	 * @param activityId
	 * @param itemId
	 * @return
	 */
	public int useActivityItem(EActivityType activityType, long activityId, long itemId);

	/**
	 * 开通某个活动
	 * 
	 * @param activityType
	 * @param activityId
	 * @param chargelist
	 * @param playType
	 * @return
	 */
	public int ownActivityItem(EActivityType activityType, long activityId, List<ChangeInfo> chargelist,
			EPlayType playType);

	/**
	 * 根据活动获取该活动下的所有物品
	 * 
	 * @param activityType
	 * @param activityId
	 * @return
	 */
	public List<ActivityItem> getActivityItem(EActivityType activityType, long activityId, int day);

	/**
	 * 
	 * @param activityType
	 * @param activityId
	 * @param chargeId
	 * @return
	 */
	public int chargeSuccess(EActivityType activityType, long activityId, long chargeId);

	/**
	 * 
	 * @param activityType
	 * @param activityId
	 * @return
	 */
	public ActivityInfo getActivity(EActivityType activityType, long activityId);

	/**
	 * 发送当前活动概要列表
	 */
	public void sendActivitySummaryList();

	/**
	 * 发送当前活动详情列表
	 */
	public void sendActivityDetailList();

	/**
	 * 发送当前描述
	 * 
	 * @param activityType
	 * @param activityId
	 */
	public void sendActivityDetail(EActivityType activityType, long activityId);

	/**
	 * 充值成功gm
	 * 
	 * @param activityType
	 * @param num
	 */
	public void gmChargeSuccess(EActivityType activityType, int num);

	/**
	 * 发送红点变化
	 * 
	 * @param activityType
	 * @param activityId
	 */
	public void sendRedChange(EActivityType activityType, long activityId);
}
