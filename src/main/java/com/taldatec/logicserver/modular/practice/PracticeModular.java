/*
 * Keeps one player's practice floor. load reads the saved bean for the joined role, or creates a
 * floor-0 record once the Practice feature is open, and save hands that record back to the
 * provider. A listener for event 1005 creates the record when a feature-open event lists Practice,
 * so a player who unlocks it mid-session gets one. levelUpPractice checks the next floor's config,
 * charges PracticeMirror items, runs the drop, and can swap the main card by occupation. It then
 * raises the floor, pushes it to the client, recomputes fight power and writes a log row. While
 * practice is null the feature counts as not open.
 */
package com.taldatec.logicserver.modular.practice;

import com.taldatec.dao.OperateType;
import com.taldatec.dao.emumflag.ELogType;
import com.taldatec.dao.emumflag.EPlayType;
import com.taldatec.dao.sql.logic.practice.PracticeBean;
import com.taldatec.dao.sql.logic.practice.PracticeProvider;
import com.taldatec.data.characterdef.CharacterDefData;
import com.taldatec.data.characterdef.CharacterDefDataManager;
import com.taldatec.data.enumflag.EItemType;
import com.taldatec.data.enumflag.EOccupation;
import com.taldatec.data.enumflag.EOpenModularType;
import com.taldatec.data.errorcode.ErrorCodeDefData;
import com.taldatec.data.practicedef.PracticeDefData;
import com.taldatec.data.practicedef.PracticeDefDataManager;
import com.taldatec.logicserver.command.S2C_CommandEnum;
import com.taldatec.logicserver.drop.util.DropGroup;
import com.taldatec.logicserver.event.OpenModularEvent;
import com.taldatec.logicserver.modular.balance.BalanceModular;
import com.taldatec.logicserver.modular.balance.util.ActionType;
import com.taldatec.logicserver.modular.card.Card;
import com.taldatec.logicserver.modular.card.CardModular;
import com.taldatec.logicserver.modular.opencontrol.OpenControlModular;
import com.taldatec.logicserver.util.LogUtil;
import com.taldatec.logicserver.util.ShowAddGoods;
import com.taldatec.net.event.Event;
import com.taldatec.net.event.EventListener;
import com.taldatec.net.modular.Depend;
import com.taldatec.net.modular.ResidentModular;
import com.taldatec.net.socket.codec.IMessage;
import com.taldatec.net.socket.codec.MessageHelper;
import com.taldatec.protocol.S2C_Protocol;

import java.util.List;

/**
 * 灵修模块
 *
 */
@Depend(value = { CardModular.class, OpenControlModular.class })
public class PracticeModular extends ResidentModular implements IPracticeModular {

	/**
	 * 灵修记录数据
	 */
	Practice practice;
	/**
	 * 灵修数据提供者
	 */
	PracticeProvider practiceProvider = PracticeProvider.getInstance();

	public PracticeModular() {
	}

	@Override
	public int load() {
		// Looks the row up by joinGameRoleId; with no saved row, initialize may still leave
		// practice null if the feature is not open yet.
		PracticeBean practiceBean = practiceProvider.getPracticeBean(player.joinGameRoleId);
		if (practiceBean != null) {
			practice = new Practice(practiceBean);
		} else {
			initialize();
		}
		return ErrorCodeDefData.SUCCESS;
	}

	@Override
	public void save() {
		// Persists whatever practice holds, including a record created by initialize and flagged
		// ADD.
		practiceProvider.savePojo(practice);
	}

	@Override
	public void registerListener() {
		// 1005：模块开启事件
		eventRegister.registListener(new EventListener(1005) {
			@Override
			public void onEvent(Event event) {
				OpenModularEvent openModularEvent = (OpenModularEvent) event;
				List<EOpenModularType> newOpens = openModularEvent.getNewOpenModularType();
				// Only reacts when this event newly opens Practice; other opened modules are
				// ignored.
				if (newOpens.contains(EOpenModularType.Practice)) {
					initialize();
				}

			}
		});

	}

	@Override
	public void onRoleJoinGame() {
		// Sends nothing while practice is null, so a player without the feature gets no practice
		// message on login.
		sendPracticeInfoMsg();
	}

	/**
	 * 初始化
	 */
	private void initialize() {
		// The two guards make initialize idempotent: it creates a record only once, and only after
		// the feature is open.
		if (!player.openControlModular.isOpened(EOpenModularType.Practice)) {
			return;
		}
		if (practice != null) {
			return;
		}
		PracticeBean practiceBean = new PracticeBean();
		practiceBean.setRoleId(player.joinGameRoleId);
		practiceBean.setFloor(0);
		// The ADD flag marks the bean as new for the provider, unlike the UPDATE flag set on later
		// changes.
		practiceBean.setOperatorType(OperateType.ADD);
		practice = new Practice(practiceBean);
	}

	/**
	 * 提升灵修层数
	 */
	public int levelUpPractice(int cardPieceRefId) {
		// Returns before anything is charged; a null practice means the feature is not open.
		if (practice == null) {
			return ErrorCodeDefData.PRACTICE_NO_OPEN;
		}
		com.taldatec.dao.sql.log.practice.PracticeBean log = new com.taldatec.dao.sql.log.practice.PracticeBean();

		PracticeBean practiceBean = practice.getBean();
		// beforeFloor and curFloor read the same value; beforeFloor is kept only for the log.
		int beforeFloor = practiceBean.getFloor();
		int curFloor = practiceBean.getFloor();
		// 是否在最顶部
		int maxFloor = PracticeDefDataManager.getInstance().getMaxFloor();
		// Equality check: with a max floor of 10 and a current floor of 10 the call stops here;
		// otherwise the target is the current floor plus one.
		if (curFloor == maxFloor) {
			return ErrorCodeDefData.PRACTICE_HAS_TOP;
		}
		// 进阶到的目标层数
		int targetFloor = curFloor + 1;
		int afterFloor = targetFloor;

		// 根据目标修为的需求判断
		PracticeDefData practiceDefData = (PracticeDefData) PracticeDefDataManager.getInstance().getPracticeDefDataMap()
				.get(targetFloor);
		// The config row is keyed by the target floor, so an upgrade from floor 3 reads row 4. A
		// cardPieceRefId of 0 or less skips the choice check and is still passed on to the drop.
		if (cardPieceRefId > 0) {
			// 判断选取的卡牌碎片是否是数据中配置的
			boolean canChoice = false;
			int[] cardPieceRefIds = practiceDefData.RewardCardPieces;
			// A linear search over the allowed pieces; it keeps looping after a match, which does
			// not change the result.
			for (int choiceCardPieceRefId : cardPieceRefIds) {
				if (choiceCardPieceRefId == cardPieceRefId) {
					canChoice = true;
				}
			}
			if (!canChoice) {
				return ErrorCodeDefData.CHOICE_CARD_PIECE_ERROR;
			}
		}

		// 1、检查并扣除道具
		int costResult = BalanceModular.checkAndProcess(player,
				player.balanceModular.createItemBalance(EPlayType.Practice, ActionType.DELETE, EItemType.PracticeMirror,
						practiceDefData.Cost));
		// Any non-success code from the balance check is returned as is, before drops or floor
		// changes.
		if (costResult != ErrorCodeDefData.SUCCESS) {
			return costResult;
		}

		// 2、掉落
		String paramStr1 = "";
		// Drops run only when the row has a positive Paramter and a DropType; paramStr1 then holds
		// the award string for the log, otherwise it stays empty.
		if (practiceDefData.Paramter > 0 && practiceDefData.DropType != null) {
			DropGroup dropGroup = new ShowAddGoods(player, practiceDefData.DropType, cardPieceRefId,
					practiceDefData.Paramter, EPlayType.Practice).getDropGroup();
			paramStr1 = dropGroup.getAwardStr();
		}

		// 3、获得卡牌
		if (practiceDefData.ManCardRefId > 0 || practiceDefData.WomanCardRefId > 0) {
			// The main card's ref id and quality are overwritten in place, with the man or woman
			// card chosen by the role's occupation.
			Card mainCard = player.cardModular.getMainCard();

			CharacterDefData characterDefData;
			EOccupation occupation = EOccupation.valueOf(player.roleModular.getRole().getBean().getOccupation());
			// An occupation other than Man or Woman leaves the card unchanged, but the card is
			// still flagged UPDATE and the update is still sent.
			switch (occupation) {
			case Man:
				characterDefData = CharacterDefDataManager.getInstance().getDefData(practiceDefData.ManCardRefId);
				mainCard.getBean().setCardRefId(practiceDefData.ManCardRefId);
				mainCard.getBean().setQuality(characterDefData.Quality.getValue());
				log.setMainCardQualityChange(characterDefData.Quality.getValue());
				log.setMainCardQualityChange(practiceDefData.ManCardRefId);
				break;
			case Woman:
				characterDefData = CharacterDefDataManager.getInstance().getDefData(practiceDefData.WomanCardRefId);
				mainCard.getBean().setCardRefId(practiceDefData.WomanCardRefId);
				mainCard.getBean().setQuality(characterDefData.Quality.getValue());
				log.setMainCardQualityChange(characterDefData.Quality.getValue());
				log.setMainCardQualityChange(practiceDefData.WomanCardRefId);

				break;
			}
			// UPDATE flags the card bean for saving; updateCardMsg then tells the client about
			// that card by its PK id.
			mainCard.getBean().setOperatorType(OperateType.UPDATE);
			player.cardModular.updateCardMsg(mainCard.getBean().getPKId());
		}

		// 4、修为提升
		practiceBean.setFloor(targetFloor);
		practiceBean.setOperatorType(OperateType.UPDATE);
		sendPracticeInfoMsg();

		// 灵修后战力的变化
		int beforeFightNum = player.roleModular.getFightNum();
		player.roleModular.updateFightNum();
		int afterFightNum = player.roleModular.getFightNum();

		// Logging errors are caught and only reported, so the level-up still returns SUCCESS.
		try {
			// 记录日志
			log.setRoleId(player.joinGameRoleId);
			log.setBeforeFloor(beforeFloor);
			log.setAfterFloor(afterFloor);
			log.setCostMirror(practiceDefData.Cost);
			log.setStrParam1(paramStr1);
			log.setBeforeFightNum(beforeFightNum);
			log.setAfterFightNum(afterFightNum);
			LogUtil.addLog(ELogType.Practice, log);
		} catch (Exception e) {
			logger.error("记录灵修日志错误");
		}

		return ErrorCodeDefData.SUCCESS;
	}

	private void sendPracticeInfoMsg() {
		if (practice == null) {
			return;
		}
		PracticeBean practiceBean = practice.getBean();
		// Builds a PracticeInfo message holding only the floor and queues it to this player's
		// session.
		S2C_Protocol.PracticeInfo.Builder builder = S2C_Protocol.PracticeInfo.newBuilder();
		builder.setFloor(practiceBean.getFloor());
		IMessage repMessage = MessageHelper.buildQueueRepMessage(S2C_CommandEnum.S2C_PRACTICE_INFO.getId(),
				builder.build(), player);
		MessageHelper.sendMessage(player.session, repMessage);

	}

	@Override
	public int getFloor() {
		// Reports floor 0 while the feature is not open, the same value as a fresh record.
		if (practice == null) {
			return 0;
		}
		PracticeBean practiceBean = practice.getBean();
		return practiceBean.getFloor();
	}

}
