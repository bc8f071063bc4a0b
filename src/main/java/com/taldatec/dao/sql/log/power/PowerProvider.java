/*
 * Collects stamina log beans in a shared in-memory buffer and writes them in batches through
 * IPowerDao; it also offers lookups that return null on error. Callers use the instance from
 * getInstance, add beans with addLogBean, and call checkLeft to flush the remainder. Both are
 * synchronized on the instance that owns the buffer. A flush copies and clears the buffer, then
 * submits a Task on the log executor's default queue that performs the batch insert.
 */
package com.taldatec.dao.sql.log.power;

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

public class PowerProvider extends BaseDataProvider implements ILogProvider
{

    private static PowerProvider instance;

    private PowerProvider()
    {
        super();
    }

    public static PowerProvider getInstance()
    {
        if (instance == null)
        {
            instance = new PowerProvider();
        }
        return instance;
    }

    private Logger logger = Logger.getLogger(PowerProvider.class);

    List<BaseLogBean> beanDeque = new ArrayList<BaseLogBean>();

    @Override
    @SuppressWarnings(value = "unused")
    public void savePojo(BasePojo pojo)
    {
        // 不需要子类来实现
    }

    @Override
    @SuppressWarnings(value = "unused")
    public void savePojos(Collection<? extends BasePojo> pojoList)
    {
        // 不需要子类来实现
    }

    /**
     * This is resolved while the singleton is being built, so the log-server DAO manager must
     * exist before the first call to getInstance.
     */
    private IPowerDao dao = (IPowerDao) SpringContextHolder.getDaoConfig()
        .getLogServerDaoManager().getDao(IPowerDao.class);

    @Override
    public synchronized boolean addLogBean(final BaseLogBean baseLogBean)
    {
        beanDeque.add(baseLogBean);
        // The >= test flushes once the buffer reaches BATCH_SQL_SIZE. For example, with a batch
        // size of 50 the 50th add sends all 50 beans and leaves the buffer empty.
        if (beanDeque.size() >= ConstantDefData.BATCH_SQL_SIZE)
        {
            // The copy belongs to the task; clearing the shared buffer afterwards cannot change
            // what the task inserts.
            final List<BaseLogBean> temp = new ArrayList<BaseLogBean>(beanDeque);
            beanDeque.clear();
            (new Task(ApplicationContext.logTaskExecutor.defaultQueue)
            {

                @Override
                protected void taskContent() throws Exception
                {
                    dao.addPowerBean(temp);
                }

            }).getIn();
        }
        // This always reports success, even though the insert happens later in the task.
        return true;
    }

    @Override
    public synchronized void checkLeft()
    {
        // This flushes the leftover beans that never filled a batch. An empty buffer submits
        // nothing.
        if (beanDeque.size() > 0)
        {
            final List<BaseLogBean> temp = new ArrayList<BaseLogBean>(beanDeque);
            beanDeque.clear();
            (new Task(ApplicationContext.logTaskExecutor.defaultQueue)
            {
                @Override
                protected void taskContent() throws Exception
                {
                    dao.addPowerBean(temp);
                }

            }).getIn();
        }

    }

    public PowerBean getPowerBean(long id)
    {
        try
        {
            return dao.getPowerBean(id);
        }
        catch (Exception e)
        {
            // The error is logged with the id and table name, and the caller gets null.
            logger.error("【getPowerBean(" + id + ")】【t_log_power】异常信息："
                + e.getMessage(), e);
            return null;
        }
    }

    public List getPowerBeanList(long roleId, String start_time,
        String end_time, int op_type, int page)
    {
        try
        {
            return dao.getPowerBeanList(roleId, start_time, end_time, op_type,
                page);
        }
        catch (Exception e)
        {
            logger.error("【getPowerBeanList(" + roleId
                + ")】【t_log_power】异常信息：" + e.getMessage(), e);
            return null;
        }
    }

}
