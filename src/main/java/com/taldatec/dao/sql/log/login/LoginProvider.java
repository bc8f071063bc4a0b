/*
 * Buffers login-log records, writes them to the log database in batches, and serves lookups by id
 * that log failures and return null. addLogBean appends to the shared list under the instance
 * lock. At BATCH_SQL_SIZE or more records, it passes a copy to a Task on the log executor's
 * default queue, which calls the DAO's batch insert. checkLeft sends any remainder the same way,
 * so a caller must run it to write records that never filled a batch.
 */
package com.taldatec.dao.sql.log.login;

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

public class LoginProvider extends BaseDataProvider implements ILogProvider
{
    private static LoginProvider instance;

    private LoginProvider()
    {
    }

    /**
     * The instance is created on first call. The DAO field is resolved at that point from the log
     * server DAO manager held by SpringContextHolder.
     */
    public static LoginProvider getInstance()
    {
        if (instance == null)
        {
            instance = new LoginProvider();
        }
        return instance;
    }

    private Logger logger = Logger.getLogger(LoginProvider.class);

    List<BaseLogBean> beanDeque = new ArrayList<BaseLogBean>();

    private ILoginDao dao = (ILoginDao) SpringContextHolder.getDaoConfig()
            .getLogServerDaoManager().getDao(ILoginDao.class);

    @Override
    public void savePojo(BasePojo pojo)
    {
    }

    @Override
    public void savePojos(Collection<? extends BasePojo> pojoList)
    {
    }

    @Override
    public synchronized boolean addLogBean(final BaseLogBean bean)
    {
        beanDeque.add(bean);
        if (beanDeque.size() >= ConstantDefData.BATCH_SQL_SIZE)
        {
            final List<BaseLogBean> temp = new ArrayList<BaseLogBean>(beanDeque);
            beanDeque.clear();
            new Task(ApplicationContext.logTaskExecutor.defaultQueue) {
                @Override
                protected void taskContent() throws Exception
                {
                    dao.addLoginBean(temp);
                }
            }.getIn();
        }
        return true;
    }

    public synchronized void checkLeft()
    {
        if (beanDeque.size() > 0)
        {
            // The copy separates the queued batch from the shared list, which is cleared at once
            // so it can take new records.
            final List<BaseLogBean> temp = new ArrayList<BaseLogBean>(beanDeque);
            beanDeque.clear();
            new Task(ApplicationContext.logTaskExecutor.defaultQueue) {
                @Override
                protected void taskContent() throws Exception
                {
                    dao.addLoginBean(temp);
                }
            }.getIn();
        }
    }


    /**
     * A failure is logged with the id and t_log_login and yields null rather than an empty list.
     */
    public List<LoginBean> getLoginBean(long id)
    {
        try
        {
            return dao.getLoginBean(id);
        }
        catch (Exception e)
        {
            logger.error("【getLoginBean(" + id + ")】【t_log_login】异常信息："
                    + e.getMessage(), e);
        }
        return null;
    }

}
