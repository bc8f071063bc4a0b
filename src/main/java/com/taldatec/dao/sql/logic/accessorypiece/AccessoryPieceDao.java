/*
 * Maps饰品碎片 (accessory piece) rows to iBATIS statements, reusing OutfitPieceBean as the row type.
 * Inserts, per-role and full-table reads, updates and deletes each go through one named SQL map
 * statement. Exceptions reach the caller, which is AccessoryPieceDataProvider.
 */
package com.taldatec.dao.sql.logic.accessorypiece;

import com.ibatis.dao.client.DaoManager;
import com.taldatec.dao.base.BaseSqlMapDao;
import com.taldatec.dao.sql.logic.outfitpiece.OutfitPieceBean;

import java.util.List;

/**
 * Description: 饰品碎片
 */
public class AccessoryPieceDao extends BaseSqlMapDao implements IAccessoryPieceDao
{
    public AccessoryPieceDao(DaoManager daoManager)
    {
        super(daoManager);
    }

    /**
     * 新增饰品碎片
     *
     * @param accessoryPieceBean 饰品碎片实体对象
     */
    public void addAccessoryPieceBean(OutfitPieceBean accessoryPieceBean)
    {
        insert("addAccessoryPieceBean", accessoryPieceBean);
    }

    /**
     * 获取指定饰品碎片实体对象集合
     *
     * @param n_role_id 角色ID
     * @return 饰品碎片实体对象集合
     */
    @SuppressWarnings("unchecked")
    public List<OutfitPieceBean> getAccessoryPieceBeanList(long n_role_id)
    {
        return queryForList("getAccessoryPieceBeanList", n_role_id);
    }

    /**
     * 删除指定饰品碎片
     *
     * @param accessoryPieceBean 饰品碎片实体对象
     * @return 操作实体数据
     */
    public int deleteAccessoryPieceBean(OutfitPieceBean accessoryPieceBean)
    {
        // Returns the number of rows the statement deleted. The provider treats anything other
        // than 1 as failure.
        return delete("deleteAccessoryPieceBean", accessoryPieceBean);
    }

    /**
     * 更新指定饰品碎片
     *
     * @param accessoryPieceBean 饰品碎片实体对象
     * @return 操作实体数据
     */
    public int updateAccessoryPieceBean(OutfitPieceBean accessoryPieceBean)
    {
        // Returns the number of rows the statement updated. As with delete, the provider expects
        // exactly 1.
        return update("updateAccessoryPieceBean", accessoryPieceBean);
    }

    /**
     * 获取指定饰品碎片持有信息
     *
     * @return 饰品碎片持有信息
     */
    @SuppressWarnings("unchecked")
    public List<OutfitPieceBean> getAllAccessoryPiece()
    {
        // Takes no parameter and returns every role's accessory piece rows in one list.
        return queryForList("getAllAccessoryPiece");
    }
}
