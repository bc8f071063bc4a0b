/*
 * Holds one role's artifacts in memory and carries them through loading, a one-time first grant,
 * drop rewards, battle-slot placement and swapping, choosing a mount, strengthening, refining,
 * reduction and deletion. Three pieces of state are shared: allArtifacts maps each owned artifact
 * by id, battleArtifacts maps a slot number to the artifact placed there, and rideArtifactId holds
 * the mounted artifact's id, or -1 for none. Mutating methods set an operator type on the bean,
 * and save() passes both the deleted and the live artifacts to the data provider. Player actions
 * usually end by recalculating fight score through roleModular and pushing a protocol message to
 * the session. load has to run first so that the maps are filled.
 */
package com.taldatec.logicserver.modular.artifact;

import com.taldatec.dao.OperateType;
import com.taldatec.dao.emumflag.ECoinChangePath;
import com.taldatec.dao.emumflag.ELogType;
import com.taldatec.dao.emumflag.EMoneyChangePath;
import com.taldatec.dao.emumflag.EPlayType;
import com.taldatec.dao.sql.log.artifactproductcost.ArtifactProductCostBean;
import com.taldatec.dao.sql.logic.artifact.ArtifactBean;
import com.taldatec.dao.sql.logic.artifact.ArtifactDataProvider;
import com.taldatec.data.artifactrefinedef.ArtifactRefineDefData;
import com.taldatec.data.artifactrefinedef.ArtifactRefineDefDataManager;
import com.taldatec.data.artifactupgradedef.ArtifactUpgradeDefDataManager;
import com.taldatec.data.artifactupgradedef.ArtifactUpgradeDefDefData;
import com.taldatec.data.characterdef.CharacterDefData;
import com.taldatec.data.characterdef.CharacterDefDataManager;
import com.taldatec.data.constant.ConstantDefData;
import com.taldatec.data.enumflag.EDropType;
import com.taldatec.data.enumflag.EItemType;
import com.taldatec.data.enumflag.EOpenModularType;
import com.taldatec.data.errorcode.ErrorCodeDefData;
import com.taldatec.logicserver.command.S2C_CommandEnum;
import com.taldatec.logicserver.drop.util.ShowDropGroup;
import com.taldatec.logicserver.event.OpenModularEvent;
import com.taldatec.logicserver.info.change.ChangeInfo;
import com.taldatec.logicserver.modular.balance.BalanceModular;
import com.taldatec.logicserver.modular.balance.finance.FinanceBalanceInfo;
import com.taldatec.logicserver.modular.balance.util.ActionType;
import com.taldatec.logicserver.modular.finance.FinanceType;
import com.taldatec.logicserver.modular.opencontrol.OpenControlModular;
import com.taldatec.logicserver.modular.surplus.RoleSurplusModular;
import com.taldatec.logicserver.modular.surplus.RoleSurplusType;
import com.taldatec.logicserver.util.LogUtil;
import com.taldatec.logicserver.util.TypeFactory;
import com.taldatec.net.event.Event;
import com.taldatec.net.event.EventListener;
import com.taldatec.net.modular.Depend;
import com.taldatec.net.modular.ResidentModular;
import com.taldatec.net.socket.codec.IMessage;
import com.taldatec.net.socket.codec.MessageHelper;
import com.taldatec.protocol.S2C_Protocol.BattleCardPosition;
import com.taldatec.protocol.S2C_Protocol.CardInfo;
import com.taldatec.protocol.S2C_Protocol.DeleteCardInfo;
import com.taldatec.protocol.S2C_Protocol.LongValue;
import com.taldatec.protocol.S2C_Protocol.RoleAddOrUpdateCardInfo;
import com.taldatec.protocol.S2C_Protocol.RoleAllCardInfo;
import com.taldatec.protocol.S2C_Protocol.RoleReductionPreview;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Both listed modulars are read by this class: open control gates the feature and each slot, and
 * the surplus counter records the first grant.
 */
@Depend({ OpenControlModular.class, RoleSurplusModular.class })
public class ArtifactModular extends ResidentModular implements IArtifactModular
{

	// The same provider singleton loads beans by role id, saves beans, and serves single beans to
	// getArtifactInfoMsg for ids not held in memory.
	private ArtifactDataProvider artifactDataProvider = ArtifactDataProvider.getInstance();
	// -1 means nothing is mounted; sendArtifactRideInfo sends it unchanged, and changeRide accepts
	// -1 as a request to dismount.
	private AtomicLong rideArtifactId = new AtomicLong(-1);
	// Keys are slot numbers; getBattleArtifactPositionMsg reads slots 1 to ARTIFACT_BATTLE_SIZE.
	// changePosition inserts only positions above zero, so the -1 position of an unplaced artifact
	// never becomes a key.
	private TreeMap<Integer, Artifact> battleArtifacts = new TreeMap<Integer, Artifact>();
	// 包裹中的所有法宝
	private Map<Long, Artifact> allArtifacts = new ConcurrentHashMap<Long, Artifact>();
	// Artifacts removed from allArtifacts stay here, so save() still writes their beans with the
	// DELETE operator type.
	private Map<Long, Artifact> deleteArtifacts = new ConcurrentHashMap<Long, Artifact>();

	@Override
	public int load()
	{
		// Clearing before reading lets a repeated load rebuild the maps from storage instead of
		// adding to them.
		allArtifacts.clear();
		battleArtifacts.clear();
		// A null or empty list leaves the maps empty; addFirstArtifact can still grant an artifact
		// afterwards.
		List<ArtifactBean> roleArtifactList = artifactDataProvider.getArtifactBeanList(player.getJoinGameRoleId());
		if (roleArtifactList != null && roleArtifactList.size() > 0)
		{
			for (ArtifactBean artifactBean : roleArtifactList)
			{
				Artifact artifact = new Artifact(artifactBean);
				init(artifact);
			}
		}
		// false because no client message is wanted during load; onRoleJoinGame sends the full
		// state later.
		addFirstArtifact(false);
		return ErrorCodeDefData.SUCCESS;
	}

	/**
	 * 给第一个法宝
	 */
	private synchronized void addFirstArtifact(boolean sendMessage)
	{
		if (player.openControlModular.isOpened(EOpenModularType.Artifact) == false)
			return;
		if (player.roleSurplusModular.getUsedTimes(RoleSurplusType.AddFirstArtifact) <= 0)
		{
			// The counter is marked before the artifact is created, so any later call sees 1 and
			// returns early.
			player.roleSurplusModular.addUsedTimes(RoleSurplusType.AddFirstArtifact, 1);
			// 给第一个法宝
			Artifact firstArtifact = addArtifact(ConstantDefData.FIRST_ARTIFACT_ID, EPlayType.Birth);
			// addArtifact has already put the new artifact in allArtifacts at position -1; moving
			// it to slot 1 and calling init again adds it to battleArtifacts.
			firstArtifact.getBean().setPositionId(1);
			firstArtifact.getBean().setOperatorType(OperateType.UPDATE);
			init(firstArtifact);
			// Only the event path passes true, because there the client is already connected and
			// needs the new list and slot layout.
			if (sendMessage)
			{
				sendAllArtifactInfo();
				sendBattleArtifactPositionInfo();
			}
		}
	}

	@Override
	public void release()
	{

	}

	// Indexes one artifact: by slot if it is in battle, as the mount id if it is rided, and in
	// every case in allArtifacts under its PK id.
	private void init(Artifact artifact)
	{
		if (artifact.isInBattle())
			battleArtifacts.put(artifact.getBean().getPositionId(), artifact);
		if (artifact.isInBattle())
		{
			battleArtifacts.put(artifact.getBean().getPositionId(), artifact);
		}
		if (artifact.isRided())
		{
			rideArtifactId.set(artifact.getBean().getPKId());
		}
		allArtifacts.put(artifact.getBean().getPKId(), artifact);
	}

	@Override
	public void registerListener()
	{
		// Listens for event id 1005 and treats it as an OpenModularEvent; when the newly opened
		// types include Artifact, it grants and sends the first artifact.
		eventRegister.registListener(new EventListener(1005)
		{
			@Override
			public void onEvent(Event event)
			{
				OpenModularEvent openModularEvent = (OpenModularEvent) event;
				List<EOpenModularType> newOpens = openModularEvent.getNewOpenModularType();
				if (newOpens.contains(EOpenModularType.Artifact))
				{
					addFirstArtifact(true);
				}
			}
		});
	}

	@Override
	public void save()
	{
		// Deleted beans are saved first, then the live ones; each bean carries the operator type
		// set by whichever method changed it last.
		artifactDataProvider.savePojos(deleteArtifacts.values());
		artifactDataProvider.savePojos(allArtifacts.values());
	}

	@Override
	public void onRoleJoinGame()
	{
		// Sends the client three views in turn: every artifact, the slot layout, and the mount id.
		sendAllArtifactInfo();
		sendBattleArtifactPositionInfo();
		sendArtifactRideInfo();
	}

	/**
	 * 删除法宝
	 */
	public boolean deleteArtifact(long artifactId, EPlayType playType)
	{
		// An unknown id returns false and changes nothing. On success the artifact moves from
		// allArtifacts to deleteArtifacts, so getArtifact and getArtifactBagSize no longer see it.
		Artifact deleteArtifact = allArtifacts.get(artifactId);
		if (deleteArtifact != null)
		{
			deleteArtifact.getBean().setOperatorType(OperateType.DELETE);
			// 法宝从全部法宝里删除
			allArtifacts.remove(artifactId);
			// 法宝从删除法宝列表里添加
			deleteArtifacts.put(artifactId, deleteArtifact);
			// 如果法宝在背包，从背包里删除
			if (deleteArtifact.isInBattle())
			{
				// Removal is keyed by the bean's position, so that slot shows -1 in the layout
				// message sent next.
				battleArtifacts.remove(deleteArtifact.getBean().getPositionId());
				sendBattleArtifactPositionInfo();
			}
			// 如果法宝是坐骑
			if (deleteArtifact.isRided())
			{
				sendArtifactRideInfo();
			}
			return true;
		}
		return false;
	}

	@Override
	public Map<Integer, Artifact> getBattleArtifacts()
	{
		// Returns the live TreeMap itself, so callers see later slot changes.
		return battleArtifacts;
	}

	/**
	 * 根据法宝ID获取法宝
	 * 
	 * @param artifactId
	 * @return
	 */
	public Artifact getArtifactById(long artifactId)
	{
		// Reads allArtifacts only, so deleted artifacts give null; getArtifact below does the same
		// lookup.
		return allArtifacts.get(artifactId);
	}

	/**
	 * 为法宝设置位置
	 * 
	 * @param artifactId
	 * @param newPositionId
	 */
	public int changePosition(long artifactId, int newPositionId)
	{

		// An unknown id returns ARTIFACT_ERROR_NOT_FOUND before the slot lookup below runs.
		Artifact changePositionArtifact = allArtifacts.get(artifactId);
		if (changePositionArtifact == null)
		{
			return ErrorCodeDefData.ARTIFACT_ERROR_NOT_FOUND;
		}
		// -1 always passes and means take the artifact out of battle; the rules for other slots
		// are in fitBattlePosition.
		if (!fitBattlePosition(newPositionId))
		{
			return ErrorCodeDefData.NO_OPEN_VALUE;
		}
		// 从背包中将法宝移除
		if (changePositionArtifact.equals(battleArtifacts.get(changePositionArtifact.getBean().getPositionId())))
		{
			battleArtifacts.remove(changePositionArtifact.getBean().getPositionId());
		}
		// 设置新的位置
		if (newPositionId > 0)
		{
			battleArtifacts.put(newPositionId, changePositionArtifact);
		}
		changePositionArtifact.getBean().setPositionId(newPositionId);
		changePositionArtifact.getBean().setOperatorType(OperateType.UPDATE);
		try
		{
			// Only the position changed, so the old and current level fields both get the same
			// levels. Exceptions are only printed, so a logging failure does not fail the move.
			com.taldatec.dao.sql.log.artifact.ArtifactBean logBean = new com.taldatec.dao.sql.log.artifact.ArtifactBean();
			logBean.setRoleId(player.getJoinGameRoleId());
			logBean.setPlayType(EPlayType.ArtifactChangePosition.getValue());
			logBean.setPositionId(changePositionArtifact.getBean().getPositionId());
			logBean.setArtifactRefId(changePositionArtifact.getBean().getArtifactRefId());
			logBean.setCurRefineLevel(changePositionArtifact.getBean().getRefineLevel());
			logBean.setOldRefineLevel(changePositionArtifact.getBean().getRefineLevel());
			logBean.setCurStrenthenLevel(changePositionArtifact.getBean().getStrengthenLevel());
			logBean.setOldStrenthenLevel(changePositionArtifact.getBean().getStrengthenLevel());
			logBean.setPKId(changePositionArtifact.getBean().getPKId());
			LogUtil.addLog(ELogType.Artifact, logBean);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return ErrorCodeDefData.SUCCESS;
	}

	// -1 is accepted. Once ArtifactPos_4 is open, the switch is skipped for every id. Otherwise
	// slots 1, 2 and 3 each need their own open type, and any other id gives false; for example,
	// slot 4 is refused while ArtifactPos_4 is closed.
	private boolean fitBattlePosition(int positionId)
	{
		if (positionId == -1)
			return true;
		if(player.openControlModular.isOpened(EOpenModularType.ArtifactPos_4)){
			return true;
		}
		switch (positionId)
		{
		case 1:
			return player.openControlModular.isOpened(EOpenModularType.Artifact);
		case 2:
			return player.openControlModular.isOpened(EOpenModularType.ArtifactPos_2);
		case 3:
			return player.openControlModular.isOpened(EOpenModularType.ArtifactPos_3);
		default:
			break;
		}
		return false;
	}

	/**
	 * 根据背包位置获取法宝
	 * 
	 * @param positionId
	 * @return
	 */
	public Artifact getBattleArtifact(int positionId)
	{
		return battleArtifacts.get(positionId);
	}

	/**
	 * 添加法宝
	 */
	@Override
	public Artifact addArtifact(int artifactRefId, EPlayType playType)
	{
		try
		{
			// An artifactRefId with no CharacterDefData entry returns null before anything is
			// created; addArtifactAndMsg and addDropGoods skip null results.
			if (CharacterDefDataManager.getInstance().getDefData(artifactRefId) == null)
				return null;
			ArtifactBean artifactBean = new ArtifactBean();
			artifactBean.setRoleId(player.getJoinGameRoleId());
			artifactBean.setPKId(-1);
			// New artifacts start at strengthen level 1, refine level 0 and position -1.
			// reductionable treats exactly this state as not yet grown.
			artifactBean.setStrengthenLevel(1);
			artifactBean.setRefineLevel(0);
			artifactBean
					.setQuality(((CharacterDefData) CharacterDefDataManager.getInstance().getDefData(artifactRefId)).Quality.getValue());
			artifactBean.setArtifactRefId(artifactRefId);
			artifactBean.setPositionId(-1);
			// The id comes from the id generator for the role's game area and becomes the
			// artifact's key in allArtifacts.
			artifactBean.setPKId(player.idGeneratorModular.getArtifactId(player.roleModular.getGameAreaId()));
			artifactBean.setGameAreaId(player.roleModular.getGameAreaId());
			artifactBean.setOperatorType(OperateType.ADD);
			Artifact artifact = new Artifact(artifactBean);
			// The artifact is only registered here: it is not placed in a slot or mounted, and no
			// message is sent, so callers decide what to tell the client.
			allArtifacts.put(artifactBean.getPKId(), artifact);
			try
			{
				// The production log records a count of 1, the play type and the player's current
				// log params. A failure here is logged, and the artifact is still returned.
				ArtifactProductCostBean logBean = new ArtifactProductCostBean(player.joinGameRoleId, artifactBean.getPKId(),
						artifactBean.getArtifactRefId(), artifactBean.getStrengthenLevel(), artifactBean.getRefineLevel(),
						playType.getValue(), 1);
				logBean.setStrParam1(player.logParam.getLogStrParam1());
				logBean.setStrParam2(player.logParam.getLogStrParam2());
				logBean.setIntParam1(player.logParam.getLogIntParam1());
				logBean.setIntParam2(player.logParam.getLogIntParam2());
				logBean.setIntParam3(player.logParam.getLogIntParam3());
				LogUtil.addLog(ELogType.ArtifactProductCost, logBean);
			}
			catch (Exception e)
			{
				logger.error("添加卡牌日志异常:", e);
			}
			return artifact;
		}
		catch (Exception e)
		{
			// Any other failure is logged with the ref id and returns null, the same result as an
			// unknown ref id.
			logger.error("【法宝添加出现异常】artifactRefId:" + artifactRefId, e);
			return null;
		}

	}

	@Override
	public boolean addArtifactAndMsg(int artifactRefId, EPlayType playType)
	{
		Artifact artifact = addArtifact(artifactRefId, playType);
		if (artifact != null)
		{
			sendArtifactUpdateMsg(artifact.getBean().getPKId());
			return true;
		}else{
			return false;
		}
	}

	@Override
	public List<Long> addDropGoods(List<ChangeInfo> dropGoodsInfos, EPlayType playType)
	{
		// A null or empty list returns null rather than an empty list and sends nothing.
		if (dropGoodsInfos != null && dropGoodsInfos.size() > 0)
		{
			List<Long> artifactIds = new ArrayList<Long>();
			for (ChangeInfo dropGoodsInfo : dropGoodsInfos)
			{
				// 创建法宝实例
				int num = dropGoodsInfo.getCount();
				// Each ChangeInfo yields count separate artifacts of its ref id; a count of 3 adds
				// three ids. Creations that return null are skipped.
				for (int i = 0; i < num; i++)
				{
					Artifact addArtifact = addArtifact(dropGoodsInfo.getRefId(), playType);
					if (addArtifact != null)
					{
						artifactIds.add(addArtifact.getBean().getPKId());
					}
				}

			}
			// All new ids go out in a single update message, even ids from several ChangeInfo
			// entries.
			sendArtifactUpdateMsg(artifactIds.toArray(new Long[artifactIds.size()]));
			return artifactIds;
		}
		return null;
	}

	// 发送法宝更新给客户端
	public void sendArtifactUpdateMsg(Long... artifactIds)
	{
		// One CardInfo per id, built by getArtifactInfoMsg, which falls back to the provider for
		// ids not held in memory.
		RoleAddOrUpdateCardInfo.Builder changedArtifactInfo = RoleAddOrUpdateCardInfo.newBuilder();
		for (Long artifactId : artifactIds)
			changedArtifactInfo.addChangedCardInfo(getArtifactInfoMsg(artifactId));
		IMessage repMessage = MessageHelper.buildQueueRepMessage(S2C_CommandEnum.S2C_ADD_OR_UPDATE_ARTIFACT.getId(),
				changedArtifactInfo.build(), player);
		MessageHelper.sendMessage(player.session, repMessage);
	}

	/**
	 * 获取法宝
	 * 
	 * @param artifactId
	 * @return
	 */
	public Artifact getArtifact(long artifactId)
	{
		return allArtifacts.get(artifactId);
	}

	/**
	 * 改变法宝位置
	 * 
	 * @param artifactId
	 * @param newPositionId
	 * @return
	 */
	public int changeArtifactPosition(long artifactId, int newPositionId)
	{
		// Slot -1 is never a key, so moving to -1 always takes the direct path. An occupied target
		// slot turns the move into a swap with its current artifact.
		Artifact oldPositionArtifact = getBattleArtifact(newPositionId);
		int result;
		if (oldPositionArtifact == null)
		{
			// 该位置目前没有法宝，可以直接放入
			result = changePosition(artifactId, newPositionId);
		}
		else
		{
			// 该位置目前有法宝，则交换位置
			result = exchangeArtifactsPosition(artifactId, oldPositionArtifact.getBean().getPKId());
		}
		// 更新战斗力
		player.roleModular.updateFightNum();
		sendBattleArtifactPositionInfo();
		return result;
	}

	/**
	 * 交换法宝位置.
	 * 
	 * @param artifactId
	 *            源法宝ID
	 * @param anotherArtifactId
	 *            目标法宝ID
	 * @return 交换结果
	 */
	public int exchangeArtifactsPosition(long artifactId, long anotherArtifactId)
	{
		int result = ErrorCodeDefData.SUCCESS;
		Artifact artifact = getArtifactById(artifactId);
		Artifact anotherArtifact = getArtifactById(anotherArtifactId);
		if (artifact == null || anotherArtifact == null)
		{
			return ErrorCodeDefData.ARTIFACT_ERROR_NOT_FOUND;
		}
		// The source position is read before the first changePosition, which overwrites the bean's
		// position.
		int oldPosition = artifact.getBean().getPositionId();
		// 检查位置是否开启
		if (fitBattlePosition(anotherArtifact.getBean().getPositionId()) && fitBattlePosition(oldPosition))
		{
			// 执行交换逻辑
			result = changePosition(artifactId, anotherArtifact.getBean().getPositionId());
			// The second move runs only when the first returned a positive code; otherwise the
			// result becomes EXCHANGE_CARD_FAIL.
			if (result > 0)
			{
				result = changePosition(anotherArtifactId, oldPosition);
			}
			else
			{
				result = ErrorCodeDefData.EXCHANGE_CARD_FAIL;
			}
		}
		else
		{
			// Returned when either artifact's current position is refused by fitBattlePosition.
			result = ErrorCodeDefData.CAN_NOT_BATTLE_ARTIFACT;
		}

		return result;
	}

	/**
	 * 发送全部法宝信息
	 */
	public void sendAllArtifactInfo()
	{
		RoleAllCardInfo.Builder allArtifactInfo = RoleAllCardInfo.newBuilder();
		for (Artifact artifact : allArtifacts.values())
			if (artifact != null)
				allArtifactInfo.addAllCardInfo(getArtifactInfoMsg(artifact.getBean().getPKId()));
		IMessage repMessage = MessageHelper.buildQueueRepMessage(S2C_CommandEnum.S2C_ALL_ARTIFACT_INFO.getId(),
				allArtifactInfo.build(), player);
		MessageHelper.sendMessage(player.session, repMessage);
	}

	/**
	 * 法宝信息
	 * 
	 * @param artifactId
	 * @return
	 */
	public CardInfo.Builder getArtifactInfoMsg(long artifactId)
	{
		// An id missing from allArtifacts, such as a deleted artifact, is rebuilt from the bean
		// the provider returns for that id.
		Artifact artifact = getArtifact(artifactId);
		if (artifact == null)
		{
			artifact = new Artifact(artifactDataProvider.getArtifactBeanById(artifactId));
		}
		CardInfo.Builder artifactInfoMsg = CardInfo.newBuilder();
		artifactInfoMsg.setId(artifact.getBean().getPKId());
		artifactInfoMsg.setRefId(artifact.getBean().getArtifactRefId());
		artifactInfoMsg.setName("");
		artifactInfoMsg.setLevel(artifact.getBean().getStrengthenLevel());
		artifactInfoMsg.setQuality(artifact.getQuality().getValue());
		artifactInfoMsg.setAdvancedLevel(artifact.getBean().getRefineLevel());
		artifactInfoMsg.setBattleScore(artifact.getBattleScore());
		return artifactInfoMsg;
	}

	public BattleCardPosition.Builder getBattleArtifactPositionMsg()
	{
		BattleCardPosition.Builder battleArtifactPosition = BattleCardPosition.newBuilder();
		// Emits one id per slot from 1 up to ARTIFACT_BATTLE_SIZE, with -1 for an empty slot. If
		// the size were 4 and artifact 77 sat only in slot 2, the list would be [-1, 77, -1, -1].
		for (int i = 1; i <= ConstantDefData.ARTIFACT_BATTLE_SIZE; i++)
		{
			Artifact artifact = getBattleArtifact(i);
			if (artifact == null)
				battleArtifactPosition.addCardId(-1);
			else
				battleArtifactPosition.addCardId(artifact.getBean().getPKId());
		}
		return battleArtifactPosition;
	}

	/**
	 * 发送背包法宝位置信息
	 */
	public void sendBattleArtifactPositionInfo()
	{
		BattleCardPosition.Builder battleArtifactPosition = getBattleArtifactPositionMsg();
		IMessage repMessage = MessageHelper.buildQueueRepMessage(S2C_CommandEnum.S2C_BATTLE_ARTIFACT_POSITION.getId(),
				battleArtifactPosition.build(), player);
		MessageHelper.sendMessage(player.session, repMessage);
	}

	/**
	 * 强化
	 * 
	 * @param artifactId
	 * @return
	 */
	public int strengthen(long artifactId)
	{
		int result = ErrorCodeDefData.SUCCESS;
		try
		{
			Artifact artifact = getArtifact(artifactId);

			// canStrengthen also handles a null artifact, so artifact is non-null past this point.
			result = canStrengthen(artifact);
			if (result != ErrorCodeDefData.SUCCESS)
				return result;

			// 扣除强化石头与金币
			ArtifactUpgradeDefDefData costDefData = ArtifactUpgradeDefDataManager.getInstance().getArtifactStrengthCost(
					artifact.getBean().getStrengthenLevel(), artifact.getQuality());

			// Coins and strengthen stones come from the cost row for the current level and
			// quality. A result other than SUCCESS returns before the level changes.
			result = BalanceModular.checkAndProcess(
					player,
					player.balanceModular.createFinanceBalance(ECoinChangePath.ArtifactStrengthen.getPlayType(), ActionType.DELETE,
							FinanceType.COIN, costDefData.CostCoin), player.balanceModular.createItemBalance(EPlayType.ArtifactStrengthen,
							ActionType.DELETE, EItemType.ArtifactStrengthStone, costDefData.CostStuff));
			if (result != ErrorCodeDefData.SUCCESS)
				return result;
			// 进行增强
			ArtifactBean logicBean = artifact.getBean();
			int oldLevel = logicBean.getStrengthenLevel();
			// The level goes up by exactly one per paid call; level 5 becomes 6, and oldLevel
			// keeps 5 for the log.
			logicBean.setStrengthenLevel(artifact.getBean().getStrengthenLevel() + 1);
			logicBean.setOperatorType(OperateType.UPDATE);
			// 更新玩家的战斗力
			player.roleModular.updateFightNum();
			sendArtifactUpdateMsg(logicBean.getPKId());
			try
			{
				com.taldatec.dao.sql.log.artifact.ArtifactBean logBean = new com.taldatec.dao.sql.log.artifact.ArtifactBean();
				logBean.setRoleId(player.getJoinGameRoleId());
				logBean.setPlayType(EPlayType.ArtifactStrengthen.getValue());
				logBean.setArtifactRefId(logicBean.getArtifactRefId());
				logBean.setCurStrenthenLevel(logicBean.getStrengthenLevel());
				logBean.setOldStrenthenLevel(oldLevel);
				logBean.setOldRefineLevel(logicBean.getRefineLevel());
				logBean.setCurRefineLevel(logicBean.getRefineLevel());
				logBean.setPKId(logicBean.getPKId());
				logBean.setPositionId(logicBean.getPositionId());
				LogUtil.addLog(ELogType.Artifact, logBean);
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
		catch (Exception e)
		{
			logger.error("法宝强化出现异常：", e);
			return ErrorCodeDefData.ARTIFACT_ERROR;
		}
		return result;
	}

	/**
	 * 判断是否满足强化
	 * 
	 * @return
	 * @throws Exception
	 */
	private int canStrengthen(Artifact artifact) throws Exception
	{
		// 判断是否开启
		if (!player.openControlModular.isOpened(EOpenModularType.Artifact))
		{
			return ErrorCodeDefData.NO_OPEN_VALUE;
		}
		// 找不到法宝
		if (artifact == null)
		{
			return ErrorCodeDefData.ARTIFACT_ERROR_NOT_FOUND;
		}
		ArtifactUpgradeDefDefData costDefData = ArtifactUpgradeDefDataManager.getInstance().getArtifactStrengthCost(
				artifact.getBean().getStrengthenLevel(), artifact.getQuality());

		// 强化等级不低于角色等级
		if (artifact.getBean().getStrengthenLevel() >= player.roleModular.getLevel())
		{
			return ErrorCodeDefData.ARTIFACT_ERROR_STRENGTHRN_LEVEL_MAX;
		}
		// 已经满级
		if (costDefData == null)
		{
			return ErrorCodeDefData.ARTIFACT_ERROR_STRENGTHRN_LEVEL_MAX;
		}
		return ErrorCodeDefData.SUCCESS;
	}

	/**
	 * 法宝淬炼
	 * 
	 * @param artifactId
	 * @return
	 */
	public int refine(long artifactId)
	{
		int result = ErrorCodeDefData.SUCCESS;
		try
		{
			Artifact artifact = getArtifact(artifactId);

			// canRefine checks only that the artifact exists and has a refine cost row for its
			// current refine level and quality.
			result = canRefine(artifact);
			if (result != ErrorCodeDefData.SUCCESS)
				return result;

			// 扣除淬炼石头与金币
			ArtifactRefineDefData costDefData = ArtifactRefineDefDataManager.getInstance().getArtifactRefineCost(
					artifact.getBean().getRefineLevel(), artifact.getQuality());

			result = BalanceModular.checkAndProcess(
					player,
					player.balanceModular.createFinanceBalance(ECoinChangePath.ArtifactRefine.getPlayType(), ActionType.DELETE,
							FinanceType.COIN, costDefData.CostCoin), player.balanceModular.createItemBalance(EPlayType.ArtifactRefine,
							ActionType.DELETE, EItemType.ArtifactRefineStone, costDefData.CostStuff));
			if (result != ErrorCodeDefData.SUCCESS)
				return result;
			// 进行淬炼
			ArtifactBean logicBean = artifact.getBean();
			int oldLevel = logicBean.getRefineLevel();
			// Refine level rises by one, and strengthen level is logged as both old and current
			// because it does not change.
			logicBean.setRefineLevel(logicBean.getRefineLevel() + 1);
			logicBean.setOperatorType(OperateType.UPDATE);
			// 更新玩家的战斗力
			player.roleModular.updateFightNum();
			sendArtifactUpdateMsg(logicBean.getPKId());
			try
			{
				com.taldatec.dao.sql.log.artifact.ArtifactBean logBean = new com.taldatec.dao.sql.log.artifact.ArtifactBean();
				logBean.setRoleId(player.getJoinGameRoleId());
				logBean.setPlayType(EPlayType.ArtifactRefine.getValue());
				logBean.setArtifactRefId(logicBean.getArtifactRefId());
				logBean.setCurRefineLevel(logicBean.getRefineLevel());
				logBean.setOldRefineLevel(oldLevel);
				logBean.setCurStrenthenLevel(logicBean.getStrengthenLevel());
				logBean.setOldStrenthenLevel(logicBean.getStrengthenLevel());
				logBean.setPKId(logicBean.getPKId());
				logBean.setPositionId(logicBean.getPositionId());
				LogUtil.addLog(ELogType.Artifact, logBean);
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
		catch (Exception e)
		{
			logger.error("法宝淬炼出现异常：", e);
			return ErrorCodeDefData.ARTIFACT_ERROR;
		}
		return result;
	}

	/**
	 * 判断是否满足淬炼
	 * 
	 * @return
	 * @throws Exception
	 */
	private int canRefine(Artifact artifact) throws Exception
	{
		// 找不到法宝
		if (artifact == null)
		{
			return ErrorCodeDefData.ARTIFACT_ERROR_NOT_FOUND;
		}
		ArtifactRefineDefData costDefData = ArtifactRefineDefDataManager.getInstance().getArtifactRefineCost(
				artifact.getBean().getRefineLevel(), artifact.getQuality());
		// 已经满级
		if (costDefData == null)
		{
			return ErrorCodeDefData.ARTIFACT_ERROR_REFINE_LEVEL_MAX;
		}
		return ErrorCodeDefData.SUCCESS;
	}

	public void sendArtifactRideInfo()
	{
		// The stored id is sent as is, so -1 tells the client nothing is mounted.
		LongValue.Builder builder = LongValue.newBuilder();
		builder.setLongValue(rideArtifactId.get());
		IMessage repMessage = MessageHelper.buildQueueRepMessage(S2C_CommandEnum.S2C_ARTIFACT_RIDE_INFO.getId(), builder.build(), player);
		MessageHelper.sendMessage(player.session, repMessage);
	}

	/**
	 * 改变坐骑
	 * 
	 * @param rideArtifact
	 * @return
	 */
	public int changeRide(long rideArtifact)
	{
		// 判断是否开启
		if (!player.openControlModular.isOpened(EOpenModularType.Artifact))
		{
			return ErrorCodeDefData.NO_OPEN_VALUE;
		}
		Artifact artifact = getArtifact(rideArtifact);
		if (rideArtifact != -1)
		{
			if (artifact == null)
			{
				return ErrorCodeDefData.ARTIFACT_ERROR_NOT_FOUND;
			}
			else if (artifact.isRided() == false)
			{
				// The new mount is flagged before the old one is toggled. If the old and new ids
				// are the same, the old one is not toggled below.
				artifact.changeRided();
			}
		}
		// Reads the previous mount id, because rideArtifactId has not been updated yet.
		artifact = getArtifact(rideArtifactId.get());
		if (artifact != null && rideArtifactId.get() != rideArtifact)
		{
			artifact.changeRided();
		}
		rideArtifactId.set(rideArtifact);
		sendArtifactRideInfo();
		return ErrorCodeDefData.SUCCESS;
	}

	@Override
	public int getRideArtifactRefId()
	{
		// Returns -1 both when nothing is mounted and when the mounted id is no longer in
		// allArtifacts.
		Artifact artifact = getArtifact(rideArtifactId.get());
		if (artifact != null)
		{
			return artifact.getBean().getArtifactRefId();
		}
		return -1;
	}

	@Override
	public int getArtifactBagSize()
	{
		// Counts only live artifacts; deleted ones in deleteArtifacts are not included.
		return allArtifacts.size();
	}

	/**
	 * 法宝分解预览
	 * 
	 * @param artifactId
	 * @return
	 */
	public int reductionPreview(long artifactId)
	{
		// Computes what reduction would give without rewarding or charging anything, adds the
		// artifact itself with count 1 as a shown item, and sends the preview only if the list is
		// non-empty. The check result is returned either way.
		int checkResult = reductionable(artifactId);
		if (checkResult == ErrorCodeDefData.SUCCESS)
		{
			Artifact artifact = getArtifact(artifactId);
			// 收集分解后的物品信息
			ShowDropGroup showDropGroup = artifact.reductionCompute(player);
			showDropGroup.addDropGoods(TypeFactory.createChangeInfo(EDropType.Artifact, artifact.getBean().getArtifactRefId(), 1,
					EPlayType.ArtifactReduction.getValue()));
			List<ChangeInfo> allDropGoodsInfoList = showDropGroup.getAllDropGoodsInfo();
			if (allDropGoodsInfoList.size() > 0)
			{
				RoleReductionPreview.Builder builder = RoleReductionPreview.newBuilder();
				for (ChangeInfo dropGoodsInfo : allDropGoodsInfoList)
				{
					builder.addAllPreview(dropGoodsInfo.getGoodInfoMsgList());
				}
				IMessage repMessage = MessageHelper.buildQueueRepMessage(S2C_CommandEnum.S2C_ARTIFACT_REDUCTION_PREVIEW.getId(),
						builder.build(), player);
				MessageHelper.sendMessage(player.session, repMessage);
			}

		}
		return checkResult;
	}

	private int reductionable(long artifactId)
	{
		Artifact artifact = getArtifact(artifactId);
		if (artifact == null)
		{
			return ErrorCodeDefData.ARTIFACT_ERROR_NOT_FOUND;
		}
		// Only an artifact with no growth is refused: level 1 with refine 0 gets
		// ARTIFACT_NO_GROW_ERROR, while level 2 with refine 0 passes.
		if (artifact.getBean().getStrengthenLevel() <= 1 && artifact.getBean().getRefineLevel() <= 0)
		{
			return ErrorCodeDefData.ARTIFACT_NO_GROW_ERROR;
		}
		return ErrorCodeDefData.SUCCESS;
	}

	/**
	 * 法宝分解
	 * 
	 * @param artifactId
	 * @return
	 */
	public int reduction(long artifactId)
	{
		int checkResult = reductionable(artifactId);
		if (checkResult != ErrorCodeDefData.SUCCESS)
			return checkResult;
		// 检查并扣除分解费用
		// 使用元宝
		FinanceBalanceInfo financeBalanceInfo = player.balanceModular.createFinanceBalance(
				EMoneyChangePath.ArtifactReduction.getPlayType(), ActionType.DELETE, FinanceType.MONEY,
				ConstantDefData.ARTIFACT_REDUCTION_COST_YUANBAO);
		// ARTIFACT_REDUCTION_COST_YUANBAO in money is checked and charged before any reward or
		// level change; on failure the method returns with the artifact untouched.
		checkResult = BalanceModular.checkAndProcess(player, financeBalanceInfo);
		if (checkResult != ErrorCodeDefData.SUCCESS)
			return checkResult;

		// 进行分解
		Artifact artifact = getArtifact(artifactId);
		ArtifactBean logicBean = artifact.getBean();
		// The levels are captured before artifact.reduction() runs, so the log can show before and
		// after.
		int oldRefineLevel = logicBean.getRefineLevel();
		int oldStrenthenLevel = logicBean.getStrengthenLevel();
		// 分解收集信息并派发奖励
		ShowDropGroup showDropGroup = artifact.reductionCompute(player);
		// The reduction rewards and a shown entry for the artifact itself are granted together by
		// reward().
		showDropGroup.addShowChange(TypeFactory.createChangeInfo(EDropType.Artifact, artifact.getBean().getArtifactRefId(), 1,
				EPlayType.ArtifactReduction.getValue())).reward();
		// 进行分解
		artifact.reduction();
		// 更新玩家的战斗力
		player.roleModular.updateFightNum();
		// 向客户端发送更新信息
		sendArtifactUpdateMsg(artifact.getBean().getPKId());
		// 写日志
		try
		{
			com.taldatec.dao.sql.log.artifact.ArtifactBean logBean = new com.taldatec.dao.sql.log.artifact.ArtifactBean();
			logBean.setRoleId(player.getJoinGameRoleId());
			logBean.setPlayType(EPlayType.ArtifactReduction.getValue());
			logBean.setArtifactRefId(logicBean.getArtifactRefId());
			logBean.setCurRefineLevel(logicBean.getRefineLevel());
			logBean.setOldRefineLevel(oldRefineLevel);
			logBean.setCurStrenthenLevel(logicBean.getStrengthenLevel());
			logBean.setOldStrenthenLevel(oldStrenthenLevel);
			logBean.setPKId(logicBean.getPKId());
			logBean.setPositionId(logicBean.getPositionId());
			LogUtil.addLog(ELogType.Artifact, logBean);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return ErrorCodeDefData.SUCCESS;
	}

	// Deletes ids in order and stops at the first unknown id. With ids [5, 9, 12] and 9 unknown, 5
	// is deleted, 12 is never tried, the message lists only [5], and the method returns false.
	public boolean deleteArtifact(EPlayType playType, Long... artifactIdList)
	{
		DeleteCardInfo.Builder deleteCardInfo = DeleteCardInfo.newBuilder();
		List<Long> deleteList = new ArrayList<Long>();
		for (long deleteCardId : artifactIdList)
		{
			if (deleteArtifact(deleteCardId, playType))
			{
				deleteList.add(deleteCardId);
			}
			else
			{
				break;
			}
		}
		deleteCardInfo.addAllDeleteCardId(deleteList);
		IMessage repMessage = MessageHelper.buildQueueRepMessage(S2C_CommandEnum.S2C_DELETE_ARTIFACT.getId(), deleteCardInfo.build(),
				player);
		MessageHelper.sendMessage(player.session, repMessage);
		return deleteList.size() == artifactIdList.length;
	}
}
