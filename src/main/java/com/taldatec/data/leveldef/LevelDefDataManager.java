/*
 * Loads per-level experience rows, tracks the highest level ID seen, and builds a table of
 * accumulated card experience per level and quality. dataReceive runs for each row and raises
 * maxLevel. dataHandler then reads each quality's "<Quality>EXP" field by reflection and stores
 * that value plus the previous level's table entry. getCardExpValue reads that table, while
 * getLevelUpExp and getMainCardLevelUpExp read the raw row for a single level.
 */
package com.taldatec.data.leveldef;

import com.google.common.collect.HashBasedTable;
import com.google.common.collect.Table;
import com.taldatec.data.AbstractDataManager;
import com.taldatec.data.enumflag.QualityType;
import com.taldatec.data.util.DataManager;

import java.lang.reflect.Field;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class LevelDefDataManager extends AbstractDataManager<LevelDefData>
{
	private static final Logger logger = LoggerFactory.getLogger(LevelDefDataManager.class);;
	private static LevelDefDataManager singleton;
	//[角色等级, 卡片品质, 累计经验]
	private Table<Integer, QualityType, Integer> cardExpLevelData = HashBasedTable.create();
	//当前最大能达到的角色等级是多少
	private int maxLevel;
	
	private LevelDefDataManager()
	{
		super(LevelDefData.class);
	}
	
	public static LevelDefDataManager getInstance()
	{
		DataManager.dataReadLock.lock();
		if (singleton == null)
		{
			singleton = new LevelDefDataManager();
		}
		DataManager.dataReadLock.unlock();
		return singleton;
	}
	
	@Override
	public void printData()
	{
		super.printData();
		for(Integer key : this.cardExpLevelData.rowKeySet())
		{
			System.err.println(key);
			for(QualityType type : this.cardExpLevelData.columnKeySet())
			{
				System.err.print(type + ":" + this.cardExpLevelData.get(key, type) + " ,");
			}
			System.err.println("\n");
		}
	}
	
	@Override
	public void release()
	{
		super.release();
		this.cardExpLevelData.clear();
	}
	
	@Override
	public void dataReceive(int dataId, LevelDefData data)
	{
		super.dataReceive(dataId, data);
		// maxLevel starts at 0 and only grows, so it ends as the largest row ID received.
		if(data.ID > this.maxLevel)
			this.maxLevel = data.ID;
	}

	@Override
	public boolean dataHandler()
	{
		
		try
		{
			for (Map.Entry<Integer, LevelDefData> entry : this.getDataMap().entrySet())
			{
				for (QualityType cardQualityType : QualityType.values())
				{
					// LevelDefData has no NoneEXP or MainRoleEXP field, so these two qualities are
					// skipped; otherwise getDeclaredField would throw and the whole handler would
					// return false.
					if (cardQualityType == QualityType.None || cardQualityType == QualityType.MainRole)
						continue;
					
					Field field = LevelDefData.class.getDeclaredField(cardQualityType + "EXP");
					int value = field.getInt(entry.getValue());
					// The stored total adds the entry already in the table for level-1, so
					// accumulation works only when the previous level was processed first. For
					// example, WhiteEXP of 100 at level 1 and 150 at level 2 give 100 and 250, but
					// nothing is added if level-1 has no entry yet.
					cardExpLevelData.put(entry.getKey(), cardQualityType, value + getExpAddValue(entry.getKey(), cardQualityType));
				}
			}
			return true;
		}
		catch(Exception e)
		{
			logger.error("LevelDefDataManager--等级&品质相关经验数据处理出现错误！", e);
			return false;
		}
		
	}
	
	/**
	 * 根据当前角色等级和卡片品质，获得等级+品质相关的经验加成
	 * @param level 当前的角色等级
	 * @param cardQualityType 当前强化卡片的品质
	 * @return  清洗后的等级&品质经验加成
	 */
	private int getExpAddValue(int level, QualityType cardQualityType)
	{
		Integer value = this.cardExpLevelData.get(level - 1, cardQualityType);
		if(value != null)
			return value;
		
		return 0;
	}
	
	/**
	 * 判断是否已经处于满级
	 * @param level
	 * @return
	 */
	public boolean isMaxValue(int level)
	{
		// A level counts as full when no row exists for the next level, whatever maxLevel holds.
		LevelDefData levelDefData = getDefData(level + 1);
		return levelDefData == null ? true : false;
	}
	
	/**
	 * 获取对应等级对应品质升一级的经验上限
	 * @param level 
	 * @param cardQualityType 
	 * @return
	 */
	public int getLevelUpExp(int level, QualityType cardQualityType)
	{
		LevelDefData levelDefData = getDefData(level);

		try
		{
			// The field name is the enum's string form plus "EXP". A quality with no matching
			// field, or a level with no row (getInt on a null row throws), lands in the catch and
			// yields Integer.MAX_VALUE.
			Field field = LevelDefData.class.getDeclaredField(cardQualityType + "EXP");
			int value = field.getInt(levelDefData);
			return value;
		}
		catch(Exception e)
		{
			logger.error("LevelDefDataManager--等级&品质相关经验数据获取出现错误！", e);
			return Integer.MAX_VALUE;
		}
		
	}
	
	/**
	 * 获取主角等级升级经验
	 * @param level
	 * @return
	 */
	public int getMainCardLevelUpExp(int level)
	{
		LevelDefData levelDefData = getDefData(level);
		return levelDefData.LeadingEXP;
	}
	
	/**
	 * 获取当前卡片强化到指定等级的等级+品质相关的经验加成
	 * @param level 当前的角色等级
	 * @param cardQualityType 当前强化卡片的品质
	 * @return  清洗后的等级&品质经验加成
	 */
	public int getCardExpValue(int level, QualityType cardQualityType)
	{
		// Returns the total accumulated through level-1. A missing or negative entry becomes 0, so
		// level 1 gives 0 unless a level 0 row was loaded.
		Integer value = this.cardExpLevelData.get(level - 1, cardQualityType);
		if(value == null ||  value < 0)
		{
			value = 0;
		}
		return value;
	}
	
	/**
	 * 获取当前等级上限
	 * @return
	 */
	public int getMaxLevel()
	{
		return this.maxLevel;
	}
	
}
