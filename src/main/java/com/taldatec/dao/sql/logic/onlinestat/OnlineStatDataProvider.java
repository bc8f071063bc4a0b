/*
 * Wraps the online-stat DAO in a lazily created singleton that logs any DAO exception and turns it
 * into a false or null result. The DAO is fetched from the Spring-held DAO configuration when the
 * first getInstance call builds the instance. That configuration must therefore be ready before
 * the first call.
 */
package com.taldatec.dao.sql.logic.onlinestat;

import com.taldatec.net.util.SpringContextHolder;

import org.apache.log4j.Logger;

public class OnlineStatDataProvider {

    private static final Logger logger = Logger
            .getLogger(OnlineStatDataProvider.class);
    private static OnlineStatDataProvider instance;
    private IOnlineStatDao dao = (IOnlineStatDao) SpringContextHolder.getDaoConfig()
            .getServerDaoManager().getDao(IOnlineStatDao.class);

    public static OnlineStatDataProvider getInstance() {
        if (instance == null) {
            instance = new OnlineStatDataProvider();
        }
        return instance;
    }

    /**
     * 添加实时在线数据
     *
     * @param onlineStatBean
     * @return true 成功添加,false 添加失败
     */
    public boolean addOnlineStatBean(OnlineStatBean onlineStatBean) {
        try {
            dao.addOnlineStatBean(onlineStatBean);
            return true;
        } catch (Exception e) {
            logger.error("【addOnlineStatBean("
                    + onlineStatBean.toString()
                    + ")】【online_stat】添加实时在线数据时抛出异常，异常信息："
                    + e.getMessage(), e);
            return false;
        }
    }

    /**
     * Returns null both when no row matches the server id and when the query throws, so the caller
     * cannot tell the two cases apart.
     */
    public OnlineStatBean getOnlineStatBean(long server_id) {
        try {
            return dao.getOnlineStatBean(server_id);
        } catch (Exception e) {
            logger.error("【getOnlineStatBean("
                    + server_id
                    + ")】【online_stat】获取实时在线数据集合时抛出异常，异常信息："
                    + e.getMessage(), e);
        }
        return null;
    }

    /**
     * 更新实时在线数据
     *
     * @param bean
     * @return true 更新成功 false 更新失败
     */
    public boolean updateOnlineStatBean(OnlineStatBean bean) {
        try {
            int result = dao.updateOnlineStatBean(bean);
            // Only exactly one affected row counts as success. Zero rows, for example when no
            // record matches, gives false, and so does more than one.
            if (result != 1) { // 没有更新成功
                return false;
            }
            return true;

        } catch (Exception e) {
            logger.error("【updateOnlineStatBean(" + bean
                    + ")】【online_stat】更新实时在线数据时抛出异常，异常信息："
                    + e.getMessage(), e);
        }
        return false;
    }

}
