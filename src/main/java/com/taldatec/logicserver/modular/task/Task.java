/*
 * Wraps one persisted TaskBean for its owning GamePlayer and attaches a reward drop group chosen
 * from the task's definition data. The constructor builds that group at once through setReward.
 * getTaskMsg turns the bean into a client message with clamped progress and a reward preview,
 * retrying setReward if no group exists yet. getReward pays out through the group, resetTask
 * restarts progress, and clearDropGroup releases the preview.
 */
package com.taldatec.logicserver.modular.task;

import com.taldatec.dao.BasePojo;
import com.taldatec.dao.OperateType;
import com.taldatec.dao.emumflag.EPlayType;
import com.taldatec.dao.sql.logic.task.TaskBean;
import com.taldatec.data.enumflag.ETaskStateType;
import com.taldatec.data.taskachievedef.TaskAchieveDefData;
import com.taldatec.data.taskachievedef.TaskAchieveDefDataManager;
import com.taldatec.logicserver.GamePlayer;
import com.taldatec.logicserver.drop.util.ShowDropGroup;
import com.taldatec.logicserver.info.change.ChangeInfo;
import com.taldatec.protocol.S2C_Protocol;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class Task extends BasePojo<TaskBean> {
	private static final Logger logger = LoggerFactory.getLogger(Task.class);
	
	protected GamePlayer owner;

	/**
	 * Null until setReward finds a definition whose content type has a case in its switch.
	 */
	protected ShowDropGroup dropGroup;

	/**
	 * Reward multiplier; only values above 1 are passed to the drop group.
	 */
	protected int multiple;

	public Task(TaskBean taskBean, GamePlayer owner) {
		super(taskBean);
		this.owner = owner;
		// Runs after owner is assigned, because setReward reads owner.logParam and hands owner to
		// ShowDropGroup.
		setReward();
	}

	public void setDropGroup(ShowDropGroup dropGroup) {
		this.dropGroup = dropGroup;
	}

	public ShowDropGroup getDropGroup() {
		return dropGroup;
	}

	/**
	 * 设置该任务中的奖励
	 */
	public void setReward() {
		TaskBean taskBean = this.getBean();
		TaskAchieveDefData taskAchieveDefData = TaskAchieveDefDataManager
				.getInstance().getDefData(taskBean.getTaskRefId());
		if (taskAchieveDefData == null) {
			return;
		}
		// An existing group is kept, so repeated calls build at most one.
		if (dropGroup != null) {
			return;
		}
		owner.logParam.setLogIntParam1(taskBean.getTaskRefId());
		switch (taskAchieveDefData.ContentType) {
		case DailyTask:
			this.setDropGroup(new ShowDropGroup(owner,
					taskAchieveDefData.DropID, EPlayType.DailyTask));
			break;
		case Achieve:
			this.setDropGroup(new ShowDropGroup(owner,
					taskAchieveDefData.DropID, EPlayType.Achieve));
			break;
		case Day7:
			this.setDropGroup(new ShowDropGroup(owner,
					taskAchieveDefData.DropID, EPlayType.Activity7));
			break;
		case Grain:
			this.setDropGroup(new ShowDropGroup(owner,
					taskAchieveDefData.DropID, EPlayType.Grain));
			break;
		case KillDragon:
		// KillDragon falls through, so both share the WorldBoss play type.
		case LongHun:
			this.setDropGroup(new ShowDropGroup(owner,
					taskAchieveDefData.DropID, EPlayType.WorldBoss));
			break;
		case Rob:
			this.setDropGroup(new ShowDropGroup(owner,
					taskAchieveDefData.DropID, EPlayType.Rob));
			break;
		// Any other content type leaves dropGroup null, so getReward pays nothing and the message
		// carries no preview.
		default:
			break;
		}
	}

	/**
	 * 更新，奖励相应的道具
	 * 
	 * @param index
	 *            选择领取选取的index
	 */
	public void getReward(int index) {
		if (multiple > 1 && dropGroup != null)
			dropGroup.setMultiple(multiple);

		if (dropGroup != null)
			dropGroup.reward(index);
	}

	public void afterReward() {
	}

	/**
	 * 重置任务
	 * 
	 * @return
	 */
	public int resetTask() {
		TaskBean taskBean = this.getBean();
		// Restarts progress at 0 in the ING state; the drop group is left as it is.
		taskBean.setProgress(0);
		taskBean.setState((byte) ETaskStateType.ING.ordinal());
		taskBean.setOperatorType(OperateType.UPDATE);
		return taskBean.getTaskRefId();
	}

	/**
	 * 获取任务消息
	 * 
	 * @return
	 */
	public S2C_Protocol.Task.Builder getTaskMsg() {
		S2C_Protocol.Task.Builder taskMsg = S2C_Protocol.Task.newBuilder();
		TaskBean taskBean = this.getBean();

		TaskAchieveDefData achieveDefData = TaskAchieveDefDataManager
				.getInstance().getDefData(taskBean.getTaskRefId());
		if (achieveDefData == null) {
			return null;
		}
		taskMsg.setRefDailyTaskId(taskBean.getTaskRefId());
		int temp = taskBean.getProgress();
		// Clamped into 0..Parameter: with Parameter 10, progress 13 is sent as 10 and -2 as 0.
		temp = temp > achieveDefData.Parameter ? achieveDefData.Parameter : temp;
		temp = temp < 0 ? 0 : temp;
		taskMsg.setProgress(temp);
		taskMsg.setMaxProgress(achieveDefData.Parameter);

		// The state byte holds an enum ordinal; UNABLE tasks yield null, just as a missing
		// definition does.
		if (taskBean.getState() == ETaskStateType.UNABLE.ordinal()) {
			return null;
		}
		taskMsg.setState(taskBean.getState());
		taskMsg.setShowStage(taskBean.getShowState());
		taskMsg.setPkId(taskBean.getPKId());

		if (this.getDropGroup() != null) {
			for(ChangeInfo changeInfo : dropGroup.getAllDropGoodsInfo()){
				taskMsg.addAllAwardPreviewList(changeInfo.getGoodInfoMsgList());
			}
		} else {
			// Lazy retry of the build; the preview is added only if a group now exists.
			this.setReward();
			if (dropGroup != null) {
				for(ChangeInfo changeInfo : dropGroup.getAllDropGoodsInfo()){
					taskMsg.addAllAwardPreviewList(changeInfo.getGoodInfoMsgList());
				}
			}
		}
		return taskMsg;
	}

	/**
	 * 清除本次奖励的预览
	 */
	public void clearDropGroup() {
		if (this.getDropGroup() != null) {
			this.getDropGroup().release();
			// Also clears the bean's stored group bytes and tags the row UPDATE.
			getBean().setDroupGroupBytes(null);
			getBean().setOperatorType(OperateType.UPDATE);
		}
	}
}
