/*
 * Singleton that persists RoleNormalShopBean records, wrapping each INormalShopDao call so that
 * exceptions are logged and reported as false or null. savePojo and savePojos dispatch on the
 * bean's operator type: ADD inserts, UPDATE updates, and any other type is skipped. After an
 * insert or update call returns without throwing, the bean's type is reset to NONE so that the
 * next save does not write it again; on an exception the type is left as it was. Dissociated pojos
 * are skipped.
 */
package com.taldatec.dao.sql.logic.normalshop;

import com.taldatec.dao.BaseDataProvider;
import com.taldatec.dao.BasePojo;
import com.taldatec.dao.OperateType;
import com.taldatec.net.util.SpringContextHolder;

import java.util.Collection;
import java.util.Iterator;

import org.apache.log4j.Logger;

public class NormalShopDataProvider extends BaseDataProvider
{
    private static final Logger logger = Logger.getLogger(NormalShopDataProvider.class);
    
    private static NormalShopDataProvider instance;
    
    /**
     * Resolved from the server DAO manager once per instance, when the singleton is created.
     */
    private INormalShopDao dao = (INormalShopDao)SpringContextHolder.getDaoConfig().getServerDaoManager().getDao(INormalShopDao.class);
    
    public static NormalShopDataProvider getInstance()
    {
        if (null == instance)
            instance = new NormalShopDataProvider();
        return instance;
    }
    
    public boolean addRoleNormalShopBean(RoleNormalShopBean roleNormalShopBean)
    {
        try
        {
            dao.addRoleNormalShopBean(roleNormalShopBean);
            roleNormalShopBean.setOperatorType(OperateType.NONE);
            
            return true;
        }
        catch (Exception e)
        {
            logger.error("【addRoleNormalShopBean(" + roleNormalShopBean.toString() + ")】【t_game_role_shop_normal】添加普通商店购买记录数据时抛出异常，异常信息："
                    + e.getMessage(), e);
            
            return false;
        }
    }
    
    public RoleNormalShopBean getRoleNormalShopBean(long roleId)
    {
        try
        {
            return dao.getRoleNormalShopBean(roleId);
        }
        catch (Exception e)
        {
            logger.error("【getRoleNormalShopBean(" + roleId + ")】【t_game_role_shop_normal】获取角色普通商店购买记录数据集合时抛出异常，异常信息："
                    + e.getMessage(), e);
            
            return null;
        }
    }
    
    public boolean updateRoleNormalShopBean(RoleNormalShopBean roleNormalShopBean)
    {
        try
        {
            
            int result = dao.updateRoleNormalShopBean(roleNormalShopBean);
            // The reset happens before the row count check, so an update that matched no row
            // (result 0) still clears the pending type and returns false.
            roleNormalShopBean.setOperatorType(OperateType.NONE);
            if (result != 1)
            {
                return false;
            }
            
            return true;
        }
        catch (Exception e)
        {
            logger.error("【updateRoleNormalShopBean(" + roleNormalShopBean
                    + ")】【t_game_role_shop_normal】更新普通商店购买记录数据时抛出异常，异常信息："
                    + e.getMessage(), e);
            return false;
        }
    }
    
    @Override
    public void savePojo(BasePojo pojo)
    {
        // A null pojo is ignored here, whereas in savePojos a null element throws inside the loop
        // and stops the batch.
        if( pojo == null ){
            return;
        }
        if( pojo.isDissociate() )
            return;
        try
        {
            RoleNormalShopBean roleNormalShopBean = (RoleNormalShopBean)pojo.getBean();
            OperateType curType = roleNormalShopBean.getOperatorType();
            // A null operator type makes the switch throw NullPointerException, which the catch
            // below logs.
            switch (curType)
            {
                case ADD:
                    addRoleNormalShopBean(roleNormalShopBean);
                    break;
                case UPDATE:
                    updateRoleNormalShopBean(roleNormalShopBean);
                    break;
            }
        }
        catch (Exception e)
        {
            logger.error("数据库操作出现异常",e);
        }
    }
    
    @Override
    public void savePojos(Collection<? extends BasePojo> pojoList)
    {
        if( pojoList == null || pojoList.size() == 0 ){
            return;
        }
        try
        {
            // One bad entry, such as a bean of another class causing ClassCastException, ends the
            // loop at the outer catch; later pojos in the collection are not saved.
            for( Iterator<? extends BasePojo> it = pojoList.iterator(); it.hasNext(); ){
                BasePojo pojo = it.next();
                if( pojo.isDissociate() )
                    continue;
                RoleNormalShopBean roleNormalShopBean = (RoleNormalShopBean) pojo.getBean();
                OperateType curType = roleNormalShopBean.getOperatorType();
                switch (curType) {
                    case ADD:
                        addRoleNormalShopBean(roleNormalShopBean);
                        break;
                    case UPDATE:
                        updateRoleNormalShopBean(roleNormalShopBean);
                        break;
                }
            }
        }
        catch (Exception e)
        {
            logger.error("数据库操作出现异常",e);
        }
    }
}
