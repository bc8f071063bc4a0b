/*
 * Persists VariedDataBean changes by reading each bean's operate type and sending the bean to the
 * matching insert, update or delete of the IVariedDataDao taken from the Spring-held DAO manager.
 * savePojos runs a collection through savePojo and drops beans whose delete went through. A failed
 * write keeps its operate type, so the bean still carries its pending change. The provider is a
 * lazily created singleton. Each write or read catches its own exception, logs it and reports
 * failure through a false or null return.
 */
package com.taldatec.dao.sql.logic.varieddata;

import com.taldatec.dao.BaseDataProvider;
import com.taldatec.dao.BasePojo;
import com.taldatec.dao.OperateType;
import com.taldatec.net.util.SpringContextHolder;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Logger;

public class VariedDataProvider extends BaseDataProvider {

    private VariedDataProvider(){
    }
    private static VariedDataProvider instance;
    public static VariedDataProvider getInstance(){
        if(instance == null){
            instance = new VariedDataProvider();
        }
        return instance;
    }
    private Logger logger = Logger.getLogger(VariedDataProvider.class);
    /**
     * Resolved once, when the singleton is constructed, and shared by every later call.
     */
    private IVariedDataDao dao = (IVariedDataDao)SpringContextHolder.getDaoConfig().getServerDaoManager().getDao(IVariedDataDao.class);

    @Override
    public void savePojo(BasePojo pojo) {
        if(pojo == null){
            return;
        }
        
        try{
            VariedDataBean variedDataBean = (VariedDataBean)pojo.getBean();
            OperateType curType = variedDataBean.getOperatorType();
            // A null operate type makes this switch throw, which the catch below logs like any
            // write failure; NONE and any other value fall to default and write nothing.
            switch(curType){
            case ADD:
                addVariedDataBean(variedDataBean);
                break;
            case UPDATE:
                updateVariedDataBean(variedDataBean);
                break;
            case DELETE:
                deleteVariedDataBean(variedDataBean);
                break;
            default:
                break;
            }
        }catch(Exception e){
            logger.error("【saveVariedDataBean("+pojo.toString()+")】【t_game_role_varied_data】保存时抛出异常，异常信息："+e.getMessage(), e);
        }
    }

    @Override
    public void savePojos(Collection<? extends BasePojo> pojoList) {
        if(pojoList == null || pojoList.size() == 0){
            return;
        }else{
            Iterator<? extends BasePojo> it = pojoList.iterator();
            while(it.hasNext()){
                BasePojo pojo = it.next();
                // 保存后操作类型会被重置，须在保存前读取
                OperateType curType = ((VariedDataBean)pojo.getBean()).getOperatorType();
                savePojo(pojo);
                
                //在此处如果对象因已经执行过Delete操作，那么从队列中删除
                if(curType == OperateType.DELETE && ((VariedDataBean)pojo.getBean()).getOperatorType() != OperateType.DELETE){
                    it.remove();
                }
            }
        }
        
    }

    /**
     * The operate type is reset to NONE once the write has run, so only a write that throws is
     * tried again at the next save.
     */
    public boolean addVariedDataBean(VariedDataBean variedDataBean){
        try{
            dao.addVariedDataBean(variedDataBean);
            variedDataBean.setOperatorType(OperateType.NONE);
        }catch(Exception e){
            logger.error("【addVariedDataBean("+variedDataBean.toString()+")】【t_game_role_varied_data】异常信息："+e.getMessage(), e);
            return false;
        }
        return true;
    }
    
    /**
     * Same contract as addVariedDataBean: true when the DAO call returns without throwing,
     * whatever count it reports, and false after logging.
     */
    public boolean updateVariedDataBean(VariedDataBean variedDataBean){
        try{
        dao.updateVariedDataBean(variedDataBean);
        variedDataBean.setOperatorType(OperateType.NONE);
        }catch(Exception e){
            logger.error("【updateVariedDataBean("+variedDataBean.toString()+")】【t_game_role_varied_data】异常信息："+e.getMessage(), e);
            return false;
        }
        return true;
    }
    
    public boolean deleteVariedDataBean(VariedDataBean variedDataBean){
        try{
            dao.deleteVariedDataBean(variedDataBean);
            variedDataBean.setOperatorType(OperateType.NONE);
        }catch(Exception e){
            logger.error("【deleteVariedDataBean("+variedDataBean.toString()+")】【t_game_role_varied_data】异常信息："+e.getMessage(), e);
            return false;
        }
        return true;
    }
    
    /**
     * Returns null rather than an empty list when the query throws, so callers must check for
     * null.
     */
    public List<VariedDataBean> getVariedDataBeanList(long roleid){
        try{
            return dao.getVariedDataBeanList(roleid);
        }catch(Exception e){
            logger.error("【getVariedDataBean("+roleid+")】【t_game_role_varied_data】异常信息："+e.getMessage(), e);;
            return null;
        }
    }
}
