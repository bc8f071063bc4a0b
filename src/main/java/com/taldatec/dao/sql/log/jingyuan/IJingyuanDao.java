/*
 * Jingyuan-log access contract: fetch one record by id, page through filtered records, and
 * batch-insert records.
 */
package com.taldatec.dao.sql.log.jingyuan;

import com.taldatec.dao.BaseLogBean;

import java.util.List;

public interface IJingyuanDao
{
	public JingyuanBean getJingyuanBean(long id);
	public List getJingyuanBeanList(long roleId, String start_time, String end_time, int op_type, int page);
	public void addJingyuanBean(List<BaseLogBean> bean);
}
