/*
 * Keeps the loaded bot definitions and splits them by type into two pairs of parallel lists. In
 * dataHandler, each ArenaBot row's Rank is appended to arenaRankList in the same step that appends
 * the row to arenaDefList, and RobBot rows go the same way with Level, so position i in a key list
 * names the definition at position i of its partner list. getArenaBotDef and getRobBotDef ask
 * MathTool for an index into the key list and return the definition at that index, or null. The
 * lists follow getDataMap()'s iteration order, which this code does not sort. release empties them
 * along with the base data, so dataHandler has to run again before lookups return anything.
 */
package com.taldatec.data.botdef;

import com.taldatec.data.AbstractDataManager;
import com.taldatec.data.util.DataManager;
import com.taldatec.net.util.logic.MathTool;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class BotDefDataManager extends AbstractDataManager<BotDefData> {

	private static final Logger logger = LoggerFactory.getLogger(BotDefDataManager.class);
	private static BotDefDataManager singleton;
	List<Integer> arenaRankList = new ArrayList<Integer>();
	List<BotDefData> arenaDefList = new ArrayList<BotDefData>();
	List<Integer> robLevelList = new ArrayList<Integer>();
	List<BotDefData> robDefList = new ArrayList<BotDefData>();

	private BotDefDataManager() {
		super(BotDefData.class);
	}

	public static BotDefDataManager getInstance() {
		// The single instance is created lazily while DataManager's shared read lock is held.
		DataManager.dataReadLock.lock();
		if (singleton == null) {
			singleton = new BotDefDataManager();
		}
		DataManager.dataReadLock.unlock();
		return singleton;
	}

	@Override
	public void release(){
		super.release();
		this.arenaRankList.clear();
		this.arenaDefList.clear();
		this.robLevelList.clear();
		this.robDefList.clear();
	}

	@Override
	public boolean dataHandler() {
		Iterator<BotDefData> itr;
		try {
			itr = getDataMap().values().iterator();
			while (itr.hasNext()) {
				BotDefData botDefData = itr.next();
				// A null BotType makes the enum switch throw a NullPointerException, which the
				// catch logs before returning false; types other than ArenaBot and RobBot are
				// skipped.
				switch (botDefData.BotType) {
				case ArenaBot: {
					arenaRankList.add(botDefData.Rank);
					arenaDefList.add(botDefData);
					break;
				}
				case RobBot:
					robLevelList.add(botDefData.Level);
					robDefList.add(botDefData);
					break;
				default:
					break;
				}
			}
		} catch (Exception e) {
			logger.error("BotDefDataManager--错误", e);
			return false;
		}
		return true;
	}

	/**
	 * 根据排名获取机器人信息
	 */
	public BotDefData getArenaBotDef(int rankLocal) {
		// Checking the index against arenaDefList's size as well as -1 makes an out-of-range
		// result give null instead of an exception.
		int index = MathTool.getAscLocal(arenaRankList, rankLocal);
		if (index != -1 && arenaDefList.size() > index) {
			return this.arenaDefList.get(index);
		}
		return null;
	}

	/**
	 * 根据等级获取机器人信息
	 */
	public BotDefData getRobBotDef(int level) {
		// Same lookup as getArenaBotDef, but matched by level against robLevelList and returning
		// from robDefList.
		int index = MathTool.getAscLocal(robLevelList, level);
		if (index != -1 && robDefList.size() > index) {
			return this.robDefList.get(index);
		}
		return null;
	}

}
