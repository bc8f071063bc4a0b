/*
 * Holds one row of the equipment breakthrough log. The bean records the refine stones spent, the
 * equipment card ref id and id, a current and an added experience value, level and fight number
 * before and after, the equipment ref id and id, and play type, on top of what BaseLogBean keeps.
 * OutfitRefineProvider buffers these beans and OutfitRefineDao inserts them as lists.
 */
package com.taldatec.dao.sql.log.outfitrefine;

import com.taldatec.dao.BaseLogBean;

public class OutfitRefineBean extends BaseLogBean
{
	private int costRefineStone;
	private int equipCardRefId;
	/**
	 * The Id fields are long and the RefId fields are int, the same split as outfitId and
	 * outfitRefId below.
	 */
	private long equipCardId;
	private int curExp;
	private int addExp;
	/**
	 * The before and after pairs are filled separately by the setters; nothing here checks that
	 * afterLevel or afterFightNum differs from its before value.
	 */
	private int beforeLevel;
	private int afterLevel;
	private int beforeFightNum;
	private int afterFightNum;
	private int outfitRefId;
	private long outfitId;
	/**
	 * Stored as a plain int. OutfitRefineDao's list filter sends EPlayType.getValue(), so values
	 * saved here need the same numbering to match.
	 */
	private int playType;
	
	public int getCostRefineStone()
	{
		return costRefineStone;
	}

	public void setCostRefineStone(int costRefineStone)
	{
		this.costRefineStone = costRefineStone;
	}

	public int getEquipCardRefId()
	{
		return equipCardRefId;
	}

	public void setEquipCardRefId(int equipCardRefId)
	{
		this.equipCardRefId = equipCardRefId;
	}

	public long getEquipCardId()
	{
		return equipCardId;
	}
	public void setEquipCardId(long equipCardId)
	{
		this.equipCardId = equipCardId;
	}
	public int getCurExp()
	{
		return curExp;
	}
	public void setCurExp(int curExp)
	{
		this.curExp = curExp;
	}
	public int getAddExp()
	{
		return addExp;
	}
	public void setAddExp(int addExp)
	{
		this.addExp = addExp;
	}
	public int getBeforeLevel()
	{
		return beforeLevel;
	}
	public void setBeforeLevel(int beforeLevel)
	{
		this.beforeLevel = beforeLevel;
	}
	public int getAfterLevel()
	{
		return afterLevel;
	}
	public void setAfterLevel(int afterLevel)
	{
		this.afterLevel = afterLevel;
	}
	public int getBeforeFightNum()
	{
		return beforeFightNum;
	}
	public void setBeforeFightNum(int beforeFightNum)
	{
		this.beforeFightNum = beforeFightNum;
	}
	public int getAfterFightNum()
	{
		return afterFightNum;
	}
	public void setAfterFightNum(int afterFightNum)
	{
		this.afterFightNum = afterFightNum;
	}

	public int getOutfitRefId()
	{
		return outfitRefId;
	}

	public void setOutfitRefId(int outfitRefId)
	{
		this.outfitRefId = outfitRefId;
	}

	public long getOutfitId()
	{
		return outfitId;
	}

	public void setOutfitId(long outfitId)
	{
		this.outfitId = outfitId;
	}

	public int getPlayType()
	{
		return playType;
	}

	public void setPlayType(int playType)
	{
		this.playType = playType;
	}
}
