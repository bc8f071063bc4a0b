package com.taldatec.dao.sql.logic.item;

import com.taldatec.dao.BaseBean;
import com.taldatec.data.itemdef.ItemDefData;
import com.taldatec.data.itemdef.ItemDefDataManager;

/**
 * 杂物Bean
 */
public class ItemBean extends BaseBean {
	
	/**
	 * ID
	 */
	private long PKId;
	
	/**
	 * 游戏区ID
	 */
	private long gameAreaId;
	
	/**
	 * 角色ID
	 */
	private long roleId;
	
	/**
	 * 杂物定义ID
	 */
	private int itemRefId;
	
	/**
	 * 数量
	 */
	private int num;
	
	public long getRoleId() {
		return roleId;
	}

	public void setRoleId(long roleId) {
		this.roleId = roleId;
	}

	/**
	 * 获取ID
	 * @return ID值
	 */
	public long getPKId() {
		return PKId;
	}
	
	/**
	 * 设置ID
	 * @param pKId ID值
	 */
	public void setPKId(long pKId) {
		PKId = pKId;
	}

	/**
	 * 获取游戏区ID
	 * @return 游戏区ID
	 */
	public long getGameAreaId() {
		return gameAreaId;
	}

	/**
	 * 设置游戏区ID
	 * @param gameAreaId 游戏区ID
	 */
	public void setGameAreaId(long gameAreaId) {
		this.gameAreaId = gameAreaId;
	}


	/**
	 * 获取杂物定义ID
	 * @return 杂物定义ID值
	 */	
	public int getItemRefId() {
		return itemRefId;
	}

	/**
	 * 设置杂物定义ID
	 * @param itemRefId 杂物定义ID
	 */
	public void setItemRefId(int itemRefId) {
		this.itemRefId = itemRefId;
	}
	
	/**
	 * 获取数量
	 * @return 数量值
	 */	
	public int getNum() {
		return num;
	}

	/**
	 * 设置数量
	 * @param num 数量
	 */
	public void setNum(int num) {
		this.num = num;
	}
	
	/**
	 * 获取杂物的出售单价
	 */
	public int getSalePrice() {
		// Looks up the definition by itemRefId on every call; if no definition exists,
		// getDefData's result is cast and dereferenced, so this throws rather than returning a
		// default.
		return ((ItemDefData)ItemDefDataManager.getInstance().
				 getDefData(this.getItemRefId())).BasePrice;
	}
}
