/*
 * Persists FashionBean changes for the t_game_role_fashion table and loads a role's fashion list,
 * using a lazily created singleton over the IFashionDao looked up from the Spring DAO config.
 * savePojo reads the bean's operator type and routes it to the add, update or delete method. Each
 * of those catches its own errors and resets the type to NONE only after the DAO call returns. A
 * failed write therefore keeps its pending type for the next save pass, and savePojos relies on
 * this to decide which deleted entries leave the collection.
 */
package com.taldatec.dao.sql.logic.fashion;

import com.taldatec.dao.BaseDataProvider;
import com.taldatec.dao.BasePojo;
import com.taldatec.dao.OperateType;
import com.taldatec.net.util.SpringContextHolder;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Logger;

public class FashionProvider extends BaseDataProvider{
    
    private static FashionProvider instance;
    
    private FashionProvider(){
    }
    
    public static FashionProvider getInstance(){
        if(instance == null){
            instance = new FashionProvider();
        }
        return instance;
    }
    
    private Logger logger = Logger.getLogger(FashionProvider.class);
    /**
     * This runs during construction, so the DAO lookup happens when getInstance first builds the
     * instance, and the Spring DAO config must be ready by then.
     */
    private IFashionDao dao = (IFashionDao)SpringContextHolder.getDaoConfig().getServerDaoManager().getDao(IFashionDao.class);

	@Override
	public void savePojo(BasePojo pojo) {
		if (pojo == null) {
			return;
		}
		try {
			FashionBean fashionBean = (FashionBean) pojo.getBean();
			OperateType curType = fashionBean.getOperatorType();
			switch (curType) {
			case ADD:
				this.addFashionBean(fashionBean);
				break;
			case UPDATE:
				this.updateFashionBean(fashionBean);
				break;
			case DELETE:
				this.deleteFashionBean(fashionBean);
				break;
			// NONE and any other type write nothing, so an unchanged bean costs no database call.
			default:
				break;
			}
		} catch (Exception e) {
			logger.error("【saveFashionBean(" + pojo.toString()
					+ ")】【t_game_role_fashion】保存时抛出异常，异常信息："
					+ e.getMessage(), e);
		}

	}

	@Override
	public void savePojos(Collection<? extends BasePojo> pojoList) {
		if (pojoList == null || pojoList.size() == 0) {
			return;
		}
		Iterator it = pojoList.iterator();
		while (it.hasNext()) {
			BasePojo pojo = (BasePojo) it.next();
			// read the type before saving, since saving resets it to NONE
   		    OperateType curType = ((FashionBean) pojo.getBean()).getOperatorType();
			this.savePojo(pojo);
			// A deleted entry is dropped from the collection only when the delete did not
			// throw; a delete that throws keeps its DELETE type and is tried again later.
			if (curType == OperateType.DELETE && ((FashionBean) pojo.getBean()).getOperatorType() != OperateType.DELETE) {
				// The collection's iterator must support remove, or the exception escapes
				// savePojos.
				it.remove();
			}
		}

	}
	

	
    public boolean addFashionBean(FashionBean fashionBean){
        try{
            dao.addFashionBean(fashionBean);
            fashionBean.setOperatorType(OperateType.NONE);
            return true;
        }catch(Exception e){
            logger.error("【addFashionBean("+fashionBean.toString()+")】【t_game_role_fashion】异常信息："+e.getMessage(),e);
            return false;
        }
    }
    
    public boolean updateFashionBean(FashionBean fashionBean){
        try{
            dao.updateFashionBean(fashionBean);
            fashionBean.setOperatorType(OperateType.NONE);
            return true;
        }catch(Exception e){
            logger.error("【updateFashionBean("+fashionBean.toString()+")】【t_game_role_fashion】异常信息："+e.getMessage(),e);
            return false;
        }
    }
    

    
    public boolean deleteFashionBean(FashionBean fashionBean){
        try{
            dao.deleteFashionBean(fashionBean);
            fashionBean.setOperatorType(OperateType.NONE);
            return true;
        }catch(Exception e){
            logger.error("【deleteFashionBean("+fashionBean.toString()+")】【t_game_role_fashion】异常信息："+e.getMessage(),e);
            return false;
        }
    }
    
    public List<FashionBean> getFashionBeanList( long roleId){
        try{
            return dao.getFashionBeanList(roleId);
        }catch(Exception e){
            logger.error("【getFashionBeanList("+roleId+")】【t_game_role_fashion】异常信息："+e.getMessage(),e);
            // Null means the query threw, so callers must tell it apart from a list with no
            // entries.
            return null;
        }
    }

}
