/*
 * Writes GangMemberBean changes to the database and reads a gang's members through one shared
 * IGangMemberDao. savePojo and savePojos skip dissociated pojos and route each bean by its
 * operator type to the add, update or delete method. Those methods call the DAO, reset the type to
 * NONE once the call returns, and turn an exception into a logged false or null, leaving the type
 * set so a later save tries again.
 */
package com.taldatec.dao.sql.logic.gangmember;

import com.taldatec.dao.BaseDataProvider;
import com.taldatec.dao.BasePojo;
import com.taldatec.dao.OperateType;
import com.taldatec.net.util.SpringContextHolder;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * 【实体】GangMemberBean 帮派成员实体
 * 【对应表】t_game_gang_member
 * 
 * 
 */
public class GangMemberDataProvider extends BaseDataProvider {
    private static final Logger logger = Logger.getLogger(GangMemberDataProvider.class);
    private static GangMemberDataProvider instance;
    /**
     * Looked up from the Spring-held DAO manager when the provider is constructed, so the DAO
     * configuration must be ready before the first getInstance call.
     */
    private IGangMemberDao dao = (IGangMemberDao) SpringContextHolder.getDaoConfig().getServerDaoManager()
            .getDao(IGangMemberDao.class);
    
    
    public static GangMemberDataProvider getInstance() {
    	if (instance == null) {
    		instance = new GangMemberDataProvider();
    	}
    	return instance;
    }

    @Override
	public void savePojo(BasePojo pojo) {
		if (pojo == null) {
            return;
        }
		// Dissociated pojos are skipped without touching the bean's operator type.
		if (pojo.isDissociate()) {
			return;
		}
		try {
			GangMemberBean gangMemberBean = (GangMemberBean) pojo.getBean();
			OperateType curType = gangMemberBean.getOperatorType();
			// Only ADD, UPDATE and DELETE do work; any other type, such as NONE, falls through and
			// nothing is written. A null type makes the switch throw, and the catch below logs it.
			switch (curType) {
			case ADD:
				addGangMemberBean(gangMemberBean);
				break;
			case UPDATE:
				updateGangMemberBean(gangMemberBean);
				break;
			case DELETE:
				deleteGangMemberBean(gangMemberBean);
				break;
			}
		} catch (Exception e) {
			logger.error("【saveRoleBean(" + pojo.toString() + ")】【t_game_gang_member】保存帮派成员数据时抛出异常，异常信息：" + e.getMessage(), e);
		}
	}

	@Override
	public void savePojos(Collection<? extends BasePojo> pojoList) {
		if (pojoList == null || pojoList.size() == 0) {
			return;
		}
		try {
			// The catch wraps the whole loop, so an exception from a cast or a null operator type
			// ends this call and the remaining pojos wait for a later save.
			for (Iterator<?> it = pojoList.iterator(); it.hasNext();) {
				BasePojo pojo = (BasePojo) it.next();
				if (pojo.isDissociate()) {
					continue;
				}
				GangMemberBean gangMemberBean = (GangMemberBean) pojo.getBean();
				OperateType curType = gangMemberBean.getOperatorType();
				switch (curType) {
				case ADD:
					addGangMemberBean(gangMemberBean);
					break;
				case UPDATE:
					updateGangMemberBean(gangMemberBean);
					break;
				case DELETE:
					deleteGangMemberBean(gangMemberBean);
					break;
				}
			}
		} catch (Exception e) {
			logger.error("【saveRoleBean(" + pojoList.toString() + ")】【t_game_gang_member】保存帮派成员数据时抛出异常，异常信息：" + e.getMessage(), e);
		} 
	}
    
    public boolean addGangMemberBean(GangMemberBean gangMemberBean) {
		try {
			dao.addGangMemberBean(gangMemberBean);
			gangMemberBean.setOperatorType(OperateType.NONE);
			return true;
		} catch (Exception e) {
			logger.error("【addGangMemberBean(" + gangMemberBean.toString() + ")】【t_game_gang_member】添加帮派成员数据时抛出异常，异常信息：" + e.getMessage(), e);
			return false;
		}
	}
    
    public List<GangMemberBean> getGangMemberBeanList(long gangId) {
    	try {
    		return dao.getGangMemberBeanList(gangId);
    	} catch (Exception e) {
    		logger.error("【getGangMemberBeanList(" + gangId + ")】【t_game_gang_member】获取帮派成员数据集合时抛出异常，异常信息：" + e.getMessage(), e);
    		// Null, not an empty list, tells the caller that the query failed.
    		return null;
    	}
    }
    
    public boolean updateGangMemberBean(GangMemberBean gangMemberBean) {
    	try {
			if (dao.updateGangMemberBean(gangMemberBean) == 1) {
				gangMemberBean.setOperatorType(OperateType.NONE);
				return true;
			} else {
				// A count other than 1, such as 0 when no row matches, still clears UPDATE, so the
				// change is not retried and only the false return shows it.
				gangMemberBean.setOperatorType(OperateType.NONE);
				return false;
			}
		} catch (Exception e) {
			logger.error("【updateGangMemberBean(" + gangMemberBean + ")】【t_game_gang_member】更新帮派成员数据时抛出异常，异常信息：" + e.getMessage(), e);
			return false;
		}
    }
    
    public boolean deleteGangMemberBean(GangMemberBean gangMemberBean) {
    	try {
			if (dao.deleteGangMemberBean(gangMemberBean) == 1) {
				gangMemberBean.setOperatorType(OperateType.NONE);
				return true;
			} else {
				gangMemberBean.setOperatorType(OperateType.NONE);
				return false;
			}
		} catch (Exception e) {
			logger.error("【deleteGangMemberBean(" + gangMemberBean + ")】【t_game_gang_member】删除帮派成员数据时抛出异常，异常信息：" + e.getMessage(), e);
			return false;
		}
    }
}
