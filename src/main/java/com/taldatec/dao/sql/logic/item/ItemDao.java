/*
 * Maps each IItemDao operation to a named SQL map statement; the list query takes the role ID, and
 * the others take the whole ItemBean.
 */
package com.taldatec.dao.sql.logic.item;

import com.ibatis.dao.client.DaoManager;
import com.taldatec.dao.base.BaseSqlMapDao;

import java.util.List;

/**
 * 杂物Dao
 */
public class ItemDao extends BaseSqlMapDao implements IItemDao {

	/**
	 * 构造器
	 * @param daoManager DAO管理器
	 */
	public ItemDao(DaoManager daoManager) {
		super(daoManager);
	}

	@Override
	public void addItemBean(ItemBean itemBean) {		
		this.insert("addItemBean", itemBean);
	}

	@SuppressWarnings("unchecked")
	@Override
	public List<ItemBean> getItemBeanList(long roldId) {
		return this.queryForList("getItemBeanList", roldId);
	}
	
	@Override
	public int deleteItemBean(ItemBean itemBean) {
		// Returns the affected row count; ItemDataProvider counts only 1 as a successful delete.
		return this.delete("deleteItemBean", itemBean);
	}

	@Override
	public int updateItemBean(ItemBean itemBean) {		
		return this.update("updateItemBean", itemBean);
	}
}
