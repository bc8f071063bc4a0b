/*
 * Implements the jingyuan-log access contract by passing each call to a named iBATIS mapped
 * statement. The list query bundles its filters and a paging window into one parameter map.
 */
package com.taldatec.dao.sql.log.jingyuan;

import com.ibatis.dao.client.DaoManager;
import com.taldatec.dao.BaseLogBean;
import com.taldatec.dao.base.BaseSqlMapDao;
import com.taldatec.data.constant.ConstantDefData;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class JingyuanDao extends BaseSqlMapDao implements IJingyuanDao
{
    public JingyuanDao(DaoManager daoManager)
    {
        super(daoManager);
    }

    @Override
    public void addJingyuanBean(List<BaseLogBean> beanList)
    {
        insert("addJingyuanBean", beanList);
    }

    @Override
	public JingyuanBean getJingyuanBean(long id)
	{
        return (JingyuanBean)queryForObject("getJingyuanBean", Long.valueOf(id));
    }

	@Override
	public List getJingyuanBeanList(long roleId, String start_time, String end_time, int op_type,int page)
	{
		Map<String,Object> param = new HashMap<String,Object>();
		param.put("roleId",roleId);
		param.put("start_time",start_time);
		param.put("end_time",end_time);
		param.put("op_type",op_type);

		// Page numbers start at 1: page 1 yields offset 0, and page 2 yields one full page size.
		// perPageCount is passed alongside as the window length.
		int offSet = (page-1)*ConstantDefData.PER_PAGE_COUNT;
		param.put("offSet", offSet);
		param.put("perPageCount", ConstantDefData.PER_PAGE_COUNT);

		// Returned as a raw List, so casting the elements is left to the caller.
		return queryForList("getJingyuanBeanList",param);
	}

}
