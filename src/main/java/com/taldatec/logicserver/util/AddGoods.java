/*
 * Grants goods through a DropGroup. add() queues a change info built by TypeFactory, and reward()
 * makes the group pay out what it holds. The three-argument constructor does both for a single
 * item, while the no-argument constructor creates a group without an owner or play type.
 */
package com.taldatec.logicserver.util;

import com.taldatec.dao.emumflag.EPlayType;
import com.taldatec.data.enumflag.EDropType;
import com.taldatec.logicserver.GamePlayer;
import com.taldatec.logicserver.drop.util.DropGroup;
import com.taldatec.logicserver.info.change.ChangeInfo;

/**
 * 直接发放物品：把物品放进掉落组后领取；ShowAddGoods换用ShowDropGroup以通知客户端
 */
public class AddGoods {

	protected DropGroup dropGroup;

	public AddGoods() {
		dropGroup = new DropGroup();
	}

	/**
	 * 构造时即发放该物品
	 */
	public AddGoods(GamePlayer owner, ChangeInfo addGoodsInfo, EPlayType playType) {
		dropGroup = new DropGroup(owner, playType);
		add(addGoodsInfo.getDropType(), addGoodsInfo.getRefId(), addGoodsInfo.getCount());
		// reward() runs after add(), so the item is granted before the constructor returns.
		reward();
	}

	public void add(EDropType dropType, int refId, int count) {
		dropGroup.addDropGoods(TypeFactory.createChangeInfo(dropType, refId, count, 1));
	}

	public void reward() {
		dropGroup.reward();
	}

	public DropGroup getDropGroup() {
		return dropGroup;
	}
}
