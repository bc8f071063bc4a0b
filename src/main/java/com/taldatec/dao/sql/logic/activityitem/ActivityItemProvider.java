/*
 * Persists activity item beans through the IActivityItemDao taken from the Spring-held DAO
 * manager, with each bean's operate type choosing insert, update or delete. savePojo handles one
 * entry, and savePojos walks a collection, removing entries whose delete completed. The write
 * methods set the type to NONE after a DAO call that returns without an exception; otherwise they
 * log and return false. Batch callers therefore learn of failures only from the type left on the
 * bean. The lookup returns null when the query throws.
 */
package com.taldatec.dao.sql.logic.activityitem;

import com.taldatec.dao.BaseDataProvider;
import com.taldatec.dao.BasePojo;
import com.taldatec.dao.OperateType;
import com.taldatec.net.util.SpringContextHolder;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * 
 * <b>类名称：</b> ActivityItemProvider<br/>
 * <b>类描述：</b> 角色活动所得物品表<br/>
 */
public class ActivityItemProvider extends BaseDataProvider {

	/**
	 * Built lazily by getInstance. Constructing it fetches the DAO from SpringContextHolder, so
	 * the DAO configuration has to be loaded before the first call.
	 */
	private static ActivityItemProvider instance = null;
	private ActivityItemProvider(){}
	
	public static ActivityItemProvider getInstance(){
		if(instance == null){
			instance = new ActivityItemProvider();
		}
		return instance;
	}

	private Logger logger = Logger.getLogger(ActivityItemProvider.class);
	private IActivityItemDao dao = (IActivityItemDao) SpringContextHolder.getDaoConfig().getServerDaoManager().getDao(IActivityItemDao.class);
	
	@Override
	public void savePojo(BasePojo pojo){
		if(pojo == null){
			return;
		}
		
		try {
			ActivityItemBean activityItemBean = (ActivityItemBean) pojo.getBean();
			// A null operate type makes the switch throw NullPointerException, which is caught and
			// logged below. NONE or any other type reaches default and writes nothing.
			OperateType curType = activityItemBean.getOperatorType();
			switch(curType){
				case ADD:{
					this.addActivityItemBean(activityItemBean);
					break;
				}
				case UPDATE:{
					this.updateActivityItemBean(activityItemBean);
					break;
				}
				case DELETE:{
					this.deleteActivityItemBean(activityItemBean);
					break;
				}
				default:{
					break;
				}
			}
		}catch (Exception e) {
			logger.error("【saveActivityItemBean("
					+ pojo.toString() + ")】" + "【t_game_role_activity_item】"
					+ "保存时抛出异常，异常信息：" + e.getMessage(), e);

		}
	}
	
	@Override
	public void savePojos(Collection<? extends BasePojo> pojoList) {
		if(pojoList == null || pojoList.size() == 0) {
			return;
		}
		
		Iterator<? extends BasePojo> it = pojoList.iterator();
		while(it.hasNext()) {
			BasePojo pojo = it.next();
			
			// saving resets the operate type, so read it first
			ActivityItemBean activityChargeBean = (ActivityItemBean) pojo.getBean();
			OperateType curType = activityChargeBean.getOperatorType();
			
			// savePojo catches every Exception, so the loop goes on after a failing entry. ADD and
			// UPDATE entries are never removed here, only reset to NONE when they succeed.
			this.savePojo(pojo);
			
			if(curType == OperateType.DELETE && activityChargeBean.getOperatorType() == OperateType.NONE) {
				// The entry is removed only when the type read earlier was DELETE and the
				// delete succeeded; the collection must support Iterator.remove.
				it.remove();
			}
		}
	}
	
	public boolean addActivityItemBean(ActivityItemBean activityItemBean){
		try{
			dao.addActivityItemBean(activityItemBean);
	        // The type is reset to NONE only on success, so a failed insert is retried later.
	        activityItemBean.setOperatorType(OperateType.NONE);
			return true;
		}catch (Exception e) {
			logger.error("【addActivityItemBean("
					+ activityItemBean.toString() + ")】" + "【t_game_role_activity_item】"
					+ "异常信息：" + e.getMessage(), e);
			return false;
		}
	}
	
	/**
	 * 更新角色活动所得物品
	 * @param activityItemBean
	 */
	public boolean updateActivityItemBean(ActivityItemBean activityItemBean){
		try{
			// The DAO's int result is ignored, so success here means only that no exception was
			// thrown.
			dao.updateActivityItemBean(activityItemBean);
	        activityItemBean.setOperatorType(OperateType.NONE);
			return true;
		}catch (Exception e) {
			logger.error("【updateActivityItemBean("
					+ activityItemBean.toString() + ")】" + "【t_game_role_activity_item】"
					+ "异常信息：" + e.getMessage(), e);
			return false;
		}
	}

	/**
	 * 删除角色活动所得物品
	 * @param activityItemBean
	 */
	public boolean deleteActivityItemBean(ActivityItemBean activityItemBean){		
		try{
			dao.deleteActivityItemBean(activityItemBean);
	        activityItemBean.setOperatorType(OperateType.NONE);
			return true;
		}catch (Exception e) {
			logger.error("【deleteActivityItemBean("
					+ activityItemBean.toString() + ")】" + "【t_game_role_activity_item】"
					+ "异常信息：" + e.getMessage(), e);
			return false;
		}
	}

	/**
	 * 取得角色活动所得物品
	 * @param roleId
	 */
	public List<ActivityItemBean> getActivityItemBeanList(long roleId, int activityType,long activityPkId, int tabId){
		try{
			return dao.getActivityItemBeanList(roleId,activityType ,activityPkId,tabId);
		}catch (Exception e) {
			logger.error("【getActivityItemBean("
					+ roleId + ")】" + "【t_game_role_activity_item】"
					+ "异常信息：" + e.getMessage(), e);
			// Null marks a failed query, distinct from an empty result. The log line carries only
			// roleId.
			return null;
		}
	}
}
