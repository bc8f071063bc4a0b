package com.taldatec.dao.sql.logic.fairypalace;

import java.util.List;

/**
 * Data access contract for the rows, several of which can exist per role.
 */
public interface IFairyPalaceDao {

    /**
     * 存储通天塔数据
     * @param fairyPalaceBean 通天塔数据
     */
    public void addFairyPalaceBean(FairyPalaceBean fairyPalaceBean);

    /**
     * 更新通天塔数据
     * @param fairyPalaceBean 通天塔数据
     * @return 影响行数
     */
    public int updateFairyPalaceBean(FairyPalaceBean fairyPalaceBean);

    /**
     * 获取通天塔数据
     * @param roleId 角色id
     * @return 通天塔数据集合
     */
    public List<FairyPalaceBean> getFairyPalaceBeanList(long roleId);

}
