/*
 * Groups accessory piece records by owning accessory id so getAccessoryPiecesId can list the piece
 * ids of one accessory. dataHandler fills a table whose rows are accessory ids and columns are
 * piece ids, and release clears it together with the base map. The instance is made lazily under
 * DataManager.dataReadLock.
 */
package com.taldatec.data.accessorypiecedef;

import com.google.common.collect.HashBasedTable;
import com.google.common.collect.Table;
import com.taldatec.data.AbstractDataManager;
import com.taldatec.data.util.DataManager;

import java.util.Collections;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class AccessoryPieceDefDataManager extends AbstractDataManager<AccessoryPieceDefData> {
	private static final  Logger logger = LoggerFactory.getLogger(AccessoryPieceDefDataManager.class);

	private static AccessoryPieceDefDataManager singleton;

	private AccessoryPieceDefDataManager() {
		super(AccessoryPieceDefData.class);
	}

	public static AccessoryPieceDefDataManager getInstance() {
		DataManager.dataReadLock.lock();
		if (singleton == null) {
			singleton = new AccessoryPieceDefDataManager();
		}
		DataManager.dataReadLock.unlock();
		return singleton;
	}

	private Table<Integer, Integer, AccessoryPieceDefData> accessoryPieceDefDataMap = HashBasedTable.create();

	@Override
	public void printData() {
		super.printData();
		for (int accessoryId : accessoryPieceDefDataMap.rowKeySet()) {
			System.err.println("accessoryId:" + accessoryId);
			// Every piece id in the whole table is printed under each accessory, so pairs with no
			// entry print null.
			for (int pieceId : accessoryPieceDefDataMap.columnKeySet()) {
				System.err.print("pieceId:" + pieceId);
				System.err.print(accessoryPieceDefDataMap.get(accessoryId, pieceId));
			}
		}
	}

	@Override
	public void release() {
		super.release();
		accessoryPieceDefDataMap.clear();
	}

	@Override
	public boolean dataHandler() {
		try {
			for (AccessoryPieceDefData accessoryPieceDefData : this.getDataMap().values()) {
				accessoryPieceDefDataMap.put(accessoryPieceDefData.AccessoryID, accessoryPieceDefData.ID, accessoryPieceDefData);
			}
		} catch (Exception e) {
			logger.error("AccessoryPieceDefDataManager--饰品碎片数据处理出现错误！",e);
			return false;
		}
		return true;
	}

	public Set<Integer> getAccessoryPiecesId(int accessoryId) {
		try {
			// Returns a live view of the row's keys: an unknown accessory gives an empty set, and
			// a later release also empties any set already handed out.
			return accessoryPieceDefDataMap.row(accessoryId).keySet();
		} catch (Exception e) {
			logger.error("获取饰品碎片数据出现错误！",e);
		}
		return Collections.emptySet();
	}
}
