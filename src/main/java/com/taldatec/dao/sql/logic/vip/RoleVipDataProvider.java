/*
 * Persists RoleVipBean changes through a lazily created singleton that dispatches on each bean's
 * operate type to the IRoleVipDao insert or update. Success resets the type to NONE. A failed
 * write is logged and leaves the type as it was, so the bean still carries its pending change.
 * Lookups by role id go straight to the DAO and turn any exception into a null result.
 */
package com.taldatec.dao.sql.logic.vip;

import com.taldatec.dao.BaseDataProvider;
import com.taldatec.dao.BasePojo;
import com.taldatec.dao.OperateType;
import com.taldatec.net.util.SpringContextHolder;

import java.util.Collection;

import org.apache.log4j.Logger;

public class RoleVipDataProvider extends BaseDataProvider {

    private Logger logger = Logger.getLogger(RoleVipDataProvider.class);
    /**
     * Looked up when the singleton is first built and reused for every call afterwards.
     */
    private IRoleVipDao dao = (IRoleVipDao) SpringContextHolder
            .getDaoConfig().getServerDaoManager().getDao(IRoleVipDao.class);
    private static RoleVipDataProvider instance;

    private RoleVipDataProvider() {
    }

    public static RoleVipDataProvider getInstance() {
        if (instance == null) {
            instance = new RoleVipDataProvider();
        }
        return instance;
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * com.taldatec.dao.BaseDataProvider#savePojo(com.taldatec.dao.BasePojo)
     */
    @Override
    public void savePojo(BasePojo pojo) {
        if (pojo == null) {
            return;
        }
        // Pojos flagged as dissociated are skipped before the bean is read, so their pending
        // operate type is left untouched.
        if (pojo.isDissociate()) {
            return;
        }

        try {
            RoleVipBean roleVipBean = (RoleVipBean) pojo.getBean();
            OperateType curType = roleVipBean.getOperatorType();
            // Only ADD and UPDATE write anything; DELETE, NONE and any other type fall to default,
            // and a null type makes the switch throw into the catch below.
            switch (curType) {
            case ADD:
                addRoleVipBean(roleVipBean);
                break;
            case UPDATE:
                updateRoleVipBean(roleVipBean);
                break;
            default:
                break;
            }
        } catch (Exception e) {
            logger.error("【saveRoleVipBean(" + pojo.toString() + ")】，异常信息："
                    + e.getMessage(), e);
        }
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * com.taldatec.dao.BaseDataProvider#savePojos(java.util.Collection)
     */
    @Override
    public void savePojos(Collection<? extends BasePojo> pojoList) {
    }

    /**
     * The operate type is reset to NONE once the insert has run; an insert that throws keeps it.
     */
    public boolean addRoleVipBean(RoleVipBean roleVipBean) {
        try {
            dao.addRoleVipBean(roleVipBean);
            roleVipBean.setOperatorType(OperateType.NONE);
        } catch (Exception e) {
            logger.error("【addRoleVipBean(" + roleVipBean.toString()
                    + ")】【t_game_role_vip】异常信息：" + e.getMessage(), e);
            return false;
        }
        return true;
    }

    /**
     * Like addRoleVipBean, returns true whenever the DAO call does not throw, regardless of the
     * count it returns.
     */
    public boolean updateRoleVipBean(RoleVipBean roleVipBean) {
        try {
            dao.updateRoleVipBean(roleVipBean);
            roleVipBean.setOperatorType(OperateType.NONE);
        } catch (Exception e) {
            logger.error("【updateRoleVipBean(" + roleVipBean.toString()
                    + ")】【t_game_role_vip】异常信息：" + e.getMessage(), e);
            return false;
        }
        return true;
    }

    /**
     * Any exception is logged and turned into a null return.
     */
    public RoleVipBean getRoleVipBean(long roleid) {
        try {
            return dao.getRoleVipBean(roleid);
        } catch (Exception e) {
            logger.error("【getRoleVipBean(" + roleid
                    + ")】【t_game_role_vip】异常信息：" + e.getMessage(), e);
            return null;
        }
    }
}
