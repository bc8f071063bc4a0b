/*
 * Persists GrainRecordBean changes and lists a role's grain records through IGrainRecordDao.
 * Callers set an operator type on a bean. savePojo dispatches it to add, update or delete, and
 * savePojos walks a collection the same way, pruning entries whose delete succeeded. Writes log
 * and return false on error, leaving the bean pending. The list read logs and returns null. One
 * lazily built instance keeps the DAO.
 */
package com.taldatec.dao.sql.logic.grainrecord;

import com.taldatec.dao.BaseDataProvider;
import com.taldatec.dao.BasePojo;
import com.taldatec.dao.OperateType;
import com.taldatec.net.util.SpringContextHolder;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Logger;

public class GrainRecordProvider extends BaseDataProvider {
	private GrainRecordProvider() {
	}
	private static GrainRecordProvider instance;
	public static GrainRecordProvider getInstance() {
		if (instance == null) {
			instance = new GrainRecordProvider();
		}
		return instance;
	}
	private Logger logger = Logger.getLogger(GrainRecordProvider.class);
	/**
	 * Fetched from the server DAO manager through SpringContextHolder when getInstance first
	 * constructs the provider, and shared by every method after that.
	 */
	private IGrainRecordDao dao = (IGrainRecordDao)SpringContextHolder.getDaoConfig().getServerDaoManager().getDao(IGrainRecordDao.class); 
	
	@Override
	public void savePojo(BasePojo pojo) {
		if(pojo == null) {
			return;
		}
		try {
			GrainRecordBean grainRecordBean = (GrainRecordBean)pojo.getBean();
			OperateType curType = grainRecordBean.getOperatorType();
			// Switching on a null type throws NullPointerException, which the catch below logs.
			// NONE and any other unlisted type perform no database call.
			switch(curType) {
			case ADD:
				this.addGrainRecordBean(grainRecordBean);
				break;
			case UPDATE:
				this.updateGrainRecordBean(grainRecordBean);
				break;
			case DELETE:
				this.deleteGrainRecordBean(grainRecordBean);
				break;
			}
		} catch (Exception e) {
			logger.error("【saveGrainRecordBean("+pojo.toString()+")】【t_game_role_grain_record】保存时抛出异常，异常信息："+e.getMessage(), e);
		}
		
	}

	@Override
	public void savePojos(Collection<? extends BasePojo> pojoList) {
		if(pojoList == null || pojoList.size() == 0) {
			return;
		}
		// For entries typed ADD, DELETE and UPDATE, all succeeding, each is written and ends as
		// NONE. Only the DELETE entry is removed, so two remain. A non-record bean or a null entry
		// throws out of this loop, since the cast runs outside any try.
		Iterator<? extends BasePojo> it = pojoList.iterator();
		while(it.hasNext()) {
			BasePojo pojo = it.next();
			// saving resets the operator type, so read it first
			OperateType curType = ((GrainRecordBean)pojo.getBean()).getOperatorType();
			this.savePojo(pojo);
			if(curType == OperateType.DELETE && ((GrainRecordBean)pojo.getBean()).getOperatorType() != OperateType.DELETE) {
				// Removed only when the earlier type was DELETE and the delete did not throw.
				it.remove();
			}
		}
	}
	
	//-------------------------------------数据库操作方法封装--开始--------------------------------------------
	public boolean addGrainRecordBean(GrainRecordBean grainRecordBean) {
		try {
			dao.addGrainRecordBean(grainRecordBean);
			// Clearing the type marks the bean as written. If the insert throws, this line is
			// skipped and the bean keeps ADD for the next save.
			grainRecordBean.setOperatorType(OperateType.NONE);
			return true;
		} catch (Exception e) {
			logger.error("【addGrainRecordBean("+grainRecordBean.toString()+")】【t_game_role_grain_record】异常信息："+e.getMessage(), e);
			return false;
		}
	}
	public boolean updateGrainRecordBean(GrainRecordBean grainRecordBean) {
		try {
			dao.updateGrainRecordBean(grainRecordBean);
			grainRecordBean.setOperatorType(OperateType.NONE);
			return true;
		} catch (Exception e) {
			logger.error("【updateGrainRecordBean("+grainRecordBean.toString()+")】【t_game_role_grain_record】异常信息："+e.getMessage(), e);
			return false;
		}
	}
	
	public boolean deleteGrainRecordBean(GrainRecordBean grainRecordBean){
		try {
			dao.deleteGrainRecordBean(grainRecordBean);
			grainRecordBean.setOperatorType(OperateType.NONE);
			return true;
		} catch (Exception e) {
			logger.error("【deleteGrainRecordBean("+grainRecordBean.toString()+")】【t_game_role_grain_record】异常信息："+e.getMessage(), e);
			return false;
		}
	}
	
	/**
	 * Returns null only when the DAO throws, so callers should check for null before iterating the
	 * result.
	 */
	public List<GrainRecordBean> getGrainRecordBeanList(long roleId) {
		try {
			return dao.getGrainRecordBeanList(roleId);
		} catch (Exception e) {
			logger.error("【getGrainRecordBeanList("+roleId+")】【t_game_role_grain_record】异常信息："+e.getMessage(), e);
			return null;
		}
	}

	//-------------------------------------数据库操作方法封装--结束--------------------------------------------

}
