/*
 * Maps world boss battle log calls onto named statements of the inherited SQL map access: a batch
 * insert of a bean list, a lookup by id, and a paged list query whose filters go in through a map.
 */
package com.taldatec.dao.sql.log.worldbossbattle;

import com.ibatis.dao.client.DaoManager;
import com.taldatec.dao.BaseLogBean;
import com.taldatec.dao.base.BaseSqlMapDao;
import com.taldatec.data.constant.ConstantDefData;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WorldbossBattleDao extends BaseSqlMapDao implements IWorldbossBattleDao {
	
	public WorldbossBattleDao(DaoManager daoManager) {
		super(daoManager);
	}
	
	public void addWorldbossBattleBean(List<BaseLogBean> baseLogBean) {
		insert("addWorldbossBattleBean", baseLogBean);
	}
	
	public WorldbossBattleBean getWorldbossBattleBean(long id) {
		return (WorldbossBattleBean) queryForObject("getWorldbossBattleBean", id);
	}
	
	public List<WorldbossBattleBean> getWorldbossBattleBeanList(long roleId,String start_time,String end_time,int item_id,int page) {
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("roleId", roleId);
		param.put("start_time", start_time);
		param.put("end_time", end_time);
		// Pages count from 1: for a page size of 20, page 1 gives offset 0 and page 3 gives offset
		// 40.
		int offSet = (page -1 ) * ConstantDefData.PER_PAGE_COUNT;
		param.put("offSet", offSet);
		param.put("perPageCount", ConstantDefData.PER_PAGE_COUNT);
		param.put("item_id", item_id);
		return queryForList("getWorldbossBattleBeanList", param);
	}
}
