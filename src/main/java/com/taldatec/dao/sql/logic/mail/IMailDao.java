/*
 * Declares the persistence operations for role mail rows: insert, list by role id, delete and
 * update.
 */
package com.taldatec.dao.sql.logic.mail;

import java.util.List;

public interface IMailDao 
{
	public void addMailBean(MailBean mailBean);
	public List<MailBean> getMailBeanList(long roleId);
	public int deleteMailBean(MailBean mailBean);
	public int updateMailBean(MailBean mailBean);
}
