/*
 * Persists role special-shop beans through ISpecialShopDao and logs every failure. getInstance
 * creates one shared provider on first use, and its constructor fetches the DAO from the server
 * DaoManager in the Spring context. The add and update methods catch all exceptions and return
 * false. When the DAO call returns, they set the bean's operator type to NONE. savePojo and
 * savePojos route ADD beans to insert and UPDATE beans to update, and skip dissociated pojos.
 */
package com.taldatec.dao.sql.logic.specialshop;

import com.taldatec.dao.BaseDataProvider;
import com.taldatec.dao.BasePojo;
import com.taldatec.dao.OperateType;
import com.taldatec.net.util.SpringContextHolder;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Logger;

public class SpecialShopDataProvider extends BaseDataProvider{

	/** 日志对象 */
	private static final Logger logger = Logger.getLogger(SpecialShopDataProvider.class);
	
	//实例
	private static SpecialShopDataProvider instance;
	
	private ISpecialShopDao dao; 
	
	/**
	 * The first call creates the provider, and later calls return that same object.
	 */
	public static SpecialShopDataProvider getInstance() {
		if(null == instance) {
			instance = new SpecialShopDataProvider();
		}
		return instance;
	}

	public SpecialShopDataProvider() {
		dao = (ISpecialShopDao) SpringContextHolder
		.getDaoConfig().getServerDaoManager().getDao(ISpecialShopDao.class);
	}
	
	public boolean addRoleSpecialShopBean(RoleSpecialShopBean roleSpecialShopBean){
		try {
			dao.addRoleSpecialShopBean(roleSpecialShopBean);
			roleSpecialShopBean.setOperatorType(OperateType.NONE);
			return true;
		} catch (Exception e) {
			logger.error("【addRoleSpecialShopBean("+ roleSpecialShopBean.toString() +")】"
					+ "【t_game_role_shop_special】"
					+ "添加特殊商店数据时抛出异常，异常信息："+e.getMessage(), e);
			return false;
		}
	}
	
	/**
	 * Returns null, not an empty list, when the query throws, so callers must treat null as a
	 * failure rather than as no rows.
	 */
	public List<RoleSpecialShopBean> getRoleSpecialShopBean(long roleId){
		try {
			return dao.getRoleSpecialShopBean(roleId);
		} catch (Exception e) {
			logger.error("【getRoleSpecialShopBean("+ roleId +")】"
					+ "【t_game_role_shop_special】"
					+ "获取角色特殊商店数据集合时抛出异常，异常信息："+e.getMessage(), e);
			return null;
		}
	}
	
	/**
	 * The operator type becomes NONE whenever the DAO call returns, even when the count is not
	 * exactly 1 and false is returned.
	 */
	public boolean updateRoleSpecialShopBean(RoleSpecialShopBean roleSpecialShopBean){
		try {
			int result = dao.updateRoleSpecialShopBean(roleSpecialShopBean);
			roleSpecialShopBean.setOperatorType(OperateType.NONE);
			if(result != 1){
				return false;
			}
			return true;
		} catch (Exception e) {
			logger.error("【updateRoleSpecialShopBean("+roleSpecialShopBean+")】"
					+ "【t_game_role_shop_special】"
					+ "更新特殊商店数据时抛出异常，异常信息："+e.getMessage(), e);
			return false;
		}
	}
	
	@Override
	public void savePojo(BasePojo pojo) {
		if (null == pojo) {
			return;
		}
		// 如果解绑，不处理
		if (pojo.isDissociate()) {
			return;
		}
		try {
			// A bean of another class throws ClassCastException here, and the catch below logs it.
			RoleSpecialShopBean roleSpecialShopBean = (RoleSpecialShopBean) pojo.getBean();
			// 根据操作类型,进行不同的操作
			OperateType curType = roleSpecialShopBean.getOperatorType();
			switch (curType) {
			case ADD:
				addRoleSpecialShopBean(roleSpecialShopBean);
				break;
			case UPDATE:
				updateRoleSpecialShopBean(roleSpecialShopBean);
				break;
			default:
				break;
			}
		} catch (Exception e) {
			logger.error("数据库操作出现异常", e);
		}
	}

	@Override
	public void savePojos(Collection<? extends BasePojo> pojoList) {
		if ((null == pojoList) || (pojoList.size() == 0))
			return;
		try {
			Iterator<? extends BasePojo> it = pojoList.iterator();
			// An exception thrown outside add and update stops the loop and leaves the later pojos
			// unsaved; add and update catch their own failures, so those failures do not stop it.
			while (it.hasNext()) {
				BasePojo pojo = it.next();
				// 如果解绑，不处理
				if (pojo.isDissociate()) {
					continue;
				}
				RoleSpecialShopBean roleSpecialShopBean = (RoleSpecialShopBean) pojo.getBean();
				// 根据操作类型,进行不同的操作
				OperateType curType = roleSpecialShopBean.getOperatorType();
				switch (curType) {
				case ADD:
					addRoleSpecialShopBean(roleSpecialShopBean);
					break;
				case UPDATE:
					updateRoleSpecialShopBean(roleSpecialShopBean);
					break;
				default:
					break;
				}
			}
		} catch (Exception e) {
			logger.error("数据库操作出现异常", e);
		}
	}

}
