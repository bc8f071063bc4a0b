/*
 * Keeps one foster record per card in memory, keyed by card id, loading them from the provider and
 * writing them back on save. A foster call creates the record if needed, rejects cards already at
 * their level caps, charges coin, diamond and foster-item cost through the balance module, then
 * rolls pending changes and pushes the record to the client. replaceFoster later adds those
 * pending changes to the stored stats and zeroes them. A card-delete listener moves records from
 * fosterMap into deleteFosters so that save still persists them.
 */
package com.taldatec.logicserver.modular.foster;

import com.taldatec.dao.OperateType;
import com.taldatec.dao.emumflag.ECoinChangePath;
import com.taldatec.dao.emumflag.ELogType;
import com.taldatec.dao.emumflag.EMoneyChangePath;
import com.taldatec.dao.emumflag.EPlayType;
import com.taldatec.dao.sql.log.cardfoster.CardFosterBean;
import com.taldatec.dao.sql.logic.card.CardBean;
import com.taldatec.dao.sql.logic.foster.FosterBean;
import com.taldatec.dao.sql.logic.foster.FosterProvider;
import com.taldatec.data.LevelFosterDef.LevelFosterDefData;
import com.taldatec.data.LevelFosterDef.LevelFosterDefDataManager;
import com.taldatec.data.characterdef.CharacterDefData;
import com.taldatec.data.characterdef.CharacterDefDataManager;
import com.taldatec.data.enumflag.EItemType;
import com.taldatec.data.enumflag.EOpenModularType;
import com.taldatec.data.enumflag.ETaskAchieveType;
import com.taldatec.data.enumflag.EVipType;
import com.taldatec.data.errorcode.ErrorCodeDefData;
import com.taldatec.data.fosterdef.FosterDefData;
import com.taldatec.data.fosterdef.FosterDefDataManager;
import com.taldatec.data.vipdef.VipDefDataManager;
import com.taldatec.logicserver.command.S2C_CommandEnum;
import com.taldatec.logicserver.event.DeleteCardEvent;
import com.taldatec.logicserver.event.UpdateTaskEvent;
import com.taldatec.logicserver.modular.balance.BalanceModular;
import com.taldatec.logicserver.modular.balance.util.AbstractBalanceInfo;
import com.taldatec.logicserver.modular.balance.util.ActionType;
import com.taldatec.logicserver.modular.card.Card;
import com.taldatec.logicserver.modular.card.CardModular;
import com.taldatec.logicserver.modular.finance.FinanceType;
import com.taldatec.logicserver.util.LogUtil;
import com.taldatec.net.event.Event;
import com.taldatec.net.event.EventListener;
import com.taldatec.net.modular.Depend;
import com.taldatec.net.modular.ResidentModular;
import com.taldatec.net.socket.codec.IMessage;
import com.taldatec.net.socket.codec.MessageHelper;
import com.taldatec.net.util.logic.MathTool;
import com.taldatec.protocol.S2C_Protocol;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Cards are read through player.cardModular on the foster, cost and replace paths, so the card
 * module must be set up first.
 */
@Depend({ CardModular.class })
public class FosterModular extends ResidentModular implements IFosterModular
{

	// computePropertyChange uses the weight index as an ordinal here, so the constant order must
	// match AddChance, InvariantChance, ReduceChance.
	enum ChangeEffectType
	{
		ADD,
		INVARIANT,
		REDUCE,
	}

	// Chooses which range field of the foster definition bounds the random magnitude in
	// computePropertyChange.
	enum PropertyType
	{
		HP,
		ATTACK,
		PHY_DEFENCE,
		MAG_DEFENCE,
	}

	private FosterProvider fosterProvider = FosterProvider.getInstance();
	// Live records keyed by card id; only cards with an entry here can be fostered, replaced,
	// counted or sent to the client.
	private Map<Long, Foster> fosterMap = new ConcurrentHashMap<Long, Foster>();
	// Records removed by delFoster, already marked DELETE, kept so that save can still write them.
	private Map<Long, Foster> deleteFosters = new ConcurrentHashMap<Long, Foster>();


	@Override
	public int load()
	{
		// Cleared first so a reload replaces the in-memory records instead of merging with them.
		fosterMap.clear();
		List<FosterBean> fosterBeanList = fosterProvider.getFosterBeanList(player.getJoinGameRoleId());
		init(fosterBeanList);
		return ErrorCodeDefData.SUCCESS;
	}


	@Override
	public boolean initRobot(FosterBean... beans)
	{

		try
		{
			// Any exception from init is logged and reported as false rather than thrown to the
			// caller.
			init(Arrays.asList(beans));
		}
		catch (Exception e)
		{
			logger.error("初始化机器人卡牌培养信息出现异常：", e);
			return false;
		}
		return true;
	}


	/**
	 * 初始化培养信息（内部用）
	 * @param fosterBeanList：培养Beanlist
	 */
	private void init(List<FosterBean> fosterBeanList)
	{
		// A null or empty list leaves the map unchanged; a repeated card id keeps the bean that
		// comes last.
		if (fosterBeanList != null && fosterBeanList.size() > 0)
		{
			for (FosterBean fosterBean : fosterBeanList)
			{
				Foster foster = new Foster(fosterBean);
				fosterMap.put(fosterBean.getCardId(), foster);
			}
		}
	}


	@Override
	public void save()
	{
		// Saving deleteFosters as well as the live map is what makes a deletion reach storage,
		// since delFoster only moves the record.
		fosterProvider.savePojos(deleteFosters.values());
		fosterProvider.savePojos(fosterMap.values());
	}


	public void registerListener()
	{
		// 删除卡牌事件
		eventRegister.registListener(new EventListener(1010)
		{
			@Override
			public void onEvent(Event event)
			{
				DeleteCardEvent deleteCardEvent = (DeleteCardEvent) event;
				long cardId = deleteCardEvent.getCardId();
				delFoster(cardId);
			}
		});

	}


	@Override
	public void onRoleJoinGame()
	{
		// Every owned card id is offered, but sendFosterUpdateList skips cards without a record,
		// so only fostered cards reach the client.
		Set<Long> allCardIds = player.cardModular.getAllCards().keySet();
		sendFosterUpdateList(allCardIds);
	}


	/**
	 * 增加一个培养信息
	 * @param cardId：卡牌ID
	 */
	private void addFoster(long cardId)
	{
		// While the foster feature is not open no record is created, and foster() then finds none
		// and returns FOSTER_NO_CARD.
		if (!player.openControlModular.isOpened(EOpenModularType.Foster))
		{
			return;
		}
		// A record is made only for a card the player owns that has none yet; it is marked ADD and
		// pushed to the client at once.
		if (!fosterMap.containsKey(cardId) && player.cardModular.getAllCards().containsKey(cardId))
		{
			FosterBean fosterBean = new FosterBean();
			fosterBean.setRoleId(player.getJoinGameRoleId());
			fosterBean.setCardId(cardId);
			fosterBean.setOperatorType(OperateType.ADD);
			Foster foster = new Foster(fosterBean);
			fosterMap.put(cardId, foster);
			Set<Long> updateList = new HashSet<Long>();
			updateList.add(cardId);
			sendFosterUpdateList(updateList);
		}
	}


	/**
	 * 删除一个培养信息（接口）
	 * @param cardId：卡牌ID
	 */
	public void delFoster(long cardId)
	{
		// Unknown card ids are ignored; after this the card is invisible to getFoster,
		// getFosterCount and client updates.
		if (fosterMap.containsKey(cardId))
		{
			Foster foster = fosterMap.get(cardId);
			FosterBean fosterBean = foster.getBean();
			fosterBean.setOperatorType(OperateType.DELETE);
			fosterMap.remove(cardId);
			deleteFosters.put(cardId, foster);
		}
	}


	/**
	 * 计算属性变化量（内部用）
	 * @param forsterRefId：培养ID
	 * @param propertyType：属性类型
	 * @return 变化量
	 */
	public int computePropertyChange(int forsterRefId, PropertyType propertyType)
	{
		FosterDefData fosterDefData = FosterDefDataManager.getInstance().getDefData(forsterRefId);
		List<Integer> weightList = new ArrayList<Integer>();
		weightList.add(fosterDefData.AddChance);
		weightList.add(fosterDefData.InvariantChance);
		weightList.add(fosterDefData.ReduceChance);

		// The index from MathTool.getIndexWeight is used directly as an ordinal, so the list must
		// be built in the same order as ChangeEffectType.
		ChangeEffectType changeEffectType = ChangeEffectType.values()[MathTool.getIndexWeight(weightList)];

		int absChange = 0;
		switch (propertyType)
		{
			case HP:
			{
				// Magnitude is drawn from 0 up to the configured range; the effect type decides
				// the sign, and INVARIANT returns 0.
				absChange = MathTool.getRandomInScope(0, fosterDefData.MaxHPRange);
				break;
			}
			case ATTACK:
			{
				absChange = MathTool.getRandomInScope(0, fosterDefData.AttackRange);
				break;
			}
			case PHY_DEFENCE:
			{
				absChange = MathTool.getRandomInScope(0, fosterDefData.PhyDefenseRange);
				break;
			}
			case MAG_DEFENCE:
			{
				absChange = MathTool.getRandomInScope(0, fosterDefData.MagDefenseRange);
				break;
			}
		}
		if (changeEffectType == ChangeEffectType.INVARIANT)
		{
			return 0;
		}
		if (changeEffectType == ChangeEffectType.REDUCE)
		{
			// REDUCE only flips the sign: a drawn magnitude of 7 is returned as -7.
			return -absChange;
		}
		return absChange;
	}


	/**
	 * 获得培养最终变化量（内部）
	 * @param forsterRefId：培养ID
	 * @param time：培养次数
	 * @param cardId：卡牌ID
	 * @return 属性变化量数组
	 */
	public int[] getFinalFosterChange(int forsterRefId, int time, long cardId)
	{
		// Each stat is rolled once and multiplied by time, so a 10-time foster that rolls +3 HP
		// yields +30, not ten independent rolls.
		if (time <= 0) return null;

		int hpTotalChange = computePropertyChange(forsterRefId, PropertyType.HP) * time;
		int attackTotalChange = computePropertyChange(forsterRefId, PropertyType.ATTACK) * time;
		int phyDefenseTotalChange = computePropertyChange(forsterRefId, PropertyType.PHY_DEFENCE) * time;
		int magDefenseTotalChange = computePropertyChange(forsterRefId, PropertyType.MAG_DEFENCE) * time;

		// Assumes a record exists; foster() guarantees this before calling.
		Foster curFoster = fosterMap.get(cardId);

		int curHp = curFoster.getBean().getHp();
		int curAttack = curFoster.getBean().getAttack();
		int curPhyDefense = curFoster.getBean().getPhyDefense();
		int curMagDefense = curFoster.getBean().getMagDefense();

		Card card = player.cardModular.getCardById(cardId);
		int curCardLevel = card.getBean().getLevel();
		CharacterDefData characterDefData = CharacterDefDataManager.getInstance().getDataMap()
				.get(card.getBean().getCardRefId());
		// Caps come from the level foster definition for the card's level, category and quality;
		// when none matches, null is returned.
		LevelFosterDefData levelFosterDefData = LevelFosterDefDataManager.getInstance().getLevelFosterDefData(
				curCardLevel, characterDefData.Category, characterDefData.Quality);
		if (levelFosterDefData == null) return null;
		int maxHp = levelFosterDefData.FosterMaxHP;
		int maxAttack = levelFosterDefData.FosterAttack;
		int maxPhyDefense = levelFosterDefData.FosterPhyDefense;
		int maxMagDefense = levelFosterDefData.FosterMagDefense;

		// 如果已经达到上限，最终结果为0
		if (curHp == maxHp)
		{
			hpTotalChange = 0;
		}
		if (curAttack == maxAttack)
		{
			attackTotalChange = 0;
		}
		if (curPhyDefense == maxPhyDefense)
		{
			phyDefenseTotalChange = 0;
		}
		if (curMagDefense == maxMagDefense)
		{
			magDefenseTotalChange = 0;
		}

		// 如果没达到上限，但是最终结果大于上限，则保持上限
		hpTotalChange = hpTotalChange + curHp > maxHp ? (maxHp - curHp) : hpTotalChange;
		attackTotalChange = attackTotalChange + curAttack > maxAttack ? (maxAttack - curAttack) : attackTotalChange;
		phyDefenseTotalChange = phyDefenseTotalChange + curPhyDefense > maxPhyDefense ? (maxPhyDefense - curPhyDefense)
				: phyDefenseTotalChange;
		magDefenseTotalChange = magDefenseTotalChange + curMagDefense > maxMagDefense ? (maxMagDefense - curMagDefense)
				: magDefenseTotalChange;

		// 抑制最终结果，不得小于0
		hpTotalChange = hpTotalChange + curHp < 0 ? (0 - curHp) : hpTotalChange;
		attackTotalChange = attackTotalChange + curAttack < 0 ? (0 - curAttack) : attackTotalChange;
		phyDefenseTotalChange = phyDefenseTotalChange + curPhyDefense < 0 ? (0 - curPhyDefense) : phyDefenseTotalChange;
		magDefenseTotalChange = magDefenseTotalChange + curMagDefense < 0 ? (0 - curMagDefense) : magDefenseTotalChange;

		// 如果全为0，进行一次常规培养
		if (hpTotalChange == 0 && attackTotalChange == 0 && phyDefenseTotalChange == 0 && magDefenseTotalChange == 0)
		{
			// An all-zero result falls back to a fresh single-time roll, and this repeats until
			// some stat changes, so a multi-time foster can return a one-time result.
			return getFinalFosterChange(forsterRefId, 1, cardId);
		}

		// Index order is HP, attack, physical defence, magic defence; foster() reads the array by
		// these positions.
		int[] propertyChanges = new int[4];
		propertyChanges[0] = hpTotalChange;
		propertyChanges[1] = attackTotalChange;
		propertyChanges[2] = phyDefenseTotalChange;
		propertyChanges[3] = magDefenseTotalChange;
		return propertyChanges;
	}


	/**
	 * 卡牌培养（接口）
	 * @param forsterRefId：培养ID
	 * @param time：培养次数
	 * @param cardId：卡牌ID
	 * @return 错误码
	 */
	public int foster(int forsterRefId, int time, long cardId)
	{
		if (!fosterMap.containsKey(cardId))
		{ // 如果没有此卡的培养信息，则创建一条
			// addFoster may decline (feature closed or card not owned), which leaves the lookup
			// below null.
			addFoster(cardId);
		}
		Foster foster = fosterMap.get(cardId);
		if (foster == null)
		{
			return ErrorCodeDefData.FOSTER_NO_CARD;
		}
		FosterBean fosterBean = foster.getBean();
		// 如果全部都已达到上限，提示
		Card card = player.cardModular.getCardById(cardId);
		int curCardLevel = card.getBean().getLevel();
		CharacterDefData characterDefData = CharacterDefDataManager.getInstance().getDataMap()
				.get(card.getBean().getCardRefId());
		LevelFosterDefData levelFosterDefData = LevelFosterDefDataManager.getInstance().getLevelFosterDefData(
				curCardLevel, characterDefData.Category, characterDefData.Quality);
		// A missing level definition is reported before any cost is charged.
		if (levelFosterDefData == null) return ErrorCodeDefData.FOSTER_MODE_ERROR;
		if (levelFosterDefData != null)
		{
			int maxHp = levelFosterDefData.FosterMaxHP;
			int maxAttack = levelFosterDefData.FosterAttack;
			int maxPhyDefense = levelFosterDefData.FosterPhyDefense;
			int maxMagDefense = levelFosterDefData.FosterMagDefense;
			int curHp = fosterBean.getHp();
			int curAttack = fosterBean.getAttack();
			int curPhyDefense = fosterBean.getPhyDefense();
			int curMagDefense = fosterBean.getMagDefense();
			// Only when all four stats are at or over their caps is the foster refused; nothing is
			// charged in that case.
			if (curHp >= maxHp && curAttack >= maxAttack && curPhyDefense >= maxPhyDefense
					&& curMagDefense >= maxMagDefense) { return ErrorCodeDefData.FOSTER_HAS_TOP; }
		}

		// Cost is taken before rolling; only negative results are treated as errors and passed
		// back.
		int costResult = fosterCost(forsterRefId, time, cardId);
		if (costResult < 0) return costResult;

		// The roll is stored only as pending *Change fields, overwriting any earlier pending
		// result that was never replaced; the real stats stay untouched until replaceFoster.
		int[] propertyChanges = getFinalFosterChange(forsterRefId, time, cardId);

		fosterBean.setHpChange(propertyChanges[0]);
		fosterBean.setAttackChange(propertyChanges[1]);
		fosterBean.setPhyDefenseChange(propertyChanges[2]);
		fosterBean.setMagDefenseChange(propertyChanges[3]);
		// The count rises by one per call, whatever the value of time.
		fosterBean.setFosterCount(fosterBean.getFosterCount() + 1);
		fosterBean.setOperatorType(OperateType.UPDATE);

		// Logging failures are caught so that a foster that has already been paid for still
		// succeeds.
		try
		{ // 记录日志
			if (card != null)
			{
				CardBean cardBean = card.getBean();
				FosterDefData fosterDefData = FosterDefDataManager.getInstance().getFosterDefData(
						characterDefData.Category, card.getQuality(), forsterRefId);
				CardFosterBean cardFosterLog = new CardFosterBean();
				cardFosterLog.setRoleId(player.joinGameRoleId);
				// Logged costs are the per-time costs times time, matching what fosterCost
				// charged.
				cardFosterLog.setCostMoney(fosterDefData.CostDiamond * time);
				cardFosterLog.setCostCoin(fosterDefData.CostCoin * time);
				cardFosterLog.setCostFostBolus(fosterDefData.CostFostBolus * time);
				cardFosterLog.setCardRefId(cardBean.getCardRefId());
				cardFosterLog.setCardId(cardBean.getPKId());
				cardFosterLog.setFosterTime(time);
				cardFosterLog.setAfterFightNum(player.roleModular.getFightNum());
				// Before and after fight numbers are read the same way because fostering only
				// changes pending values, not the stats.
				cardFosterLog.setBeforeFightNum(player.roleModular.getFightNum());
				cardFosterLog.setOperateType(1); // 1：培养，2：替换
				String paramStr1 = "{HpChange:" + propertyChanges[0] + ", AttackChange:" + propertyChanges[1]
						+ ", PhyDefenseChange" + propertyChanges[2] + ", MagDefenseChange:" + propertyChanges[3] + "}";
				String paramsStr2 = "{Hp:" + fosterBean.getHp() + ", Attack:" + fosterBean.getAttack()
						+ ", PhyDefense:" + fosterBean.getPhyDefense() + ", MagDefense:" + fosterBean.getMagDefense()
						+ "}";
				cardFosterLog.setStrParam1(paramStr1);
				cardFosterLog.setStrParam2(paramsStr2);
				cardFosterLog.setIntParam1(cardBean.getPositionId());
				LogUtil.addLog(ELogType.CardFoster, cardFosterLog);
			}
		}
		catch (Exception e)
		{
			logger.error("记录培养日志出错" + ELogType.CardFoster.toString() + "错误", e);
		}
		Set<Long> updateIds = new LinkedHashSet<Long>();
		updateIds.add(cardId);
		sendFosterUpdateList(updateIds);
		// 更新任务事件
		player.selfListenerContext.notifyEvent(new UpdateTaskEvent(1006,
				ETaskAchieveType.Foster, 1, new int[]{}));
		return ErrorCodeDefData.SUCCESS;
	}


	/**
	 * 卡牌培养花费（内部）
	 * @param modelId：培养模式ID
	 * @param time：培养次数
	 * @param cardId：卡牌ID
	 * @return 错误码
	 */
	public int fosterCost(int modelId, int time, long cardId)
	{
		// Validates card and definition, rejects bad or overflowing totals, enforces VIP gates,
		// then charges every cost in one balance check.
		Card card = player.cardModular.getCardById(cardId);
		if (card == null)
		{ // 如果没有此卡，返回错误
			return ErrorCodeDefData.FOSTER_NO_CARD;
		}
		CardBean cardBean = card.getBean();
		CharacterDefData characterDefData = CharacterDefDataManager.getInstance().getDefData(cardBean.getCardRefId());
		FosterDefData fosterDefData = FosterDefDataManager.getInstance().getFosterDefData(characterDefData.Category,
				card.getQuality(), modelId);
		if (fosterDefData == null) return ErrorCodeDefData.FOSTER_MODE_ERROR;
		// Overflow is checked for each total and for the card's cumulative item counter plus this
		// cost; the product in the last check is safe because the previous check already passed.
		// Example: CostCoin 300000000 × 10 = 3000000000 > Integer.MAX_VALUE, so FOSTER_MODE_ERROR.
		if (time <= 0 || overflowsInt(fosterDefData.CostCoin, time) || overflowsInt(fosterDefData.CostDiamond, time)
				|| overflowsInt(fosterDefData.CostFostBolus, time)
				|| overflowsInt(fosterDefData.CostFostBolus * time, 1, cardBean.getCostFostBolus()))
		{
			return ErrorCodeDefData.FOSTER_MODE_ERROR;
		}

		// Only counts of 5 and 10 are gated by VIP level; other positive counts pass this step.
		if (time == 5
				&& !VipDefDataManager.getInstance().isOpenVipType(EVipType.FosterContinuation5, player))
		{
			return ErrorCodeDefData.FOSTER_VIP_LESS;
		}
		else if (time == 10
				&& !VipDefDataManager.getInstance().isOpenVipType(EVipType.FosterContinuation10, player))
		{
			return ErrorCodeDefData.FOSTER_VIP_LESS;
		}

		List<AbstractBalanceInfo> balanceInfoList = new ArrayList<AbstractBalanceInfo>();
		// Coin and diamond entries are added only when their per-time cost is positive, while the
		// foster-item entry below is always added, even for a zero amount.
		if (fosterDefData.CostCoin > 0)
		{
			balanceInfoList.add(player.balanceModular.createFinanceBalance(ECoinChangePath.CardFoster.getPlayType(), ActionType.DELETE, FinanceType.COIN, fosterDefData.CostCoin * time));
		}
		if (fosterDefData.CostDiamond > 0)
		{
			// The player's log parameters are filled only on the diamond path, just before the
			// money balance entry is created.
			player.logParam.setLogStrParam1(card.toString());
			player.logParam.setLogIntParam1(modelId);
			player.logParam.setLogIntParam2(time);
			balanceInfoList.add(player.balanceModular.createFinanceBalance(EMoneyChangePath.Foster.getPlayType(), ActionType.DELETE, FinanceType.MONEY, fosterDefData.CostDiamond * time));
		}
		//消耗培养药剂
		balanceInfoList.add(player.balanceModular.createItemBalance(EPlayType.CardFoster, ActionType.DELETE, EItemType.FostBolus, fosterDefData.CostFostBolus * time));
		
		// All entries are checked and processed together; any non-success result is returned
		// unchanged and the card counter below is left as it was.
		int result = BalanceModular.checkAndProcess(player, balanceInfoList.toArray(new AbstractBalanceInfo[balanceInfoList.size()]));
		if (result != ErrorCodeDefData.SUCCESS) {
			return result;
		}

		// The card's cumulative foster-item total grows only after a successful charge and is
		// marked UPDATE so it is saved.
		cardBean.setCostFostBolus(cardBean.getCostFostBolus() + fosterDefData.CostFostBolus * time);
		cardBean.setOperatorType(OperateType.UPDATE);
		return ErrorCodeDefData.SUCCESS;
	}


	private static boolean overflowsInt(int value, int time)
	{
		return overflowsInt(value, time, 0);
	}


	private static boolean overflowsInt(int value, int time, int base)
	{
		// Widening to long before multiplying lets the real product be compared with the int
		// range; for example, 200000 × 20000 = 4000000000 gives true.
		long result = (long) value * time + base;
		return result > Integer.MAX_VALUE || result < Integer.MIN_VALUE;
	}


	/**
	 * 替换培养结果
	 * @param cardId：卡牌ID
	 * @return 错误码
	 */
	public int replaceFoster(long cardId)
	{
		// Fails without a record, and fails when no change is pending, so a second replace after a
		// successful one returns FOST_REPLACE_FAIL.
		if (!fosterMap.containsKey(cardId)) return ErrorCodeDefData.FOSTER_NO_CARD;

		Foster foster = fosterMap.get(cardId);
		FosterBean fosterBean = foster.getBean();
		if (fosterBean.getHpChange() == 0 && fosterBean.getAttackChange() == 0
				&& fosterBean.getPhyDefenseChange() == 0 && fosterBean.getMagDefenseChange() == 0)
		{
			return ErrorCodeDefData.FOST_REPLACE_FAIL;
		}

		// 记录本次替换的属性变化量
		String paramStr1 = "{HpChange:" + fosterBean.getHpChange() + ", AttackChange:"
				+ fosterBean.getAttackChange() + ", PhyDefenseChange" + fosterBean.getPhyDefenseChange()
				+ ", MagDefenseChange:" + fosterBean.getMagDefenseChange() + "}";

		// Pending values are added without another cap check; they were already clamped against
		// these same stats when rolled, and are then zeroed.
		fosterBean.setHp(fosterBean.getHp() + fosterBean.getHpChange());
		fosterBean.setAttack(fosterBean.getAttack() + fosterBean.getAttackChange());
		fosterBean.setPhyDefense(fosterBean.getPhyDefense() + fosterBean.getPhyDefenseChange());
		fosterBean.setMagDefense(fosterBean.getMagDefense() + fosterBean.getMagDefenseChange());
		fosterBean.setHpChange(0);
		fosterBean.setAttackChange(0);
		fosterBean.setPhyDefenseChange(0);
		fosterBean.setMagDefenseChange(0);
		fosterBean.setOperatorType(OperateType.UPDATE);

		// 替换后属性结果
		String paramsStr2 = "{Hp:" + fosterBean.getHp() + ", Attack:" + fosterBean.getAttack() + ", PhyDefense:"
				+ fosterBean.getPhyDefense() + ", MagDefense:" + fosterBean.getMagDefense() + "}";
		try
		{
			// 记录日志
			CardFosterBean cardFosterLog = new CardFosterBean();
			// Read before updateFightNum so the log holds the value from before the replace; fight
			// power is recomputed only for a battle card.
			cardFosterLog.setBeforeFightNum(player.roleModular.getFightNum());
			Card card = player.cardModular.getCardById(cardId);
			if (card != null && card.isBattlecard())
			{
				player.roleModular.updateFightNum(); // 如果此card在卡组上，则更新战斗力
			}
			cardFosterLog.setRoleId(player.joinGameRoleId);
			cardFosterLog.setCardRefId(card.getBean().getCardRefId());
			cardFosterLog.setCardId(card.getBean().getPKId());
			cardFosterLog.setAfterFightNum(player.roleModular.getFightNum());
			cardFosterLog.setOperateType(2); // 1：培养，2：替换
			cardFosterLog.setStrParam1(paramStr1);
			cardFosterLog.setStrParam2(paramsStr2);
			cardFosterLog.setIntParam1(card.getBean().getPositionId());
			LogUtil.addLog(ELogType.CardFoster, cardFosterLog);
		}
		catch (Exception e)
		{
			logger.error("记录培养替换日志出错" + ELogType.CardFoster.toString() + "错误", e);
		}

		// The client update is sent whether or not logging succeeded.
		Set<Long> updateIdList = new LinkedHashSet<Long>();
		updateIdList.add(cardId);
		sendFosterUpdateList(updateIdList);
		return ErrorCodeDefData.SUCCESS;
	}


	/**
	 * 更新培养信息到客户端
	 * @param cardIdSet：需要更新培养过得卡牌ID的集合
	 */
	public void sendFosterUpdateList(Set<Long> cardIdSet)
	{
		S2C_Protocol.FosterInfoList.Builder listBuilder = S2C_Protocol.FosterInfoList.newBuilder();
		for (long cardId : cardIdSet)
		{
			// Ids without a record or below zero are skipped; each entry carries both the current
			// stats and the pending changes.
			if (fosterMap.containsKey(cardId) && cardId >= 0)
			{
				Foster foster = fosterMap.get(cardId);
				FosterBean fosterBean = foster.getBean();
				S2C_Protocol.FosterInfo.Builder fosterInfo = S2C_Protocol.FosterInfo.newBuilder();
				fosterInfo.setCardId(cardId);
				fosterInfo.setHp(fosterBean.getHp());
				fosterInfo.setAttack(fosterBean.getAttack());
				fosterInfo.setPhyDefense(fosterBean.getPhyDefense());
				fosterInfo.setMagDefense(fosterBean.getMagDefense());
				fosterInfo.setHpChange(fosterBean.getHpChange());
				fosterInfo.setAttackChange(fosterBean.getAttackChange());
				fosterInfo.setPhyDefenseChange(fosterBean.getPhyDefenseChange());
				fosterInfo.setMagDefenseChange(fosterBean.getMagDefenseChange());
				listBuilder.addFosterInfoList(fosterInfo);
			}
		}
		// Nothing is sent when no entry was built, such as for an empty set.
		if (listBuilder.getFosterInfoListCount() > 0)
		{
			IMessage repMessage = MessageHelper.buildQueueRepMessage(S2C_CommandEnum.S2C_FOSTER_LIST.getId(),
					listBuilder.build(), player);
			MessageHelper.sendMessage(player.session, repMessage);
		}
	}


	@Override
	public int getFosterCount(long cardId)
	{
		// Returns 0 for cards without a record, including ones moved out by delFoster.
		if (fosterMap.containsKey(cardId))
		{
			return fosterMap.get(cardId).getBean().getFosterCount();
		}
		return 0;
	}


	@Override
	public Foster getFoster(long cardId)
	{
		// Null when the card has no live record.
		return fosterMap.get(cardId);
	}
}
