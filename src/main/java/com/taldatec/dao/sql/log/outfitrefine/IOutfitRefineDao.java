package com.taldatec.dao.sql.log.outfitrefine;

import com.taldatec.dao.BaseLogBean;
import com.taldatec.dao.emumflag.EPlayType;

import java.util.List;

/**
 * DAO for the outfit refine log. Inserts take batches, and list queries are paged and can be
 * filtered by play type.
 */
public interface IOutfitRefineDao
{
	/**
	 * 保存装备突破日志
	 * 
	 * @param baseLogBean
	 */
	public void addOutfitRefineBean(List<BaseLogBean> baseLogBean);
	
	/**
	 * 根据ID获取装备突破日志
	 * 
	 * @param id
	 * @return
	 */
	public OutfitRefineBean getOutfitRefineBean(long id);
	
	/**
	 * 根据角色ID获取装备突破日志列表
	 * 
	 * @param roleId
	 * @param playType
	 * @param start_time
	 * @param end_time
	 * @param item_id
	 * @param page
	 * @return
	 */
	public List<OutfitRefineBean> getOutfitRefineBeanList(long roleId,EPlayType playType,String start_time,String end_time,int item_id,int page);
}
