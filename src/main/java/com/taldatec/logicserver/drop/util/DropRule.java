/*
 * Base for drop rules: keeps the group being rolled and offers getOwner, which gives null once
 * release has cleared the group.
 */
package com.taldatec.logicserver.drop.util;

import com.taldatec.data.dropdef.DropDefData;
import com.taldatec.logicserver.GamePlayer;
import com.taldatec.logicserver.info.change.ChangeInfo;
import com.taldatec.logicserver.util.GameUtil;
import com.taldatec.logicserver.util.TypeFactory;

public abstract class DropRule implements IDropRule {

    //掉落项所属掉落组
	private DropGroup dropGroup ;
	
	public DropRule(DropGroup dropGroup) {
		setDropGroup(dropGroup);
	}
	
	/**
	 * 释放所使用的资源
	 */
	@Override
	public void release() {
		setDropGroup(null);
	}
	
	public DropGroup getDropGroup() {
		return dropGroup ;
	}
	
	public void setDropGroup(DropGroup dropGroup){
	    this.dropGroup = dropGroup ;
	}
	
	//根据不同的drop掉落表，掉落不同的物品
    public ChangeInfo getDropGoodsInfo(DropDefData dropDefData){
		
		// Each call draws a new count between MinNum and MaxNum of the table row; type, id and
		// level are copied as they are.
		int randomNum = GameUtil.randomInt(dropDefData.MinNum, dropDefData.MaxNum);
		
		ChangeInfo dropGoodsInfo = TypeFactory.createChangeInfo(
		        dropDefData.DropType,
				dropDefData.DropID,	
				randomNum, dropDefData.DropLevel);
		
		return  dropGoodsInfo;
		
	}
    
    public GamePlayer getOwner(){
        
        return dropGroup == null? null : dropGroup.getOwner();
    }
}
