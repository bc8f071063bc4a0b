/*
 * Persists and loads gang beans through IGangDao behind a lazily created shared instance. Single
 * and batch saves read each bean's operator type, inserting for ADD and updating for UPDATE. The
 * write helpers reset the type to NONE so the bean is not written again. Reads and writes catch
 * and log their own exceptions and return null or false, so callers must check results instead of
 * catching.
 */
package com.taldatec.dao.sql.logic.gang;

import com.taldatec.dao.BaseDataProvider;
import com.taldatec.dao.BasePojo;
import com.taldatec.dao.OperateType;
import com.taldatec.logicserver.modular.gang.GangStateType;
import com.taldatec.net.util.SpringContextHolder;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Logger;

public class GangDataProvider extends BaseDataProvider{
	
	private static final Logger logger = Logger
			.getLogger(GangDataProvider.class);
	
	/**
	 * Built from the Spring holder's dao config when an instance is created, so that config must
	 * be loaded before first use.
	 */
	private IGangDao dao = (IGangDao) SpringContextHolder.getDaoConfig()
			.getServerDaoManager().getDao(IGangDao.class);
	
	private static GangDataProvider instance;
	public static GangDataProvider getInstance(){
		if (instance == null){
			instance = new GangDataProvider();
		}
		return instance;
	}
	
	@Override
	public void savePojo(BasePojo pojo) {
		if (pojo == null)
			return;
		if (pojo.isDissociate())
			return;
		try {
			GangBean gangBean  = (GangBean)pojo.getBean();
			OperateType curType = gangBean.getOperatorType();
			switch (curType){
			case ADD:
				this.addGangBean(gangBean);
				break;
			case UPDATE:
				this.updateGangBean(gangBean);
				break;
			}
		} catch (Exception e) {
			logger.error("【saveRoleBean(" + pojo.toString()
					+ ")】【t_game_gang】保存帮派数据时抛出异常，异常信息："
					+ e.getMessage(), e);
		}
	}

	@Override
	public void savePojos(Collection<? extends BasePojo> pojoList) {
		if (pojoList == null || pojoList.size() == 0)
			return;
		// One try covers the whole loop, so a cast failure or null type on any element ends the
		// batch and later pojos stay unsaved. Write errors do not end it, since the helpers catch
		// their own.
		try {
			Iterator<? extends BasePojo> it = pojoList.iterator();
			while (it.hasNext()) {
				BasePojo pojo = it.next();
				// Dissociated pojos are skipped but the loop goes on with the next one.
				if (pojo.isDissociate())
					continue;
				GangBean gangBean  = (GangBean)pojo.getBean();
				OperateType curType = gangBean.getOperatorType();
				switch (curType){
				case ADD:
					this.addGangBean(gangBean);
					break;
				case UPDATE:
					this.updateGangBean(gangBean);
					break;
				}
			}
		} catch (Exception e) {
			logger.error("【saveRoleBean(" + pojoList.toString()
					+ ")】【t_game_gang】保存帮派数据时抛出异常，异常信息："
					+ e.getMessage(), e);
		}
	}

	
	/**
	 * @功能：添加一个帮派
	 * @param gangBean
	 * @return
	 */
	public boolean addGangBean(GangBean gangBean){
		try {
			this.dao.addGangBean(gangBean);
			gangBean.setOperatorType(OperateType.NONE);
			return true;
		}catch (Exception e) {
			logger.error("【addGangBean(" + gangBean.toString()
					+ ")】【t_game_gang】添加帮派数据时抛出异常，异常信息："
					+ e.getMessage(), e);
			return false;
		}
	}
	
	/**
	 * @功能：获取帮派列表
	 * @param state
	 * @return
	 */
	public List<GangBean> getGangBeanList(GangStateType state){
		try {
			return this.dao.getGangBeanList(state);
		}catch (Exception e) {
			logger.error("【getGangBeanList】【t_game_gang】获取帮派数据集合时抛出异常，异常信息："
					+ e.getMessage(), e);
			return null;
		}
	}
	
	public boolean updateGangBean(GangBean gangBean){
		try {
			int result = this.dao.updateGangBean(gangBean);
			// The type is cleared before the count is checked, so an update touching 0 rows
			// returns false yet still marks the bean as written.
			gangBean.setOperatorType(OperateType.NONE);
			if (result == 1){
				return true;
			}else{
				return false;
			}
		}catch (Exception e) {
			logger.error("【updateGangBean(" + gangBean
					+ ")】【t_game_gang】更新帮派数据时抛出异常，异常信息："
					+ e.getMessage(), e);
			return false;
		}
	}
	
	public List<GangBean> getLevelDescList(int limit){
		try {
			return this.dao.getLevelDescList(limit);
		}catch (Exception e) {
			logger.error("【getLevelDescList】【t_game_gang】异常信息："
					+ e.getMessage(), e);
			return null;
		}
	}

}
