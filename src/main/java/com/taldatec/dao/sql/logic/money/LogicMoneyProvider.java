/*
 * Lazily created singleton in front of ILogicMoneyDao, which is fetched from the server DAO
 * manager when the instance is built. Inserts are wrapped in a Task on the default command queue,
 * while reads call the DAO directly and turn any exception into a logged error and a null result.
 * savePojo and savePojos have empty bodies, so nothing is persisted through the pojo path.
 */
package com.taldatec.dao.sql.logic.money;

import com.taldatec.dao.BaseDataProvider;
import com.taldatec.dao.BaseLogBean;
import com.taldatec.dao.BasePojo;
import com.taldatec.dao.sql.log.money.MoneyBean;
import com.taldatec.net.ApplicationContext;
import com.taldatec.net.execution.Task;
import com.taldatec.net.util.SpringContextHolder;

import java.util.Collection;
import java.util.List;

import org.apache.log4j.Logger;

public class LogicMoneyProvider extends BaseDataProvider
{
    private static LogicMoneyProvider instance;
    
    private LogicMoneyProvider()
    {
        
    }
    
    public static LogicMoneyProvider getInstance()
    {
        if (null == instance)
        {
            instance = new LogicMoneyProvider();
        }
        return instance;
    }
    
    private Logger logger = Logger.getLogger(LogicMoneyProvider.class);
    
    private ILogicMoneyDao dao = (ILogicMoneyDao)SpringContextHolder.getDaoConfig().getServerDaoManager().getDao(ILogicMoneyDao.class);
    
    @Override
    public void savePojo(BasePojo bean)
    {
        
    }
    
    @Override
    public void savePojos(Collection<? extends BasePojo> pojoList)
    {
        
    }
    
    public boolean addMoneyBean(BaseLogBean baseLogBean)
    {
        // The insert is queued and runs asynchronously
        new Task(ApplicationContext.commandExecutor.defaultQueue) {
            @Override
            protected void taskContent() throws Exception
            {
                dao.addMoneyBean(baseLogBean);
            }
        }.getIn();
        // True is returned as soon as the task is queued, without waiting for the insert, so it
        // does not report whether the insert succeeded.
        return true;
        
    }
    
    public MoneyBean getMoneyBean(long id)
    {
        try
        {
            return dao.getMoneyBean(id);
        }
        catch (Exception e)
        {
            logger.error("【getMoneyBean(" + id + ")】【t_log_money】异常信息：" + e.getMessage(), e);
            // Null therefore means either that no row matched or that the query failed, and
            // callers cannot tell these apart.
            return null;
        }
    }
    
    public List getMoneyBeanList(long roleId, String start_time, String end_time, int op_type, int page)
    {
        try
        {
            return dao.getMoneyBeanList(roleId, start_time, end_time, op_type, page);
            
        }
        catch (Exception e)
        {
            logger.error("【getMoneyBeanList(" + roleId + ")】【t_log_money】异常信息：" + e.getMessage(), e);
            return null;
        }
    }
    
}
