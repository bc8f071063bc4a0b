/*
 * Writes mail beans for managed pojos. savePojo and savePojos read each bean's pending operation
 * type and send it to the add, update or delete wrapper. Each wrapper calls the DAO and then sets
 * the type to NONE. The wrappers log failures and return false or null instead of throwing.
 * getInstance lazily creates one shared provider, whose DAO comes from the Spring-held server DAO
 * manager.
 */
package com.taldatec.dao.sql.logic.mail;

import com.taldatec.dao.BaseDataProvider;
import com.taldatec.dao.BasePojo;
import com.taldatec.dao.OperateType;
import com.taldatec.net.util.SpringContextHolder;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Logger;

public class MailDataProvider extends BaseDataProvider{
	private final static Logger logger = Logger.getLogger(MailDataProvider.class);
	private static MailDataProvider	instance = null;
	
	private IMailDao dao;
	public MailDataProvider()
	{
		dao = (IMailDao) SpringContextHolder.getDaoConfig().getServerDaoManager().getDao(IMailDao.class);
	}
	public static MailDataProvider getInstance()
	{
		if(instance==null)
			instance = new MailDataProvider();
		return instance;
	}
	public void savePojo( BasePojo	pojo )
	{
		if(pojo==null)
			return ;
		if( pojo.isDissociate()==true)		//解除管理
			return;
		try
		{
			MailBean mailBean = (MailBean)pojo.getBean();
			OperateType	curType = mailBean.getOperatorType();
			// Types with no case here, such as NONE, skip the switch and nothing is written. A
			// null type throws inside the switch and is logged by the catch below.
			switch (curType){
				case ADD: {
					addMailBean(mailBean);
					break;
				}
				case UPDATE: {
					updateMailBean(mailBean);
					break;
				}
				case DELETE: {
					deleteMailBean(mailBean);
					break;
				}
			}
		}
		catch (Exception e)
		{
			logger.error("【saveRoleBean("+pojo.toString()+")】【t_game_role】保存邮件数据时抛出异常，异常信息："+e.getMessage(), e);
		}
	}
	public void savePojos( Collection<? extends BasePojo>	pojoList )
	{
		if(pojoList == null || pojoList.size()==0)
		{
			return;
		}
		// One try wraps the whole loop, so an exception from one pojo, such as a failed cast,
		// stops processing of the remaining pojos.
		try
		{
			for( Iterator<? extends BasePojo> it=pojoList.iterator(); it.hasNext(); )
			{
				BasePojo pojo =  it.next();
				if( pojo.isDissociate()==true)		//解除管理
					continue;
				MailBean mailBean = (MailBean)pojo.getBean();
				OperateType	curType = mailBean.getOperatorType();
				switch (curType){
					case ADD: {
						addMailBean(mailBean);
						break;
					}
					case UPDATE: {
						updateMailBean(mailBean);
						break;
					}
					case DELETE: { 
						// Removes the entry from the caller's collection only when the delete
						// did not throw.
						deleteMailBean(mailBean);
						// deleteMailBean resets the type to NONE only after the DAO call returns.
						// So a bean whose delete threw still reads DELETE here and stays in the
						// collection for the next save. A delete that matched zero rows is still
						// removed.
						if(mailBean.getOperatorType() != OperateType.DELETE)
						{
							it.remove();
						}
						break;
					}
				}
			}
		}
		catch(Exception e)
		{
			logger.error("【saveRoleBean("+pojoList.toString()+")】【t_game_role】保存邮件数据时抛出异常，异常信息："+e.getMessage(), e);
		}
	}
	
	/**
	 * Returns true once the insert returns. On an exception the type stays ADD, so a later save
	 * dispatches the insert again.
	 */
	public boolean addMailBean(MailBean mailBean)
	{
		try
		{
			dao.addMailBean(mailBean);
			mailBean.setOperatorType(OperateType.NONE);
			return true;
		}
		catch (Exception e)
		{
			logger.error("【addMailBean("+mailBean.toString()+")】【t_game_role_mail】添加邮件数据时抛出异常，异常信息："+e.getMessage(), e);
			return false;
		}
	}
	
	/**
	 * Returns the DAO's list as given, or null rather than an empty list when the query throws, so
	 * callers must check for null.
	 */
	public List<MailBean> getMailBeanList(long roleId)
	{
		try
		{
			List<MailBean> mailBeanList = dao.getMailBeanList(roleId);
			return mailBeanList;
		}
		catch(Exception e)
		{
			logger.error("【getMailBeanList("+roleId+")】【t_game_role_mail】获取角色邮件数据集合时抛出异常，异常信息："+e.getMessage(), e);
			return null;
		}
	}
	
	public boolean deleteMailBean(MailBean mailBean)
	{
		try
		{
			// The type is reset as soon as the DAO returns, even when the count is not 1. So a
			// delete matching zero rows reports false but is not retried by savePojos.
			int result = dao.deleteMailBean(mailBean);
			mailBean.setOperatorType(OperateType.NONE);
			if( result!=1 )
				return false;
			return true;
		}
		catch(Exception e)
		{
			logger.error("【deleteMailBean("+mailBean+")】【t_game_role_mail】删除邮件数据时抛出异常，异常信息："+e.getMessage(), e);
			return false;
		}
	}
	
	public boolean updateMailBean(MailBean mailBean)
	{
		try
		{
			// As with delete, any returned count clears the pending type. Only exactly one updated
			// row gives true.
			int result = dao.updateMailBean(mailBean);
			mailBean.setOperatorType(OperateType.NONE);
			if( result!=1 )
				return false;
			return true;
		}
		catch(Exception e)
		{
			logger.error("【updateMailBean("+mailBean+")】【t_game_role_mail】更新邮件数据时抛出异常，异常信息："+e.getMessage(), e);
			return false;
		}
	}
}
