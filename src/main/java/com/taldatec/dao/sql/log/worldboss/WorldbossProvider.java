/*
 * Buffers worldboss log beans and writes them in batches through IWorldbossDao, which is fetched
 * from the log-server DaoManager when the lazy singleton is built. addLogBean and checkLeft share
 * the synchronized buffer, and each passes a copied batch to a Task on the log executor's default
 * queue that calls the batch insert. The two read methods pass straight to the DAO and turn
 * failures into logged nulls.
 */
package com.taldatec.dao.sql.log.worldboss;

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

public class WorldbossProvider extends BaseDataProvider implements ILogProvider {

    private static WorldbossProvider instance = null;

    private WorldbossProvider() {

    }

    public static WorldbossProvider getInstance() {
        // First call builds the instance, which triggers the DAO lookup in the initializer.
        if (instance == null) {
            instance = new WorldbossProvider();
        }
        return instance;
    }

    private Logger logger = Logger.getLogger(WorldbossProvider.class);
    /**
     * Pending beans not yet given to a Task; in this class they are only changed inside the
     * synchronized methods.
     */
    List<BaseLogBean> beanDeque = new ArrayList<BaseLogBean>();
    private IWorldbossDao dao = null;

    {
        dao = (IWorldbossDao) SpringContextHolder.getDaoConfig().getLogServerDaoManager().getDao(IWorldbossDao.class);
    }

    @Override
    public void savePojo(BasePojo pojo) {

    }

    @Override
    public void savePojos(Collection<? extends BasePojo> pojoList) {

    }

    public synchronized boolean addLogBean(BaseLogBean baseLogBean) {
        beanDeque.add(baseLogBean);
        // Once the buffer reaches BATCH_SQL_SIZE, its contents become a batch and it restarts
        // empty.
        if (beanDeque.size() >= ConstantDefData.BATCH_SQL_SIZE) {
            // The Task runs after this method returns, so it needs its own list; otherwise the
            // clear below would empty the batch it inserts.
            final List<BaseLogBean> temp = new ArrayList<BaseLogBean>(beanDeque);
            beanDeque.clear();
            new Task(ApplicationContext.logTaskExecutor.defaultQueue) {

                @Override
                protected void taskContent() throws Exception {
                    dao.addWorldbossBean(temp);

                }
            }.getIn();
        }
        // Always true, with no sign of whether a write began.
        return true;
    }

    public synchronized void checkLeft() {
        // Sends a partial batch if anything is buffered; an empty buffer does nothing.
        if (beanDeque.size() > 0) {
            final List<BaseLogBean> temp = new ArrayList<BaseLogBean>(beanDeque);
            beanDeque.clear();
            new Task(ApplicationContext.logTaskExecutor.defaultQueue) {

                @Override
                protected void taskContent() throws Exception {
                    dao.addWorldbossBean(temp);
                }
            }.getIn();
        }
    }

    public WorldbossBean getWorldbossBean(long id) {
        try {
            return dao.getWorldbossBean(id);
        } catch (Exception e) {
            // Any failure is logged with the id and table name, and null is returned.
            logger.error("【getWorldbossBean(" + id + ")】【t_log_worldboss】异常信息：" + e.getMessage(), e);
            return null;
        }
    }

    /**
     * Passes the arguments unchanged to the DAO. On failure it logs only roleId and returns null
     * rather than an empty list.
     */
    public List<WorldbossBean> getWorldbossBeanList(long roleId, String start_time, String end_time, int itemid,
                                                    int page) {
        try {
            return dao.getWorldbossBeanList(roleId, start_time, end_time, itemid, page);
        } catch (Exception e) {
            logger.error("【getWorldbossBeanList(" + roleId + ")】【t_log_worldboss】异常信息：" + e.getMessage(), e);
            return null;
        }
    }

}
