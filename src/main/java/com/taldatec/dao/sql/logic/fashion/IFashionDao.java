package com.taldatec.dao.sql.logic.fashion;

import java.util.List;

/**
 * Fashion item data kept per role.
 */
public interface IFashionDao {
	/**
	 * 添加时装道具数据
	 * @param fashionBean
	 */
    public void addFashionBean(FashionBean fashionBean);
    /**
     * 更新时装道具数据
     * @param fashionBean
     * @return
     */
    public int updateFashionBean(FashionBean fashionBean);
    /**
     * 删除时装道具数据
     * @param fashionBean
     * @return
     */
    public int deleteFashionBean(FashionBean fashionBean);
    /**
     * 返回指定角色的时装道具列表
     * @param roleId
     * @return
     */
    public List<FashionBean> getFashionBeanList(long roleId);
}
