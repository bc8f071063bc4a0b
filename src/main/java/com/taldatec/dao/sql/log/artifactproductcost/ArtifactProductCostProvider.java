/*
 * Buffers artifact log beans in memory and writes them to the log database in batches through
 * queued tasks, and offers paged reads that return null on failure. One lazily created instance
 * owns both the buffer and the DAO taken from the log server DaoManager. addLogBean flushes once
 * the buffer reaches BATCH_SQL_SIZE, and checkLeft flushes whatever is left below that size, so a
 * partial batch is written only when checkLeft runs.
 */
package com.taldatec.dao.sql.log.artifactproductcost;

import com.taldatec.dao.BaseDataProvider;
import com.taldatec.dao.BaseLogBean;
import com.taldatec.dao.BasePojo;
import com.taldatec.dao.emumflag.EPlayType;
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
public class ArtifactProductCostProvider extends BaseDataProvider implements
    ILogProvider {
    private static ArtifactProductCostProvider instance;
    
    /**
     * Created on the first call and reused afterwards; because the constructor fetches the DAO,
     * the Spring DAO config must be ready before that first call.
     */
    public static ArtifactProductCostProvider getInstance() {
        if (instance == null) {
        	instance = new ArtifactProductCostProvider();
        }
        return instance;
    }
  /**
   * ログ
   */
  private Logger logger = Logger.getLogger(ArtifactProductCostProvider.class);

  /**
   * 緩衝キュー
   */
  List<BaseLogBean> beanDeque = new ArrayList<BaseLogBean>();

  /**
   * Dao
   */
  private IArtifactProductCostDao dao;

  /**
   * 構築函數
   */
  private ArtifactProductCostProvider() {
    Object clazz = IArtifactProductCostDao.class;
    dao = (IArtifactProductCostDao) SpringContextHolder.getDaoConfig()
        .getLogServerDaoManager().getDao((Class) clazz);
  }

  @Override
  public void savePojo(BasePojo pojo) {
  }

  @Override
  public void savePojos(Collection<? extends BasePojo> pojoList) {
  }
  
  /**
   * Appends the bean and, when the count reaches BATCH_SQL_SIZE, copies the buffer, clears it, and
   * queues a task that inserts the copy. The copy matters because the task may run after this
   * method returns; given beanDeque itself, it would see the cleared or refilled buffer. Always
   * returns true.
   */
  public synchronized boolean addLogBean(final BaseLogBean baseLogBean) {
    beanDeque.add(baseLogBean);
    if (beanDeque.size() >= ConstantDefData.BATCH_SQL_SIZE) {
      final List<BaseLogBean> temp = new ArrayList<BaseLogBean>(beanDeque);
      beanDeque.clear();
      new Task(ApplicationContext.logTaskExecutor.defaultQueue) {

        protected void taskContent() throws Exception {
          dao.addArtifactProductCostBean(temp);
        }
      }.getIn();
    }
    return true;
  }

  /**
   * Flushes a partial batch the same way; the shared lock keeps this from interleaving with
   * addLogBean between copy and clear.
   */
  public synchronized void checkLeft() {
    if (beanDeque.size() > 0) {
      final List<BaseLogBean> temp = new ArrayList<BaseLogBean>(beanDeque);
      beanDeque.clear();
      new Task(ApplicationContext.logTaskExecutor.defaultQueue) {

        protected void taskContent() throws Exception {
          dao.addArtifactProductCostBean(temp);
        }
      }.getIn();
    }
  }
  /**
   * 
   * @param roleId
   * @param start_time
   * @param end_time
   * @param item_id
   * @param page
   * @param op_type
   * @return a List object.
   */
  public List<ArtifactProductCostBean> getArtifactProductCostBeanList(
      long roleId, String start_time, String end_time, int item_id, int page, int op_type) {
    // Passes a null play type, which the DAO turns into -1; any exception is logged with the role
    // id and table name, and null is returned.
    try {
      return dao.getArtifactProductCostBeanList(
          roleId, null, start_time, end_time, item_id, page, op_type);
    } catch (Exception e) {
      logger.error("【getArtifactProductCostBeanList(" + roleId
          + ")】【t_log_artifact_product_cost】异常信息：" + e.getMessage(), e);
      return null;
    }
  }

  /**
   * @param roleId
   * @param playtype
   * @param start_time
   * @param end_time
   * @param item_id
   * @param page
   * @return a List object.
   */
  public List<ArtifactProductCostBean> getArtifactProductCostBeanList(
      long roleId, EPlayType playtype, String start_time, String end_time,
      int item_id, int page) {
    // Same flow as above, but filters by play type and passes -1 as op_type.
    try {
      return dao.getArtifactProductCostBeanList(roleId, playtype, start_time,
          end_time, item_id, page, -1);
    } catch (Exception e) {
      logger.error("【getArtifactProductCostBeanList(" + roleId
          + ")】【t_log_artifact_product_cost】异常信息：" + e.getMessage(), e);
      return null;
    }
  }
}
