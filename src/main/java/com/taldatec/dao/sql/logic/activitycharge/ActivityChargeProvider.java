/*
 * Persists activity charge beans through the IActivityChargeDao obtained from the Spring-held DAO
 * manager, choosing insert, update or delete from each bean's operate type. savePojo dispatches
 * one entry, and savePojos walks a collection and drops entries whose delete went through. The
 * three write methods reset the type to NONE only after the DAO call returns without an exception.
 * Write failures are logged, not thrown, so the operate type left on the bean is the only sign of
 * failure for batch callers. Reads return null on error.
 */
package com.taldatec.dao.sql.logic.activitycharge;

import com.taldatec.dao.BaseDataProvider;
import com.taldatec.dao.BasePojo;
import com.taldatec.dao.OperateType;
import com.taldatec.net.util.SpringContextHolder;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Logger;

public class ActivityChargeProvider extends BaseDataProvider {

	/**
	 * Created lazily on the first getInstance call. The dao field is looked up during
	 * construction, so the Spring DAO configuration must be available before that first call.
	 */
	private static ActivityChargeProvider instance = null;
	private ActivityChargeProvider(){}
	
	public static ActivityChargeProvider getInstance(){
		if(instance == null){
			instance = new ActivityChargeProvider();
		}
		return instance;
	}

	private Logger logger = Logger.getLogger(ActivityChargeProvider.class);
	private IActivityChargeDao dao = (IActivityChargeDao) SpringContextHolder.getDaoConfig().getServerDaoManager().getDao(IActivityChargeDao.class);
	
	@Override
	public void savePojo(BasePojo pojo){
		if(pojo == null){
			return;
		}
		
		try {
			ActivityChargeBean activityChargeBean = (ActivityChargeBean) pojo.getBean();
			// A null operate type makes the switch throw NullPointerException, which the catch
			// below logs. NONE or any other type falls to default and writes nothing.
			OperateType curType = activityChargeBean.getOperatorType();
			switch(curType){
				case ADD:{
					this.addActivityChargeBean(activityChargeBean);
					break;
				}
				case UPDATE:{
					this.updateActivityChargeBean(activityChargeBean);
					break;
				}
				case DELETE:{
					this.deleteActivityChargeBean(activityChargeBean);
					break;
				}
				default:{
					break;
				}
			}
		}catch (Exception e) {
			logger.error("【saveActivityChargeBean("
					+ pojo.toString() + ")】" + "【t_game_role_activity_charge】"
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
			ActivityChargeBean activityChargeBean = (ActivityChargeBean) pojo.getBean();
			// The add, update and delete methods reset the type to NONE once the write has run,
			// so it has to be read before saving.
			OperateType curType = activityChargeBean.getOperatorType();
			
			// savePojo catches every Exception, so one failing entry does not stop the loop.
			// Entries saved with ADD or UPDATE stay in the collection with type NONE.
			this.savePojo(pojo);
			
			if(curType == OperateType.DELETE && activityChargeBean.getOperatorType() != OperateType.DELETE) {
				// DELETE entries leave the collection only when the delete did not throw; the
				// collection must support Iterator.remove.
				it.remove();
			}
		}
	}

	public boolean addActivityChargeBean(ActivityChargeBean activityChargeBean){
		try{
			dao.addActivityChargeBean(activityChargeBean);
			activityChargeBean.setOperatorType(OperateType.NONE);
			return true;
		}catch (Exception e) {
			logger.error("【addActivityChargeBean("
					+ activityChargeBean.toString() + ")】" + "【t_game_role_activity_charge】"
					+ "异常信息：" + e.getMessage(), e);
			return false;
		}
	}
	
	/**
	 * 更新角色活动奖励充值统计
	 * @param activityChargeBean
	 */
	public boolean updateActivityChargeBean(ActivityChargeBean activityChargeBean){
		try{
			// The DAO's int result is discarded, so true means only that no exception was thrown.
			dao.updateActivityChargeBean(activityChargeBean);
			activityChargeBean.setOperatorType(OperateType.NONE);
			return true;
		}catch (Exception e) {
			logger.error("【updateActivityChargeBean("
					+ activityChargeBean.toString() + ")】" + "【t_game_role_activity_charge】"
					+ "异常信息：" + e.getMessage(), e);
			return false;
		}
	}

	/**
	 * 删除角色活动奖励充值统计
	 * @param activityChargeBean
	 */
	public boolean deleteActivityChargeBean(ActivityChargeBean activityChargeBean){		
		try{
			dao.deleteActivityChargeBean(activityChargeBean);
			activityChargeBean.setOperatorType(OperateType.NONE);
			return true;
		}catch (Exception e) {
			logger.error("【deleteActivityChargeBean("
					+ activityChargeBean.toString() + ")】" + "【t_game_role_activity_charge】"
					+ "异常信息：" + e.getMessage(), e);
			return false;
		}
	}

	/**
	 * 取得角色充值活动统计数据
	 * @param roleId
	 */
	public List<ActivityChargeBean> getActivityChargeBeanList(long roleId, int activityTypeId, long activityPkId, int tabId){
		try{
			return dao.getActivityChargeBeanList(roleId, activityTypeId, activityPkId, tabId);
		}catch (Exception e) {
			logger.error("【getActivityChargeBean("
					+ roleId + ")】" + "【t_game_role_activity_charge】"
					+ "异常信息：" + e.getMessage(), e);
			// Null signals a failed query, as distinct from an empty list returned by the DAO. The
			// log records only roleId.
			return null;
		}
	}
}
