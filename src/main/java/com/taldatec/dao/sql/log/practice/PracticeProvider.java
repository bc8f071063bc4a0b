/*
 * Buffers training log beans and writes them in batches through IPracticeDao, and offers a lookup
 * that returns null on error. Callers use the single instance, add beans with addLogBean, and call
 * checkLeft for any remainder. Both methods are synchronized on that instance, which owns the
 * buffer. A flush copies and clears the buffer and submits a Task on the log executor's default
 * queue to run the batch insert.
 */
package com.taldatec.dao.sql.log.practice;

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

public class PracticeProvider extends BaseDataProvider implements ILogProvider
{


    private static PracticeProvider instance;
    
    private PracticeProvider(){
        super();
    }
    
    public static PracticeProvider getInstance(){
        if (instance==null)
        {
            instance=new PracticeProvider();
        }
        return instance;
    }

    private Logger logger = Logger.getLogger(PracticeProvider.class);

    List<BaseLogBean> beanDeque = new ArrayList<BaseLogBean>();

    @Override
    @SuppressWarnings("unused")
	public void savePojo(BasePojo pojo)
    {
        // 不需要子类来实现
    }

    @Override
    @SuppressWarnings("unused")
	public void savePojos(Collection<? extends BasePojo> pojoList)
    {
        // 不需要子类来实现
    }

    /**
     * This is looked up during construction of the singleton, so the DAO config must be loaded
     * before the first call to getInstance.
     */
    private IPracticeDao dao = (IPracticeDao) SpringContextHolder.getDaoConfig()
        .getLogServerDaoManager().getDao(IPracticeDao.class);

    @Override
    public synchronized boolean addLogBean(final BaseLogBean baseLogBean)
    {
        beanDeque.add(baseLogBean);
        // The >= test sends a batch as soon as the buffer holds BATCH_SQL_SIZE beans.
        if (beanDeque.size() >= ConstantDefData.BATCH_SQL_SIZE)
        {
            // The task keeps its own list because the shared buffer is cleared at once for the
            // next beans.
            final List<BaseLogBean> temp = new ArrayList<BaseLogBean>(beanDeque);
            beanDeque.clear();
            (new Task(ApplicationContext.logTaskExecutor.defaultQueue)
            {

                @Override
                protected void taskContent() throws Exception
                {
                    dao.addPracticeBean(temp);
                }

            }).getIn();
        }
        return true;
    }

    @Override
    public synchronized void checkLeft()
    {
        if (beanDeque.size() > 0)
        {
            final List<BaseLogBean> temp = new ArrayList<BaseLogBean>(beanDeque);
            beanDeque.clear();
            (new Task(ApplicationContext.logTaskExecutor.defaultQueue)
            {
                @Override
                protected void taskContent() throws Exception
                {
                    dao.addPracticeBean(temp);
                }

            }).getIn();
        }

    }

    public PracticeBean getPracticeBean(long id)
    {
        try
        {
            return dao.getPracticeBean(id);
        }
        catch (Exception e)
        {
            // Errors are logged with the id and table name, and the method returns null.
            logger.error("【getPracticeBean(" + id
                + ")】【t_log_practice】异常信息：" + e.getMessage(), e);
            return null;
        }
    }

}
