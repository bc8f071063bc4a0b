package com.taldatec.dao.sql.logic.practice;

/**
 * Persistence for a role's practice tower progress, one row per role.
 */
public interface IPracticeDao {
		
	/**
	 * 添加修炼塔数据(初始化)
	 * @param practiceBean
	 */
	void addPracticeBean(PracticeBean practiceBean);
	/**
	 * 修改修炼塔数据
	 * @param practiceBean
	 * @return
	 */
	int updatePracticeBean(PracticeBean practiceBean);
	/**
	 * 获取用户修炼塔数据
	 * @param roleId
	 * @return
	 */
	PracticeBean getPracticeBean(long roleId);
}
