/*
 * Holds one entry of a palace patrol log: when it happened, which role acted, the event type, any
 * goods gained, and a log definition id. Each constructor fills the fields, then calls setId, then
 * stores the time relative to the patrol begin time in seconds. getLogMsg turns the entry into a
 * client message that carries that relative time instead of the absolute one.
 */
package com.taldatec.logicserver.modular.fairypalace;

import com.taldatec.data.enumflag.EPatrolEventType;
import com.taldatec.data.fairypalace.FairyLogDefDataManager;
import com.taldatec.logicserver.info.change.ChangeInfo;
import com.taldatec.protocol.S2C_Protocol;

import java.util.List;
import java.util.TreeMap;

public class PatrolLogInfo
{
	public int logId;
	
	public long timePoint;
	
	public String actRoleName;
	
	public EPatrolEventType eventType;
	
	/**
	 * Null for entries built with the constructor that takes no goods list.
	 */
	public List<ChangeInfo> addGoodsInfoList;
	
	/**
	 * 相对于开始时刻的时间点
	 */
	public long relativeBeginTime;
	
	/**
	 * An id already recorded for this exact time point is reused, so that time point keeps the
	 * same log id. Only a new time point draws a random definition for this palace and event type,
	 * and the drawn id is not added to logIdMap.
	 */
	public void setId(TreeMap<Long, Integer> logIdMap, int fairyRefId)
	{
		//设置ID
		if(logIdMap.containsKey(timePoint))
		{
			logId = logIdMap.get(timePoint);
			return;
		}
		
		logId = FairyLogDefDataManager.getInstance().getRandomFairyLogDefData(fairyRefId, eventType);
	}
	
	public void setEventType(EPatrolEventType eventType)
	{
		this.eventType = eventType;
	}
	
	public PatrolLogInfo(long timePoint, String actRoleName, EPatrolEventType eventType,
			TreeMap<Long, Integer> logIdMap,int fairyRefId, long beginTime)
	{
		this.actRoleName = actRoleName;
		this.timePoint = timePoint;
		this.eventType = eventType;
		
		// Must run after eventType is set, because the random draw depends on it.
		this.setId(logIdMap, fairyRefId);

		// Truncates to whole seconds; a begin time of 1000 and a time point of 7500 give 6.
		this.relativeBeginTime = (timePoint - beginTime) / 1000;
	}

	public PatrolLogInfo(long timePoint, String actRoleName, EPatrolEventType eventType, List<ChangeInfo> addGoodsInfoList,
			TreeMap<Long, Integer> logIdMap, int fairyRefId, long beginTime)
	{
		this.timePoint = timePoint;
		this.actRoleName = actRoleName;
		this.eventType = eventType;
		this.addGoodsInfoList = addGoodsInfoList;
		
		this.setId(logIdMap, fairyRefId);
		
		this.relativeBeginTime = (timePoint - beginTime) / 1000;
	}
	
	public S2C_Protocol.FairyDetailLog getLogMsg()
	{
		com.taldatec.protocol.S2C_Protocol.FairyDetailLog.Builder builder = S2C_Protocol.FairyDetailLog.newBuilder();
		builder.setActRoleName(actRoleName);
		builder.setEventType(eventType.getValue());
		builder.setTimePoint(relativeBeginTime);	//设置为相对时间
		
		// Entries with a null or empty goods list send no awards.
		if(addGoodsInfoList != null && addGoodsInfoList.size() > 0)
		{
			for(ChangeInfo addGoodsInfo : addGoodsInfoList)
			{
				builder.addAllAwards(addGoodsInfo.getGoodInfoMsgList());
			}
		}
		
		return builder.build();
	}
}
