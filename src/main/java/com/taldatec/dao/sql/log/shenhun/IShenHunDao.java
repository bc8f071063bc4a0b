/*
 * Declares the batch insert, the lookup by id, and a paged query for ShenHun log entries filtered
 * by role, time range and op_type.
 */
package com.taldatec.dao.sql.log.shenhun;

import com.taldatec.dao.BaseLogBean;

import java.util.List;

public interface IShenHunDao {

	void addShenHunBean(List<BaseLogBean> baseLogBean);

    ShenHunBean getShenHunBean(long id);

    List getShenHunBeanList(long roleId, String start_time, String end_time, int op_type, int page);

}
