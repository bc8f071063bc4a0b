/*
 * Maps the contract onto named SQL statements through BaseSqlMapDao: the insert hands over the
 * whole list in one call, the single lookup casts its result to SoulJageBean, and the list query
 * packs its filters into a map.
 */
package com.taldatec.dao.sql.log.souljage;

import com.ibatis.dao.client.DaoManager;
import com.taldatec.dao.BaseLogBean;
import com.taldatec.dao.base.BaseSqlMapDao;
import com.taldatec.data.constant.ConstantDefData;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @ClassName: SoulJageDao 
 * @Description: 英灵装备需求魂记录日志
 */
public class SoulJageDao extends BaseSqlMapDao implements ISoulJageDao{

	public SoulJageDao(DaoManager daoManager) {
		super(daoManager);
	}

	@Override
	public void addSoulJageBean(List<BaseLogBean> baseLogBean) {
		insert("addSoulJageBean", baseLogBean);
	}

	@Override
	public SoulJageBean getSoulJageBean(long id) {
		return (SoulJageBean)queryForObject("getSoulJageBean", id);
	}

	@Override
	public List getSoulJageBeanList(long roleId,String start_time,String end_time,int op_type, int page) {
		Map<String,Object> param=new HashMap<String,Object>();
		param.put("roleId", roleId);
		param.put("start_time", start_time);
		param.put("end_time", end_time);
		param.put("op_type", op_type);
		// Page numbers start at 1: page 1 gives offset 0, and with a PER_PAGE_COUNT of 20, page 3
		// gives offset 40; the statement receives both the offset and the page size.
		int offSet=(page-1)*ConstantDefData.PER_PAGE_COUNT;
		param.put("offSet", offSet);
		param.put("perPageCount", ConstantDefData.PER_PAGE_COUNT);
		return queryForList("getSoulJageBeanList", param);
	}
}
