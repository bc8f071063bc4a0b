/*
 * Makes an AddGoods whose drop group is a ShowDropGroup. The two constructors that take a single
 * good add one entry and grant it at once via reward().
 */
package com.taldatec.logicserver.util;

import com.taldatec.dao.emumflag.EPlayType;
import com.taldatec.data.enumflag.EDropType;
import com.taldatec.logicserver.GamePlayer;
import com.taldatec.logicserver.drop.util.ShowDropGroup;
import com.taldatec.logicserver.info.change.ChangeInfo;

public class ShowAddGoods extends  AddGoods{

	public ShowAddGoods(){
		dropGroup = new ShowDropGroup();
	}
	
	public ShowAddGoods(GamePlayer owner,EPlayType playType){
		dropGroup = new ShowDropGroup(owner, playType);
	}

	public ShowAddGoods(GamePlayer owner,EDropType dropType,
			int refId,int count,EPlayType playType) {
		dropGroup = new ShowDropGroup(owner, playType);
		// add must run before reward() so that the entry is included in the reward.
		add(dropType, refId, count);
		reward();
	}
	public ShowAddGoods(GamePlayer owner,ChangeInfo addGoodsInfo,EPlayType playType) {
		// Unpacks the ChangeInfo's drop type, ref ID and count into the constructor that adds and
		// rewards.
		this(owner,addGoodsInfo.getDropType(), addGoodsInfo.getRefId(), addGoodsInfo.getCount(),playType);
	}
}
