/*
 * Declares lookup, update and insert of one server's online-count record, keyed by server id.
 */
package com.taldatec.dao.sql.logic.onlinestat;

public interface IOnlineStatDao {
    OnlineStatBean getOnlineStatBean(long server_id);

    int updateOnlineStatBean(OnlineStatBean nowOnlineStateBean);

    void addOnlineStatBean(OnlineStatBean newOnlineState);

}
