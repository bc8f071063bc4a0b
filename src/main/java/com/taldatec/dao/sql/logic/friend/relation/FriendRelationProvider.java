/*
 * Holds one shared instance that persists a role's friend-relation bean by its pending operator
 * type and loads it by role id, in the same way the blacklist provider does. savePojo dispatches
 * to add or update. A successful write sets the type to NONE so repeated saves skip the bean,
 * while a failed one keeps ADD or UPDATE for a retry. Exceptions are caught and logged at every
 * level and surface as false or null.
 */
package com.taldatec.dao.sql.logic.friend.relation;

import com.taldatec.dao.BaseDataProvider;
import com.taldatec.dao.BasePojo;
import com.taldatec.dao.OperateType;
import com.taldatec.dao.sql.logic.friend.FriendRelationBean;
import com.taldatec.net.util.SpringContextHolder;

import java.util.Collection;

import org.apache.log4j.Logger;

/**
 * @功能：角色好友关系provider
 */
public class FriendRelationProvider extends BaseDataProvider{

	private static FriendRelationProvider instance;
	private FriendRelationProvider(){}
	public static FriendRelationProvider getInstance(){
		if (instance == null){
			instance=new FriendRelationProvider();
		}
		return instance;
	}
	private Logger logger = Logger.getLogger(FriendRelationProvider.class);
	/**
	 * Looked up from the Spring holder when getInstance first constructs the object, so the dao
	 * config must already be loaded by then.
	 */
	private IFriendRelationDao dao = (IFriendRelationDao) SpringContextHolder
			.getDaoConfig().getServerDaoManager()
			.getDao(IFriendRelationDao.class);
	
	@Override
	public void savePojo(BasePojo pojo) {
		if (pojo == null)
			return;
		// Dissociated pojos are skipped entirely, whatever their operator type.
		if (pojo.isDissociate())
			return;
		try {
			FriendRelationBean friendRelationBean = (FriendRelationBean) pojo.getBean();
			OperateType curType = friendRelationBean.getOperatorType();
		    switch (curType) {
		    case ADD:
		    	addFriendRelationBean(friendRelationBean);
		    	break;
		    case UPDATE:
		    	updateFriendRelationBean(friendRelationBean);
		    	break;
		    }
		} catch (Exception e) {
			logger.error("【saveFriendRelation(" + pojo.toString() + ")】，异常信息：" + e.getMessage(), e);
		}
	}

	@Override
	public void savePojos(Collection<? extends BasePojo> pojoList) {
		
	}
	
	public boolean addFriendRelationBean(FriendRelationBean friendRelationBean) {
		try {
			dao.addFriendRelationBean(friendRelationBean);
			friendRelationBean.setOperatorType(OperateType.NONE);
			return true;
		}
		catch (Exception e) {
			logger.error("【addFriendRelationBean(" + friendRelationBean.toString() + ")】【t_game_role_friend_relation】异常信息："
					+ e.getMessage(), e);
			return false;
		}
	}

	public boolean updateFriendRelationBean(FriendRelationBean friendRelationBean) {
		try {
			// The returned row count is ignored; any call that does not throw counts as success.
			dao.updateFriendRelationBean(friendRelationBean);
			friendRelationBean.setOperatorType(OperateType.NONE);
			return true;
		} catch (Exception e) {
			logger.error("【updateFriendRelationBean(" + friendRelationBean.toString() + ")】【t_game_role_friend_relation】异常信息：" 
					+ e.getMessage(), e);
			return false;
		}
	}

	public FriendRelationBean getFriendRelationBean(long roleId){
		try {
			return dao.getFriendRelationBean(roleId);
		}
		catch (Exception e) {
			logger.error("【getFriendRelationBean(" + roleId + ")】【t_game_role_friend_relation】异常信息："
					+ e.getMessage(), e);
			return null;
		}
	}
}
