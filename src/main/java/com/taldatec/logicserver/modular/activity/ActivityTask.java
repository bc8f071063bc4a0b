/*
 * Links one player task to a single activity tab, identified by activity type, activity pk id and
 * tab id, and for the Cornucopia activity keeps the task's reward pool in step with the bytes
 * stored on its TaskBean. The constructor rebuilds the pool from those bytes, and resetTask and
 * afterReward replace it with a new ShowDropGroup that encodeDropDroup writes back. getTaskMsg
 * finds the live config for this tab, rebuilds dropGroup from the configured award goods, lets
 * Task build the base message, then adds the VIP, URL and unfinished-text fields.
 */
package com.taldatec.logicserver.modular.activity;

import com.taldatec.dao.OperateType;
import com.taldatec.dao.emumflag.EPlayType;
import com.taldatec.dao.sql.logic.task.TaskBean;
import com.taldatec.data.activityxmldef.ActivityXmlManager;
import com.taldatec.data.activityxmldef.BaseActivityDef;
import com.taldatec.data.activityxmldef.BaseDataContentDef;
import com.taldatec.data.activityxmldef.BaseGoodDef;
import com.taldatec.data.activityxmldef.BaseTabDef;
import com.taldatec.data.activityxmldef.BaseTaskDataContentDef;
import com.taldatec.data.enumflag.EActivityType;
import com.taldatec.data.enumflag.ETaskStateType;
import com.taldatec.logicserver.GamePlayer;
import com.taldatec.logicserver.drop.util.ShowDropGroup;
import com.taldatec.logicserver.info.change.ChangeInfo;
import com.taldatec.logicserver.modular.task.Task;
import com.taldatec.protocol.Blob;
import com.taldatec.protocol.S2C_Protocol;

import java.io.IOException;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ActivityTask
		extends Task
{

	private static final Logger			logger				= LoggerFactory.getLogger(ActivityTask.class);
	/**
	 * May be null; the reset, reward and log-parameter paths check for null before using it.
	 */
	private EActivityType	activityType;

	/**
	 * Narrowed to int when written into the owner's log parameters, so values above the int range
	 * are truncated there.
	 */
	private long		activityPkId;
	
	/**
	 * Selects the tab definition that getTaskMsg reads this task's content from.
	 */
	private int tabId;
	

	public ActivityTask(TaskBean bean, GamePlayer owner, EActivityType activityType, long activityPkId, int tabId)
	{
		super(bean, owner);
		// Runs before activityType and activityPkId are assigned, so during construction they are
		// still null and 0 and the log-parameter block inside decodeDropDroup is skipped.
		this.decodeDropDroup();
		this.activityType = activityType;
		this.activityPkId = activityPkId;
		this.tabId = tabId;
	}
	
	

	/**
	 * Writes the current pool back to the bean and marks it for UPDATE. An empty pool clears
	 * dropGroup and the stored bytes.
	 */
	public void encodeDropDroup()
	{
		// Any exception, including one from a null dropGroup, is logged and not rethrown; a
		// failure in build() leaves the bean's bytes and operator type unchanged.
		try
		{
			List<ChangeInfo> changeInfoList = this.dropGroup.getAllDropGoodsInfo();
			if (changeInfoList.size() == 0)
			{
				this.setDropGroup(null);
				this.getBean().setDroupGroupBytes(new byte[0]);
				this.getBean().setOperatorType(OperateType.UPDATE);
				return;
			}
			this.getBean().setDroupGroupBytes(this.dropGroup.build().toByteArray());
			this.getBean().setOperatorType(OperateType.UPDATE);
		}
		catch (Exception e)
		{
			logger.error("encode奖品池错误：", e);
		}
	}

	public void decodeDropDroup()
	{
		byte[] droupGroupBytes = this.getBean().getDroupGroupBytes();
		// A task with no stored pool keeps whatever dropGroup it already had.
		if (droupGroupBytes == null || droupGroupBytes.length == 0)
			return;
		// The log parameters are filled only when both the type and a positive pk id are known:
		// activity type value, pk id narrowed to int, and task guId.
		if (this.activityType != null && this.activityPkId > 0)
		{
			this.owner.logParam.setLogIntParam1(this.activityType.getValue());
			this.owner.logParam.setLogIntParam2((int) this.activityPkId);
			this.owner.logParam.setLogIntParam3(this.getBean().getGuId());
		}
		// The play type is fixed to Cornucopia here, while getTaskMsg uses the activity type's own
		// play type.
		ShowDropGroup dropGroup = new ShowDropGroup( this.owner, EPlayType.Cornucopia );
		try
		{
			// If parsing throws, setDropGroup is never reached and the previous dropGroup stays in
			// place.
			dropGroup.parse(Blob.DropGroupProto.parseFrom(droupGroupBytes));
			this.setDropGroup(dropGroup);
		}
		catch (IOException e)
		{
			logger.error("decode奖品池错误：", e);
		}
	}

	@Override
	public int resetTask()
	{
		// An in-progress task is not reset; its ref id is returned unchanged.
		if (this.getBean().getState() == ETaskStateType.ING.ordinal())
		{
			return this.getBean().getTaskRefId();
		}
		// For Cornucopia the pool is replaced and persisted before the base reset, so the stored
		// bytes no longer hold the old pool.
		if ( this.activityType != null && this.activityType == EActivityType.Cornucopia)
		{
			/* 初始化 */
			this.dropGroup = new ShowDropGroup();

			/* 数据库 */
			this.encodeDropDroup();
		}
		return super.resetTask();
	}

	@Override
	public void afterReward()
	{

		if(this.activityType != null && this.activityType == EActivityType.Cornucopia)
		{
			// Only a task already in the AWARD state gets its pool cleared and is reset.
			if(this.getBean().getState() == ETaskStateType.AWARD.ordinal())
			{
				/* 初始化 */
				this.dropGroup = new ShowDropGroup();

				/* 数据库 */
				this.encodeDropDroup();
				
				// Calls Task.resetTask directly, which bypasses this class's ING check, and
				// discards the returned value.
				super.resetTask();
			}
		}
		
	}

	@Override
	public com.taldatec.protocol.S2C_Protocol.Task.Builder getTaskMsg()
	{
		com.taldatec.protocol.S2C_Protocol.Task.Builder returnBuilder = null;
		TaskBean taskBean = this.getBean();
		ActivityXmlManager activityXmlManager = ActivityXmlManager.getInstance();
		
		// Returns null when the activity is not alive, so callers must handle a missing message.
		BaseActivityDef baseActivityDef = activityXmlManager.getAliveActivityDef(this.activityType, this.activityPkId);
		if ( baseActivityDef == null)
		{
			return null;
		}
		
		BaseTabDef baseTabDef = baseActivityDef.getTabDef(this.tabId);
		// Content is looked up by the task's guId within this tab and then cast to the task
		// content type.
		BaseDataContentDef baseDataContentDef = baseTabDef.getDataContent(taskBean.getGuId());
		if (baseDataContentDef != null)
		{
			BaseTaskDataContentDef baseTaskDataContentDef = (BaseTaskDataContentDef) baseDataContentDef;
			if (baseTaskDataContentDef.getAwardGoodList() != null)
			{

				if ( this.activityType != null && this.activityPkId > 0)
				{
					this.owner.logParam.setLogIntParam1(this.activityType.getValue());
					this.owner.logParam.setLogIntParam2((int) this.activityPkId);
					this.owner.logParam.setLogIntParam3(this.getBean().getGuId());
				}
				// Rebuilt from the config on every call, replacing any pool decoded from the bean.
				this.dropGroup = new ShowDropGroup( this.owner, this.activityType.getPlayType());
				for (BaseGoodDef baseGoodDef : baseTaskDataContentDef.getAwardGoodList())
				{
					dropGroup.addDropGoods(baseGoodDef.getChangeInfo());
				}
			}
			returnBuilder = super.getTaskMsg();
		}
		

		// The builder is non-null only when content was found, so baseDataContentDef cannot be
		// null inside this block.
		if (returnBuilder != null)
		{
			returnBuilder.setVipLevel(baseDataContentDef.getVipLevel());
			returnBuilder.setVipMultiple(baseDataContentDef.getVipMultiple());
			// Example: content VIP level 3 and player VIP 5 set multiple to the configured value;
			// with player VIP 2, multiple keeps its previous value.
			if (baseDataContentDef.getVipLevel() <= this.owner.roleVipModular.getVipLevel())
			{
				this.multiple = baseDataContentDef.getVipMultiple();
			}
			if( baseDataContentDef.getUrl() != null )
			{
				returnBuilder.setUrl( baseDataContentDef.getUrl() );
			}
			String unFinishedText = baseDataContentDef.getUnFinishedText() == null ? "" : baseDataContentDef.getUnFinishedText();
			returnBuilder.setUnFinishedText( unFinishedText );
		}
		
		return returnBuilder;
	}

	public long getActivityPkId()
	{
		return activityPkId;
	}

	public EActivityType getActivityType()
	{
		return activityType;
	}
	

}
