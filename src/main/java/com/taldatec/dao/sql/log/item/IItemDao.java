/*
 * Item-log access contract: fetch one record by id, page through filtered records, and
 * batch-insert records.
 */
package com.taldatec.dao.sql.log.item;

import com.taldatec.dao.BaseLogBean;

import java.util.List;

public interface IItemDao
{
    public ItemBean getItemBean(long id);
    public List<ItemBean> getItemBeanList(long roleId, String start_time, String end_time,int item_id,int page, int op_type);
    public void addItemBean(List<BaseLogBean> bean);

}
