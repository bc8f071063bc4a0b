/*
 * Contract for outfit strengthen log records: a batch insert, a lookup by id, and a paged list for
 * one role filtered by play type, time range and item.
 */
package com.taldatec.dao.sql.log.outfitstrengthen;

import com.taldatec.dao.BaseLogBean;
import com.taldatec.dao.emumflag.EPlayType;

import java.util.List;

public interface IOutfitStrengthenDao {
	public void addOutfitStrengthenBean(List<BaseLogBean> baseLogBean);

	public OutfitStrengthenBean getOutfitStrengthenBean(long id);
	
	public List<OutfitStrengthenBean> getOutfitStrengthenBeanList(long roleId,EPlayType playType,String start_time,String end_time,int item_id,int page);
}
