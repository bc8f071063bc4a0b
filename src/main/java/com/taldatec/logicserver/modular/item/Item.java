/*
 * Wraps a persisted ItemBean as a game item, reading its sale price from the item definition table
 * and giving default use behaviour.
 */
package com.taldatec.logicserver.modular.item;

import com.taldatec.dao.BasePojo;
import com.taldatec.dao.sql.logic.item.ItemBean;
import com.taldatec.data.errorcode.ErrorCodeDefData;
import com.taldatec.data.itemdef.ItemDefData;
import com.taldatec.data.itemdef.ItemDefDataManager;
import com.taldatec.logicserver.GamePlayer;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class Item extends BasePojo<ItemBean>{ 
	
	private final static Logger logger = LoggerFactory.getLogger( Item.class );
	
	public Item(){
		super(new ItemBean());
	}

	public Item(ItemBean itemBean){
		super(itemBean);
	}
	
	public int getSalePrice(){
		// Looks up the definition by the bean's itemRefId and casts it to ItemDefData; the price
		// comes from BasePrice.
		return ((ItemDefData) ItemDefDataManager.getInstance().getDefData(getBean().getItemRefId())).BasePrice ;
	}
	

	
	/**
	 * Base items are not usable; usedTo likewise returns ITEM_ERROR without touching the player.
	 */
	public boolean usedAble(){
		return false;
	}
	
	public int usedTo(GamePlayer gamePlayer , int ... param){
		return ErrorCodeDefData.ITEM_ERROR;
	}


	
	@Override
	public int hashCode() {
		ItemBean itemBean=getBean();
		final int prime = 31;
		int result = 1;
		// Hashing and equality both delegate to the bean, keeping equal Items in the same hash
		// bucket.
		result = prime * result + ( ( itemBean == null )  ? 0 : itemBean.hashCode() );
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		ItemBean itemBean=getBean();
		if ( this == obj )
			return true;
		if ( obj == null )
			return false;
		// Uses an exact class match, so an Item never equals an instance of a different class,
		// including a subclass.
		if ( getClass() != obj.getClass() )
			return false;
		Item other = (Item) obj;
		if ( itemBean == null ) {
			if ( other.getBean() != null )
				return false;
		} else if ( !itemBean.equals( other.getBean() ) )
			return false;
		return true;
	}
	
	/**
	 * Returns a new ItemBean rather than an Item, copying only roleId, pkId, itemRefId and num.
	 */
	public ItemBean clone(){
		ItemBean itemBean = new ItemBean();
		itemBean.setRoleId( getBean().getRoleId() );
		itemBean.setPKId( getBean().getPKId() );
		itemBean.setItemRefId( getBean().getItemRefId() );
		itemBean.setNum( getBean().getNum() );
		return itemBean;
	}

}
