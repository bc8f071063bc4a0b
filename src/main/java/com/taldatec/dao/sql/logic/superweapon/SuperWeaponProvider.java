/*
 * Lazily created singleton that writes super weapon beans according to each bean's operation type
 * and reads them back by role. savePojo sends ADD, UPDATE and DELETE to the matching wrapper. Each
 * wrapper calls the DAO, resets the type to NONE once the call returns, and logs rather than
 * throws on failure. savePojos runs savePojo on each element and removes from the collection any
 * pojo whose delete went through.
 */
package com.taldatec.dao.sql.logic.superweapon;

import com.taldatec.dao.BaseDataProvider;
import com.taldatec.dao.BasePojo;
import com.taldatec.dao.OperateType;
import com.taldatec.net.util.SpringContextHolder;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Logger;

public class SuperWeaponProvider extends BaseDataProvider {
	
	private static SuperWeaponProvider instance;
    private SuperWeaponProvider() {
    }

    /**
     * Builds the instance on the first call and hands back that same object on every later call.
     */
    public static SuperWeaponProvider getInstance(){
		 if(instance == null)
			 instance = new SuperWeaponProvider();
         return instance;
    }
	private Logger logger = Logger.getLogger(SuperWeaponProvider.class);
	
	/**
	 * Resolved while the instance is constructed, so the Spring-held DAO config must already be
	 * loaded before the first getInstance call.
	 */
	private ISuperWeaponDao dao = (ISuperWeaponDao)SpringContextHolder.getDaoConfig().getServerDaoManager().getDao(ISuperWeaponDao.class);
	
	/**
	 * 1、保存超级武器Pojo
	 */
	@Override
	public void savePojo(BasePojo pojo) {

		if(pojo == null)
			return;
		
		try {		
			SuperWeaponBean superWeaponBean = (SuperWeaponBean) pojo.getBean();
			// If the operator type is null, the switch throws NullPointerException, which the
			// catch below logs.
			OperateType curType = (OperateType) superWeaponBean.getOperatorType();
			switch (curType) {
			case ADD:
				addSuperWeaponBean(superWeaponBean);
				break;
			case UPDATE:
				updateSuperWeaponBean(superWeaponBean);
				break;
			case DELETE:
				deleteSuperWeaponBean(superWeaponBean);
				break;
			// NONE and any other type write nothing, and the bean is left unchanged.
			default:
			}
		} catch (Exception e) {
			logger.error(
					"【saveSuperWeaponBean(" + pojo.toString()
							+ ")】【t_game_role_super_weapon】保存时抛出异常，异常信息："
							+ e.getMessage(), e);
		}
	}

	/**
	 * 2、保存超级武器集合
	 */
	@Override
	public void savePojos(Collection<? extends BasePojo> pojoList) {


		if (pojoList == null || pojoList.size() == 0)
			return;

		Iterator it = pojoList.iterator();

		while (it.hasNext()) {
			BasePojo pojo = (BasePojo) it.next();

			// 保存后操作类型会被重置，需先记下
			SuperWeaponBean superWeaponBean = (SuperWeaponBean) pojo.getBean();
			// The type is read before saving because a successful wrapper call resets it to NONE.
			OperateType curType = (OperateType) superWeaponBean.getOperatorType();

			this.savePojo(pojo);

			// For example, a DELETE bean whose delete succeeds now reads NONE and is removed,
			// while a failed delete still reads DELETE and stays in the collection. This removal
			// needs a collection whose iterator supports remove.
			if (curType == OperateType.DELETE && superWeaponBean.getOperatorType() != OperateType.DELETE)
				it.remove();
		}
	}
	
	/**
	 * 2.1 新增超级武器信息
	 * @param superWeaponBean 超级武器数据bean
	 */
	public boolean addSuperWeaponBean(SuperWeaponBean superWeaponBean) {
		try {
			dao.addSuperWeaponBean(superWeaponBean);
			// The reset to NONE runs only after the insert returns, so a failed insert keeps ADD.
			superWeaponBean.setOperatorType(OperateType.NONE);
			return true;
		} catch (Exception e) {
			logger.error("【addSuperWeaponBean("+superWeaponBean.toString()+")】【t_game_role_super_weapon】异常信息："+e.getMessage(),e);
			return false;
		}
	}

	/**
	 * 2.2 更新超级武器信息
	 * @param superWeaponBean 超级武器数据bean
	 * @return 是否成功
	 */
	public boolean updateSuperWeaponBean(SuperWeaponBean superWeaponBean) {
		try {
			// The row count is ignored, so an update that matches zero rows still returns true and
			// resets the type.
			dao.updateSuperWeaponBean(superWeaponBean);
			superWeaponBean.setOperatorType(OperateType.NONE);
			return true;
		} catch (Exception e) {
			logger.error("【updateSuperWeaponBean("+superWeaponBean.toString()+")】【t_game_role_super_weapon】异常信息："+e.getMessage(),e);
			return false;
		}
	}

	/**
	 * 2.3 删除超级武器信息
	 * @param superWeaponBean 超级武器数据bean
	 * @return 是否成功
	 */
	public boolean deleteSuperWeaponBean(SuperWeaponBean superWeaponBean) {
		try {
			dao.deleteSuperWeaponBean(superWeaponBean);
			superWeaponBean.setOperatorType(OperateType.NONE);
			return true;
		} catch (Exception e) {
			logger.error("【deleteSuperWeaponBean("+superWeaponBean.toString()+")】【t_game_role_super_weapon】异常信息："+e.getMessage(),e);
			return false;
		}
	}
	
	/**
	 * 2.4 根据ROLE_ID获取超级武器信息
	 * @param roleId 角色ID
	 * @return 超级武器数据集合
	 */
	public List<SuperWeaponBean> getSuperWeaponBeanList(long roleId) {
		try {
			// Returns null on failure, which callers can tell apart from an empty list when no
			// rows match.
			return dao.getSuperWeaponBeanList(roleId);
		} catch (Exception e) {
			logger.error("【getSuperWeaponBeanList("+roleId+")】【t_game_role_super_weapon】异常信息："+e.getMessage(),e);
			return null;
		}
	}		
}
