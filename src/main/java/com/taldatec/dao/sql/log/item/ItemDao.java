/*
 * Implements the item-log access contract by passing each call to a named iBATIS mapped statement.
 * The list query packs its filters and a paging window into one parameter map.
 */
package com.taldatec.dao.sql.log.item;

import com.ibatis.dao.client.DaoManager;
import com.taldatec.dao.BaseLogBean;
import com.taldatec.dao.base.BaseSqlMapDao;
import com.taldatec.data.constant.ConstantDefData;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ItemDao extends BaseSqlMapDao implements IItemDao
{
    public ItemDao(DaoManager daoManager)
    {
        super(daoManager);
    }

    @Override
    public void addItemBean(List<BaseLogBean> beanList)
    {
        insert("addItemBean", beanList);
    }

    @Override
    public ItemBean getItemBean(long id)
    {
        return (ItemBean)queryForObject("getItemBean", Long.valueOf(id));
    }

    public List<ItemBean> getItemBeanList(long roleId, String start_time, String end_time,int item_id,int page, int op_type)
    {
        Map<String,Object> param = new HashMap<String,Object>();
        param.put("roleId",roleId);
        param.put("start_time",start_time);
        param.put("end_time",end_time);

        // Pages are 1-based: page 1 gives offset 0, and page 3 with a page size of 20 would give
        // offset 40. The map carries both offSet and perPageCount for the statement's window.
        int offSet = (page-1)*ConstantDefData.PER_PAGE_COUNT;
        param.put("offSet", offSet);
        param.put("perPageCount", ConstantDefData.PER_PAGE_COUNT);
        param.put("op_type", op_type);
        param.put("item_id", item_id);

        return (List<ItemBean>)queryForList("getItemBeanList",param);
    }

}
