/*
 * Lazily creates one shared provider that writes a role's practice bean through IPracticeDao
 * according to its pending OperateType. After a DAO call that does not throw, the type is reset to
 * NONE. Reads go straight to the DAO, and exceptions are logged and turned into false or null.
 */
package com.taldatec.dao.sql.logic.practice;

import com.taldatec.dao.BaseDataProvider;
import com.taldatec.dao.BasePojo;
import com.taldatec.dao.OperateType;
import com.taldatec.net.util.SpringContextHolder;

import java.util.Collection;

import org.apache.log4j.Logger;

public class PracticeProvider extends BaseDataProvider {

	private static PracticeProvider instance;
	private PracticeProvider(){};
	public static PracticeProvider getInstance(){
		if(instance == null){
			instance = new PracticeProvider();
		}
		return instance;
	}
	
	private Logger logger = Logger.getLogger(PracticeProvider.class);
	
	private IPracticeDao dao = (IPracticeDao) SpringContextHolder.getDaoConfig().getServerDaoManager().getDao(IPracticeDao.class);
	@Override
	public void savePojo(BasePojo pojo) {
		if (pojo == null) {
			return;
		}
		if (pojo.isDissociate()) {
			return;
		}
		try {
			PracticeBean practiceBean = (PracticeBean) pojo.getBean();
			OperateType curType = practiceBean.getOperatorType();
			// Only ADD and UPDATE are written; DELETE, NONE and any other type reach default and
			// change nothing.
			switch (curType) {
			case ADD:
				addPracticeBean(practiceBean);
				break;
			case UPDATE:
				updatePracticeBean(practiceBean);
				break;
			default:
				break;
			}
		} catch (Exception e) {
			logger.error("【savePracticeBean(" + pojo.toString() + ")】"
						+ "，异常信息：" + e.getMessage(),e);
		}
	}
	@Override
	public void savePojos(Collection<? extends BasePojo> pojoList) {}
	
	public boolean addPracticeBean(PracticeBean practiceBean) {
		try {
			dao.addPracticeBean(practiceBean);
			practiceBean.setOperatorType(OperateType.NONE);
			return true;
		} catch (Exception e) {
			logger.error("【addPracticeBean("+practiceBean.toString()+")】"+
					"【t_game_role_practice】异常信息："+e.getMessage(),e);
			return false;
		}
	}

	public boolean updatePracticeBean(PracticeBean practiceBean) {
		try {
			// The affected-row count is ignored, so true is returned whenever the DAO call does
			// not throw, even when no row matched.
			dao.updatePracticeBean(practiceBean);
			practiceBean.setOperatorType(OperateType.NONE);
			return true;
		} catch (Exception e) {
			logger.error("【addPracticeBean("+practiceBean.toString()+")】"+
					"【t_game_role_practice】异常信息："+e.getMessage(),e);
			return false;
		}
	}
	public PracticeBean getPracticeBean(long roleId) {
		try {
			return dao.getPracticeBean(roleId);
		} catch (Exception e) {
			logger.error("【getPracticeBean("+roleId+")】"+
					"【t_game_role_practice】异常信息："+e.getMessage(),e);
		}
		// Reached only after a logged exception, because a successful call returns inside the try.
		return null;
	}
}
