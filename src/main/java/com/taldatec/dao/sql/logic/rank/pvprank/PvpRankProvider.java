/*
 * Lazily created singleton that sits between game code and IPvpRankDao, which is looked up from
 * the Spring-held DAO manager when the instance is built. savePojos walks a batch of wrappers,
 * skips dissociated ones and sends each bean to the add or update wrapper according to its
 * operator type. Each wrapper calls the DAO, resets the bean's operator type to NONE on success,
 * and logs and returns false or null on failure instead of throwing.
 */
package com.taldatec.dao.sql.logic.rank.pvprank;

import com.taldatec.dao.BaseDataProvider;
import com.taldatec.dao.BasePojo;
import com.taldatec.dao.OperateType;
import com.taldatec.net.util.SpringContextHolder;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Logger;

public class PvpRankProvider extends BaseDataProvider {
	private static PvpRankProvider instance;
	private PvpRankProvider(){}
	public static PvpRankProvider getInstance(){
		if(instance == null){
			instance = new PvpRankProvider();
		}
		return instance;
	}
	private Logger logger = Logger.getLogger(PvpRankProvider.class);
	/**
	 * Resolved during construction, so the DAO manager must already be configured before
	 * getInstance is first called.
	 */
	private IPvpRankDao dao = (IPvpRankDao) SpringContextHolder.getDaoConfig().getServerDaoManager().getDao(IPvpRankDao.class);
	@Override
	public void savePojo(BasePojo pojo) {
	}

	@Override
	public void savePojos(Collection<? extends BasePojo> pojoList) {
		if (pojoList == null || pojoList.size() == 0)
			return;
		// Add and update catch their own errors, so this catch mostly sees cast failures or a null
		// operator type; either one stops the loop and leaves the remaining wrappers unsaved.
		try {
			Iterator<? extends BasePojo> it = pojoList.iterator();
			while (it.hasNext()) {
				BasePojo pojo = it.next();
				if(pojo.isDissociate()){
					continue;
				}
				PvpRankInfoBean pvpRankInfoBean = (PvpRankInfoBean) pojo.getBean();
				OperateType curType = pvpRankInfoBean.getOperatorType();
				// Only ADD and UPDATE write here; NONE and any other type pass through with no
				// database call.
				switch (curType) {
				case ADD:
					addPvpRankBean(pvpRankInfoBean);
					break;
				case UPDATE:
					updatePvpRankBean(pvpRankInfoBean);
					break;
				default:
					break;
				}
			}
		} catch (Exception e) {
			logger.error("【savePvpRankBean(" + pojoList.toString() + ")】，异常信息：" + e.getMessage(), e);
		}
	}

	public boolean addPvpRankBean(PvpRankInfoBean pvpRankInfoBean){
		try {
			dao.addPvpRankBean(pvpRankInfoBean);
			// Cleared only after a successful write; on failure the bean keeps ADD, so a later
			// save pass over it treats it as pending again.
			pvpRankInfoBean.setOperatorType(OperateType.NONE);
			return true;
		} catch (Exception e) {
			logger.error("【addPvpRankBean(" + pvpRankInfoBean.toString() + ")】【t_game_role_pvp_rank】异常信息："+e.getMessage(), e);
			return false;
		}
	}
	
	public boolean updatePvpRankBean(PvpRankInfoBean pvpRankInfoBean){
		try {
			dao.updatePvpRankBean(pvpRankInfoBean);
			pvpRankInfoBean.setOperatorType(OperateType.NONE);
			return true;
		} catch (Exception e) {
			logger.error("【updatePvpRankBean(" + pvpRankInfoBean.toString() + ")】【t_game_role_pvp_rank】异常信息："+e.getMessage(), e);
			return false;
		}
	}
	
	public boolean deletePvpRankBean(PvpRankInfoBean pvpRankInfoBean){
		try {
			dao.deletePvpRankBean(pvpRankInfoBean);
			pvpRankInfoBean.setOperatorType(OperateType.NONE);
			return true;
		} catch (Exception e) {
			logger.error("【deletePvpRankBean(" + pvpRankInfoBean.toString() + ")】【t_game_role_pvp_rank】异常信息：", e);
			return false;
		}
	}
	
	public List<PvpRankInfoBean> getPvpRankBeanList(){
		try {
			return dao.getPvpRankBeanList();
		} catch (Exception e) {
			logger.error("【getPvpRankBeanList】【t_game_role_pvp_rank】异常信息："+e.getMessage(), e);
			// Null, not an empty list, signals a failed query, so callers must check for it.
			return null;
		}
	}
}
