/*
 * Row-level access to a role's destiny beans; update and delete return affected row counts.
 */
package com.taldatec.dao.sql.logic.destiny;

import java.util.List;

public interface IDestinyDao {

    void addDestinyBean(DestinyBean destinyBean);

    int updateDestinyBean(DestinyBean destinyBean);

    List<DestinyBean> getDestinyBeanList(long roleID);

    int deleteDestinyBean(DestinyBean destinyBean);

}
