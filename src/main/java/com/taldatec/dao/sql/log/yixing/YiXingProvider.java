/*
 * Buffers alien-currency log records in memory and writes them in batches to the log-server
 * database. Each time the buffer reaches BATCH_SQL_SIZE it is copied, emptied and handed to a Task
 * on the log executor's default queue. checkLeft drains whatever is left below that size. Both
 * methods lock on this instance, so no record is lost or written twice between the copy and the
 * clear. The two read methods pass straight through to the DAO, and on any exception they log it
 * and return null.
 */
package com.taldatec.dao.sql.log.yixing;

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

/**
 * 玩家异星币产出消耗流水表相关数据提供类
 *
 */
public class YiXingProvider extends BaseDataProvider implements ILogProvider
{
    /**
     * Created lazily by getInstance. Later calls return the same object.
     */
    private static YiXingProvider instance;

    private YiXingProvider()
    {
    }

    public static YiXingProvider getInstance()
    {
        if (null == instance)
        {
            instance = new YiXingProvider();
        }
        return instance;
    }

    /**
     * Instance fields are initialised when the single instance is constructed. The DAO lookup
     * therefore needs the Spring DAO configuration to be ready before the first getInstance call.
     */
    private Logger logger = Logger.getLogger(YiXingProvider.class);

    /**
     * Pending records not yet handed to a Task. Every access to it goes through the synchronized
     * methods below.
     */
    List<BaseLogBean> beanDeque = new ArrayList<BaseLogBean>();
    private IYiXingDao dao =
            (IYiXingDao) SpringContextHolder.getDaoConfig().getLogServerDaoManager().getDao(IYiXingDao.class);

    /**
     * Records of this kind are written only through addLogBean and checkLeft, so both pojo save
     * hooks do nothing.
     */
    public void savePojo(BasePojo pojo)
    {
        return;
    }

    public void savePojos(Collection<? extends BasePojo> pojoList)
    {
        return;
    }

    /**
     * 添加用户余额流水 批量插入
     *
     * @param baseLogBean BaseLogBean
     * @return 操作结果 true: success; false failure
     */
    public synchronized boolean addLogBean(final BaseLogBean baseLogBean)
    {
        beanDeque.add(baseLogBean);
        // An exact equality check works because the buffer grows by one per call and is cleared as
        // soon as it hits the size.
        if (beanDeque.size() == ConstantDefData.BATCH_SQL_SIZE) {
            // The copy gives the Task its own list, so the buffer can be cleared and reused at
            // once.
            final List<BaseLogBean> temp = new ArrayList<BaseLogBean>(beanDeque);
            beanDeque.clear();
            // The insert runs in the Task's taskContent, not inline in this call, so this method
            // does not wait for the database.
            new Task(ApplicationContext.logTaskExecutor.defaultQueue) {
                @Override
                protected void taskContent() throws Exception
                {
                    dao.addYiXingBean(temp);
                }
            }.getIn();
        }
        // Returns true whether or not the batch insert later succeeds.
        return true;
    }

    @Override
    public synchronized void checkLeft()
    {
        // An empty buffer schedules nothing. Otherwise every buffered record, fewer than one full
        // batch, goes out as a final smaller batch.
        if (beanDeque.size() > 0) {
            final List<BaseLogBean> temp = new ArrayList<BaseLogBean>(beanDeque);
            beanDeque.clear();
            new Task(ApplicationContext.logTaskExecutor.defaultQueue) {
                @Override
                protected void taskContent() throws Exception
                {
                    dao.addYiXingBean(temp);
                }
            }.getIn();
        }
    }

    /**
     * 根据流水ID查询玩家异星币产出消耗流水表
     *
     * @param n_flow_id 流水ID
     * @return YiXingBean
     */
    public YiXingBean getYiXingBean(long n_flow_id)
    {
        try
        {
            return dao.getYiXingBean(n_flow_id);
        }
        catch (Exception e)
        {
            logger.error("【getYiXingBean(" + n_flow_id +
                    ")】【t_log_yi_xing】异常信息：" + e.getMessage(), e);
            // Null here means the query failed, not that no row exists. The log line above records
            // the cause.
            return null;
        }
    }

    /**
     * 分页查询玩家异星币产出消耗流水表
     *
     * @param n_role_id     用户ID
     * @param dt_createtime 开始时间
     * @param page          页码
     */
    public List getYiXingBeanList(long n_role_id, String dt_createtime, String dt_createtime1, int op_type, int page)
    {
        try
        {
            return dao.getYiXingBeanList(n_role_id, dt_createtime, dt_createtime1, op_type, page);
        }
        catch (Exception e)
        {
            logger.error("【getYiXingBeanList(" + n_role_id +
                    ")】【t_log_yi_xing】异常信息：" + e.getMessage(), e);
            return null;
        }


    }
}
