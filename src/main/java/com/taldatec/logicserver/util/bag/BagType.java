/*
 * Decides whether a player's bag of a given kind still has room. Each constant reads the player's
 * current bag size from its own module. The capacity comes from a VIP table value keyed per kind.
 * When a bag is full, checkBage sends the player a bag-full notice carrying the kind's numeric
 * code and returns false.
 */
package com.taldatec.logicserver.util.bag;

import com.taldatec.data.enumflag.EVipType;
import com.taldatec.data.vipdef.VipDefDataManager;
import com.taldatec.logicserver.GamePlayer;
import com.taldatec.logicserver.command.S2C_CommandEnum;
import com.taldatec.net.player.BasePlayer;
import com.taldatec.net.socket.codec.IMessage;
import com.taldatec.net.socket.codec.MessageHelper;
import com.taldatec.protocol.S2C_Protocol;

public enum BagType {
	CardBag(1) {
		@Override
		int getBagSize(GamePlayer player) {
			return player.cardModular.getCardBagSize();
		}
	},
	OutfitBag(2) {
		@Override
		int getBagSize(GamePlayer player) {
			return player.outfitModular.getOutfitBagSize();
		}
	},
	AccessoryBag(3) {
		@Override
		int getBagSize(GamePlayer player) {
			return player.outfitModular.getAccessorySize();
		}
	},
	ArtifactBag(4) {
		@Override
		int getBagSize(GamePlayer player) {
			return player.artifactModular.getArtifactBagSize();
		}
	};

	/**
	 * Each constant overrides this with its own module lookup; OutfitBag and AccessoryBag both
	 * read from outfitModular.
	 */
	abstract int getBagSize(GamePlayer player);

	/**
	 * Numeric code 1 to 4 sent as the payload of the bag-full notice, so the client can tell which
	 * bag is full.
	 */
	private int msgId;

	BagType(int msgId){
		this.msgId = msgId;
	}

	/**
	 * Every constant has its own case, so the default branch only matters if a constant is added
	 * without one; it then returns Integer.MAX_VALUE and that bag never reports full.
	 */
	private int getMaxBagSize(GamePlayer player) {
		switch (this) {
		case CardBag:
			return VipDefDataManager.getInstance().getVipDataValue(EVipType.PlayerBagNum, Integer.MAX_VALUE, player);
		case OutfitBag:
			return VipDefDataManager.getInstance().getVipDataValue(EVipType.EquipBagNum, Integer.MAX_VALUE, player);
		case AccessoryBag:
			return VipDefDataManager.getInstance().getVipDataValue(EVipType.AccessoryBagNum, Integer.MAX_VALUE, player);
		case ArtifactBag:
			return VipDefDataManager.getInstance().getVipDataValue(EVipType.ArtifactBagNum, Integer.MAX_VALUE, player);
		default:
			return Integer.MAX_VALUE;
		}
	}

	public <T extends BasePlayer> boolean checkBage(T player) {
		// Equality counts as full: with 50 items and a capacity of 50 the check fails, because
		// nothing more can be added. The player must really be a GamePlayer, or the cast throws
		// ClassCastException.
		if(getBagSize((GamePlayer)player) >= getMaxBagSize((GamePlayer)player)){
			S2C_Protocol.IntValue.Builder builder= S2C_Protocol.IntValue.newBuilder();
			builder.setIntValue(msgId);
			IMessage repMessage =MessageHelper.buildQueueRepMessage(S2C_CommandEnum.S2C_BAG_FULL.getId(),  builder.build(), player);
			MessageHelper.sendMessage(player.session, repMessage);
			return false;
		}
		return true;
	}
}
