package com.taldatec.dao.sql.logic.handbook;

/**
 * 图鉴Dao接口
 */
public interface IHandbookDao {
	
	/**
	 * 添加用户图鉴数据
	 * @param handbookBean 用户图鉴
	 */
	public void addHandbookBean(HandbookBean handbookBean);

	/**
	 * 根据角色ID获取用户图鉴数据
	 * @param roleId 角色ID
	 */
	public HandbookBean getHandbookBean(long roleId);
	
	/**
	 * 更新用户图鉴数据
	 * @param handbookBean 用户图鉴
	 * @return 受影响的行数
	 */
	public int updateHandbookBean(HandbookBean handbookBean);
}
