/*
 * Contract for batch-inserting online log beans and loading one by id.
 */
package com.taldatec.dao.sql.log.online;

import com.taldatec.dao.BaseLogBean;

import java.util.List;

public interface IOnlineDao {

	void addOnlineBean(List<BaseLogBean> onlineBean);

	OnlineBean getOnlineBean(long id) ;
}
