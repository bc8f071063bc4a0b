package com.taldatec.dao.sql.logic.bindmoney;

import com.taldatec.dao.BaseLogBean;
import com.taldatec.dao.sql.log.bindmoney.BindMoneyBean;

import java.util.List;

/**
 * Data access for bind-money change logs; the provider queues inserts on a worker task, while
 * reads run on the caller's thread.
 */
public interface ILogicBindMoneyDao {
	
	
	/**
	* @Title: addBindMoneyBean
	* @Description: 记录 绑定点券变化情况
	* @param  baseLogBean 业务处理
	* @return void    返回类型
	 */
	public void addBindMoneyBean(BaseLogBean baseLogBean);
	
	/**
	 * 
	* @Title: getBindMoneyBean
	* @Description: 根据日志表主键id查询   绑定点券变化情况  
	* @param @param id
	* @param @return    设定文件
	* @return BindMoneyBean    返回类型
	* @throws
	 */
	public BindMoneyBean getBindMoneyBean(long id);
	
	/**
	 * 
	* @Title: getBindMoneyBeanList
	* @Description: 根据角色id 查询 绑定点券变化情况  分页显示 （附带查询开始日期和结束日期）
	* @param @param roleId
	* @param @param start_time
	* @param @param end_time
	* @param @param op_type
	* @param @param page
	* @param @return    设定文件
	* @return List    返回类型
	* @throws
	 */
	public List getBindMoneyBeanList(long roleId,String start_time,String end_time,int op_type,int page);
}
