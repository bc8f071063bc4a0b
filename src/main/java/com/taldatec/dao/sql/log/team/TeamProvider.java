/*
 * Collects team log beans in a synchronized in-memory buffer and writes them in batches through
 * ITeamDao. The DAO is fetched from the log-server DaoManager when the lazily created singleton is
 * built. addLogBean sends a full batch and checkLeft sends any remainder, each as a copied list
 * inserted by a Task on the log executor's default queue. Reads by id go straight to the DAO.
 */
package com.taldatec.dao.sql.log.team;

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

public class TeamProvider extends BaseDataProvider implements ILogProvider {
    private static TeamProvider instance = null;

    private TeamProvider() {

    }

    public static TeamProvider getInstance() {
        // Created on first use; construction also runs the DAO lookup in the initializer.
        if (instance == null) {
            instance = new TeamProvider();
        }
        return instance;
    }

    private Logger logger = Logger.getLogger(TeamProvider.class);
    List<BaseLogBean> beanDeque = new ArrayList<BaseLogBean>();
    private ITeamDao dao = null;

    {
        dao = (ITeamDao) SpringContextHolder.getDaoConfig().getLogServerDaoManager().getDao(ITeamDao.class);
    }

    @Override
    public void savePojo(BasePojo pojo) {

    }

    @Override
    public void savePojos(Collection<? extends BasePojo> pojoList) {

    }

    public synchronized boolean addLogBean(BaseLogBean baseLogBean) {
        beanDeque.add(baseLogBean);
        // Sends once the buffer holds BATCH_SQL_SIZE or more beans, then starts over empty.
        if (beanDeque.size() >= ConstantDefData.BATCH_SQL_SIZE) {
            // The copy belongs to the deferred Task alone, so clearing and refilling the buffer
            // cannot change the batch being inserted.
            final List<BaseLogBean> temp = new ArrayList<BaseLogBean>(beanDeque);
            beanDeque.clear();
            new Task(ApplicationContext.logTaskExecutor.defaultQueue) {

                @Override
                protected void taskContent() throws Exception {
                    dao.addTeamBean(temp);

                }
            }.getIn();
        }
        // Always returns true, whether or not a batch was sent.
        return true;
    }

    public synchronized void checkLeft() {
        // Sends whatever is left below the batch size; an empty buffer starts nothing.
        if (beanDeque.size() > 0) {
            final List<BaseLogBean> temp = new ArrayList<BaseLogBean>(beanDeque);
            beanDeque.clear();
            new Task(ApplicationContext.logTaskExecutor.defaultQueue) {

                @Override
                protected void taskContent() throws Exception {
                    dao.addTeamBean(temp);
                }
            }.getIn();
        }
    }

    public TeamBean getTeamBean(long id) {
        try {
            return dao.getTeamBean(id);
        } catch (Exception e) {
            // Logs the id and table name and returns null on any failure.
            logger.error("【getTeamBean(" + id + ")】【t_log_team】异常信息：" + e.getMessage(), e);
            return null;
        }
    }
}
