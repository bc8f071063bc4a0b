/*
 * Implements the online-stat DAO by handing each call to the inherited sql map helpers with a
 * statement id and the argument. The ids must match the mapped statements. updateOnlineStatBean
 * returns the affected row count.
 */
package com.taldatec.dao.sql.logic.onlinestat;

import com.ibatis.dao.client.DaoManager;
import com.taldatec.dao.base.BaseSqlMapDao;

public class OnlineStatDao extends BaseSqlMapDao implements IOnlineStatDao {
    public OnlineStatDao(DaoManager daoManager) {
        super(daoManager);
    }

    @Override
    public OnlineStatBean getOnlineStatBean(long server_id) {
        return (OnlineStatBean) this.queryForObject("getOnlineStatBean",server_id);
    }

    @Override
    public int updateOnlineStatBean(OnlineStatBean nowOnlineStateBean) {
        return this.update("updateOnlineStatBean",nowOnlineStateBean);
    }

    @Override
    public void addOnlineStatBean(OnlineStatBean newOnlineState) {
        this.insert("addOnlineStatBean",newOnlineState);
    }
}
