/*
 * Contract for a role's inventory, covering counting by definition id, removal by row key, adding,
 * and pushing all item info to the client.
 */
package com.taldatec.logicserver.modular.item;

import com.taldatec.dao.emumflag.EPlayType;

public interface IItemModular {

	public int getItemNum(int refId);

	@Deprecated
	public int deleteItem(int refId, int num, EPlayType playType);

	
	public void sendRoleAllItemInfo();
	
	
	
	/**
	 * Removal by pkId targets one stored item row, while deleteItem works by refId.
	 */
	public int usedToDel(long pkId, int num );  
	
	@Deprecated
	public boolean addItem( int refId, int num, EPlayType playType);
}
