/*
 * Maps drop-group log calls onto named iBATIS statements: a batch insert of buffered log beans,
 * and a paged, filtered query that returns DropGroupBean rows.
 */
package com.taldatec.dao.sql.log.dropgroup;

import com.ibatis.dao.client.DaoManager;
import com.taldatec.dao.BaseLogBean;
import com.taldatec.dao.base.BaseSqlMapDao;
import com.taldatec.dao.emumflag.EPlayType;
import com.taldatec.data.constant.ConstantDefData;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DropGroupDao extends BaseSqlMapDao implements IDropGroupDao {

	public DropGroupDao(DaoManager daoManager) {
		super(daoManager);
	}

	public void addDropGroupBean(List<BaseLogBean> baseLogBean) {
		insert("addDropGroupBean", baseLogBean);
	}

	public List<DropGroupBean> getDropGroupBeanList(long roleId, EPlayType playType, String start_time, String end_time, int item_id,int page) {
		Map<String,Object> param = new HashMap<String,Object>();
		param.put("roleId", roleId);
		// A null play type is sent as -1, so the mapped query always gets a number for this key.
		param.put("playType", playType==null?-1:playType.getValue());
		param.put("start_time", start_time);
		param.put("end_time", end_time);
		
		// Pages count from 1: page 1 gives offset 0, and page 3 gives 2 * PER_PAGE_COUNT.
		int offSet = (page-1)*ConstantDefData.PER_PAGE_COUNT;
		param.put("offSet", offSet);
		param.put("perPageCount", ConstantDefData.PER_PAGE_COUNT);
		
		param.put("item_id", item_id);
		
		return (List<DropGroupBean>)queryForList("getDropGroupBeanList", param);
	}

}
