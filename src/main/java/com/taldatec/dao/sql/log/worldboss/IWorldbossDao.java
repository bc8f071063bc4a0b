/*
 * Declares worldboss log storage: a batch insert of log beans, a lookup by id, and a paged list
 * query filtered by role, time range and item id.
 */
package com.taldatec.dao.sql.log.worldboss;

import com.taldatec.dao.BaseLogBean;

import java.util.List;

public interface IWorldbossDao {

    /**
     * 插入LogBean
     *
     * @param worldbossBean
     */
    public void addWorldbossBean(List<BaseLogBean> worldbossBean);

    /**
     * 通过id获取WorldbossBean
     *
     * @param id
     * @return
     */
    public WorldbossBean getWorldbossBean(long id);

    public List<WorldbossBean> getWorldbossBeanList(long roleId, String starttime, String endtime, int itemid,
                                                    int page);

}
