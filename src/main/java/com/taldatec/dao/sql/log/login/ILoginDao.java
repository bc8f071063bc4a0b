/*
 * Login-log access contract: list records by id, and batch-insert records.
 */
package com.taldatec.dao.sql.log.login;

import com.taldatec.dao.BaseLogBean;

import java.util.List;

public interface ILoginDao
{
	public List<LoginBean> getLoginBean(long id);
    public void addLoginBean(List<BaseLogBean> bean);
}
