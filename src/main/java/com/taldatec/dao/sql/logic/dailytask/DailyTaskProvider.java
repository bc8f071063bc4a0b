/*
 * Writes and reads a role's daily-task general record through a DAO looked up once from the server
 * DAO manager. savePojo skips null and dissociated pojos, then dispatches on the bean's operator
 * type to the add or update method. Each of those resets the type to NONE after a DAO call that
 * does not throw. Errors are logged and swallowed, so failures surface only as false or null.
 */
package com.taldatec.dao.sql.logic.dailytask;

import com.taldatec.dao.BaseDataProvider;
import com.taldatec.dao.BasePojo;
import com.taldatec.dao.OperateType;
import com.taldatec.net.util.SpringContextHolder;

import java.util.Collection;

import org.apache.log4j.Logger;

public class DailyTaskProvider extends BaseDataProvider {
    private static DailyTaskProvider instance;
    private DailyTaskProvider(){}
    public static DailyTaskProvider getInstance() {
        if (instance == null) {
            instance = new DailyTaskProvider();
        }
        return instance;
    }
    private Logger logger = Logger.getLogger(DailyTaskProvider.class);
    /**
     * This initializer runs inside the private constructor, so the lookup happens once, when
     * getInstance first builds the singleton.
     */
    private IDailyTaskDao dao = (IDailyTaskDao) SpringContextHolder.getDaoConfig().getServerDaoManager().
                                                getDao(IDailyTaskDao.class);
    /**
     * Only ADD and UPDATE cause a write. DELETE, NONE and any other type fall through to default
     * and change nothing.
     */
    public void savePojo(BasePojo pojo) {
        if (pojo == null) {
            return;
        }
        // A dissociated pojo is not written, and its operator type is left as it was.
        if (pojo.isDissociate()) {
            return;
        }
        try {
            DailyTaskGeneralBean dailyTaskGeneralBean = ((DailyTaskGeneralBean)pojo.getBean());
            OperateType curType = dailyTaskGeneralBean.getOperatorType();
            switch (curType) {
            case ADD:
                this.addDailyTaskGeneralBean(dailyTaskGeneralBean);
                break;
            case UPDATE:
                this.updateDailyTaskGeneralBean(dailyTaskGeneralBean);
                break;
            default:
                break;
            }
        } catch (Exception e) {
            logger.error("【saveDailyTaskGeneralBean(" + pojo.toString() + ")】，异常信息：" + e.getMessage(), e);
        }
    }

    /**
     * The body is empty, so passing a collection here writes nothing; daily-task beans are
     * persisted only through savePojo.
     */
    public void savePojos(Collection<? extends BasePojo> pojoList) {

    }

    /**
     * The type resets to NONE once the write has run, so only a write that throws is repeated.
     */
    public boolean addDailyTaskGeneralBean(DailyTaskGeneralBean dailyTaskGeneralBean) {
        // The generated key returned by the DAO is discarded. The result only reports whether the
        // call threw.
        boolean bReturn = true;
        try {
            dao.addDailyTaskGeneralBean(dailyTaskGeneralBean);
            dailyTaskGeneralBean.setOperatorType(OperateType.NONE);
        } catch (Exception e) {
            bReturn = false;
            logger.error("【addDailyTaskGeneralBean(" + dailyTaskGeneralBean.toString() + ")】【t_game_role_daily_task_general】异常信息：" + e.getMessage(), e);
        }
        return bReturn;
    }

    /**
     * The row count is ignored, so an update matching no rows still returns true and resets the
     * type to NONE.
     */
    public boolean updateDailyTaskGeneralBean(DailyTaskGeneralBean dailyTaskGeneralBean) {
        boolean bReturn = true;
        try {
            dao.updateDailyTaskGeneralBean(dailyTaskGeneralBean);
            dailyTaskGeneralBean.setOperatorType(OperateType.NONE);
        } catch (Exception e) {
            bReturn = false;
            logger.error("【updateDailyTaskGeneralBean(" + dailyTaskGeneralBean.toString() + ")】【t_game_role_daily_task_general】异常信息：" + e.getMessage(), e);
        }
        return bReturn;
    }

    /**
     * Returns null both when no record exists and when the query throws, so callers cannot tell
     * these cases apart.
     */
    public DailyTaskGeneralBean getDailyTaskGeneralByRoleId(long roleId) {
        DailyTaskGeneralBean result = null;
        try {
            result = dao.getDailyTaskGeneralByRoleId(roleId);
        } catch (Exception e) {
            logger.error("【getDailyTaskGeneralByRoleId(" + roleId + ")】【t_game_role_daily_task_general】异常信息：" + e.getMessage(), e);
        }
        return result;
    }

}
