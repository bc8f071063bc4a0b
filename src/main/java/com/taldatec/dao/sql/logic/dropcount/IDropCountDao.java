package com.taldatec.dao.sql.logic.dropcount;

/**
 * Data access contract for per-role drop counters.
 */
public interface IDropCountDao {

	/**
	 * 获得角色用户掉落计数数据
	 * @param roleId 用户id
	 * @return
	 */
	public DropCountBean getDropCountBean(long roleId);


	/**
	 * 更新角色用户掉落计数数据
	 * @param dropCountBean 用户掉落计数数据 
	 * @return 影响行数
	 */
	public int updateDropCountBean(DropCountBean dropCountBean);

	/**
	 * 存储角色用户掉落计数数据
	 * @param dropCountBean 用户掉落计数数据
	 */
	public void addDropCountBean(DropCountBean dropCountBean);
}
