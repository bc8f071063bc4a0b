/*
 * Builds random names from the name table. dataHandler splits each row into a family list and a
 * given list, skipping blank parts, and createRandomName joins one pick from each. release empties
 * both lists.
 */
package com.taldatec.data.randomnamedef;

import com.taldatec.data.AbstractDataManager;
import com.taldatec.data.util.DataManager;
import com.taldatec.logicserver.util.GameUtil;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

//===============================================
public class RandomNameDefDataManager extends AbstractDataManager<RandomNameDefData> {
	private final static Logger logger = LoggerFactory.getLogger(RandomNameDefDataManager.class);
	private static RandomNameDefDataManager singleton;

	private RandomNameDefDataManager() {
		super(RandomNameDefData.class);
	}

	public static RandomNameDefDataManager getInstance() {
		DataManager.dataReadLock.lock();
		if (singleton == null) {
			singleton = new RandomNameDefDataManager();
		}
		DataManager.dataReadLock.unlock();
		return singleton;
	}
	
	/**
	 * dataHandler appends to these without clearing them, so release must run before a reload or
	 * entries repeat.
	 */
	private List<String> familyNameList = new ArrayList<String>();
	private List<String> givenNameList = new ArrayList<String>();

	@Override
	public void printData() {
		super.printData();
		System.err.println("姓:"+familyNameList);
		System.err.println("名:"+givenNameList);
	}

	@Override
	public void release() {
		super.release();
		familyNameList.clear();
		givenNameList.clear();
	}
	
	@Override
	public boolean dataHandler() {
		try {
			for (RandomNameDefData data: getDataMap().values()) {
				// Blank cells are skipped, but kept values are stored untrimmed; a null cell
				// throws, is logged, and leaves the lists partly filled.
				if(data.familyName.trim().length()>0){
					familyNameList.add(data.familyName);
				}
				if(data.givenName.trim().length()>0){
					givenNameList.add(data.givenName);
				}
			}
			return true;
		} catch (Exception e) {
			logger.error("RandomNameDefDataManager--随机名字数据处理出现错误！", e);
		}
		return false;
	}
	
	/**
	 * 创建随机名字
	 * @return
	 */
	public String createRandomName(){
		StringBuffer sb = new StringBuffer();
		// The family part comes first, then the given part, e.g. 李 plus 华 gives 李华. Each index
		// comes from GameUtil.randomInt bounded by the list size.
		sb.append(familyNameList.get(GameUtil.randomInt(familyNameList.size())));
		sb.append(givenNameList.get(GameUtil.randomInt(givenNameList.size())));
		return sb.toString();
	}
}
//===============================================
