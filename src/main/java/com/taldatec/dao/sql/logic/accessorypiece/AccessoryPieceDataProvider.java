/*
 * Saves and loads a role's accessory piece rows through IAccessoryPieceDao on the game-server DAO
 * manager. savePojo and savePojos read each bean's operator type and route it to the add, update
 * or delete method. Each of those methods resets the type to NONE once its DAO call returns
 * without throwing, so the same change is not written twice. Every public method catches
 * exceptions and logs them. Writes then report false, and reads return null.
 */
package com.taldatec.dao.sql.logic.accessorypiece;

import com.taldatec.dao.BaseDataProvider;
import com.taldatec.dao.BasePojo;
import com.taldatec.dao.OperateType;
import com.taldatec.dao.sql.logic.outfitpiece.OutfitPieceBean;
import com.taldatec.net.util.SpringContextHolder;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * Description: 饰品碎片
 */
public class AccessoryPieceDataProvider extends BaseDataProvider
{
    private static final Logger logger = Logger.getLogger(AccessoryPieceDataProvider.class);

    private static AccessoryPieceDataProvider instance;

    /**
     * Looked up once per provider instance, so the Spring DAO configuration must be loaded before
     * the first getInstance call.
     */
    private IAccessoryPieceDao dao = (IAccessoryPieceDao) SpringContextHolder.getDaoConfig().getServerDaoManager()
            .getDao(IAccessoryPieceDao.class);

    public static AccessoryPieceDataProvider getInstance()
    {
        if (instance == null)
        {
            instance = new AccessoryPieceDataProvider();
        }

        return instance;
    }

    @Override
    public void savePojo(BasePojo pojo)
    {
        if (pojo == null)
        {
            return;
        }

        // Beans marked dissociate are skipped and never written.
        if (pojo.isDissociate())
        {
            return;
        }

        try
        {
            OutfitPieceBean accessoryPieceBean = (OutfitPieceBean) pojo.getBean();
            // A null operator type makes the switch throw a NullPointerException. The catch below
            // logs it, and nothing is written.
            OperateType curType = accessoryPieceBean.getOperatorType();
            switch (curType)
            {
                case ADD:
                {
                    // The boolean result is ignored here. Failures are logged inside each helper
                    // and leave the operator type unchanged.
                    addAccessoryPieceBean(accessoryPieceBean);
                    break;
                }
                case UPDATE:
                {
                    updateAccessoryPieceBean(accessoryPieceBean);
                    break;
                }
                case DELETE:
                {
                    deleteAccessoryPieceBean(accessoryPieceBean);
                    break;
                }
                default:
                {
                    break;
                }
            }
        }
        catch (Exception e)
        {
            logger.error("【saveRoleBean(" + pojo.toString() +
                    ")】【t_game_role】保存卡牌数据时抛出异常，异常信息：" + e.getMessage(), e);
        }
    }

    @Override
    public void savePojos(Collection<? extends BasePojo> pojoList)
    {
        // A null or empty collection returns at once without logging.
        if (pojoList == null || pojoList.size() == 0)
        {
            return;
        }

        try
        {
            // A raw Iterator is used so that deleted entries can be removed in place.
            for (Iterator it = pojoList.iterator(); it.hasNext(); )
            {
                BasePojo pojo = (BasePojo) it.next();
                if (pojo.isDissociate())
                {
                    continue;
                }

                OutfitPieceBean accessoryPieceBean = (OutfitPieceBean) pojo.getBean();
                OperateType curType = accessoryPieceBean.getOperatorType();

                // A cast failure or null operator type throws to the outer catch. That stops the
                // loop, so later pojos in the collection are left unsaved.
                switch (curType)
                {
                    case ADD:
                    {
                        addAccessoryPieceBean(accessoryPieceBean);
                        break;
                    }
                    case UPDATE:
                    {
                        updateAccessoryPieceBean(accessoryPieceBean);
                        break;
                    }
                    case DELETE:
                    {
                        // Deleted entries are removed from the caller's collection only when the
                        // delete did not throw. The collection's iterator must support remove.
                        deleteAccessoryPieceBean(accessoryPieceBean);
                        // deleteAccessoryPieceBean sets the type to NONE once the DAO call
                        // returns, even if zero rows were deleted. So after a delete that did not
                        // throw, this test is true and the entry is dropped.
                        if (accessoryPieceBean.getOperatorType() != OperateType.DELETE)
                        {
                            it.remove();
                        }
                        break;
                    }
                    default:
                    {
                        break;
                    }
                }
            }
        }
        catch (Exception e)
        {
            logger.error("【saveRoleBean(" + pojoList.toString() +
                    ")】【t_game_role】保存卡牌数据时抛出异常，异常信息：" + e.getMessage(), e);
        }
    }

    /**
     * 添加指定饰品碎片
     *
     * @param accessoryPieceBean 饰品碎片实体对象
     * @return 操作结果
     */
    public boolean addAccessoryPieceBean(OutfitPieceBean accessoryPieceBean)
    {
        try
        {
            dao.addAccessoryPieceBean(accessoryPieceBean);
            // Reset only after the insert returns. If the insert throws, the bean stays ADD and
            // the next save retries it.
            accessoryPieceBean.setOperatorType(OperateType.NONE);
            return true;
        }
        catch (Exception e)
        {
            logger.error("【addAccessoryPieceBean(" + accessoryPieceBean.toString() +
                    ")】【t_game_role_accessory_piece】添加饰品碎片数据时抛出异常，异常信息：" + e.getMessage(), e);
        }
        return false;
    }

    /**
     * 获取指定饰品碎片实体对象
     *
     * @param n_role_id 角色ID
     * @return 某一角色持有的饰品碎片
     */
    public List<OutfitPieceBean> getAccessoryPieceBeanList(long n_role_id)
    {
        try
        {
            return dao.getAccessoryPieceBeanList(n_role_id);
        }
        catch (Exception e)
        {
            logger.error("【getAccessoryPieceBeanList(" + n_role_id +
                    ")】【t_game_role_accessory_piece】获取角色饰品碎片数据集合时抛出异常，异常信息：" + e.getMessage(), e);
            // Null means the query failed. A role with no pieces gets whatever the DAO returns for
            // no rows.
            return null;
        }
    }

    /**
     * 删除指定饰品碎片
     *
     * @param accessoryPieceBean 饰品碎片实体对象
     * @return 操作结果
     */
    public boolean deleteAccessoryPieceBean(OutfitPieceBean accessoryPieceBean)
    {
        try
        {
            int result = dao.deleteAccessoryPieceBean(accessoryPieceBean);
            // The type is reset before the row count is checked. A delete that matched 0 rows
            // returns false but is still marked NONE and will not be retried.
            accessoryPieceBean.setOperatorType(OperateType.NONE);
            // For example, a result of 0 or 2 returns false. Only exactly 1 returns true.
            if (result != 1)
            {
                return false;
            }

            return true;
        }
        catch (Exception e)
        {
            logger.error("【deleteAccessoryPieceBean(" + accessoryPieceBean +
                    ")】【t_game_role_accessory_piece】删除饰品碎片数据时抛出异常，异常信息：" + e.getMessage(), e);
        }
        return false;
    }

    /**
     * 更新指定饰品碎片
     *
     * @param accessoryPieceBean 饰品碎片实体对象
     * @return 操作结果
     */
    public boolean updateAccessoryPieceBean(OutfitPieceBean accessoryPieceBean)
    {
        try
        {
            int result = dao.updateAccessoryPieceBean(accessoryPieceBean);
            // As with delete, a row count other than 1 gives false, but the bean is already marked
            // NONE.
            accessoryPieceBean.setOperatorType(OperateType.NONE);
            if (result != 1)
            {
                return false;
            }

            return true;
        }
        catch (Exception e)
        {
            logger.error("【updateAccessoryPieceBean(" + accessoryPieceBean +
                    ")】【t_game_role_accessory_piece】更新饰品碎片数据时抛出异常，异常信息：" + e.getMessage(), e);
        }
        return false;
    }

    /**
     * 获取指定饰品碎片持有信息
     *
     * @return 指定饰品碎片持有信息
     */
    public List<OutfitPieceBean> getAllAccessoryPiece()
    {
        try
        {
            return dao.getAllAccessoryPiece();
        }
        catch (Exception e)
        {
            logger.error("【getAccessoryPieceBeanList】【t_game_role_accessory_piece】获取指定饰品碎片持有信息时抛出异常，异常信息：" + e.getMessage(), e);
        }

        // Reached only when the query threw, so null always means failure.
        return null;
    }
}
