/*
 * Contract for gang log storage: batch insert and lookup by id.
 */
package com.taldatec.dao.sql.log.gang;

import com.taldatec.dao.BaseLogBean;

import java.util.List;

public interface IGangDao {
	void addGangBean(List<BaseLogBean> baseLogBean);

	GangBean getGangBean(long id);
}
