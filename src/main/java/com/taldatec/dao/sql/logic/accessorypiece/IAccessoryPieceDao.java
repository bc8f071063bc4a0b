package com.taldatec.dao.sql.logic.accessorypiece;

import com.taldatec.dao.sql.logic.outfitpiece.OutfitPieceBean;

import java.util.List;

/**
 * Description: 饰品碎片
 */
public interface IAccessoryPieceDao
{
    /**
     * 新增饰品碎片
     *
     * @param accessoryPieceBean 饰品碎片实体对象
     */
    public void addAccessoryPieceBean(OutfitPieceBean accessoryPieceBean);

    /**
     * 获取指定饰品碎片实体对象集合
     *
     * @param n_role_id 角色ID
     * @return 饰品碎片实体对象集合
     */
    public List<OutfitPieceBean> getAccessoryPieceBeanList(long n_role_id);

    /**
     * 删除指定饰品碎片
     *
     * @param accessoryPieceBean 饰品碎片实体对象
     * @return 操作实体数据
     */
    public int deleteAccessoryPieceBean(OutfitPieceBean accessoryPieceBean);

    /**
     * 更新指定饰品碎片
     *
     * @param accessoryPieceBean 饰品碎片实体对象
     * @return 操作实体数据
     */
    public int updateAccessoryPieceBean(OutfitPieceBean accessoryPieceBean);

    /**
     * 获取指定饰品碎片持有信息
     *
     * @return 饰品碎片持有信息
     */
    public List<OutfitPieceBean> getAllAccessoryPiece();
}
