/*
 * Picks an exorcism stage record for a character level by weighted random choice. dataHandler
 * groups records by UserLV in a map ordered from highest level down, sorts each group by ID and
 * turns each Rate into a running total. getExorcismBaseDefData then draws against those totals.
 */
package com.taldatec.data.exorcismbasedef;

import com.google.common.collect.Ordering;
import com.taldatec.data.AbstractDataManager;
import com.taldatec.data.util.DataManager;
import com.taldatec.logicserver.util.GameUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ExorcismBaseDefDataManager extends AbstractDataManager<ExorcismBaseDefData>
{
//	驱魔秘境使用
	private Map<Integer, List<ExorcismBaseDefData>> exorcismBaseDefGroupData = 
		new TreeMap<Integer, List<ExorcismBaseDefData>>(Ordering.natural().reverse());
	
	private static final Logger logger = LoggerFactory.getLogger(ExorcismBaseDefDataManager.class);
	
	private static ExorcismBaseDefDataManager singleton;

	public static ExorcismBaseDefDataManager getInstance()
	{
		DataManager.dataReadLock.lock();
		if (singleton == null)
		{
			singleton = new ExorcismBaseDefDataManager();
		}
		DataManager.dataReadLock.unlock();
		return singleton;
	}

	private ExorcismBaseDefDataManager()
	{
		super(ExorcismBaseDefData.class);
	}
	
	@Override
	public void printData()
	{
		super.printData();
		for(int key : exorcismBaseDefGroupData.keySet())
		{
			System.err.println(key);
			System.err.println(exorcismBaseDefGroupData.get(key));
		}
	}

	@Override
	public void release()
	{
		super.release();
		
		exorcismBaseDefGroupData.clear();
	}

	@Override
	public boolean dataHandler()
	{
		try
		{			
			for(ExorcismBaseDefData data : getDataMap().values())
			{
				List<ExorcismBaseDefData> lsEB = exorcismBaseDefGroupData.get(data.UserLV);
				if(lsEB == null)
				{
					lsEB = new ArrayList<>();
					exorcismBaseDefGroupData.put(data.UserLV, lsEB);
				}
				lsEB.add(data);
			}

			for(List<ExorcismBaseDefData> lsEB : exorcismBaseDefGroupData.values())
			{
				// Null entries sort to the end and the rest run by ascending ID, which fixes the
				// order the running totals follow.
				Collections.sort(lsEB, new Comparator<ExorcismBaseDefData>()
				{

					@Override
					public int compare(ExorcismBaseDefData o1, ExorcismBaseDefData o2)
					{
						if (o1 == null)
						{
							return 1;
						}
						if (o2 == null)
						{
							return -1;
						}

						return o1.ID - o2.ID;
					}

				});
				
				// Rates are overwritten in the records themselves: 10, 30, 60 become 10, 40, 100.
				for(int i=1;i<lsEB.size();i++)
				{
					ExorcismBaseDefData temp = lsEB.get(i);
					temp.Rate = temp.Rate + lsEB.get(i-1).Rate;
				}
			}
			
			return true;
		}
		catch (Exception e)
		{
			logger.error("DropDefDataManager--掉落相关经验数据处理出现错误！", e);
			return false;
		}
	}

//	驱魔秘境
	public ExorcismBaseDefData getExorcismBaseDefData(int roleLev)
	{
		int rand = 0;
		for(Map.Entry<Integer, List<ExorcismBaseDefData>> entry : exorcismBaseDefGroupData.entrySet())
		{
			// Keys descend, so the first key not above roleLev is the highest level the role has
			// reached.
			if(roleLev < entry.getKey())
				continue;
			else
			{
				// The group's last Rate is its total weight, the bound for the draw.
				rand = GameUtil.randomInt(entry.getValue().get(entry.getValue().size()-1).Rate);
				for(ExorcismBaseDefData data : entry.getValue())
				{
					// With totals 10, 40, 100, a draw of 45 returns the third record; if no total
					// exceeds the draw, the walk moves on to the next lower level.
					if(data.Rate > rand)
						return data;
				}
			}
		}
		// Null when no level key is at or below roleLev, or no group yields a match.
		return null;
	}
	
}
