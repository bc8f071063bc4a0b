package com.taldatec.dao.sql.logic.timer;

import java.util.List;

/**
 * DAO for per-role timer rows.
 */
public interface IRoleTimerDao 
{
	/**
	 * 插入时间数据
	 */
	void addTimerBean(RoleTimerBean roleTimerBean);

	/**
	 * 更新时间数据
	 * 
	 * @param roleTimerBean
	 * @return
	 */
	int updateTimerBean(RoleTimerBean roleTimerBean);

	/**
	 * 查询角色时间数据集合
	 * 
	 * @param roleId
	 * @return
	 */
	List<RoleTimerBean> getTimerListByRoleId(long roleId);
	
	/**
	 * 删除数据
	 * 
	 * @param roleTimerBean
	 * @return
	 */
	int deleteRoleTimerBean(RoleTimerBean roleTimerBean);

}
