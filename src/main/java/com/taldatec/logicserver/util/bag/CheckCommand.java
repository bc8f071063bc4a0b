/*
 * Lists the client requests that need free bag space before they are handled, and which bags each
 * one needs. Each constant's name must equal a C2S_CommandEnum name, which the static block uses
 * to build the lookup table. check lets unknown or unlisted commands through. For a listed command
 * it checks each bag in declared order and stops at the first full one.
 */
package com.taldatec.logicserver.util.bag;

import com.taldatec.logicserver.command.C2S_CommandEnum;
import com.taldatec.net.player.BasePlayer;

import java.util.HashMap;
import java.util.Map;

public enum CheckCommand {
	C2S_CHAPTER_BEGAIN(BagType.CardBag, BagType.OutfitBag, BagType.AccessoryBag),          //关卡战斗
	C2S_CHAPTER_SWEEP_BEGAIN(BagType.CardBag, BagType.OutfitBag),                         //关卡扫荡
	C2S_RAFFLE_CARD(BagType.CardBag),                                                     //抽卡
	C2S_TOWER_SWAP(BagType.OutfitBag, BagType.AccessoryBag),                              //镇妖塔战
	C2S_ROB_BEGAIN(BagType.AccessoryBag),                                                 //打劫
	C2S_ROB_FIVE_TIMES(BagType.AccessoryBag),
	C2S_USE_ITEM(BagType.CardBag, BagType.OutfitBag, BagType.AccessoryBag);               //碎片合成

	private BagType[] checkBagTypes;

	CheckCommand(BagType... checkBagTypes) {
		this.checkBagTypes = checkBagTypes;
	}

	/**
	 * Filled once during class initialisation and only read afterwards.
	 */
	private static Map<C2S_CommandEnum, CheckCommand> registerCommand = new HashMap<>();

	static {
		for (CheckCommand checkCommand : CheckCommand.values()) {
			// Enum.valueOf throws IllegalArgumentException if a constant has no matching
			// C2S_CommandEnum name, so class initialisation fails.
			registerCommand.put(Enum.valueOf(C2S_CommandEnum.class, checkCommand.toString()), checkCommand);
		}
	}

	public static <T extends BasePlayer> boolean check(int commandId, T player) {
		C2S_CommandEnum command = C2S_CommandEnum.getEnumById(commandId);
		if (command == null) {
			return true;
		}
		CheckCommand checkCommand = registerCommand.get(command);
		if (null == checkCommand || null == checkCommand.checkBagTypes) {
			return true;
		}
		// Order matters: for C2S_CHAPTER_BEGAIN, a full card bag returns false before the outfit
		// and accessory bags are checked, so the player gets at most one bag-full notice.
		for (BagType bagType : checkCommand.checkBagTypes) {
			if (!bagType.checkBage(player)) {
				return false;
			}
		}
		return true;
	}
}
