/*
 * Collects card foster log beans in a shared in-memory buffer and writes them to the log database
 * in batches through tasks on the log executor queue, and offers reads by id or by page that log
 * and swallow failures. addLogBean flushes when the buffer reaches the batch size, and checkLeft
 * flushes whatever remains; both hold the instance lock.
 */
package com.taldatec.dao.sql.log.cardfoster;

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
public class CardFosterProvider extends BaseDataProvider implements ILogProvider {

    private static CardFosterProvider instance = null;

    private CardFosterProvider() {
    }

    public static CardFosterProvider getInstance() {
        if (null == instance) {
            instance = new CardFosterProvider();
        }
        return instance;
    }

    private Logger logger = Logger.getLogger(CardFosterProvider.class);
    /**
     * Beans waiting to be written; every access happens inside the synchronized methods.
     */
    List<BaseLogBean> beanDeque = new ArrayList<BaseLogBean>();
    /**
     * Looked up from the log server DaoManager while the singleton is constructed, so the Spring
     * DAO config must exist before getInstance is first called.
     */
    private ICardFosterDao dao = (ICardFosterDao) SpringContextHolder.getDaoConfig().getLogServerDaoManager()
            .getDao(ICardFosterDao.class);

    @Override
    public void savePojo(BasePojo pojo) {

    }

    @Override
    public void savePojos(Collection<? extends BasePojo> pojoList) {

    }

    @Override
    public synchronized boolean addLogBean(BaseLogBean baseLogBean) {
        beanDeque.add(baseLogBean);
        // With a batch size of 50, beans 1 to 49 only accumulate and the fiftieth triggers one
        // write of all 50.
        if (beanDeque.size() >= ConstantDefData.BATCH_SQL_SIZE) {
            // A separate copy goes to the task because the buffer is cleared right away and may be
            // refilled before the task runs.
            final List<BaseLogBean> temp = new ArrayList<BaseLogBean>(beanDeque);
            beanDeque.clear();
            new Task(ApplicationContext.logTaskExecutor.defaultQueue) {
                @Override
                protected void taskContent() throws Exception {
                    dao.addCardFosterBean(temp);
                }
            }.getIn();
        }
        // Always true, even if the queued insert later fails.
        return true;
    }

    @Override
    public synchronized void checkLeft() {
        // Writes out a partial batch of any size so leftover beans are not held indefinitely;
        // nothing is queued when the buffer is empty.
        if (beanDeque.size() > 0) {
            final List<BaseLogBean> temp = new ArrayList<BaseLogBean>(beanDeque);
            beanDeque.clear();
            new Task(ApplicationContext.logTaskExecutor.defaultQueue) {
                @Override
                protected void taskContent() throws Exception {
                    dao.addCardFosterBean(temp);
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
    public CardFosterBean getCardFosterBean(long id) {

        try {
            return dao.getCardFosterBean(id);

        } catch (Exception e) {
            logger.error("【getCardFosterBean(" + id + ")】【t_log_card_foster】异常信息：" + e.getMessage(), e);
        }
        // Null covers both a missing row and a failed query; callers cannot tell them apart.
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
    public List<CardFosterBean> getCardFosterBeanList(long roleId, String beginTime, String endTime, int carRefdId,
            int page) {
        try {
            return dao.getCardFosterBeanList(roleId, beginTime, endTime, carRefdId, page);

        } catch (Exception e) {
            logger.error("【getCardFosterBeanList(" + roleId + ")】【t_log_card_foster】异常信息：" + e.getMessage(), e);
        }
        // Null here means the query threw; the error is logged with the role id and table.
        return null;

    }

}
