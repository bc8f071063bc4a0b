/*
 * Buffers super weapon reduction log beans in memory and writes them to the log database in
 * batches, away from the caller. A lazily created singleton fetches its DAO from the log-server
 * DaoManager when it is built. addLogBean and checkLeft share the synchronized buffer, and each
 * passes a snapshot of it to a Task on the log executor's default queue, which runs the batch
 * insert.
 */
package com.taldatec.dao.sql.log.superweaponreduction;

import com.taldatec.dao.BaseDataProvider;
import com.taldatec.dao.BaseLogBean;
import com.taldatec.dao.BasePojo;
import com.taldatec.dao.sql.log.ILogProvider;
import com.taldatec.data.constant.ConstantDefData;
import com.taldatec.net.ApplicationContext;
import com.taldatec.net.execution.Task;
import com.taldatec.net.util.SpringContextHolder;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.apache.log4j.Logger;

public class SuperWeaponReductionProvider extends BaseDataProvider implements ILogProvider {
    private static SuperWeaponReductionProvider instance = null;

    private SuperWeaponReductionProvider() {

    }

    public static SuperWeaponReductionProvider getInstance() {
        // Created on the first call; construction runs the instance initializer that fetches the
        // DAO.
        if (instance == null) {
            instance = new SuperWeaponReductionProvider();
        }
        return instance;
    }

    private Logger logger = Logger.getLogger(SuperWeaponReductionProvider.class);
    List<BaseLogBean> beanDeque = new ArrayList<BaseLogBean>();
    private ISuperWeaponReductionDao dao = null;

    {
        dao = (ISuperWeaponReductionDao) SpringContextHolder.getDaoConfig().getLogServerDaoManager()
                .getDao(ISuperWeaponReductionDao.class);
    }

    public void savePojo(BasePojo pojo) {
    }

    public void savePojos(Collection<? extends BasePojo> pojoList) {

    }

    public synchronized boolean addLogBean(BaseLogBean baseLogBean) {
        beanDeque.add(baseLogBean);
        // A batch is sent when the size equals BATCH_SQL_SIZE. For example, with a size of 100,
        // the 100th add starts the write and leaves the buffer empty.
        if (beanDeque.size() == ConstantDefData.BATCH_SQL_SIZE) {
            // The Task runs later, so it gets its own copy; clearing the shared list without
            // copying would empty the batch the Task inserts.
            final List<BaseLogBean> temp = new ArrayList<BaseLogBean>(beanDeque);
            beanDeque.clear();
            new Task(ApplicationContext.logTaskExecutor.defaultQueue) {

                @Override
                protected void taskContent() throws Exception {
                    dao.addSuperWeaponReductionBean(temp);
                }
            }.getIn();

        }

        // Always true, so the result never shows whether a write was started.
        return true;
    }

    public synchronized void checkLeft() {
        // Sends a partial batch smaller than BATCH_SQL_SIZE; an empty buffer starts no Task.
        if (beanDeque.size() > 0) {
            final List<BaseLogBean> temp = new ArrayList<BaseLogBean>(beanDeque);
            beanDeque.clear();
            new Task(ApplicationContext.logTaskExecutor.defaultQueue) {

                @Override
                protected void taskContent() throws Exception {
                    dao.addSuperWeaponReductionBean(temp);
                }
            }.getIn();
        }
    }

    public SuperWeaponReductionBean getSuperWeaponReductionBean(long id) {
        try {
            return dao.getSuperWeaponReductionBean(id);
        } catch (Exception e) {
            // Any failure is logged with the table name and turned into null, so callers get null
            // instead of an exception.
            logger.error("【getSuperWeaponReductionBean(" + id + ")】【t_log_super_weapon_reduction】异常信息：" + e.getMessage(), e);
            return null;
        }
    }

}
