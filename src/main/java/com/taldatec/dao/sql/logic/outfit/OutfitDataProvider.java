/*
 * Saves and loads role equipment through the outfit DAO, held by a lazily created singleton that
 * fetches the DAO from the Spring-held configuration on first use. savePojo and savePojos read
 * each bean's operator type and route ADD, UPDATE and DELETE to the matching helper. The add,
 * update and delete helpers reset the type to NONE once the DAO call returns, so the next save
 * pass skips that bean. On a DAO exception they log it, report false and leave the type unchanged,
 * so the change is tried again later.
 */
package com.taldatec.dao.sql.logic.outfit;

import com.taldatec.dao.BaseDataProvider;
import com.taldatec.dao.BasePojo;
import com.taldatec.dao.OperateType;
import com.taldatec.net.util.SpringContextHolder;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Logger;

public class OutfitDataProvider extends BaseDataProvider{
    private static final Logger logger = Logger.getLogger(OutfitDataProvider.class);
    private static OutfitDataProvider instance;
    private IOutfitDao dao= (IOutfitDao) SpringContextHolder.getDaoConfig().getServerDaoManager().getDao(IOutfitDao.class);

    public static OutfitDataProvider getInstance(){
        if(instance==null){
            instance=new OutfitDataProvider();
        }
        return instance;
    }


    @Override
    public void savePojo(BasePojo pojo) {
        // A null pojo, or one whose isDissociate is true, is not written.
        if(pojo==null){
            return;
        }
        if(pojo.isDissociate()){
            return;
        }
        try {
            OutfitBean outfitBean = (OutfitBean) pojo.getBean();
            OperateType curType = outfitBean.getOperatorType();
            // Only ADD, UPDATE and DELETE write anything; NONE or any other type falls through the
            // switch. A null operator type makes the switch throw, which is caught and logged
            // below.
            switch (curType) {
                case ADD:
                    this.addOutfitBean(outfitBean);
                    break;
                case UPDATE:
                    this.updateOutfitBean(outfitBean);
                    break;
                case DELETE:
                    this.deleteOutfitBean(outfitBean);
                    break;
            }
        }catch (Exception e){
            logger.error("【saveRoleBean("
                    + pojo.toString()
                    + ")】【t_game_role】保存卡牌数据时抛出异常，异常信息："
                    + e.getMessage(), e);
        }

    }

    @Override
    public void savePojos(Collection<? extends BasePojo> pojoList) {
        if (pojoList == null || pojoList.size() == 0) {
            return;
        }
        // One try covers the whole loop. The helpers catch DAO errors themselves, but any other
        // exception, such as a bean that is not an OutfitBean, stops the loop and leaves the
        // remaining pojos unsaved with their types intact.
        try{
            Iterator<? extends BasePojo> it = pojoList.iterator();
            while(it.hasNext()) {
                BasePojo pojo = it.next();
                if(pojo.isDissociate()){
                    continue;
                }
                OutfitBean outfitBean = (OutfitBean) pojo.getBean();
                OperateType curType = outfitBean.getOperatorType();
                switch (curType) {
                    case ADD:
                        this.addOutfitBean(outfitBean);
                        break;
                    case UPDATE:
                        this.updateOutfitBean(outfitBean);
                        break;
                    case DELETE:
                        // A DELETE entry is removed from the caller's collection once the row is
                        // deleted, so the collection must support iterator removal; a failed delete
                        // stays in the collection for the next save pass.
                        this.deleteOutfitBean(outfitBean);
                        // deleteOutfitBean resets the type to NONE after the DAO call returns,
                        // even when no row was deleted. Only a thrown exception keeps the type at
                        // DELETE and the entry in the collection.
                        if (outfitBean.getOperatorType() != OperateType.DELETE) {
                            it.remove();
                        }
                        break;
                }
            }
        }catch (Exception e){
            logger.error("【saveRoleBean("
                    + pojoList.toString()
                    + ")】【t_game_role】保存卡牌数据时抛出异常，异常信息："
                    + e.getMessage(), e);
        }
    }

    public boolean addOutfitBean(OutfitBean outfitBean) {
        try {
            dao.addOutfitBean(outfitBean);
            // This line is reached only if the insert did not throw, so a failed insert keeps ADD.
            outfitBean.setOperatorType(OperateType.NONE);
            return true;
        } catch (Exception e) {
            logger.error("【addOutfitBean("
                    + outfitBean.toString()
                    + ")】【t_game_role_outfit】添加装备数据时抛出异常，异常信息："
                    + e.getMessage(), e);
        }
        return false;
    }

    public List<OutfitBean> getOutfitBeanList(long roleId) {
        try {
            // An empty list means the role has no rows; null means the query threw.
            return dao.getOutfitBeanList(roleId);
        } catch (Exception e) {
            logger.error("【getOutfitBeanList("
                    + roleId
                    + ")】【t_game_role_outfit】获取角色装备数据集合时抛出异常，异常信息："
                    + e.getMessage(), e);
        }
        return null;
    }

    public boolean deleteOutfitBean(OutfitBean outfitBean) {
        try {
            int result = dao.deleteOutfitBean(outfitBean);
            // The type is reset before the row count is checked, so a delete that matched zero
            // rows is still marked NONE and is not retried.
            outfitBean.setOperatorType(OperateType.NONE);
            if (result != 1) { // 没有删除成功
                return false;
            }
            return true;
        } catch (Exception e) {
            logger.error("【deleteOutfitBean("
                    + outfitBean
                    + ")】【t_game_role_outfit】删除装备数据时抛出异常，异常信息："
                    + e.getMessage(), e);
        }
        return false;
    }
    /**
     * 更新装备数据
     *
     * @param outfitBean
     * @return true 更新成功 false 更新失败
     */
    public boolean updateOutfitBean(OutfitBean outfitBean) {
        try {
            int result = dao.updateOutfitBean(outfitBean);
            // As in deleteOutfitBean, an update that matched zero rows returns false but is still
            // marked NONE.
            outfitBean.setOperatorType(OperateType.NONE);
            if (result != 1) { // 没有更新成功
                return false;
            }
            return true;

        } catch (Exception e) {
            logger.error("【updateOutfitBean("
                    + outfitBean
                    + ")】【t_game_role_outfit】更新装备数据时抛出异常，异常信息："
                    + e.getMessage(), e);
        }
        return false;
    }
    /**
     * Unlike updateOutfitBean, this leaves the operator type as it is, so a pending UPDATE on the
     * bean is still written by the next save pass. It returns true only when exactly one row
     * changed.
     */
    public boolean updateStrengthenLevel(OutfitBean nowOutfitBean) {
        try {
            int result = dao.updateStrengthenLevel(nowOutfitBean);
            if (result != 1) { // 没有更新成功
                return false;
            }
            return true;

        } catch (Exception e) {
            logger.error("【updateStrengthenLevel("
                    + nowOutfitBean
                    + ")】【t_game_role_outfit】更新装备数据时抛出异常，异常信息："
                    + e.getMessage(), e);
        }
        return false;
    }
    /**
     * Follows the same row-count rule as updateStrengthenLevel and also leaves the operator type
     * untouched.
     */
    public boolean updateEquipCardId(OutfitBean nowOutfitBean) {
        try{
            int result = dao.updateEquipCardId(nowOutfitBean);
            if (result != 1) { // 没有更新成功
                return false;
            }
            return true;

        } catch (Exception e) {
            logger.error("【updateEquipCardId("
                    + nowOutfitBean
                    + ")】【t_game_role_outfit】更新装备数据时抛出异常，异常信息："
                    + e.getMessage(), e);
        }
        return false;
    }

}
