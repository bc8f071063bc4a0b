/*
 * Buffers popularity log beans in memory, writes them to the log-server database in batches
 * through IPopularDao, and offers read methods that swallow DAO errors. Callers get the single
 * instance from getInstance, add beans with addLogBean, and call checkLeft to flush any partial
 * batch. Both methods synchronize on the instance, and that lock guards the shared buffer. Each
 * flush copies the buffer, clears it, and hands the copy to a Task on the log executor's default
 * queue; the task calls the batch insert.
 */
package com.taldatec.dao.sql.log.popular;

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

public class PopularProvider extends BaseDataProvider implements ILogProvider
{

    private static PopularProvider instance;

    private PopularProvider()
    {
        super();
    }

    public static PopularProvider getInstance()
    {
        if (instance == null)
        {
            instance = new PopularProvider();
        }
        return instance;
    }

    private Logger logger = Logger.getLogger(PopularProvider.class);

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
     * This is looked up when the singleton is constructed, so the Spring DAO config must be ready
     * before the first call to getInstance.
     */
    private IPopularDao dao = (IPopularDao) SpringContextHolder.getDaoConfig()
        .getLogServerDaoManager().getDao(IPopularDao.class);

    @Override
    public synchronized boolean addLogBean(final BaseLogBean baseLogBean)
    {
        beanDeque.add(baseLogBean);
        // The test uses ==, so a flush fires when the size equals BATCH_SQL_SIZE exactly. Each
        // call adds one bean and each flush empties the buffer, so the size rises through that
        // value one step at a time.
        if (beanDeque.size() == ConstantDefData.BATCH_SQL_SIZE)
        {
            // The task needs its own copy because the shared buffer is cleared and refilled right
            // after this.
            final List<BaseLogBean> temp = new ArrayList<BaseLogBean>(beanDeque);
            beanDeque.clear();
            (new Task(ApplicationContext.logTaskExecutor.defaultQueue)
            {
                @Override
                protected void taskContent() throws Exception
                {
                    dao.addPopularBean(temp);
                }

            }).getIn();
        }
        return true;
    }

    @Override
    public synchronized void checkLeft()
    {
        // A partial batch is pushed out here. An empty buffer submits no task.
        if (beanDeque.size() > 0)
        {
            final List<BaseLogBean> temp = new ArrayList<BaseLogBean>(beanDeque);
            beanDeque.clear();
            (new Task(ApplicationContext.logTaskExecutor.defaultQueue)
            {
                @Override
                protected void taskContent() throws Exception
                {
                    dao.addPopularBean(temp);
                }

            }).getIn();
        }

    }

    public PopularBean getPopularBean(long id)
    {
        try
        {
            return dao.getPopularBean(id);
        }
        catch (Exception e)
        {
            // Failures are logged with the id and the table name and then turned into null, so
            // callers must check for null instead of catching an exception.
            logger.error("【getPopularBean(" + id
                + ")】【t_log_popular】异常信息：" + e.getMessage(), e);
            return null;
        }
    }

    public List getPopularBeanList(long roleId, String start_time,
        String end_time, int op_type, int page)
    {
        try
        {
            return dao.getPopularBeanList(roleId, start_time, end_time,
                op_type, page);
        }
        catch (Exception e)
        {
            // Any error, including one from the mapped query, gives null rather than an empty
            // list.
            logger.error("【getPopularBeanList(" + roleId
                + ")】【t_log_popular】异常信息：" + e.getMessage(), e);
            return null;
        }
    }

}
