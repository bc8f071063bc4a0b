/*
 * Wraps UserDao calls for the user table behind one lazily created shared instance. Each exception
 * is logged and turned into false, null or -1 instead of being thrown. savePojo and savePojos
 * route beans by their operator type: ADD goes to addUserBean and UPDATE goes to updateUserBean,
 * and these set the type to NONE. The boolean methods report success only when the DAO returns a
 * row count of exactly 1.
 */
package com.taldatec.dao.sql.logic.user;

import com.taldatec.dao.BaseDataProvider;
import com.taldatec.dao.BasePojo;
import com.taldatec.dao.OperateType;
import com.taldatec.net.util.SpringContextHolder;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Logger;

public class UserDataProvider extends BaseDataProvider {

	private static final Logger logger = Logger.getLogger(UserDataProvider.class);
	private static UserDataProvider instance;
	/**
	 * Fetched from the Spring-held DAO manager when the single instance is constructed.
	 */
	private IUserDao dao = (IUserDao) SpringContextHolder.getDaoConfig().getServerDaoManager().getDao(IUserDao.class);
	
	public static UserDataProvider getInstance() {
		if (instance == null)
			instance = new UserDataProvider();
		return instance;
	}
	
	@Override
	public void savePojo(BasePojo pojo) {
		if (pojo == null)
            return;

        if (pojo.isDissociate()) {
            return;
        }
        
        try {
        	UserBean userBean = (UserBean)pojo.getBean();
            OperateType curType = userBean.getOperatorType();
			// A bean whose type is null makes this switch throw a NullPointerException. The catch
			// below only logs it.
			switch (curType) {
				case ADD:
					addUserBean(userBean);
					break;
				case UPDATE:
					updateUserBean(userBean);
					break;
				default:
					break;
			}
        } catch (Exception e) {
            logger.error("【saveRoleBean("+pojo.toString()+")"+"】【t_game_role】保存卡牌数据时抛出异常，异常信息："+e.getMessage(), e);
        }
	}

	@Override
	public void savePojos(Collection<? extends BasePojo> pojoList) {
		 // A null or empty collection returns at once, without logging.
		 if (pojoList == null||pojoList.size() == 0) {
	        	return;
	     }
		 // The whole loop sits inside one try. An exception here, for example from the cast, stops
		 // the loop, and the remaining pojos are not saved in this call.
		 try {
				// An explicit iterator is used so that DELETE beans can be removed from the
				// caller's collection while looping.
				Iterator it = pojoList.iterator();
				while (it.hasNext()) {
		        	BasePojo pojo=( BasePojo)it.next();
					// Dissociated pojos are skipped but stay in the collection.
					if (pojo.isDissociate()) {
						continue;
					}
		            UserBean userBean = (UserBean)pojo.getBean();
		            OperateType curType = userBean.getOperatorType();
					switch (curType) {
						case ADD:
							addUserBean(userBean);
							break;
						case UPDATE:
							updateUserBean(userBean);
							break;
						// DELETE only removes the pojo from the passed collection through the
						// iterator, and no DAO call is made. If the collection does not support
						// removal, this throws and ends the loop.
						case DELETE:
							it.remove();
							break;
						default:
							break;
					}
				}
			} catch (Exception e) {
				logger.error("【saveRoleBean("+pojoList.toString()+")"+"】【t_game_role】保存卡牌数据时抛出异常，异常信息："+e.getMessage(), e);
			}
	}
	
	/**
	 * The type is set to NONE before the insert; an insert that throws marks the bean ADD again
	 * to retry at the next save.
	 */
	public void addUserBean(UserBean userBean) {
		try {
			userBean.setOperatorType(OperateType.NONE);
			dao.addUserBean(userBean);
		} catch (Exception e) {
			userBean.setOperatorType(OperateType.ADD);
			logger.error("【"+"addUserBean("+userBean.toString()+")"+"】【t_game_user】添加用户数据时抛出异常，异常信息："+e.getMessage(), e);
		}
	}
	
	public boolean changeUserBeanState(long userId,byte state) {
		try {
			int cnt = dao.changeUserBeanState(userId, state);
			// One row counts as success. A count of 0, or of 2 or more, returns false.
			if (cnt != 1) {
				return false;
			}
		} catch (Exception e) {
			logger.error("【"+"changeUserBeanState("+userId+","+state+")"+"】【t_game_user】通过userId修改指定用户的冻结状态时抛出异常，异常信息："+e.getMessage(), e);
			return false;
		}
		return true;
	}
	
	/**
	 * Returns false when no row or more than one row was updated. The type is cleared whatever
	 * the row count, but an update that throws keeps it.
	 */
	public boolean updateUserBean(UserBean userBean) {
		try {
			int cnt = dao.updateUserBean(userBean);
			userBean.setOperatorType(OperateType.NONE);
			if (cnt != 1) {
				return false;
			}
		} catch (Exception e) {
			logger.error("【"+"updateUserBean("+userBean+")"+"】【t_game_user】更新用户数据时抛出异常，异常信息："+e.getMessage(), e);
			return false;
		}
		return true;
	}
	
	public UserBean getUserBeanByUserId(long userId) {
		try {
			return dao.getUserBeanByUserId(userId);
		} catch (Exception e) {
			logger.error("【"+"getUserBeanByUserId("+userId+")"+"】【t_game_user】根据用户id查询用户数据时抛出异常，异常信息："+e.getMessage(), e);
		}
		// Reached only when the query throws; a successful query returns directly from the try.
		return null;
	}
	
	public UserBean getUserBeanByNameWhenRegist(String name) {
		try {
			return dao.getUserBeanByNameWhenRegist(name);
		} catch (Exception e) {
			logger.error("【"+"getUserBeanByNameWhenRegist("+name+")"+"】【t_game_user】查询指定名字的用户数据时抛出异常，异常信息："+e.getMessage(), e);
		}
		return null;
	}
	
	/**
	 * Returns true only for a row count of exactly 1. Unlike updateUserBean, it leaves the
	 * operator type untouched.
	 */
	public boolean updateUserBeanLoginState(UserBean userBean) {
		try {
			int cnt = dao.updateUserBeanLoginState(userBean);
			if (cnt != 1) {
				return false;
			}
		} catch (Exception e) {
			logger.error("【"+"updateUserBeanLoginState("+userBean+")"+"】【t_game_user】更新用户登录相关信息时抛出异常，异常信息："+e.getMessage(), e);
			return false;
		}
		return true;
	}
	
	/**
	 * Uses the same row-count rule as updateUserBeanLoginState and does not touch the operator
	 * type.
	 */
	public boolean clearUserInfo(UserBean userBean) {
		try {
			int cnt = dao.clearUserInfo(userBean);
			if (cnt != 1) {
				return false;
			}
		} catch (Exception e) {
			logger.error("【"+"clearUserInfo("+userBean+")"+"】【t_game_user】更新用户相关信息时抛出异常，异常信息："+e.getMessage(), e);
			return false;
		}
		return true;
	}
	
	public int getVipLevel(long userId) {
		try {
			return dao.getVipLevel(userId);
		} catch (Exception e) {
			logger.error("【"+"getVipLevel("+userId+")"+"】【t_game_user】获取vip等级异常，异常信息："+e.getMessage(), e);
		}
		// This -1 matches UserDao's result for a null query result, so a caller cannot tell a
		// failed query from a missing level.
		return -1;
	}
	
	public List<UserBean> getUserBeanList(){
		try {
			return dao.getUserBeanList();
		} catch (Exception e) {
			logger.error("【"+"getUserBeanList"+"】【t_game_user】查询所有用户时抛出异常，异常信息："+e.getMessage(), e);
			// Returns null on failure, not an empty list.
			return null;
		}
	}
	
}
