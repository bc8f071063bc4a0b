/*
 * Maps gang chapter log storage onto named statements: a batch insert, a lookup by id, and a paged
 * list query whose parameters are packed into a map.
 */
package com.taldatec.dao.sql.log.gangchapter;

import com.ibatis.dao.client.DaoManager;
import com.taldatec.dao.BaseLogBean;
import com.taldatec.dao.base.BaseSqlMapDao;
import com.taldatec.data.constant.ConstantDefData;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GangChapterDao extends BaseSqlMapDao implements IGangChapterDao {

	public GangChapterDao(DaoManager daoManager) {
		super(daoManager);
	}

	

	@Override
	public void addGangChapterBean(List<BaseLogBean> baseLogBean) {
		insert("addGangChapterBean", baseLogBean);
	}
	@Override
	public GangChapterBean getGangChapterBean(long id) {
		return (GangChapterBean)queryForObject("getGangChapterBean", Long.valueOf(id));
		
	}


	@Override
	public List<GangChapterBean> getGangChapterBeanList(long roleId,
			String start_time, String end_time, int item_id, int page) {
		Map<String,Object> param = new HashMap<String,Object>();
		param.put("roleId",roleId);
		param.put("start_time", start_time);
		param.put("end_time", end_time);
		// Pages are 1-based: page 1 gives offset 0, and page 3 skips 2 * PER_PAGE_COUNT rows,
		// while page 0 or below gives a negative offset. The map keys must match the names the
		// getGangChapterBeanList statement reads.
		int  offSet=(page - 1) * ConstantDefData.PER_PAGE_COUNT;
		param.put("offSet",offSet);
		param.put("perPageCount",ConstantDefData.PER_PAGE_COUNT);
		param.put("item_id", item_id);
		return queryForList("getGangChapterBeanList",param);
	}

}
