/*
 * Answers which daily exorcism rewards a total damage and character level earn. dataHandler loads
 * every record into a table keyed by SumDamage and then NeedLevel, both sorted high to low.
 * getExorcismDailyRewardAble walks that table to collect reward IDs.
 */
package com.taldatec.data.exorcismdailyrewarddef;

import com.google.common.collect.Ordering;
import com.google.common.collect.TreeBasedTable;
import com.taldatec.data.AbstractDataManager;
import com.taldatec.data.util.DataManager;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ExorcismDailyRewardDefDataManager extends AbstractDataManager<ExorcismDailyRewardDefData>
{
//	以最高的总伤害开始排序
	private TreeBasedTable<Integer, Integer, ExorcismDailyRewardDefData> exorcismDailyRewardDefDataMap = 
		TreeBasedTable.create(Ordering.natural().reverse(), Ordering.natural().reverse());
	
	private static final Logger logger = LoggerFactory.getLogger(ExorcismDailyRewardDefDataManager.class);
	
	private static ExorcismDailyRewardDefDataManager singleton;

	public static ExorcismDailyRewardDefDataManager getInstance()
	{
		DataManager.dataReadLock.lock();
		if (singleton == null)
		{
			singleton = new ExorcismDailyRewardDefDataManager();
		}
		DataManager.dataReadLock.unlock();
		return singleton;
	}

	private ExorcismDailyRewardDefDataManager()
	{
		super(ExorcismDailyRewardDefData.class);
	}
	
	@Override
	public void printData()
	{
		super.printData();
		for(int key : exorcismDailyRewardDefDataMap.rowKeySet())
		{
			System.err.println(key);
			System.err.println(exorcismDailyRewardDefDataMap.row(key));
		}
	}

	@Override
	public void release()
	{
		super.release();
		
		exorcismDailyRewardDefDataMap.clear();
	}

	@Override
	public boolean dataHandler()
	{
		try
		{
			for (ExorcismDailyRewardDefData data : getDataMap().values())
			{
				// A second record with the same SumDamage and NeedLevel replaces the first in the
				// table.
				exorcismDailyRewardDefDataMap.put(data.SumDamage, data.NeedLevel, data);
			}
			return true;
		}
		catch (Exception e)
		{
			logger.error("驱魔秘境数据排序出现异常：", e);
			return false;
		}
	}

//	拿到所有可获得的奖励
	public Set<Integer> getExorcismDailyRewardAble(int sumDamage, int roleLev)
	{
		Set<Integer> dataList = new HashSet<>();
		for(int key : exorcismDailyRewardDefDataMap.rowKeySet())
		{
			// Only damage thresholds at or below sumDamage count; higher rows are skipped.
			if(key > sumDamage)
				continue;
			else
			{
				for(Map.Entry<Integer, ExorcismDailyRewardDefData> entry : exorcismDailyRewardDefDataMap.row(key).entrySet())
				{
					// Columns run from the highest NeedLevel down, so the break keeps just one ID
					// per threshold: the one with the highest level not above roleLev.
					if(entry.getKey() > roleLev)
						continue;
					else
					{
						dataList.add(entry.getValue().ID);
						break;
					}
				}
			}
		}
		// Example: rows (1000, level 10) and (500, levels 30 and 10); sumDamage 800 with roleLev
		// 20 skips 1000 and returns the ID of (500, 10). The set is empty if nothing qualifies.
		return dataList;
	}
}
