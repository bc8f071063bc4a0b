/*
 * Writes and reads a role's finance rows through IFinanceDao, using a lazily created singleton.
 * savePojo and savePojos skip dissociated pojos, then route each bean by its operator type to add
 * or update. Those two methods reset the type to NONE once the DAO call returns, and they log
 * errors instead of throwing. DELETE has no case here, so a bean marked for deletion is left
 * untouched.
 */
package com.taldatec.dao.sql.logic.finance;

import com.taldatec.dao.BaseDataProvider;
import com.taldatec.dao.BasePojo;
import com.taldatec.dao.OperateType;
import com.taldatec.net.util.SpringContextHolder;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Logger;

public class FinanceDataProvider extends BaseDataProvider {
    private final static Logger logger = Logger.getLogger(FinanceDataProvider.class);
	private static FinanceDataProvider instance;
	private IFinanceDao dao = (IFinanceDao) SpringContextHolder
    .getDaoConfig().getServerDaoManager()
    .getDao(IFinanceDao.class);
	
	public static FinanceDataProvider getInstance() {
		if (instance == null) {
			instance = new FinanceDataProvider();
		}
		return instance;
	}
	
	public boolean addFinanceBean(FinanceBean financeBean) {
		try {
			dao.addFinanceBean(financeBean);
			financeBean.setOperatorType(OperateType.NONE);
			return true;
		} catch (Exception e) {
			logger.error("添加货币数据错误，player="+financeBean.getRoleId()+",type="+financeBean.getType(), e);
			return false;
		}
	}
	
	public FinanceBean getFinanceBean(long roleId , byte type){
		try {
			return dao.getFinanceBean(roleId,type);			
		} catch (Exception e) {
            logger.error("获取货币数据错误，player="+roleId+",type="+type, e);
            // Null means the lookup threw, and the error has already been logged.
            return null;
        }
	}
	
	public List<FinanceBean> getFinanceBeanList(long roleId) {
		try {
			return dao.getFinanceBeanList(roleId);			
		} catch (Exception e) {
            logger.error("获取玩家所有货币数据错误，player="+roleId, e);
            return null;
        }
	}
	
	public boolean updateFinanceBean(FinanceBean financeBean){
		try{
			int result = dao.updateFinanceBean(financeBean);
			financeBean.setOperatorType(OperateType.NONE);
			// The type is already NONE at this point, so an update that matches no row (result 0)
			// returns false but is not retried on the next save.
			if(result!=1){
				return false;
			}
			return true;
		}catch(Exception e){
			logger.error("更新货币数据错误，roleId="+financeBean.getRoleId()+",type="+financeBean.getType(),e);
			return false;
		}		
	}
	
	public void savePojo(BasePojo pojo) {
		if(pojo == null){
			return ;
		}
		if(pojo.isDissociate()){
			return ;
		}
		try {
			FinanceBean financeBean = (FinanceBean)pojo.getBean();
			OperateType curType = financeBean.getOperatorType();
			switch (curType) {
			    case ADD:
			    	this.addFinanceBean(financeBean);
				    break;
			    case UPDATE:
				    this.updateFinanceBean(financeBean);
				    break;
			    default:
			    	break;
			}
		} catch (Exception e) {
		    logger.error("数据库操作出现异常", e);
		}
	}

	@Override
	public void savePojos(Collection<? extends BasePojo> pojoList) {
		if(pojoList == null || pojoList.size() == 0){
			return ;
		}
		// The loop repeats savePojo's switch instead of calling it, and one try covers the whole
		// loop. A pojo whose bean fails the cast therefore ends the pass, and the remaining pojos
		// wait for the next call. Entries are never removed from the collection.
		try {
		    Iterator it = pojoList.iterator();
		    while (it.hasNext()) {
			    BasePojo pojo = (BasePojo)it.next();
			    if(pojo.isDissociate()){
				    // 该数据不需要与数据库交互
				    continue;
			    }
			    FinanceBean financeBean = (FinanceBean)pojo.getBean();
			    OperateType curType = financeBean.getOperatorType();
			    switch (curType) {
			        case ADD:
			    	    this.addFinanceBean(financeBean);
				        break;
			        case UPDATE:
				        this.updateFinanceBean(financeBean);
				        break;
			        default:
			        	break;
			    }
            }
		} catch (Exception e) {
            logger.error("数据库操作出现异常", e);
        }
	}

}
