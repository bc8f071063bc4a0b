package com.taldatec.dao.sql.log.xiangong;

import com.taldatec.dao.BaseLogBean;

import java.util.List;

/**
 * DAO for the xiangong log table, batch insert plus paged lookup by role.
 */
public interface IXiangongDao {
	/**
	 * 批量保存修行日志
	 * @param xiangongBean
	 */
	public void addXiangongBean(List<BaseLogBean> xiangongBean) ;

	/**
	 * 获取修行信息
	 * @param id 修行日志id
	 */
	public XiangongBean getXiangongBean(long id) ;
	/**
	 * 根据玩家id查询修行信息
	 * @param roleId  角色id
	 * @param start_time 开始时间
	 * @param end_time	 结束时间
	 * @param op_type	 日志类型
	 * @param page 翻页
	 */
	public List getXiangongBeanList(long roleId,String start_time,String end_time,int op_type,int page);
}
