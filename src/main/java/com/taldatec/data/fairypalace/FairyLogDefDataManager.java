/*
 * Picks a random patrol log ID for a palace and event type. Each received record is filed under
 * its LevelInfoRefId and EPatrolEventType in a table of lists. getRandomFairyLogDefData turns a
 * palace ID into that palace's LevelInfoID through FairyPalaceDefDataManager and draws one entry
 * from the matching list.
 */
package com.taldatec.data.fairypalace;

import com.google.common.collect.HashBasedTable;
import com.google.common.collect.Table;
import com.taldatec.data.AbstractDataManager;
import com.taldatec.data.enumflag.EPatrolEventType;
import com.taldatec.data.util.DataManager;
import com.taldatec.net.util.logic.MathTool;

import java.util.ArrayList;
import java.util.List;

public class FairyLogDefDataManager extends AbstractDataManager<FairyLogDefData>
{
	private static FairyLogDefDataManager singleton;
	
	private Table<Integer, EPatrolEventType, List<FairyLogDefData>> fairyEventLogsPair = HashBasedTable.create();
	
	/**
	 * Lazily creates the single instance while DataManager.dataReadLock is held.
	 */
	public static FairyLogDefDataManager getInstance()
	{
		DataManager.dataReadLock.lock();
		if(singleton == null)
		{
			singleton = new FairyLogDefDataManager();
		}
		DataManager.dataReadLock.unlock();
		return singleton;
	}

	private FairyLogDefDataManager()
	{
		super(FairyLogDefData.class);
	}

	@Override
	public void printData()
	{
		super.printData();
	}

	@Override
	public void release()
	{
		super.release();
		
		fairyEventLogsPair.clear();
	}

	@Override
	public void dataReceive(int dataId, FairyLogDefData dataValue)
	{
		super.dataReceive(dataId, dataValue);
		List<FairyLogDefData> temp;
		// The table is keyed by LevelInfoRefId, not by dataId, the record's own key.
		if(fairyEventLogsPair.contains(dataValue.LevelInfoRefId, dataValue.EPatrolEventType))
		{
			temp = fairyEventLogsPair.get(dataValue.LevelInfoRefId, dataValue.EPatrolEventType);
		}
		else
		{
			temp = new ArrayList<FairyLogDefData>();
			fairyEventLogsPair.put(dataValue.LevelInfoRefId,  dataValue.EPatrolEventType, temp);
		}
		
		// Records with the same level and event type accumulate in arrival order; the list stays
		// in the table, so appending to it updates the table too.
		temp.add(dataValue);
	}
	
	public int getRandomFairyLogDefData(int refId, EPatrolEventType patorlEventType)
	{
		// refId is the palace's ID; its log rows carry the palace's LevelInfoID.
		int levelInfoRefId = FairyPalaceDefDataManager.getInstance().getDefData(refId).LevelInfoID;
		if(!fairyEventLogsPair.contains(levelInfoRefId, patorlEventType))
		{
			// 没有对应日志时默认返回1
			return 1;
		}
		List<FairyLogDefData> temp = fairyEventLogsPair.get(levelInfoRefId, patorlEventType);
		// A list exists only once a record has been added to it, so it is never empty here; the
		// bounds passed are its first and last positions.
		int randomIndex = MathTool.getRandomInScope(0, temp.size() - 1);
		return temp.get(randomIndex).ID;
	}
}
