/*
 * Saves GangShopBean changes and loads all shop rows through one shared IGangShopDao. savePojo and
 * savePojos route each non-dissociated bean by its operator type to the add, update or delete
 * method. Each of those calls the DAO, clears the type to NONE once the call returns, and turns an
 * exception into a logged false or null. In savePojos a successful delete also removes its pojo
 * from the passed collection.
 */
package com.taldatec.dao.sql.logic.gangshop;

import com.taldatec.dao.BaseDataProvider;
import com.taldatec.dao.BasePojo;
import com.taldatec.dao.OperateType;
import com.taldatec.net.util.SpringContextHolder;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * 【实体】GangShopBean
 * 【对应表】t_game_gang_shop
 * 
 */
public class GangShopDataProvider extends BaseDataProvider {
    private static final Logger logger = Logger.getLogger(GangShopDataProvider.class);
    private static GangShopDataProvider instance;
    private IGangShopDao dao = (IGangShopDao) SpringContextHolder.getDaoConfig().getServerDaoManager()
            .getDao(IGangShopDao.class);
    
    
    /**
     * Creates one shared instance on the first call; the DAO field is resolved during that first
     * construction.
     */
    public static GangShopDataProvider getInstance() {
    	if (instance == null) {
    		instance = new GangShopDataProvider();
    	}
    	return instance;
    }
    
    public boolean addGangShopBean(GangShopBean gangShopBean) {
		try {
			dao.addGangShopBean(gangShopBean);
			// Reset to NONE only once the insert worked, so a failed write is tried again.
			gangShopBean.setOperatorType(OperateType.NONE);
			return true;
		} catch (Exception e) {
			logger.error("【addGangShopBean(" + gangShopBean.toString() + ")】【t_game_gang_shop】添加仙盟商店数据时抛出异常，异常信息：" + e.getMessage(), e);
			return false;
		}
	}
    
    /**
     * Returns null on failure so callers can tell it apart from an empty table.
     */
    public List<GangShopBean> getGangShopBeanList() {
    	try {
    		return dao.getGangShopBeanList();
    	} catch (Exception e) {
    		logger.error("【getGangShopBean】【t_game_gang_shop】获取角色仙盟商店数据集合时抛出异常，异常信息：" + e.getMessage(), e);
    		return null;
    	}
    }
    
    public boolean updateGangShopBean(GangShopBean gangShopBean) {
    	try {
			if (dao.updateGangShopBean(gangShopBean) == 1) {
				gangShopBean.setOperatorType(OperateType.NONE);
				return true;
			} else {
				// A count other than 1 also clears UPDATE, so an update that matched no row is
				// dropped and only the false return shows it.
				gangShopBean.setOperatorType(OperateType.NONE);
				return false;
			}
		} catch (Exception e) {
			logger.error("【updateGangShopBean(" + gangShopBean + ")】【t_game_gang_shop】更新仙盟商店数据时抛出异常，异常信息：" + e.getMessage(), e);
			return false;
		}
    }
    
    public boolean deleteGangShopBean(GangShopBean gangShopBean) {
    	try {
			// The type is cleared before the count is checked, so a delete that matched 0 rows is
			// not retried.
			int result = dao.deleteGangShopBean(gangShopBean);
			gangShopBean.setOperatorType(OperateType.NONE);
			if (result == 1) {
				return true;
			} else {
				return false;
			}
		} catch (Exception e) {
			logger.error("【deleteGangShopBean(" + gangShopBean + ")】【t_game_gang_shop】删除帮派商店数据时抛出异常，异常信息：" + e.getMessage(), e);
			return false;
		}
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
			GangShopBean gangShopBean = (GangShopBean) pojo.getBean();
			OperateType curType = gangShopBean.getOperatorType();
			// Only ADD, UPDATE and DELETE write anything; NONE and other types fall through.
			// Unlike savePojos, a successful delete here leaves the pojo where it is.
			switch (curType) {
			case ADD:
				addGangShopBean(gangShopBean);
				break;
			case UPDATE:
				updateGangShopBean(gangShopBean);
				break;
			case DELETE:
				deleteGangShopBean(gangShopBean);
				break;
			}
		} catch (Exception e) {
			logger.error("数据库操作出现异常", e);
		}
	}

	@Override
	public void savePojos(Collection<? extends BasePojo> pojoList) {
		if (pojoList == null || pojoList.size() == 0) {
			return;
		}
		try {
			// An exception escaping a bean method, such as a failed cast or a null operator type,
			// ends the loop and leaves the later pojos for the next save.
			for (Iterator<?> it = pojoList.iterator(); it.hasNext();) {
				BasePojo pojo = (BasePojo) it.next();
				if (pojo.isDissociate()) {
					continue;
				}
				GangShopBean gangShopBean = (GangShopBean) pojo.getBean();
				OperateType curType = gangShopBean.getOperatorType();
				switch (curType) {
				case ADD:
					addGangShopBean(gangShopBean);
					break;
				case UPDATE:
					updateGangShopBean(gangShopBean);
					break;
				case DELETE:
					// Only a delete that succeeded takes the pojo out of the passed collection, so
					// that collection must support Iterator.remove. A failed delete stays in it; one
					// that threw keeps DELETE and is tried again at the next save.
					if (deleteGangShopBean(gangShopBean)) {
					    it.remove();
					}
					break;
				}
			}
		} catch (Exception e) {
			logger.error("数据库操作出现异常", e);
		} 
	}
}
