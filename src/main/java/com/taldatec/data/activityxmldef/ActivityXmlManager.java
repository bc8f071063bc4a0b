/*
 * Holds activity definitions read from XML files, grouped by activity type and keyed by activity
 * id, and answers which activities are currently live. receive loads one type's file and adds its
 * entries, or drops the type when nothing is read. The query methods take DataManager.dataReadLock
 * and filter with each definition's isAlieve, which parses dates with this manager's shared
 * formatter.
 */
package com.taldatec.data.activityxmldef;

import com.google.common.collect.TreeBasedTable;
import com.taldatec.data.constant.ConstantDefData;
import com.taldatec.data.enumflag.EActivityType;
import com.taldatec.data.util.DataManager;
import com.taldatec.logicserver.util.debug.DebugServer;
import com.taldatec.net.util.logic.DateUtil;
import com.taldatec.net.util.logic.XmlTool;

import java.text.FieldPosition;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ActivityXmlManager {
	protected static final Logger logger = LoggerFactory.getLogger(ActivityXmlManager.class);
	private BaseRootXml baseRootXml;
	
	/**
	 * This shared SimpleDateFormat serializes parse and format; every activity's isAlieve parses with it.
	 */
	public SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss") {
		// DateFormat's parse(String) and format(Date) forward to these two methods, so the
		// convenience calls go through them too.
		@Override
		public synchronized Date parse(String text, ParsePosition pos) {
			return super.parse(text, pos);
		}
		@Override
		public synchronized StringBuffer format(Date date, StringBuffer toAppendTo, FieldPosition pos) {
			return super.format(date, toAppendTo, pos);
		}
	};
	
	/** 所有活动数据 activityType, activityPkId, activityDef*/
	public TreeBasedTable<EActivityType, Long, BaseActivityDef> allActivities = TreeBasedTable.create();
	
	private static ActivityXmlManager singleton;
	
	private ActivityXmlManager(){	
	}
	
	public static ActivityXmlManager getInstance(){
		DataManager.dataReadLock.lock();
		if(singleton == null){
			singleton = new ActivityXmlManager();
		}
		DataManager.dataReadLock.unlock();
		return singleton;
	}
	
	public void clear() {
		allActivities.clear();
	}
	
	public void receive(EActivityType activityType, Class<?> rootXmlClazz) {
		String fileName = null;
		baseRootXml = null;
		// The file name is the class's last dotted segment plus .xml; e.g. a class a.b.ChargeRoot
		// reads ChargeRoot.xml.
		String [] splits = rootXmlClazz.getName().split("\\.");
		fileName = splits[splits.length - 1] + ".xml";
		try {
			Object obj = XmlTool.toObjFromXmlFile(fileName, rootXmlClazz);
			if(obj == null) {
				// 没有读到配置时清除该类型的活动数据
				if(allActivities.containsRow(activityType)) {
					Set<Long> activityPkIds = allActivities.row(activityType).keySet();
					// Removes over a copy of the ids because the row's key set is a live view of
					// the table.
					for(long delPkId : new ArrayList<Long>(activityPkIds)) {
						allActivities.remove(activityType, delPkId);
					}
				}
				return;
			}
			baseRootXml = (BaseRootXml)obj;
			
			// Entries are added or replaced by activity id; ids of this type that are missing from
			// the new file stay in the table.
			for(BaseActivityDef baseActivityDef : baseRootXml.getActivityList()) {
				allActivities.put(activityType, baseActivityDef.getActivityParam(), baseActivityDef);
			}
		} catch (Exception e) {
			// Errors are logged and not rethrown, leaving earlier entries for the type in place.
			logger.error("读取" + fileName + "文件错误", e);
		}
	}
	
	public void printData() {
		logger.error("rootObj:" + baseRootXml);
		logger.error("******************************************\t初\t始\t数\t据\t打\t印\t******************************************");
	}
	
	/** 获取生效活动
	 */
	public boolean isAlive(EActivityType activityType) {
		try {
			DataManager.dataReadLock.lock();
			// True once any definition of the type is live; a type with no entries gives false.
			for(BaseActivityDef activityDef : allActivities.row(activityType).values()) {
				if(activityDef.isAlieve()){
					return true;
				}
			}
			return false;
		} catch (Exception e) {
			logger.error("时间填写错误:", e);
			return false;
		} finally {
			DataManager.dataReadLock.unlock();
		}
	}
	
	/** 获取开服至今的天数 */
	public int getThroughDayRelayOpenServer() {
		String openTime = DebugServer.OPEN_TIME;
		// Returns -1 when the opening time is unset, empty or cannot be parsed; otherwise the day
		// count comes from DateUtil.getThroughDay with the configured hour and minute limits.
		if(openTime != null && !openTime.equals("") ) {
			Date openServerDate = null;
			try {
				openServerDate = simpleDateFormat.parse(openTime);
			} catch (Exception e) {
				e.printStackTrace();
			}
			if(openServerDate == null) {
				return -1;
			}
			return DateUtil.getThroughDay(openServerDate, new Date(), ConstantDefData.HOUR_LIMIT, ConstantDefData.MINUTE_LIMIT);
		}
		return -1;
	}
	
	/** 获取生效活动列表 */
	public Map<Long, BaseActivityDef> getAliveActivityDefList(EActivityType activityType) {
		Map<Long, BaseActivityDef> map = new HashMap<Long, BaseActivityDef>();
		try {
			DataManager.dataReadLock.lock();
			// Builds a fresh map keyed by activity id; if an exception stops the loop, the entries
			// found so far are still returned.
			for(BaseActivityDef activityDef : allActivities.row(activityType).values()) {
				if(activityDef.isAlieve()){
					map.put(activityDef.getActivityParam(), activityDef);
				}
			}
		} catch (Exception e) {
			logger.error("时间填写错误" + "ActivityType:" + activityType, e);
		} finally {
			DataManager.dataReadLock.unlock();
		}
		return map;
	}
	
	/** 根据ActivityType获取当前生效活动（注意：时间管理有效）*/
	public BaseActivityDef getAliveActivityDef(EActivityType activityType, long activityPkId) {
		try {
			DataManager.dataReadLock.lock();
			Map<Long, BaseActivityDef> map = getAliveActivityDefList(activityType);
			// Returns null both when the id is absent and when that activity is not live.
			for(BaseActivityDef activityDef : map.values()){
				if(activityDef.getActivityParam() == activityPkId) {
					return activityDef;
				}
			}
			return null;
		} catch (Exception e) {
			logger.error("获取生效活动错误" + "activityType:" + activityType + " activityPkId:" + activityPkId, e);
			return null;
		} finally {
			DataManager.dataReadLock.unlock();
		}
	}
	
	public SimpleDateFormat getSimpleDateFormat() {
		return simpleDateFormat;
	}
}
