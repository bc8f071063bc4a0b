/*
 * Keeps definition records of one type in a map sorted by integer id, creates blank records
 * reflectively from a class token, and gives subclasses a dataHandler hook for building extra
 * indexes from the stored records; release empties the map.
 */
package com.taldatec.data;

import java.util.Collections;
import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class AbstractDataManager<T extends BaseDefData>
{
	protected static final  Logger logger = LoggerFactory.getLogger(AbstractDataManager.class);
	public Class<T> baseDefData;

	public AbstractDataManager(Class<T> baseDefData) {
		this.baseDefData = baseDefData;
	}
	//0..n 快速定位
	protected TreeMap<Integer, T> dataMap = new TreeMap<Integer, T>();

	public void printData(){
		for(Map.Entry<Integer, T> entry: dataMap.entrySet())
		{
			logger.error("key: " + entry.getKey());
			logger.error("value: " + entry.getValue());
		}
		logger.error("******************************************	初	始	数	据	打	印	******************************************");
	}

	public void release() {
		dataMap.clear();
	}
	//获得一个T类的实例, 单例这充当工厂类
	public T getBaseDefData()
	{
		try{
			// Needs an accessible no-argument constructor on the class; any failure is logged and
			// null is returned instead.
			return baseDefData.newInstance();		
		}catch (Exception e) {
			logger.error("数据载体对象创建异常：",e);
		}
		return null;
	}

	public void dataReceive(int dataId, T data) {
		// A repeated id replaces the earlier record.
		dataMap.put(dataId, data);
	}

	public T getDefData(int id) {
		return dataMap.get(id);
	}

	public SortedMap<Integer,T> getDataMap(){
		// Read-only view that still shows later puts and clears on dataMap.
		return Collections.unmodifiableSortedMap(dataMap);
	}
	//  数据除去空格之外还需要做的处理   例如数据初始化 加入到其他的集合中
	public boolean dataHandler()
	{
		return true;
	}
}
