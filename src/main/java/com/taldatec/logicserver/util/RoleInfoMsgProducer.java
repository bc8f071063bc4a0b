/*
 * Builds the protobuf OtherPvpRoleInfo for another player. It reads base stats from roleModular
 * and adds the optional VIP level, the main card's fashion, the ride artifact and league info. It
 * then adds formation positions and every battle card with the outfits on it. Any exception during
 * assembly is logged and turned into a null result, which callers must handle.
 */
package com.taldatec.logicserver.util;

import com.taldatec.logicserver.GamePlayer;
import com.taldatec.logicserver.modular.card.Card;
import com.taldatec.logicserver.modular.fashion.Fashion;
import com.taldatec.logicserver.modular.outfit.Outfit;
import com.taldatec.protocol.S2C_Protocol;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 他人角色信息生产者（竞技场排行榜查看、夺宝列表）
 */
public class RoleInfoMsgProducer {
	protected static final Logger logger = LoggerFactory.getLogger(RoleInfoMsgProducer.class);

	private RoleInfoMsgProducer() {

	}

	/**
	 * 获取他人角色信息：角色基本信息、帮派、阵容及出战卡牌和其装备。机器人同样适用。
	 * 生成失败返回null。
	 */
	public static S2C_Protocol.OtherPvpRoleInfo.Builder getOtherRoleInfo(GamePlayer gamePlayer) {
		S2C_Protocol.OtherPvpRoleInfo.Builder builder = S2C_Protocol.OtherPvpRoleInfo.newBuilder();
		try {
			builder.setRoleId(gamePlayer.joinGameRoleId);
			builder.setRoleName(gamePlayer.roleModular.getRoleName());
			builder.setLevel(gamePlayer.roleModular.getLevel());
			builder.setBattleScore(gamePlayer.roleModular.getFightNum());
			builder.setOccupation(gamePlayer.roleModular.getOccupation());
			// VIP level is set only when the VIP module exists; otherwise the builder keeps the
			// protobuf default.
			if (gamePlayer.roleVipModular != null) {
				builder.setVipLevel(gamePlayer.roleVipModular.getVipLevel());
			}
			// Without a main card the fashion field stays unset, unlike the -1 sent for a main
			// card with no fashion.
			if (gamePlayer.cardModular.getMainCard() != null) {
				Fashion mainCardFashion = gamePlayer.fashionModular.getFashionByCardId(gamePlayer.cardModular
						.getMainCard().getBean().getPKId());
				// 主将没穿时装为-1
				builder.setFashionRefId(mainCardFashion == null ? -1 : mainCardFashion.getBean().getFashionRefId());
			}
			builder.setRideArtifactRefId(gamePlayer.artifactModular.getRideArtifactRefId());
			builder.setRoleLeagueInfo(gamePlayer.gangModular.getRoleLeagueInfoMag(gamePlayer));
			builder.setBattleCardPosition(gamePlayer.cardModular.getBattleCardPositionMsg());
			// 阵上卡牌（含后备）及其穿戴的装备
			for (Card card : gamePlayer.cardModular.getAllBattleCards().values()) {
				// The card's primary key ties its card message to the outfits worn by that same
				// card.
				long cardId = card.getBean().getPKId();
				builder.addCardInfo(gamePlayer.cardModular.getCardInfoMsg(cardId));
				for (Outfit outfit : gamePlayer.outfitModular.getCardOutfits(cardId).values()) {
					builder.addOutfitInfo(gamePlayer.outfitModular.getOutfitInfoMsg(outfit.getBean().getPKId()));
				}
			}
			return builder;
		} catch (Exception e) {
			logger.error("他人角色信息生成出现异常：", e);
		}
		// A builder filled partway is discarded on failure, and callers receive null instead.
		return null;
	}
}
