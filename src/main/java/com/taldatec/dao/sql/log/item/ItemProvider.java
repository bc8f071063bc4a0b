/*
 * Buffers item-log records in memory, writes them to the log database in batches, and serves read
 * queries that log failures instead of throwing. addLogBean appends to a shared list. Once the
 * list holds BATCH_SQL_SIZE records, it hands a copy to a Task that calls the DAO's batch insert.
 * checkLeft sends whatever smaller remainder is left the same way. Both methods lock the shared
 * instance, so appends and flushes never interleave on the list.
 */
package com.taldatec.dao.sql.log.item;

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

public class ItemProvider extends BaseDataProvider implements ILogProvider
{
    private static ItemProvider instance;

    private ItemProvider()
    {
    }

    public static ItemProvider getInstance()
    {
        if (instance == null)
        {
            instance = new ItemProvider();
        }
        return instance;
    }

    private Logger logger = Logger.getLogger(ItemProvider.class);

    List<BaseLogBean> beanDeque = new ArrayList<BaseLogBean>();

    /**
     * Resolved once, when the instance is built, from the log server's DAO manager held by
     * SpringContextHolder. That configuration must exist before getInstance first runs.
     */
    private IItemDao dao = (IItemDao) SpringContextHolder.getDaoConfig()
            .getLogServerDaoManager().getDao(IItemDao.class);

    @Override
    public void savePojo(BasePojo pojo)
    {
    }

    @Override
    public void savePojos(Collection<? extends BasePojo> pojoList)
    {
    }

    public synchronized boolean addLogBean(final BaseLogBean bean)
    {
        beanDeque.add(bean);
        if (beanDeque.size()  >= ConstantDefData.BATCH_SQL_SIZE)
        {
            // The task inserts this copy. Clearing the shared list right after lets new records
            // accumulate without touching the batch being written.
            final List<BaseLogBean> temp = new ArrayList<BaseLogBean>(beanDeque);
            beanDeque.clear();
            // The insert is done in taskContent of a Task built on the log executor's default
            // queue, not directly inside this synchronized method.
            new Task(ApplicationContext.logTaskExecutor.defaultQueue) {
                @Override
                protected void taskContent() throws Exception
                {
                    dao.addItemBean(temp);
                }
            }.getIn();
        }
        return true;
    }

    public synchronized void checkLeft()
    {
        if (beanDeque.size() > 0)
        {
            final List<BaseLogBean> temp = new ArrayList<BaseLogBean>(beanDeque);
            beanDeque.clear();
            new Task(ApplicationContext.logTaskExecutor.defaultQueue) {
                @Override
                protected void taskContent() throws Exception
                {
                    dao.addItemBean(temp);
                }
            }.getIn();
        }
    }

    /**
     * A query failure is logged with the id and the t_log_item table name and becomes a null
     * return. iBATIS also gives null when no row matches.
     */
    public ItemBean getItemBean(long id)
    {
        try
        {
            return dao.getItemBean(id);
        }
        catch (Exception e)
        {
            logger.error("【getItemBean(" + id + ")】【t_log_item】异常信息："
                    + e.getMessage(), e);
        }
        return null;
    }

    public List<ItemBean> getItemBeanList(long roleId, String start_time, String end_time,int item_id,int page, int op_type)
    {
        try
        {
            return dao.getItemBeanList(roleId, start_time, end_time,item_id,page, op_type);
        }
        catch (Exception e)
        {
            logger.error("【getItemBeanList(" + roleId + ")】【t_log_item】异常信息："
                    + e.getMessage(), e);
        }
        return null;
    }
}
