/*
 * Singleton that loads a role's fairy palace beans and writes changed ones through an
 * IFairyPalaceDao from the server DaoManager. savePojos hands each pojo to savePojo, which skips
 * null and dissociated pojos and routes by the bean's OperateType: ADD inserts, UPDATE updates,
 * and other types do nothing. The type is reset to NONE only after a write succeeds. Read failures
 * return null and write failures return false, with the error logged.
 */
package com.taldatec.dao.sql.logic.fairypalace;

import com.taldatec.dao.BaseDataProvider;
import com.taldatec.dao.BasePojo;
import com.taldatec.dao.OperateType;
import com.taldatec.net.util.SpringContextHolder;

import java.util.Collection;
import java.util.List;

import org.apache.log4j.Logger;

public class FairyPalaceProvider extends BaseDataProvider {
    private static FairyPalaceProvider instance;

    /**
     * The private constructor makes getInstance the only way to obtain an instance.
     */
    private FairyPalaceProvider() {
    }

    public static FairyPalaceProvider getInstance() {
        if (instance == null)
            instance = new FairyPalaceProvider();
        return instance;
    }

    /**
     * Though declared after the constructor, these initializers run as part of it, so the DAO
     * lookup happens once, when getInstance first builds the object.
     */
    private Logger logger = Logger.getLogger(FairyPalaceProvider.class);
    private IFairyPalaceDao dao = (IFairyPalaceDao) SpringContextHolder.getDaoConfig().getServerDaoManager().getDao(IFairyPalaceDao.class);

    @Override
    public void savePojo(BasePojo pojo) {
        if (pojo == null)
            return;

        if (pojo.isDissociate())
            return;

        try {
            FairyPalaceBean fairyPalaceBean = (FairyPalaceBean) pojo.getBean();
            OperateType curType = fairyPalaceBean.getOperatorType();
            switch (curType) {
                case ADD:
                    addFairyPalaceBean(fairyPalaceBean);
                    break;
                case UPDATE:
                    updateFairyPalaceBean(fairyPalaceBean);
                    break;
            }
        } catch (Exception e) {
            logger.error("【saveFairyPalaceBean(" + pojo.toString() + ")】【t_game_role_fairy_palace】保存卡牌数据时抛出异常，异常信息：" + e.getMessage(), e);
        }

    }

    @Override
    public void savePojos(Collection<? extends BasePojo> pojoList) {
        for (BasePojo basePojo : pojoList) {
            // Because each pojo goes through savePojo on its own, an exception for one pojo is
            // caught there and the loop goes on with the rest.
            savePojo(basePojo);
        }
    }

    public boolean addFairyPalaceBean(FairyPalaceBean fairyPalaceBean) {
        try {
            dao.addFairyPalaceBean(fairyPalaceBean);
            fairyPalaceBean.setOperatorType(OperateType.NONE);
            return true;
        } catch (Exception e) {
            logger.error("【addFairyPalaceBean(" + fairyPalaceBean.toString() + ")】【t_game_role_fairy_palace】异常信息：" + e.getMessage(), e);
        }
        return false;
    }

    public boolean updateFairyPalaceBean(FairyPalaceBean fairyPalaceBean) {
        try {
            // The affected row count is ignored: true comes back whenever no exception is thrown,
            // even if no row matched.
            dao.updateFairyPalaceBean(fairyPalaceBean);
            fairyPalaceBean.setOperatorType(OperateType.NONE);
            return true;
        } catch (Exception e) {
            logger.error("【updateFairyPalaceBean(" + fairyPalaceBean.toString() + ")】【t_game_role_fairy_palace】异常信息：" + e.getMessage(), e);
        }
        return false;
    }

    public List<FairyPalaceBean> getFairyPalaceBeanList(long roleId) {
        try {
            return dao.getFairyPalaceBeanList(roleId);
        } catch (Exception e) {
            logger.error("【getFairyPalaceBeanList(" + roleId + ")】【t_game_role_fairy_palace】异常信息：" + e.getMessage(), e);
        }
        return null;
    }

}
