/*
 * Lets a player feed cost cards into one receiving card for experience, charging coins equal to
 * the experience gained. exec validates the receiving card and each cost card, then
 * filterDeleteCards trims the cost list so the level won't pass the role's, and getExpValue sums
 * what remains. The coin check runs before any deletion; coins, experience, the level-up log and
 * the card update follow only after deleteCard succeeds. Early failures reply with an error
 * message, and the final outcome goes out as an S2C_SWALLOW_CARD result.
 */
package com.taldatec.logicserver.command.c2s.card;

import com.taldatec.dao.OperateType;
import com.taldatec.dao.emumflag.ECoinChangePath;
import com.taldatec.dao.emumflag.ELogType;
import com.taldatec.dao.emumflag.EPlayType;
import com.taldatec.dao.sql.log.cardlevelup.CardLevelupBean;
import com.taldatec.dao.sql.logic.card.CardBean;
import com.taldatec.data.errorcode.ErrorCodeDefData;
import com.taldatec.logicserver.GamePlayer;
import com.taldatec.logicserver.command.C2S_CommandEnum;
import com.taldatec.logicserver.command.S2C_CommandEnum;
import com.taldatec.logicserver.modular.balance.BalanceModular;
import com.taldatec.logicserver.modular.balance.finance.FinanceBalanceInfo;
import com.taldatec.logicserver.modular.balance.util.ActionType;
import com.taldatec.logicserver.modular.card.Card;
import com.taldatec.logicserver.modular.card.CardModular;
import com.taldatec.logicserver.modular.finance.FinanceType;
import com.taldatec.logicserver.util.LogUtil;
import com.taldatec.logicserver.util.TypeFactory;
import com.taldatec.net.socket.codec.IMessage;
import com.taldatec.net.socket.codec.MessageHelper;
import com.taldatec.net.socket.command.Cmd;
import com.taldatec.net.socket.command.RequestCommand;
import com.taldatec.protocol.C2S_Protocol;

import java.util.ArrayList;
import java.util.List;

import org.apache.mina.core.session.IoSession;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@Cmd(C2S_CommandEnum.C2S_SWALLOW_CARD)
public class C2S_SWALLOW_CARD extends RequestCommand<GamePlayer, CardModular> {

	protected static final Logger logger = LoggerFactory.getLogger(C2S_SWALLOW_CARD.class);

	@Override
	public void exec(IoSession session, IMessage message, GamePlayer gamePlayer, CardModular modular) throws Exception {
		int receiveExp = 0;
		C2S_Protocol.Swallow swallow = C2S_Protocol.Swallow.parseFrom(message.getBody());
		Card needUpdateCard = modular.getCard(swallow.getReceiveCardId());
		if (needUpdateCard == null) {
			IMessage errorMessage = MessageHelper.buildQueueErrorRepMessage(ErrorCodeDefData.OUTFIT_ERROR, gamePlayer);
			MessageHelper.sendMessage(session, errorMessage);
			return;
		}
		// A card already above the role's level is rejected, but equal level passes; this keeps an
		// emptied list from recursing in filterDeleteCards.
		if (needUpdateCard.getBean().getLevel() > gamePlayer.roleModular.getLevel()) {
			IMessage errorMessage = MessageHelper.buildQueueErrorRepMessage(ErrorCodeDefData.CARD_ERROR_SWALLOW_CARD_MAX_LEVEL, gamePlayer);
			MessageHelper.sendMessage(session, errorMessage);
			return;
		}
		List<Long> deleteCardInfo = new ArrayList<Long>();
		String strParam1 = "";
		for (long swallowCardId : swallow.getCostCardIdList()) {
			// Repeated ids in the request are collected once, so one card is never deleted or
			// scored twice.
			if (deleteCardInfo.contains(swallowCardId)) {
				continue;
			}
			try {
				Card swallowCard = modular.getCard(swallowCardId);
				// One bad cost id aborts the whole request with nothing deleted: the receiving
				// card itself, an unknown id, or a card marked in battle.
				if (needUpdateCard.getBean().getPKId() == swallowCardId || swallowCard == null || swallowCard.isInBattle()) {
					IMessage errorMessage = MessageHelper.buildQueueErrorRepMessage(ErrorCodeDefData.OUTFIT_ERROR, gamePlayer);
					MessageHelper.sendMessage(session, errorMessage);
					return;
				}
				deleteCardInfo.add(swallowCardId);
				strParam1 += swallowCard.toString() + ",";
			} catch (Exception e) {
				// If getCard throws, the id is never added, so it is neither deleted nor scored,
				// and the loop moves on.
				logger.error("吞噬的卡牌数据筛选出现异常：", e);
			}
		}
		// filterDeleteCards trims deleteCardInfo in place, so the list later passed to deleteCard
		// is the trimmed one.
		receiveExp = getExpValue(filterDeleteCards(needUpdateCard, deleteCardInfo, gamePlayer), gamePlayer);
		// Zero covers an empty cost list and a list trimmed to nothing, e.g. a card at the role's
		// level where any cost card would overshoot.
		if (receiveExp <= 0) {
			IMessage errorMessage = MessageHelper.buildQueueErrorRepMessage(ErrorCodeDefData.CARD_ERROR_EXP_THAN_MAX_LEVEL, gamePlayer);
			MessageHelper.sendMessage(session, errorMessage);
			return;
		}
		gamePlayer.logParam.setLogStrParam1(needUpdateCard.toString());
		// The coin amount equals the experience, e.g. cost cards worth 100 and 250 give 350
		// experience and a 350 COIN entry with ActionType.DELETE.
		FinanceBalanceInfo coinBalanceInfo = gamePlayer.balanceModular.createFinanceBalance(ECoinChangePath.CardLevelUp.getPlayType(), ActionType.DELETE, FinanceType.COIN, receiveExp);
		// Checked first, so an unaffordable request returns before any card is deleted or any
		// balance processed.
		int resultCode = BalanceModular.checkCondition(gamePlayer, coinBalanceInfo);
		if (resultCode != ErrorCodeDefData.SUCCESS) {
			IMessage errorMessage = MessageHelper.buildQueueErrorRepMessage(resultCode, gamePlayer);
			MessageHelper.sendMessage(gamePlayer.session, errorMessage);
			return;
		}
		// If deletion fails, no coins are processed and no experience is added; the final reply
		// then carries OUTFIT_ERROR.
		if (!modular.deleteCard(deleteCardInfo, EPlayType.CardLevelUp)) {
			resultCode = ErrorCodeDefData.OUTFIT_ERROR;
		} else {
			BalanceModular.process(gamePlayer, coinBalanceInfo);
			CardBean dataChange = needUpdateCard.getBean();
			dataChange.setCostMoney(dataChange.getCostMoney() + receiveExp);
			dataChange.setOperatorType(OperateType.UPDATE);
			// 更新
			int beforeLevel = needUpdateCard.getBean().getLevel();
			// Fight numbers are read before and after addExp so the log records the change the
			// level-up made.
			int beforeFightNum = gamePlayer.roleModular.getFightNum();
			needUpdateCard.addExp(receiveExp);
			int afterLevel = needUpdateCard.getBean().getLevel();
			int afterFightNum = gamePlayer.roleModular.getFightNum();

			// 日志
			try {
				// Logging has its own try so that a logging failure does not stop the card update
				// message that follows.
				CardLevelupBean beans = new CardLevelupBean();
				beans.setRoleId(gamePlayer.joinGameRoleId);
				beans.setAddExp(receiveExp);
				beans.setCurExp(dataChange.getExp());
				beans.setBeforeLevel(beforeLevel);
				beans.setAfterLevel(afterLevel);
				beans.setBeforeFightNum(beforeFightNum);
				beans.setAfterFightNum(afterFightNum);
				beans.setCostMoney(receiveExp);
				beans.setCardRefId(dataChange.getCardRefId());
				beans.setCardId(dataChange.getPKId());
				beans.setStrParam1(strParam1);
				beans.setIntParam1(needUpdateCard.getBean().getPositionId());
				LogUtil.addLog(ELogType.CardLevelUp, beans);
			} catch (Exception e) {
				logger.error("记录" + ELogType.CardLevelUp.toString() + "错误", e);
			}
			modular.updateCardMsg(needUpdateCard.getBean().getPKId());
		}
		// resultCode here is either the SUCCESS from checkCondition or OUTFIT_ERROR from a failed
		// deletion.
		IMessage resultMessage = MessageHelper.buildQueueResultRepMessage(S2C_CommandEnum.S2C_SWALLOW_CARD.getId(), resultCode, gamePlayer);
		MessageHelper.sendMessage(session, resultMessage);
	}

	/**
	 * 筛选删除的卡牌，这里要剔除吞噬新卡牌后等级大于主角等级的
	 */
	private List<Long> filterDeleteCards(Card receiveCard, List<Long> deleteCardInfo, GamePlayer gamePlayer) {
		// The total gain is tried on a card built from a clone of receiveCard, not applied to
		// receiveCard itself.
		Card mockReceive = TypeFactory.createCardData(gamePlayer, receiveCard.clone());
		mockReceive.addExp(getExpValue(deleteCardInfo, gamePlayer));
		// Past the role level, the last id in request order is dropped and the check repeats; e.g.
		// at role level 20, if A, B and C reach 21 but A and B reach 20, C is removed.
		if (mockReceive.getBean().getLevel() > gamePlayer.roleModular.getLevel()) {
			deleteCardInfo.remove(deleteCardInfo.size() - 1);
			// The recursive result is ignored because the list is changed in place; each pass sums
			// the whole remaining list again.
			filterDeleteCards(receiveCard, deleteCardInfo, gamePlayer);
		}
		return deleteCardInfo;
	}

	/**
	 * 吞噬获得的经验值
	 */
	private int getExpValue(List<Long> deleteCardInfo, GamePlayer gamePlayer) {
		int receiveExp = 0;
		for (long swallowCardId : deleteCardInfo) {
			try {
				// Cards are looked up through gamePlayer.cardModular.getCardById rather than the
				// handler's modular.getCard.
				Card swallowCard = gamePlayer.cardModular.getCardById(swallowCardId);
				receiveExp += swallowCard.getExpValue();
			} catch (Exception e) {
				// A card whose lookup or value throws adds nothing, and the loop keeps summing the
				// rest.
				logger.error("获取经验值出现异常：", e);
			}
		}
		return receiveExp;
	}
}
