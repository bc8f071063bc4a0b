/*
 * Maps the bind-money log operations onto named SQL-map statements through the BaseSqlMapDao
 * helpers: an insert, a lookup by log id and a filtered, paged query by role. Only the list query
 * reshapes its input, packing the filters into a map and turning a one-based page number into a
 * row offset.
 */
package com.taldatec.dao.sql.logic.bindmoney;

import com.ibatis.dao.client.DaoManager;
import com.taldatec.dao.BaseLogBean;
import com.taldatec.dao.base.BaseSqlMapDao;
import com.taldatec.dao.sql.log.bindmoney.BindMoneyBean;
import com.taldatec.data.constant.ConstantDefData;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 
* @ClassName: LogicBindMoneyDao
* @Description: 绑定点券变化日志
*
 */
public class LogicBindMoneyDao extends BaseSqlMapDao implements ILogicBindMoneyDao 
{

	public LogicBindMoneyDao(DaoManager daoManager) {
		super(daoManager);
	}

	@Override
	public void addBindMoneyBean(BaseLogBean baseLogBean) {
		insert("addBindMoneyBean",baseLogBean);	
	}

	@Override
	public BindMoneyBean getBindMoneyBean(long id) {
		return (BindMoneyBean)queryForObject("getBindMoneyBean", id);
	}

	@Override
	public List getBindMoneyBeanList(long roleId, String start_time,
			String end_time, int op_type, int page) {
		 Map<String, Object> param = new HashMap<String,Object>();
		 	param.put("roleId", roleId);
			param.put("start_time", start_time);
			param.put("end_time", end_time);
			param.put("op_type", op_type);
			// Pages are one-based: page 1 gives offset 0 and page 3 gives 2 * PER_PAGE_COUNT,
			// while page 0 or less gives a negative offset.
			int offSet = (page - 1) * ConstantDefData.PER_PAGE_COUNT;
			param.put("offSet", offSet);
			param.put("perPageCount", ConstantDefData.PER_PAGE_COUNT);
		 return queryForList("getBindMoneyBeanList", param);
	}
}
