/*
 * Grants one kind of goods, picked by the command name and with no item id, through the shared
 * change pipeline.
 */
package com.taldatec.logicserver.command.c2s.system.gm.type;

import com.taldatec.dao.emumflag.EPlayType;
import com.taldatec.data.enumflag.EDropType;
import com.taldatec.logicserver.GamePlayer;
import com.taldatec.logicserver.command.c2s.system.gm.AbstractGM;
import com.taldatec.logicserver.info.change.ChangeInfo;
import com.taldatec.logicserver.info.change.ChangeUtil;
import com.taldatec.logicserver.util.TypeFactory;

import java.util.ArrayList;
import java.util.List;

public class AddDropGoodsNoId extends AbstractGM {
	@Override
	public void gm(GamePlayer gamePlayer, String[] args) {
		// With "addHonor 20", args[0] is "addHonor"; if no type matches, the method returns before
		// anything is granted.
		EDropType type = getAddType(args[0]);
		if (type == null) {
			return;
		}
		List<ChangeInfo> addGoods = new ArrayList<>();
		// Passes -1 where AddDropGoodsWithId passes a parsed id; a missing or non-numeric number
		// throws before anything is added.
		ChangeInfo goods = TypeFactory.createChangeInfo(type, -1, Integer.valueOf(args[1]), 1);
		addGoods.add(goods);
		ChangeUtil.addProcessWithMsg(gamePlayer, EPlayType.GM, addGoods);
	}

	private EDropType getAddType(String addString) {
		for (EDropType type : EDropType.values()) {
			if (("add" + type).equalsIgnoreCase(addString)) {
				return type;
			}
		}
		return null;
	}
}
