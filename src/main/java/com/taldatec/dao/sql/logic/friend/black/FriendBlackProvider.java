/*
 * Wraps IFriendBlackDao in a process-wide instance that writes blacklist beans according to their
 * pending operator type and reads them by role id. savePojo picks add or update from the bean's
 * type. Each write clears that type to NONE on success, so the same bean is not written again, and
 * leaves it set on failure so a later save retries. Every path catches exceptions and logs them,
 * reporting failure as false or null instead of throwing.
 */
package com.taldatec.dao.sql.logic.friend.black;

import com.taldatec.dao.BaseDataProvider;
import com.taldatec.dao.BasePojo;
import com.taldatec.dao.OperateType;
import com.taldatec.dao.sql.logic.friend.FriendBlackBean;
import com.taldatec.net.util.SpringContextHolder;

import java.util.Collection;

import org.apache.log4j.Logger;

/**
 * @功能：角色黑名单provider
 */
public class FriendBlackProvider extends BaseDataProvider{

	private static FriendBlackProvider instance;
	private FriendBlackProvider(){}
	public static FriendBlackProvider getInstance(){
		if (instance == null){
			instance=new FriendBlackProvider();
		}
		return instance;
	}
	
	private Logger logger = Logger.getLogger(FriendBlackProvider.class);
	/**
	 * Resolved when the single instance is built, so the Spring holder's dao config must be
	 * available before the first getInstance call.
	 */
	private IFriendBlackDao dao = (IFriendBlackDao) SpringContextHolder
			.getDaoConfig().getServerDaoManager()
			.getDao(IFriendBlackDao.class);


	@Override
	public void savePojo(BasePojo pojo) {
		if (pojo == null)
			return;
		if (pojo.isDissociate())
			return;
		try {
			FriendBlackBean friendBlackBean = (FriendBlackBean) pojo.getBean();
			OperateType curType = friendBlackBean.getOperatorType();
		    // Only ADD and UPDATE write. Any other type, such as NONE, does nothing, and a null
		    // type throws inside the try and is logged.
		    switch (curType) {
		    case ADD:
		    	addFriendBlackBean(friendBlackBean);
		    	break;
		    case UPDATE:
		    	updateFriendBlackBean(friendBlackBean);
		    	break;
		    }
		} catch (Exception e) {
			logger.error("【saveFriendBlack(" + pojo.toString() + ")】，异常信息：" + e.getMessage(), e);
		}
	}

	@Override
	public void savePojos(Collection<? extends BasePojo> pojoList) {
		
	}

	public boolean addFriendBlackBean(FriendBlackBean friendBlackBean) {
		try {
			dao.addFriendBlackBean(friendBlackBean);
			friendBlackBean.setOperatorType(OperateType.NONE);
			return true;
		}
		catch (Exception e) {
			logger.error("【addFriendBlackBean(" + friendBlackBean.toString() + ")】【t_game_role_friend_black】异常信息："
					+ e.getMessage(), e);
			return false;
		}
	}

	public boolean updateFriendBlackBean(FriendBlackBean friendBlackBean) {
		try {
			dao.updateFriendBlackBean(friendBlackBean);
			friendBlackBean.setOperatorType(OperateType.NONE);
			return true;
		} catch (Exception e) {
			logger.error("【updateFriendBlackBean(" + friendBlackBean.toString() + ")】【t_game_role_friend_black】异常信息：" 
					+ e.getMessage(), e);
			return false;
		}
	}

	public FriendBlackBean getFriendBlackBean(long roleId){
		try {
			return dao.getFriendBlackBean(roleId);
		}
		catch (Exception e) {
			logger.error("【getFriendBlackBean(" + roleId + ")】【t_game_role_friend_black】异常信息："
					+ e.getMessage(), e);
			return null;
		}
	}
	

}
