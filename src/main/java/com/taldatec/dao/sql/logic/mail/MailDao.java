/*
 * Maps each IMailDao call to the SqlMap statement of the same name through the BaseSqlMapDao
 * helpers, passing the bean or the role id as the parameter.
 */
package com.taldatec.dao.sql.logic.mail;

import com.ibatis.dao.client.DaoManager;
import com.taldatec.dao.base.BaseSqlMapDao;

import java.util.List;

public class MailDao extends BaseSqlMapDao implements IMailDao
{
	public MailDao(DaoManager daoManager) {
		super(daoManager);
	}

	public void addMailBean(MailBean mailBean)
	{
		insert("addMailBean", mailBean);
	}
	
	public List<MailBean> getMailBeanList(long roleId)
	{
		// The role id is the only parameter of the list statement.
		return queryForList("getMailBeanList",roleId);
	}
	
	public int deleteMailBean(MailBean mailBean)
	{
		return delete("deleteMailBean",mailBean);
	}
	
	public int updateMailBean(MailBean mailBean)
	{
		return update("updateMailBean",mailBean);
	}

}
