/*
 * Buffers card destiny log beans in memory and writes them to the log database in batches on a
 * background queue, and offers guarded reads by id or by page. addLogBean and checkLeft share the
 * buffer under the instance lock, and each flush copies it, clears it and hands the copy to a Task
 * that calls the dao.
 */
package com.taldatec.dao.sql.log.carddestiny;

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
 * 记录日志的类
 */
public class CardDestinyProvider extends BaseDataProvider implements ILogProvider {

    private static CardDestinyProvider instance = null;

    private CardDestinyProvider() {
    }

    public static CardDestinyProvider getInstance() {
        if (null == instance) {
            instance = new CardDestinyProvider();
        }
        return instance;
    }

    private Logger logger = Logger.getLogger(CardDestinyProvider.class);
    /**
     * Pending beans not yet handed to a write task; read and changed only inside the synchronized
     * methods.
     */
    List<BaseLogBean> beanDeque = new ArrayList<BaseLogBean>();

    /**
     * Resolved once from the log server DaoManager while the singleton is being built, so the
     * Spring DAO config must be ready before the first getInstance call.
     */
    private ICardDestinyDao dao = (ICardDestinyDao) SpringContextHolder.getDaoConfig().getLogServerDaoManager()
            .getDao(ICardDestinyDao.class);

    @Override
    public void savePojo(BasePojo pojo) {

    }

    @Override
    public void savePojos(Collection<? extends BasePojo> pojoList) {

    }

    @Override
    public synchronized boolean addLogBean(BaseLogBean baseLogBean) {
        beanDeque.add(baseLogBean);
        // With a batch size of 100, the hundredth add flushes all 100 beans and leaves the buffer
        // empty.
        if (beanDeque.size() >= ConstantDefData.BATCH_SQL_SIZE) {
            // The copy is needed because the task runs later on another thread while this buffer
            // is cleared and refilled.
            final List<BaseLogBean> temp = new ArrayList<BaseLogBean>(beanDeque);
            beanDeque.clear();
            new Task(ApplicationContext.logTaskExecutor.defaultQueue) {
                @Override
                protected void taskContent() throws Exception {
                    dao.addCardDestinyBean(temp);
                }
            }.getIn();
        }
        // The result is always true and says nothing about whether the queued write succeeds.
        return true;
    }

    @Override
    public synchronized void checkLeft() {
        // Flushes a partial batch of any size so beans below the threshold still get written; an
        // empty buffer submits no task.
        if (beanDeque.size() > 0) {
            final List<BaseLogBean> temp = new ArrayList<BaseLogBean>(beanDeque);
            beanDeque.clear();
            new Task(ApplicationContext.logTaskExecutor.defaultQueue) {
                @Override
                protected void taskContent() throws Exception {
                    dao.addCardDestinyBean(temp);
                }
            }.getIn();
        }
    }

    /**
     * 根据id得到实体类
     * 
     * @param id 流水号
     * @return
     */
    public CardDestinyBean getCardDestinyBean(long id) {

        try {
            return dao.getCardDestinyBean(id);

        } catch (Exception e) {
            logger.error("【getCardDestinyBean(" + id + ")】【t_log_card_destiny】异常信息：" + e.getMessage(), e);
        }
        // Null means either no matching row or a failed query; the log line names the table and
        // id.
        return null;
    }

    /**
     * 从 beginTime到endTime 日志表中数据
     * 
     * @param roleId 角色Id
     * @param beginTime 开始时间
     * @param endTime 结束时间
     * @param carRefdId 卡的模板Id
     * @param page 页数
     * @return
     * 
     */
    public List<CardDestinyBean> getCardDestinyBeanList(long roleId, String beginTime, String endTime, int carRefdId,
            int page) {
        try {
            return dao.getCardDestinyBeanList(roleId, beginTime, endTime, carRefdId, page);

        } catch (Exception e) {
            logger.error("【getCardDestinyBeanList(" + roleId + ")】【t_log_card_destiny】异常信息：" + e.getMessage(), e);
        }
        return null;

    }

}
