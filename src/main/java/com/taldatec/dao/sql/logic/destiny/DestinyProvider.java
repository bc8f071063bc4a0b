/*
 * Writes destiny beans to the database and reads a role's list back, through a DAO looked up once
 * from the server DAO manager. Only savePojos writes. It skips dissociated pojos and dispatches on
 * each bean's operator type to the add, update or delete method. Each of those resets the type to
 * NONE after a DAO call that does not throw. A successful delete also removes the pojo from the
 * caller's collection. Errors are logged and swallowed.
 */
package com.taldatec.dao.sql.logic.destiny;

import com.taldatec.dao.BaseDataProvider;
import com.taldatec.dao.BasePojo;
import com.taldatec.dao.OperateType;
import com.taldatec.net.util.SpringContextHolder;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Logger;

public class DestinyProvider extends BaseDataProvider {
    private static DestinyProvider instance;
    private DestinyProvider(){}
    public static DestinyProvider getInstance() {
        if (instance == null) {
            instance = new DestinyProvider();
        }
        return instance;
    }
    private Logger logger = Logger.getLogger(DestinyProvider.class);
    /**
     * This initializer runs inside the private constructor, so the lookup happens once, when
     * getInstance first builds the singleton.
     */
    private IDestinyDao dao = (IDestinyDao) SpringContextHolder.getDaoConfig().getServerDaoManager().
                                                getDao(IDestinyDao.class);
    /**
     * The body is empty, so a single destiny pojo passed here is never written.
     */
    public void savePojo(BasePojo pojo) {

    }

    /**
     * One try wraps the whole loop, so an exception thrown in the loop itself stops the pojos
     * after it. Examples are a bean that is not a DestinyBean, or a null operator type in the
     * switch. Example: with [A ADD, B DELETE, C NONE] where every call succeeds, A is inserted and
     * set to NONE, B is deleted and removed, and C is untouched, leaving [A, C].
     */
    public void savePojos(Collection<? extends BasePojo> pojoList) {
        if (pojoList == null || pojoList.size() == 0) {
            return;
        }
        try {
            for (Iterator it = pojoList.iterator(); it.hasNext();) {
                BasePojo pojo = (BasePojo) it.next();
                // A dissociated pojo is skipped but stays in the collection, even when its type is
                // DELETE.
                if (pojo.isDissociate()) {
                    continue;
                }
                DestinyBean destinyBean = ((DestinyBean)pojo.getBean());
                OperateType curType = destinyBean.getOperatorType();
                switch (curType) {
                case ADD:
                    this.addDestinyBean(destinyBean);
                    break;
                case UPDATE:
                    this.updateDestinyBean(destinyBean);
                    break;
                case DELETE:
                    // The pojo leaves the caller's collection only when the delete did not throw;
                    // the collection must support iterator removal.
                    this.deleteDestinyBean(destinyBean);
                    if (destinyBean.getOperatorType() != OperateType.DELETE) {
                        it.remove();
                    }
                    break;
                default:
                    break;
                }
            }
        } catch (Exception e) {
            logger.error("【saveDestinyBean(" + pojoList.toString() + ")】，异常信息：" + e.getMessage(), e);
        }
    }

    /**
     * The type is reset to NONE once the insert has run, so only an insert that throws is retried.
     */
    public boolean addDestinyBean(DestinyBean destinyBean) {
        // The result is true whenever the DAO call does not throw. Only an exception sets it to
        // false.
        boolean bReturn = true;
        try {
            dao.addDestinyBean(destinyBean);
            destinyBean.setOperatorType(OperateType.NONE);
        } catch (Exception e) {
            bReturn = false;
            logger.error("【addDestinyBean(" + destinyBean.toString() + ")】【t_game_role_destiny】异常信息：" + e.getMessage(), e);
        }
        return bReturn;
    }

    /**
     * The row count is ignored, so an update that matches nothing still returns true and clears
     * the type.
     */
    public boolean updateDestinyBean(DestinyBean destinyBean) {
        boolean bReturn = true;
        try {
            dao.updateDestinyBean(destinyBean);
            destinyBean.setOperatorType(OperateType.NONE);
        } catch (Exception e) {
            bReturn = false;
            logger.error("【updateDestinyBean(" + destinyBean.toString() + ")】【t_game_role_destiny】异常信息：" + e.getMessage(), e);
        }
        return bReturn;
    }

    /**
     * Returns null, not an empty list, when the query throws, so callers must check for null.
     */
    public List<DestinyBean> getDestinyBeanList(long roleId) {
        List<DestinyBean> destinyBeanList = null;
        try {
            destinyBeanList = dao.getDestinyBeanList(roleId);
        } catch (Exception e) {
            logger.error("【getDestinyBeanList(" + roleId + ")】【t_game_role_destiny】异常信息：" + e.getMessage(), e);
        }
        return destinyBeanList;
    }
    /**
     * The reset to NONE on success is what savePojos checks before it removes the pojo from its
     * collection.
     */
    public boolean deleteDestinyBean(DestinyBean destinyBean) {
        boolean bReturn = true;
        try {
            dao.deleteDestinyBean(destinyBean);
            destinyBean.setOperatorType(OperateType.NONE);
        } catch (Exception e) {
            bReturn = false;
            logger.error("【deleteDestinyBean(" + destinyBean.toString() + ")】【t_game_role_destiny】异常信息：" + e.getMessage(), e);
        }
        return bReturn;
    }

}
