/*
 * Lazily built singleton over ILogicBindMoneyDao, which it fetches from the server DaoManager when
 * the instance is created. Writes go through a Task bound to the command executor's default queue.
 * Reads call the DAO directly, log any exception and hand back null instead of throwing. The
 * savePojo and savePojos overrides do nothing here.
 */
package com.taldatec.dao.sql.logic.bindmoney;

import com.taldatec.dao.BaseDataProvider;
import com.taldatec.dao.BaseLogBean;
import com.taldatec.dao.BasePojo;
import com.taldatec.dao.sql.log.bindmoney.BindMoneyBean;
import com.taldatec.net.ApplicationContext;
import com.taldatec.net.execution.Task;
import com.taldatec.net.util.SpringContextHolder;

import java.util.Collection;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * 
* @ClassName: LogicBindMoneyProvider
* @Description: 绑定点券变化日志
*
 */
public class LogicBindMoneyProvider extends BaseDataProvider{

	private static LogicBindMoneyProvider instance;
	
	private LogicBindMoneyProvider(){}
	
	public static LogicBindMoneyProvider getInstance(){
		if(instance == null){
			instance = new LogicBindMoneyProvider();
		}
		
		return instance;
	}

	private Logger logger = Logger.getLogger(LogicBindMoneyProvider.class);
	
	/**
	 * Resolved in the field initialiser, so the Spring DAO config must be ready before the first
	 * getInstance call.
	 */
	private ILogicBindMoneyDao dao = (ILogicBindMoneyDao)SpringContextHolder.getDaoConfig()
					.getServerDaoManager().getDao(ILogicBindMoneyDao.class);
	
	@Override
	public void savePojo(BasePojo pojo) {
		
	}

	@Override
	public void savePojos(Collection<? extends BasePojo> pojoList) {
	
	}
	
	
	public boolean addBindMoneyBean(final BaseLogBean baseLogBean) {
		Task task = new Task(ApplicationContext.commandExecutor.defaultQueue) {
		
				@Override
				protected void taskContent() throws Exception {
					dao.addBindMoneyBean(baseLogBean);
				}
		};
		// The caller gets true as soon as getIn returns, and the result of the insert inside
		// taskContent is not passed back.
		task.getIn();	
		return true;
	}
	
	
	public BindMoneyBean getBindMoneyBean(long id) {
		BindMoneyBean bindMoneyBean = null;
		try {
			bindMoneyBean = dao.getBindMoneyBean(id);
		} catch (Exception e) {
			logger.error("【getBindMoneyBean(" + id + ")】【t_log_bind_money】异常信息：" + e.getMessage(), e);
		}
		// Null means either no matching row or a failed query, and only the log tells them apart.
		return bindMoneyBean;
	}


	public List getBindMoneyBeanList(long roleId, String start_time,
			String end_time, int op_type, int page) {
		List bindMoneyBeanList = null;
		try {
			bindMoneyBeanList = dao.getBindMoneyBeanList(roleId, start_time, end_time, op_type, page);
		} catch (Exception e) {
			logger.error("【getBindMoneyBeanList(" + roleId + ")】【t_log_bind_money】异常信息：" + e.getMessage(), e);
		}
		return bindMoneyBeanList;
	}
}
