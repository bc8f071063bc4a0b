/*
 * Holds one row of the equipment forging cost log: the role id through the inherited setter, plus
 * equipment id, equipment ref id, strengthen and refine levels, play type and change count.
 * OutfitProductCostProvider buffers these beans, and OutfitProductCostDao passes whole lists of
 * them to the "addOutfitProductCostBean" insert.
 */
package com.taldatec.dao.sql.log.outfitproductcost;

import com.taldatec.dao.BaseLogBean;

public class OutfitProductCostBean extends BaseLogBean
{
	private long outfitId;
	private int outfitRefId;
	private int strengthenLevel;
	private int refineLevel;
	private int playType;
	private int changeNum;
	
	/**
	 * Leaves every field at zero until the setters fill it.
	 */
	public OutfitProductCostBean()
	{}
	
	/**
	 * roleId is not a field of this class, so it is stored through BaseLogBean's setter.
	 */
	public OutfitProductCostBean(long roleId,long outfitId,int outfitRefId,int strengthenLevel,int refineLevel,int playType,int changeNum)
	{
		setRoleId(roleId);
		this.outfitId = outfitId;
		this.outfitRefId = outfitRefId;
		this.strengthenLevel = strengthenLevel;
		this.refineLevel = refineLevel;
		this.playType = playType;
		this.changeNum = changeNum;
	}
	
	public long getOutfitId()
	{
		return outfitId;
	}
	public void setOutfitId(long outfitId)
	{
		this.outfitId = outfitId;
	}
	public int getOutfitRefId()
	{
		return outfitRefId;
	}
	public void setOutfitRefId(int outfitRefId)
	{
		this.outfitRefId = outfitRefId;
	}
	public int getStrengthenLevel()
	{
		return strengthenLevel;
	}
	public void setStrengthenLevel(int strengthenLevel)
	{
		this.strengthenLevel = strengthenLevel;
	}
	public int getRefineLevel()
	{
		return refineLevel;
	}

	public void setRefineLevel(int refineLevel)
	{
		this.refineLevel = refineLevel;
	}
	
	public int getPlayType()
	{
		return playType;
	}

	public void setPlayType(int playType)
	{
		this.playType = playType;
	}

	public int getChangeNum()
	{
		return changeNum;
	}

	public void setChangeNum(int changeNum)
	{
		this.changeNum = changeNum;
	}
}
