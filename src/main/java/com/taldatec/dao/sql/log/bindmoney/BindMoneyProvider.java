/*
 * Collects bind money log beans in a memory buffer and writes them to the log database in batches
 * through queued tasks, and wraps the DAO's reads so that failures come back as null. One lazily
 * created instance owns the buffer and the DAO from the log server DaoManager; addLogBean flushes
 * at BATCH_SQL_SIZE, and checkLeft flushes any smaller remainder.
 */
package com.taldatec.dao.sql.log.bindmoney;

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
 * 記録日誌の生成と照会操作を行う
 *
 *
 */
public class BindMoneyProvider extends BaseDataProvider implements
    ILogProvider {
    private static BindMoneyProvider instance;
    
    /**
     * Built on the first call; the constructor needs the Spring DAO config to be available by
     * then.
     */
    public static BindMoneyProvider getInstance() {
        if (instance == null) {
        	instance = new BindMoneyProvider();
        }
        return instance;
    }
  /**
   * ログ
   */
  private Logger logger = Logger.getLogger(BindMoneyProvider.class);

  /**
   * 緩衝キュー
   */
  List<BaseLogBean> beanDeque = new ArrayList<BaseLogBean>();

  /**
   * Dao
   */
  private IBindMoneyDao dao;

  /**
   * 構築函數
   */
  private BindMoneyProvider() {
    Object clazz = IBindMoneyDao.class;
    dao = (IBindMoneyDao) SpringContextHolder.getDaoConfig()
        .getLogServerDaoManager().getDao((Class) clazz);
  }

  @Override
  public void savePojo(BasePojo pojo) {
  }

  @Override
  public void savePojos(Collection<? extends BasePojo> pojoList) {
  }
  
  /**
   * Adds the bean and, at BATCH_SQL_SIZE entries, hands a copy of the buffer to a queued insert
   * task before clearing it. The copy keeps the task's batch intact while later calls refill
   * beanDeque. Returns true in every case.
   */
  public synchronized boolean addLogBean(final BaseLogBean baseLogBean) {
    beanDeque.add(baseLogBean);
    if (beanDeque.size() >= ConstantDefData.BATCH_SQL_SIZE) {
      final List<BaseLogBean> temp = new ArrayList<BaseLogBean>(beanDeque);
      beanDeque.clear();
      new Task(ApplicationContext.logTaskExecutor.defaultQueue) {

        protected void taskContent() throws Exception {
          dao.addBindMoneyBean(temp);
        }
      }.getIn();
    }
    return true;
  }

  /**
   * Writes out a batch smaller than BATCH_SQL_SIZE; when the buffer is empty, nothing is queued.
   */
  public synchronized void checkLeft() {
    if (beanDeque.size() > 0) {
      final List<BaseLogBean> temp = new ArrayList<BaseLogBean>(beanDeque);
      beanDeque.clear();
      new Task(ApplicationContext.logTaskExecutor.defaultQueue) {

        protected void taskContent() throws Exception {
          dao.addBindMoneyBean(temp);
        }
      }.getIn();
    }
  }
  /**
   * @param id
   * @return BindMoneyBean
   */
  public BindMoneyBean getBindMoneyBean(long id) {
    // Errors are logged with the id and table name and turned into null, so a null result can mean
    // either no row or a failure.
    try {
      return dao.getBindMoneyBean(id);
    } catch (Exception e) {
      logger.error("【getBindMoneyBean(" + id
          + ")】【t_log_bind_money】异常信息：" + e.getMessage(), e);
      return null;
    }
  }

  /**
   * @param roleId
   * @param start_time
   * @param end_time
   * @param op_type
   * @param page
   * @return
   */
  public List getBindMoneyBeanList(long roleId, String start_time,
      String end_time, int op_type, int page) {
    // Passes the filters through unchanged; a failure is logged, and the method returns null
    // instead of a list.
    try {
      return dao.getBindMoneyBeanList(roleId, start_time, end_time, op_type, page);
    } catch (Exception e) {
      logger.error("【getBindMoneyBeanList(" + roleId
          + ")】【t_log_bind_money】异常信息：" + e.getMessage(), e);
      return null;
    }
  }
}
