/*
 * Writes GrainBean changes to the database and reads grain rows through IGrainDao. Callers mark a
 * bean with an operator type; savePojo routes it to the matching add, update or delete, and
 * savePojos does the same for a collection, dropping entries whose delete went through. Errors are
 * logged, not thrown: failed writes return false and failed reads return null. A single lazily
 * built instance holds the DAO.
 */
package com.taldatec.dao.sql.logic.grain;

import com.taldatec.dao.BaseDataProvider;
import com.taldatec.dao.BasePojo;
import com.taldatec.dao.OperateType;
import com.taldatec.net.util.SpringContextHolder;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Logger;

public class GrainProvider extends BaseDataProvider {
	private GrainProvider() {
	}
	private static GrainProvider instance;
	public static GrainProvider getInstance() {
		if (instance == null) {
			instance = new GrainProvider();
		}
		return instance;
	}
	private Logger logger = Logger.getLogger(GrainProvider.class);
	/**
	 * Looked up once through SpringContextHolder when getInstance first builds the provider, so
	 * the server DAO manager must be reachable by then; every method below reuses this reference.
	 */
	private IGrainDao dao = (IGrainDao)SpringContextHolder.getDaoConfig().getServerDaoManager().getDao(IGrainDao.class); 
	
	@Override
	public void savePojo(BasePojo pojo) {
		if(pojo == null) {
			return;
		}
		try {
			GrainBean grainBean = (GrainBean)pojo.getBean();
			OperateType curType = grainBean.getOperatorType();
			// A null operator type makes this switch throw NullPointerException, which the catch
			// below logs. NONE and any type not listed fall through without touching the database.
			switch(curType) {
			case ADD:
				this.addGrainBean(grainBean);
				break;
			case UPDATE:
				this.updateGrainBean(grainBean);
				break;
			case DELETE:
				this.deleteGrainBean(grainBean);
				break;
			}
		} catch (Exception e) {
			logger.error("【saveGrainBean("+pojo.toString()+")】【t_game_role_grain】保存时抛出异常，异常信息："+e.getMessage(), e);
		}
		
	}

	@Override
	public void savePojos(Collection<? extends BasePojo> pojoList) {
		if(pojoList == null || pojoList.size() == 0) {
			return;
		}
		// Each entry must hold a GrainBean, because the casts below run outside any try. The
		// iterator must also support remove, since a successful delete calls it.
		Iterator<? extends BasePojo> it = pojoList.iterator();
		while(it.hasNext()) {
			BasePojo pojo = it.next();
			// saving resets the operator type, so read it first
			OperateType curType = ((GrainBean)pojo.getBean()).getOperatorType();
			this.savePojo(pojo);
			if(curType == OperateType.DELETE && ((GrainBean)pojo.getBean()).getOperatorType() != OperateType.DELETE) {
				// Deleted entries leave the collection; a delete that threw keeps DELETE and stays.
				it.remove();
			}
		}
	}
	
	//-------------------------------------数据库操作方法封装--开始--------------------------------------------
	public boolean addGrainBean(GrainBean grainBean) {
		try {
			dao.addGrainBean(grainBean);
			// Reset only after the DAO call returns. On an exception the bean keeps its pending
			// type, so a later save tries it again. The int the DAO returns is not checked, so
			// true means only that nothing was thrown.
			grainBean.setOperatorType(OperateType.NONE);
			return true;
		} catch (Exception e) {
			logger.error("【addGrainBean("+grainBean.toString()+")】【t_game_role_grain】异常信息："+e.getMessage(), e);
			return false;
		}
	}
	public boolean updateGrainBean(GrainBean grainBean) {
		try {
			dao.updateGrainBean(grainBean);
			grainBean.setOperatorType(OperateType.NONE);
			return true;
		} catch (Exception e) {
			logger.error("【updateGrainBean("+grainBean.toString()+")】【t_game_role_grain】异常信息："+e.getMessage(), e);
			return false;
		}
	}
	
	public boolean deleteGrainBean(GrainBean grainBean){
		try {
			dao.deleteGrainBean(grainBean);
			grainBean.setOperatorType(OperateType.NONE);
			return true;
		} catch (Exception e) {
			logger.error("【deleteGrainBean("+grainBean.toString()+")】【t_game_role_grain】异常信息："+e.getMessage(), e);
			return false;
		}
	}
	
	public GrainBean getGrainBean(long roleId) {
		try {
			return dao.getGrainBean(roleId);
		} catch (Exception e) {
			logger.error("【getGrainBean("+roleId+")】【t_game_role_grain】异常信息："+e.getMessage(), e);
			return null;
		}
	}
	public List<GrainBean> getGrainDescList(int num) {
		try {
			return dao.getGrainDescList(num);
		} catch (Exception e) {
			logger.error("【getLevelDescList】【t_game_role】异常信息："+e.getMessage(), e);
			return null;
		}
	}

	//-------------------------------------数据库操作方法封装--结束--------------------------------------------

}
