/*
 * Grants goods of a type picked by the command name and identified by an id, for commands shaped
 * "name id number".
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

public class AddDropGoodsWithId extends AbstractGM {
	@Override
	public void gm(GamePlayer gamePlayer, String[] args) {
		EDropType type = getAddType(args[0]);
		if (type == null) {
			return;
		}
		List<ChangeInfo> addGoods = new ArrayList<>();
		// With "addItem 1001 5", 1001 goes in the id slot and 5 in the next one; fewer than three
		// words throws ArrayIndexOutOfBoundsException.
		ChangeInfo goods = TypeFactory.createChangeInfo(type, Integer.valueOf(args[1]), Integer.valueOf(args[2]), 1);
		addGoods.add(goods);
		ChangeUtil.addProcessWithMsg(gamePlayer, EPlayType.GM, addGoods);
	}

	/**
	 * Builds "add" plus each EDropType's string and compares it ignoring case; the first match
	 * wins, and null is returned if none matches.
	 */
	private EDropType getAddType(String addString) {
		for (EDropType type : EDropType.values()) {
			if (("add" + type).equalsIgnoreCase(addString)) {
				return type;
			}
		}
		return null;
	}
}
