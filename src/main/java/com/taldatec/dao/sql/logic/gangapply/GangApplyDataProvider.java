/*
 * Persists gang join applications by turning each bean's pending operation type into a DAO call.
 * savePojo and savePojos skip dissociated pojos, send ADD to an insert and DELETE to a delete, and
 * make no call for any other type. Once a DAO call returns, the bean's type is reset to NONE, so a
 * later save of the same bean does nothing. Failures are logged and come back as false or null
 * instead of being thrown. The DAO is looked up from the server DAO manager held by
 * SpringContextHolder when the provider instance is built.
 */
package com.taldatec.dao.sql.logic.gangapply;

import com.taldatec.dao.BaseDataProvider;
import com.taldatec.dao.BasePojo;
import com.taldatec.dao.OperateType;
import com.taldatec.net.util.SpringContextHolder;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * 内部数据提供者
 *
 */
public class GangApplyDataProvider extends BaseDataProvider
{

    private static final Logger logger = Logger.getLogger(GangApplyDataProvider.class);
    private static GangApplyDataProvider instance = null;
    /**
     * This runs when the singleton is constructed, which happens on the first getInstance call.
     */
    private IGangApplyDao dao = (IGangApplyDao) SpringContextHolder.getDaoConfig().getServerDaoManager().getDao(IGangApplyDao.class);

    /**
     * Builds the provider on the first call and returns that same instance on every later call.
     */
    public static GangApplyDataProvider getInstance()
    {
        if (instance == null)
        {
            instance = new GangApplyDataProvider();
        }
        return instance;
    }

    public void savePojo(BasePojo pojo)
    {
        if (pojo == null)
        {
            return;
        }
        // A dissociated pojo is skipped, and nothing is written for it.
        if (pojo.isDissociate())
        {
            return;
        }
        try
        {
            GangApplyBean gangApplyBean = (GangApplyBean) pojo.getBean();
            OperateType curType = gangApplyBean.getOperatorType();
            // Only ADD and DELETE lead to a database call; UPDATE, NONE and any other type fall
            // through. A null type throws here, and the catch below logs it.
            switch (curType)
            {
                case ADD:
                    addGangApplyBean(gangApplyBean);
                    break;
                case DELETE:
                    deleteGangApplyBean(gangApplyBean);
                    break;
            }
        }
        catch (Exception e)
        {
            logger.error("【saveGangApplyBean(" + pojo.toString() + ")】【t_game_gang_apply】保存帮派加入申请数据时抛出异常，异常信息：" + e.getMessage(), e);
        }
    }

    public void savePojos(Collection<? extends BasePojo> pojoList)
    {
        if (pojoList == null || pojoList.size() == 0)
        {
            return;
        }
        try {
            // The add and delete helpers catch their own exceptions. An exception that still
            // escapes, such as a failed cast of the bean, ends the loop, so the remaining pojos
            // are not saved in this call.
            for (Iterator it = pojoList.iterator(); it.hasNext();) {
                BasePojo pojo = (BasePojo) it.next();
                if (pojo.isDissociate()) {
                    continue;
                }
                GangApplyBean gangApplyBean = (GangApplyBean) pojo.getBean();
                OperateType curType = gangApplyBean.getOperatorType();
                switch (curType) {
                    case ADD:
                        addGangApplyBean(gangApplyBean);
                        break;
                    case DELETE:
                        deleteGangApplyBean(gangApplyBean);
                        break;
                }
            }
        } catch (Exception e) {
            logger.error("【saveRoleBean(" + pojoList.toString() + ")】【t_game_gang_apply】保存帮派加入申请数据时抛出异常，异常信息：" + e.getMessage(), e);
        }
    }


    //添加帮派申请信息
    public boolean addGangApplyBean(GangApplyBean gangApplyBean){
        try {
            dao.addGangApplyBean(gangApplyBean);
            // This line is reached only if the insert did not throw. On failure the bean keeps
            // ADD, and the next save tries the insert again.
            gangApplyBean.setOperatorType(OperateType.NONE);
            return true;
        }catch (Exception e) {
            logger.error("【addGangApplyBean("+gangApplyBean.toString()+")】【t_game_gang_apply】添加帮派加入申请数据时抛出异常，异常信息："+e.getMessage(), e);
            return false;
        }
    }

    //获取帮派申请信息
    public List<GangApplyBean> getGangApplyBeanList(){
        try {
            return  dao.getGangApplyBeanList();
        }catch (Exception e) {
            logger.error("【getGangApplyBeanList】【t_game_gang_apply】获取帮派加入申请数据集合时抛出异常，异常信息："+e.getMessage(), e);
            // A failed query returns null rather than an empty list, so callers must check for
            // null.
            return  null;
        }
    }

    /**
     * 删除帮派申请记录
     */
    public boolean deleteGangApplyBean(GangApplyBean gangApplyBean) {
        try{
            int result = dao.deleteGangApplyBean(gangApplyBean);
            // The type is reset even when no row matched, so a delete that affected zero rows is
            // not tried again.
            gangApplyBean.setOperatorType(OperateType.NONE);
            // Only exactly one deleted row counts as success. For example, 0 or 2 rows return
            // false.
            if(result != 1){
                return false;
            }
            return true;
        }catch(Exception e){
            logger.error("【deleteGangApplyBean("+gangApplyBean+")】【t_game_gang_apply】删除帮派加入申请数据时抛出异常，异常信息：" + e.getMessage(), e);
            return false;
        }
    }

}
