/*
 * Persists per-role item rows through an IItemDao looked up from the server DAO manager when the
 * single instance is first built. The save methods unwrap each non-dissociated BasePojo into an
 * ItemBean and dispatch on its operator type to add, update or delete; NONE writes nothing. Each
 * DAO wrapper logs and swallows its own exception and resets the type to NONE only after the DAO
 * call returns, which both prevents a repeat write and tells savePojos whether a delete went
 * through.
 */
package com.taldatec.dao.sql.logic.item;

import com.taldatec.dao.BaseDataProvider;
import com.taldatec.dao.BasePojo;
import com.taldatec.dao.OperateType;
import com.taldatec.net.util.SpringContextHolder;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * 杂物数据提供者
 */
public class ItemDataProvider extends BaseDataProvider {

	/**
	 * 日志
	 */
	private static final Logger logger = Logger.getLogger(ItemDataProvider.class);
	
	/**
	 * 实例
	 */
	private static ItemDataProvider instance;
	
	/**
	 * DAO
	 */
	private IItemDao dao = (IItemDao) SpringContextHolder.getDaoConfig().getServerDaoManager().getDao(IItemDao.class);
	
	/**
	 * 获取实例
	 * @return 唯一实例
	 */
	public static ItemDataProvider getInstance() {
		// Creates the instance on first call, which is also when the DAO field is looked up.
		if (instance == null) {
			instance = new ItemDataProvider();
		}
		return instance;
	}
	
	@Override
	public void savePojo(BasePojo pojo) {
		if (pojo == null) {
			return;
		}
		
		if (pojo.isDissociate()) {
			return;
		}
		
		try {
			ItemBean itemBean = (ItemBean) pojo.getBean();
			OperateType curType = itemBean.getOperatorType();
			// A null operator type throws here and is caught below; unlike savePojos, a deleted
			// item's pojo is not removed from any collection.
			switch (curType) {
				case ADD:
					addItemBean(itemBean);
					break;
				case UPDATE:
					updateItemBean(itemBean);
					break;
				case DELETE:
					deleteItemBean(itemBean);
					break;
			}
		} catch (Exception e) {
			logger.error("【saveRoleBean(" + pojo.toString() + ")】【t_game_role】保存卡牌数据时抛出异常，异常信息：" + e.getMessage(), e);
		}		
	}

	@Override
	public void savePojos(Collection<? extends BasePojo> pojoList) {
		if (pojoList == null || pojoList.size() == 0) {
			return;
		}
		
		try {
			BasePojo pojo = null;
			// The try wraps the whole loop, so an exception reaching the catch, such as a failed
			// cast or a null type, skips every remaining pojo.
			for (Iterator<? extends BasePojo> it = pojoList.iterator(); it.hasNext(); ) {
				pojo = it.next();
				if (pojo.isDissociate()) {
					continue;
				}
				
				ItemBean itemBean = (ItemBean) pojo.getBean();
				OperateType curType = itemBean.getOperatorType();
				switch (curType) {
				case ADD:
					addItemBean(itemBean);
					break;
				case UPDATE:
					updateItemBean(itemBean);
					break;
				case DELETE:
					// Removed only when the database delete did not throw; the collection must
					// support removal, or the loop stops in the catch below.
					deleteItemBean(itemBean);
					if (itemBean.getOperatorType() != OperateType.DELETE) {
						it.remove();
					}
					break;
				}
			}
		} catch (Exception e) {
			logger.error("【saveRoleBean(" + pojoList.toString()+ ")】【t_game_role】保存卡牌数据时抛出异常，异常信息：" + e.getMessage(), e);
		}		
	}
	
	/*****************************************************************
	 ****************************表 [t_game_role_item]*****************
	 *****************************************************************/
	/**
	 * 添加[杂物]数据
	 * @param itemBean 杂物Bean
	 */
	public boolean addItemBean(ItemBean itemBean) {
		try {
			dao.addItemBean(itemBean);
			itemBean.setOperatorType(OperateType.NONE);
			return true;
		} catch (Exception e) {
			logger.error("【addItemBean(" + itemBean.toString() + ")】【t_game_role_item】添加杂物数据时抛出异常，异常信息：" + e.getMessage(), e);
			return false;
		}
	}
	
	/**
	 * 通过角色ID获取[杂物]数据
	 * @param roldId 角色ID
	 */
	public List<ItemBean> getItemBeanList(long roldId) {
		try {
			return dao.getItemBeanList(roldId);
		} catch (Exception e) {
			logger.error("【getItemBeanList(" + roldId + ")】【t_game_role_item】获取角色杂物数据集合时抛出异常，异常信息：" + e.getMessage(), e);
		}
		// Reached only after a logged exception, so callers must handle a null list.
		return null;
	}
	
	/**
	 * 删除[杂物]数据
	 * @param itemBean 杂物Bean
	 */	
	public boolean deleteItemBean(ItemBean itemBean) {
		try {
			int result = dao.deleteItemBean(itemBean);
			// Cleared before the count is checked: a delete matching zero rows returns false yet
			// counts as done, so savePojos still removes its pojo.
			itemBean.setOperatorType(OperateType.NONE);
			if (result == 1) {
				return true;
			}
		} catch (Exception e) {
			logger.error("【deleteItemBean(" + itemBean + ")】【t_game_role_item】删除杂物数据时抛出异常，异常信息：" + e.getMessage(), e);
		}
		
		return false;
	}
	
	/**
	 * 更新[杂物]数据
	 * @param itemBean 杂物Bean
	 */
	public boolean updateItemBean(ItemBean itemBean) {
		try {
			int result = dao.updateItemBean(itemBean);
			// As with delete, an update that changes zero rows returns false but no longer stays
			// pending as UPDATE.
			itemBean.setOperatorType(OperateType.NONE);
			if (result == 1) {
				return true;
			}			
		} catch (Exception e) {
			logger.error("【updateItemBean(" + itemBean + ")】【t_game_role_item】更新杂物数据时抛出异常，异常信息：" + e.getMessage(), e);
		}
		
		return false;
	}
}
