/*
 * Keeps a role's half-price shop purchase counts as a map from day to count, and converts that map
 * to and from a protobuf key/value list for the VariedData base class to store. writeImpl and
 * readImpl are the persistence hooks, and the get/put methods are the runtime accessors.
 */
package com.taldatec.logicserver.modular.varieddata.impl;

import com.taldatec.dao.sql.logic.varieddata.VariedDataBean;
import com.taldatec.logicserver.GamePlayer;
import com.taldatec.logicserver.modular.varieddata.VariedData;
import com.taldatec.protocol.Blob;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.ConcurrentSkipListMap;

public class ActivityHalfShopRoleData extends VariedData {

	/**
	 * 购买记录
	 */
	private Map<Integer, Integer> dayCountPair = new ConcurrentSkipListMap<Integer, Integer>();

	public ActivityHalfShopRoleData(VariedDataBean variedDataBean, GamePlayer gamePlayer) {
		super(variedDataBean, gamePlayer);
	}

	@Override
    protected byte[] writeImpl() {
		Blob.KVListProtoII.Builder out = Blob.KVListProtoII.newBuilder();
        try {
        	// The skip-list map keeps its keys sorted, so entries are written in ascending day
        	// order.
        	for (Map.Entry<Integer, Integer> entry : dayCountPair.entrySet()) {
				Blob.KVProtoII.Builder kv = Blob.KVProtoII.newBuilder();
				kv.setKey(entry.getKey());
				kv.setValue(entry.getValue());
				out.addKvProtoList(kv);
			}
        } catch (Exception e) {
            logger.error("角色半价商店购买编码错误", e);
        }
        return out.build().toByteArray();
    }

    @Override 
    protected boolean readImpl(byte[] bytes) {
    	// The map is cleared first so a reload replaces the old data instead of merging with it.
    	// If parsing throws, the map stays empty and true is still returned.
    	dayCountPair.clear();
    	try {
			Blob.KVListProtoII in2 = Blob.KVListProtoII.parseFrom(bytes);
			for (Blob.KVProtoII kv : in2.getKvProtoListList()) {
				dayCountPair.put(kv.getKey(), kv.getValue());
			}
		} catch (IOException e) {
			logger.error("角色半价商店购买解析错误", e);
		}
        return true;
    }
    
    public int getDayBuyCount(int day) {
    	// A day with no record counts as zero purchases.
    	return dayCountPair.containsKey(day) ? dayCountPair.get(day) : 0;
    }
    
    public void putDayBuyCount(int day, int count) {
    	dayCountPair.put(day, count);
    }
}
