/*
 * Wraps TowerDao calls for the tower table, logging and swallowing each exception so that callers
 * get false or null instead. savePojo reads the bean's operator type and sends ADD to an insert
 * and UPDATE to an update. The add and update methods set the type to NONE only after the DAO call
 * returns, so a failed write leaves the type as it was for a later save. One shared instance is
 * created lazily by getInstance.
 */
package com.taldatec.dao.sql.logic.tower;

import com.taldatec.dao.BaseDataProvider;
import com.taldatec.dao.BasePojo;
import com.taldatec.dao.OperateType;
import com.taldatec.net.util.SpringContextHolder;

import java.util.Collection;
import java.util.List;

import org.apache.log4j.Logger;

public class TowerProvider extends BaseDataProvider {


    private static TowerProvider instance;

    private TowerProvider() {
    }

    public static TowerProvider getInstance() {
        if (instance == null) {
            instance = new TowerProvider();
        }
        return instance;
    }

    private Logger logger=Logger.getLogger(TowerProvider.class);
    /**
     * Looked up from the Spring-held DAO manager when the instance is built, so the lookup happens
     * once, on the first getInstance call.
     */
    private ITowerDao dao= (ITowerDao) SpringContextHolder.getDaoConfig().getServerDaoManager().getDao(ITowerDao.class);

	
	@Override
	public void savePojo(BasePojo pojo) {
        if (pojo==null){
            return;
        }
        // A dissociated pojo is skipped without reading or writing its bean.
        if (pojo.isDissociate()) {
          return;
        }
        try {
            TowerBean towerBean=(TowerBean)pojo.getBean();
            OperateType curType=towerBean.getOperatorType();
            switch (curType) {
			case ADD:
				addTowerBean(towerBean);
				break;
			case UPDATE:
				updateTowerBean(towerBean);
			 break;
			// DELETE and NONE land here, and nothing is written.
			default:
				break;
			}
        } catch (Exception e) {
            logger.error("【"+"saveTowerBean("+pojo.toString()+")"+"】，异常信息："+e.getMessage(),e);
        }
	}

	@Override
	public void savePojos(Collection<? extends BasePojo> pojoList) {
	}
	
	public boolean addTowerBean(TowerBean towerBean){
		try {
			dao.addTowerBean(towerBean);
			towerBean.setOperatorType(OperateType.NONE);
			return true;
		} catch (Exception e) {
			logger.error("【"+"addTowerBean("+towerBean.toString()+")"+"】【t_game_role_tower】异常信息："+e.getMessage(),e);
			return false;
		}
	}
	
	public boolean updateTowerBean(TowerBean towerBean){
		try {
			dao.updateTowerBean(towerBean);
			towerBean.setOperatorType(OperateType.NONE);
			return true;
		} catch (Exception e) {
			logger.error("【"+"updateTowerBean("+towerBean.toString()+")"+"】【t_game_role_tower】异常信息："+e.getMessage(),e);
			return false;
		}
	}
	
	public TowerBean getTowerBean(long roleId){
		try {
			return dao.getTowerBean(roleId);
		} catch (Exception e) {
			logger.error("【"+"getTowerBean("+roleId+")"+"】【t_game_role_tower】异常信息："+e.getMessage(),e);
			return null;
		}
	}
	
	/**
	 * Returns null rather than an empty list when the query throws, so callers must check for
	 * null.
	 */
	public List<TowerRankBean> getTowerDescList(int topN){
		try {
			return dao.getTowerDescList(topN);
		} catch (Exception e) {
			logger.error("【"+"getTowerDescList"+"】【t_game_role_tower】异常信息："+e.getMessage(),e);
			return null;
		}
	}

}
