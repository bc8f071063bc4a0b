/*
 * Holds one gang's stage progress (gang id, current, highest and highest passed stage ids, reset
 * type), starting at 1, 1, 0 and 1. Its inherited operator type tells the data provider whether to
 * insert, update or delete the row.
 */
package com.taldatec.dao.sql.logic.gangstage;

import com.taldatec.dao.BaseBean;
import com.taldatec.dao.OperateType;

public class GangStageBean extends BaseBean
{
	/** 帮派id */
	private long gangId;
	/** 帮会当前进入关卡ID */
	private int currentStageId = 1;
	/** 帮会最大副本ID */
	private int maxStageId = 1;
	/** 帮会最大通过副本ID */
	private int maxPassStageId = 0;
	/** 帮会副本重置类型 */
	private int stageResetType = 1;

	public GangStageBean()
	{
	}

	public long getGangId()
	{
		return gangId;
	}

	public void setGangId(long gangId)
	{
		this.gangId = gangId;
	}

	public int getCurrentStageId()
	{
		return currentStageId;
	}

	public void setCurrentStageId(int currentStageId)
	{
		this.currentStageId = currentStageId;
	}

	public int getMaxStageId()
	{
		return maxStageId;
	}

	public void setMaxStageId(int maxStageId)
	{
		this.maxStageId = maxStageId;
	}

	public int getMaxPassStageId()
	{
		return maxPassStageId;
	}

	public void setMaxPassStageId(int maxPassStageId)
	{
		this.maxPassStageId = maxPassStageId;
	}

	public int getStageResetType()
	{
		return stageResetType;
	}

	/**
	 * 设置重置类型，并将数据标记为待更新
	 */
	public void setStageResetType(int stageResetType)
	{
		this.stageResetType = stageResetType;
		// The other setters leave the operator type unchanged, so changes made only through them
		// are not flagged for saving.
		super.setOperatorType(OperateType.UPDATE);
	}
}
