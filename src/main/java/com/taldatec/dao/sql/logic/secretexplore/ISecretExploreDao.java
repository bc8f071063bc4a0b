package com.taldatec.dao.sql.logic.secretexplore;

import java.util.List;

public interface ISecretExploreDao{

	/**
	 * 添加一个
	 * 
	 * @param bean
	 */
	void addSecretExploreBean(SecretExploreBean bean);

	/**
	 * 根据角色ID, 获取该角色下的所有配置信息
	 * 
	 * @param rid
	 * @return
	 */
	List<SecretExploreBean> getSecretExploreBeanList(long rid);

	/**
	 * 根据ID, 更新配置信息
	 * 
	 * @param bean
	 * @return
	 */
	int updateSecretExploreBean(SecretExploreBean bean);

}
