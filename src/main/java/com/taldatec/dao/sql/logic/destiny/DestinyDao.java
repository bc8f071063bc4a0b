/*
 * Sends destiny beans to named iBatis statements for insert, update, delete, and for listing every
 * row of a role.
 */
package com.taldatec.dao.sql.logic.destiny;

import com.ibatis.dao.client.DaoManager;
import com.taldatec.dao.base.BaseSqlMapDao;

import java.util.List;

public class DestinyDao extends BaseSqlMapDao implements IDestinyDao{

    public DestinyDao(DaoManager daoManager) {
        super(daoManager);
    }

    public void addDestinyBean(DestinyBean destinyBean) {
        this.insert("addDestinyBean", destinyBean);
    }

    /**
     * Returns the affected row count, which is zero when nothing matched.
     */
    public int updateDestinyBean(DestinyBean destinyBean) {
        return this.update("updateDestinyBean", destinyBean);
    }

    /**
     * The role id is the statement parameter, so the list holds every destiny row for that role.
     */
    public List<DestinyBean> getDestinyBeanList(long roleId) {
        return this.queryForList("getDestinyBeanList", roleId);
    }

    public int deleteDestinyBean(DestinyBean destinyBean) {
        return this.delete("deleteDestinyBean", destinyBean);
    }

}
