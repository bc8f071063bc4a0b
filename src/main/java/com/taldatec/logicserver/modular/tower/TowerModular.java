/*
 * Keeps the per-role tower challenge state and turns each client action on it into state changes
 * and outgoing messages. The shared tower field stays null until the module is opened, either at
 * load or through the open-module event, and every public entry point checks for that null first.
 * Finishing a stage awards stars and advances the stage pointer; on a floor's last stage it grants
 * a chest drop and rolls a menu of attribute fixes. Star spending, resets, elite-count purchases
 * and the discounted treasure purchase draw on the same bean. Each change is pushed to the client
 * through one of the send methods.
 */
package com.taldatec.logicserver.modular.tower;

import com.taldatec.dao.OperateType;
import com.taldatec.dao.emumflag.EMoneyChangePath;
import com.taldatec.dao.emumflag.EPlayType;
import com.taldatec.dao.sql.logic.tower.TowerBean;
import com.taldatec.dao.sql.logic.tower.TowerProvider;
import com.taldatec.data.buychaptercountdef.BuyChapterCountDefData;
import com.taldatec.data.buychaptercountdef.BuyChapterCountDefDataManager;
import com.taldatec.data.constant.ConstantDefData;
import com.taldatec.data.enumflag.EOpenModularType;
import com.taldatec.data.enumflag.ERankingType;
import com.taldatec.data.enumflag.EResetType;
import com.taldatec.data.enumflag.ETaskAchieveType;
import com.taldatec.data.enumflag.EVipType;
import com.taldatec.data.errorcode.ErrorCodeDefData;
import com.taldatec.data.levelinfodef.LevelInfoDefData;
import com.taldatec.data.levelinfodef.LevelInfoDefDataManager;
import com.taldatec.data.resetchpaterdef.ResetChapterDefData;
import com.taldatec.data.resetchpaterdef.ResetChapterDefDataManager;
import com.taldatec.data.stagedef.StageDefData;
import com.taldatec.data.stagedef.StageDefDataManager;
import com.taldatec.data.steppricedef.StepPriceDefDataManager;
import com.taldatec.data.tower.AttrAwardDefData;
import com.taldatec.data.tower.AttrAwardDefDataManager;
import com.taldatec.data.tower.DisCountDefDataManager;
import com.taldatec.data.tower.DiscountDefData;
import com.taldatec.data.vipdef.VipDefDataManager;
import com.taldatec.logicserver.command.S2C_CommandEnum;
import com.taldatec.logicserver.drop.util.DropGroup;
import com.taldatec.logicserver.event.OpenModularEvent;
import com.taldatec.logicserver.event.ResetEvent;
import com.taldatec.logicserver.event.UpdateTaskEvent;
import com.taldatec.logicserver.info.change.ChangeInfo;
import com.taldatec.logicserver.info.change.ChangeUtil;
import com.taldatec.logicserver.modular.balance.BalanceModular;
import com.taldatec.logicserver.modular.balance.finance.FinanceBalanceInfo;
import com.taldatec.logicserver.modular.balance.util.ActionType;
import com.taldatec.logicserver.modular.finance.FinanceType;
import com.taldatec.logicserver.modular.surplus.RoleSurplusType;
import com.taldatec.logicserver.util.ShowAddGoods;
import com.taldatec.logicserver.util.TypeFactory;
import com.taldatec.net.event.Event;
import com.taldatec.net.event.EventListener;
import com.taldatec.net.modular.TransientModular;
import com.taldatec.net.socket.codec.IMessage;
import com.taldatec.net.socket.codec.MessageHelper;
import com.taldatec.protocol.S2C_Protocol;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 星魂圣殿模块
 */
public class TowerModular extends TransientModular implements ITowerModular {
	/** 星魂圣殿Provider */
	private TowerProvider towerProvider = TowerProvider.getInstance();

	/** 星魂圣殿 */
	private Tower tower;

	/* (non-Javadoc)
	 * @see com.taldatec.logicserver.modular.tower.ITowerModular#load()
	 */
	@Override
	public int load() {
		// A stored bean is wrapped as it is; without one, initTower may still leave tower null if
		// the module is not yet opened.
		TowerBean towerBean = towerProvider.getTowerBean(player.joinGameRoleId);

		if (towerBean != null) {
			tower = new Tower(towerBean, player);
		} else {
			// Same path as the open-module event, so a role that opens the tower later is
			// initialised there instead.
			initTower();
		}
		return ErrorCodeDefData.SUCCESS;
	}

	/**
	 * 初始化星魂圣殿(加载或模块开启时调用)
	 */
	private void initTower() {
		// 判断是否 开启星魂圣殿 没开启 不能 初始化星魂圣殿
		if (!player.openControlModular.isOpened(EOpenModularType.Tower)) {
			return;
		}

		// Stops a second initialisation when the open event fires for a role whose tower was
		// already loaded or created.
		if (tower != null) {
			return;
		}

		// A fresh tower starts at the first tower stage with no history stars; its rank entry is
		// created with a score of 0.
		TowerBean towerBean = new TowerBean();
		towerBean.setRoleId(player.joinGameRoleId);
		towerBean.setState(1);// 初始化状态是成功
		towerBean.setCurStageId(StageDefDataManager.getInstance().getTowerFirstStageId());
		// New beans are marked ADD; every later change in this class switches the bean to UPDATE
		// before the next save.
		towerBean.setOperatorType(OperateType.ADD);
		towerBean.setHistoryStar(0);

		// 更新排名
		player.rankModular.addOrUpdateRank(ERankingType.QuashSoulTower, player.joinGameRoleId, 0);

		// The tower field must be assigned before the send methods run, because each of them
		// returns early while tower is null.
		tower = new Tower(towerBean, player);

		// 首次开启星魂圣殿发送 圣殿信息
		sendTowerInfoMsg();

		// 角色首次开启星魂圣殿 也就是初始化圣殿的时候 是不会有圣殿秘宝的
		// 但是 要触发秘宝的刷新 发送圣殿秘宝信息给前端
		sendTowerSecretGoodMsg();

		// 前提是 属性修正开启了
		sendAttributeFixMenuMsg();
	}

	/* (non-Javadoc)
	 * @see com.taldatec.logicserver.modular.tower.ITowerModular#save()
	 */
	@Override
	public void save() {
		// Passes the field as it stands, including null when the module was never opened.
		towerProvider.savePojo(tower);
	}

	/* (non-Javadoc)
	 * @see com.taldatec.logicserver.modular.tower.ITowerModular#registerListener()
	 */
	@Override
	public void registerListener() {
		// 开启模块事件
		eventRegister.registListener(new EventListener(1005) {
			@Override
			public void onEvent(Event event) {
				OpenModularEvent openModularEvent = (OpenModularEvent) event;
				List<EOpenModularType> newOpens = openModularEvent.getNewOpenModularType();
				// Only a newly opened tower triggers setup; initTower's own checks make repeated
				// events harmless.
				if (newOpens.contains(EOpenModularType.Tower)) {
					initTower();
				}
			}
		});

		// 系统重置事件
		eventRegister.registListener(new EventListener(1007) {
			@Override
			public void onEvent(Event event) {
				ResetEvent resetEvent = (ResetEvent) event;
				// Delegates to reset, which acts only on Daily resets.
				TowerModular.this.reset(resetEvent.getResetType());
			}
		});

		// 该功能模块，vip有次数变化的监听事件
		eventRegister.registListener(new EventListener(1014) {
			@Override
			public void onEvent(Event event) {
				if (tower != null) {
					// Compares the reset allowance at the current VIP level with the allowance at
					// the previous one, both read at the role's current level.
					int curVipLevel = VipDefDataManager.getInstance().getVipDataValue(EVipType.TowerResetting, ConstantDefData.TOWER_RESET_TIEMS, player);
					int lastVipLevel = VipDefDataManager.getInstance().getVipDataValue(EVipType.TowerResetting, ConstantDefData.TOWER_RESET_TIEMS,
							player.roleVipModular.getLastVipLevel(), player.roleModular.getLevel());
					// Resends only when the allowance grew. Falling or unchanged allowances send
					// nothing, even though the elite counts are also resent here.
					if (curVipLevel - lastVipLevel > 0) {
						TowerModular.this.sendTowerInfoMsg();
						TowerModular.this.sendTowerEliteTimes();
					}
				}
			}
		});
	}

	/* (non-Javadoc)
	 * @see com.taldatec.logicserver.modular.tower.ITowerModular#reset(EResetType resetType)
	 */
	@Override
	public void reset(EResetType resetType) {
		switch (resetType) {
			case Daily:
				// A daily reset changes only counters kept elsewhere, so the tower itself is left
				// alone and only the displayed counts are refreshed.
				if (tower == null) {
					return;
				}
				// 重置信息 发送圣殿信息及重置次数信息
				sendTowerInfoMsg();

				// 重置 精英次数
				sendTowerEliteTimes();
				break;
			default:
				break;
		}
	}

	@Override
	public void onRoleJoinGame() {
		// 判断是否 开启星魂圣殿
		if (player.openControlModular.isOpened(EOpenModularType.Tower)) {
			// 角色首次开启星魂圣殿 也就是初始化圣殿的时候 是不会有圣殿秘宝的
			// 但是 要触发秘宝的刷新 发送圣殿秘宝信息给前端
			sendTowerSecretGoodMsg();

			// 前提是 属性修正开启了
			sendAttributeFixMenuMsg();

			// 精英次数信息
			sendTowerEliteTimes();
		}
	}

	/**
	 * 重置挑战
	 */
	public int resetTower() {
		// Reset order is: check the daily limit, price this reset, charge it, reset the tower,
		// then count the use. A failed charge therefore leaves both the tower and the counter
		// untouched.
		if (tower == null) {
			return ErrorCodeDefData.TOWER_CHAPTER_NO_OPEN;// 星魂圣殿未开启，不能操作
		}

		TowerBean towerBean = tower.getBean();

		// The used count against the VIP allowance decides eligibility; for example, 2 used out of
		// 2 allowed is refused.
		int curTime = player.roleSurplusModular.getUsedTimes(RoleSurplusType.TowerReset);
		int maxTime = VipDefDataManager.getInstance().getVipDataValue(EVipType.TowerResetting, ConstantDefData.TOWER_RESET_TIEMS, player);
		if (curTime >= maxTime) {
			return ErrorCodeDefData.RESET_TIME_LESS;// 重置次数不足
		}

		ResetChapterDefData resetChapterDefData = ResetChapterDefDataManager.getInstance().getResetTowerCost();
		if (resetChapterDefData == null) {
			return ErrorCodeDefData.CAN_NOT_RESET_CHAPTER;// 这个章节 星魂圣殿 不能被重置
		}

		// 日志参数
		player.logParam.setLogIntParam1(curTime + 1);

		// The price is the step price for the next use. With 0 resets used it is step 1; with 1
		// used it is step 2. A negative result from changeProcess means the cost could not be
		// paid.
		int costNum = StepPriceDefDataManager.getInstance().getPrice(resetChapterDefData.GroupID, curTime + 1);
		// 目前 返回 正确 或者错误 格式
		if (ChangeUtil.changeProcess(player, EPlayType.TowerReset, TypeFactory.createChangeInfo(resetChapterDefData.CostType, -1, -costNum, 1)) < 0) {
			return ErrorCodeDefData.PRICE_LESS;// 消耗钱不够
		}

		// 重置
		towerBean.setOperatorType(OperateType.UPDATE);
		// tower.reset runs before sendTowerInfoMsg, so the message shows the reset state, while
		// the reset allowance sent with it is still read before addUsedTimes records this reset.
		tower.reset();

		// 发送圣殿信息
		sendTowerInfoMsg();

		// 加次数
		player.roleSurplusModular.addUsedTimes(RoleSurplusType.TowerReset, 1);

		// 任务处理
		player.selfListenerContext.notifyEvent(new UpdateTaskEvent(1006, ETaskAchieveType.ResetTower, 1));

		return ErrorCodeDefData.SUCCESS;
	}

	/* (non-Javadoc)
	 * @see com.taldatec.logicserver.modular.tower.ITowerModular#finishStage()
	 */
	@Override
	public List<DropGroup> finishStage(int levelInfoId, boolean isWin, boolean isSweep) {

		// 返回 产生奖励 关卡 层 奖励掉落
		List<DropGroup> floorDropGroups = new ArrayList<DropGroup>();

		// 判断当前是否开启了 星魂圣殿 没开启直接返回空列表
		if (tower == null) {
			// A list is always returned, never null. It is empty whenever no floor chest is
			// earned.
			return floorDropGroups;
		}

		// 扫荡 判断vip 类型是否开启了
		if (isSweep) {
			// A sweep counts only when the role's VIP level unlocks automatic tower runs;
			// otherwise it is ignored without error.
			if (!VipDefDataManager.getInstance().isOpenVipType(EVipType.TowerAuto, player)) {
				return floorDropGroups;
			}
		}

		// 根据关卡等级Id 获得关卡数据
		LevelInfoDefData levelInfoDefData = LevelInfoDefDataManager.getInstance().getDefData(levelInfoId);
		if (levelInfoDefData == null) {
			return floorDropGroups;
		}

		// 获得map
		Map<Integer, Integer> levelInfoIdStageIdPair = StageDefDataManager.getInstance().getLevelInfoIdStageIdPair();
		// 不存在 的话，返回空列表
		if (!levelInfoIdStageIdPair.containsKey(levelInfoId)) {
			return floorDropGroups;
		}

		TowerBean towerBean = tower.getBean();

		// 获得 当前 关卡Id
		int pointStageId = towerBean.getCurStageId();
		// The level id is mapped to its stage id. Levels with no tower stage were already rejected
		// by the containsKey check.
		int targetStageId = levelInfoIdStageIdPair.get(levelInfoId);

		// Only the current stage or a later one counts, and only while the tower is not cleared
		// (-1). Replaying an earlier stage returns an empty list with no state change.
		if (targetStageId >= pointStageId && pointStageId != -1) {
			// 挑战胜利 不同的难度 加星不同
			if (isWin) {
				// Stars per win follow difficulty: Normal 1, Hard 2, Hell 3. Only a Hell win
				// records the stage as perfectly passed, which the sweep check relies on.
				int stageStar = 0;
				switch (levelInfoDefData.Difficulty) {
					case Normal:
						stageStar = 1;
						break;
					case Hard:
						stageStar = 2;
						break;
					case Hell:
						stageStar = 3;
						// 同时 记录 完美通关的 stage
						tower.addPerferPassStageId(targetStageId);
						break;
					default:
						break;
				}
				// Stars are recorded twice, once for the current run and once in history, and the
				// history total is then recomputed from the per-stage history.
				tower.recordCurStageStar(targetStageId, stageStar);
				tower.recordHistoryStageStar(targetStageId, stageStar);
				tower.calcTotalHistoryStar();

				// 加星结束，开始处理关卡推进
				int finishStageId = StageDefDataManager.getInstance().getTowerFinishStageId();

				// The pointer moves one step past its own value, not past the target stage. For
				// example, pointer 7 with a final stage of 30 gives 8; pointer 30 gives -1,
				// meaning cleared.
				pointStageId = pointStageId < finishStageId ? (pointStageId + 1) : -1;

				// 更新当前关卡，-1 表示已通关最后一关
				towerBean.setCurStageId(pointStageId);

				// The top stage only grows; the -1 for a cleared tower never lowers it.
				if (towerBean.getTowerTopStageId() < pointStageId) {
					towerBean.setTowerTopStageId(pointStageId);
				}

				// 判断 是否 是当前楼层的最后一关
				StageDefData stageDefData = StageDefDataManager.getInstance().getDefData(targetStageId);

				int floorId = stageDefData.ChapterID;

				// Stage ids per chapter are treated as floors. The last entry of the list is the
				// floor's final stage, where chests and the fix menu are handled.
				List<Integer> floorStageIds = StageDefDataManager.getInstance().getChapterIdStageIdPair().get(floorId);

				if (targetStageId == floorStageIds.get(floorStageIds.size() - 1)) {
					// 计算 当前星数 奖励
					int curFloorStars = 0;
					for (Integer floorStageId : floorStageIds) {
						// The floor's star total uses the current-run stars. Each stage of the
						// floor must already have an entry in curStageStarPair, since the value is
						// unboxed.
						curFloorStars += tower.curStageStarPair.get(floorStageId);
					}

					// 计算 层 奖励 关卡Id
					int[] chestNeeds = new int[] { stageDefData.Chest1StarNeed, stageDefData.Chest2StarNeed, stageDefData.Chest3StarNeed };
					int[][] chestDrops = new int[][] { stageDefData.Chest1Drop, stageDefData.Chest2Drop, stageDefData.Chest3Drop };

					// 从最高档开始，只发满足条件的最高一档宝箱
					for (int index = chestNeeds.length - 1; index >= 0; index--) {
						// Searches from the third chest downward and grants only the highest one
						// reached. For example, with needs 3, 6, 9 and 7 stars, chest 2 is given
						// and the loop stops.
						int chestNeed = chestNeeds[index];
						if (curFloorStars >= chestNeed) {
							// 不需要循环了
							int[] targetDrops = chestDrops[index];
							for (int dropGroupId : targetDrops) {
								// The stage id is set as the log parameter before each drop group
								// is built, so the drop is logged against this stage.
								player.logParam.setLogIntParam1(targetStageId);
								floorDropGroups.add(new DropGroup(player, dropGroupId, true, EPlayType.TowerChapter));
							}
							break;
						}
					}

					// 下发 rewardInfo -- 当前楼层的已领取
					if (!isSweep) {
						// Sweeps skip the floor reward message; the caller still receives the drop
						// groups.
						sendFloorDropInfoMsg(floorDropGroups);
					}

					// 重置
					List<Integer> randomAttrAwardDefMenuRefIds = AttrAwardDefDataManager.getInstance().getRandomAttrAwardDefMenu();
					// Each completed floor replaces the fix menu with a new random set, which
					// choiceAttriButeFix and sendAttributeFixMenuMsg read.
					tower.recordAttriFixMenus(randomAttrAwardDefMenuRefIds);

					// 发送属性修正菜单
					sendAttributeFixMenuMsg();
				}
			} else {// 表示 挑战失败
					// 加星等级 失败终止
				towerBean.setState(-1);

				// 生成随机 秘宝数据 -- 前提条件是 当前 没有 秘宝数据
				if (towerBean.getDisCountRefId() == -1) {
					// On a loss, state becomes -1 and a treasure is rolled for the role's level,
					// but only while the discount id equals -1. Any other value keeps the existing
					// offer.
					int level = player.roleModular.getLevel();
					DiscountDefData discountDefData = DisCountDefDataManager.getInstance().getRandomDiscountDefData(level);

					towerBean.setDisCountRefId(discountDefData.ID);

					// 发送数据给前端 秘宝显示
					sendTowerSecretGoodMsg();
				}
			}

			// 发送 信息给 前台 -- 数据变更了
			towerBean.setOperatorType(OperateType.UPDATE);
			// Both win and loss reach this point, so the bean is always marked UPDATE and the
			// client gets the new state.
			sendTowerInfoMsg();

			return floorDropGroups;
		}
		return floorDropGroups;
	}

	/**
	 * 购买圣殿秘宝
	 */
	public int buyTowerSecretGood() {
		// Purchase order is: check that an offer exists and resolves, charge the discount price,
		// grant the goods, then clear the offer.
		if (tower == null) {
			return ErrorCodeDefData.TOWER_CHAPTER_NO_OPEN;// 星魂圣殿未开启，不能操作
		}

		TowerBean towerBean = tower.getBean();

		// 判断 是否有圣殿秘宝 购买
		int disCountRefId = towerBean.getDisCountRefId();
		// -1 means no offer. An unknown id in the table is refused with the same error.
		if (disCountRefId == -1) {
			return ErrorCodeDefData.AWARD_TOWER_SECRET_ERROR;// 圣殿秘宝错误，无法购买
		}

		DiscountDefData discountDefData = DisCountDefDataManager.getInstance().getDefData(disCountRefId);
		if (discountDefData == null) {
			return ErrorCodeDefData.AWARD_TOWER_SECRET_ERROR;// 圣殿秘宝错误，无法购买
		}

		// 购买 先扣钱
		EPlayType playType = EMoneyChangePath.BuyTowerSecret.getPlayType();

		// 日志
		player.logParam.setLogIntParam1(discountDefData.DropType.getValue());
		player.logParam.setLogIntParam2(discountDefData.RefId);
		player.logParam.setLogIntParam3(discountDefData.Count);

		FinanceBalanceInfo financeBalanceInfo = player.balanceModular.createFinanceBalance(playType, ActionType.DELETE, FinanceType.MONEY, discountDefData.Discount);
		// checkAndProcess both validates and deducts. Any non-SUCCESS code is returned as is, and
		// no goods are granted.
		int result = BalanceModular.checkAndProcess(player, financeBalanceInfo);
		if (result != ErrorCodeDefData.SUCCESS) {
			return result;
		}

		// 根据不同 类型 加不同物品
		new ShowAddGoods(player, discountDefData.DropType, discountDefData.RefId, discountDefData.Count, EMoneyChangePath.BuyTowerSecret.getPlayType());

		// 清空数据
		towerBean.setDisCountRefId(0);
		// The offer id is set to 0. sendTowerSecretGoodMsg treats 0 as no offer, while finishStage
		// rolls a new treasure only when the id is -1.
		towerBean.setOperatorType(OperateType.UPDATE);

		return ErrorCodeDefData.SUCCESS;
	}

	/**
	 * 选择属性修正
	 *
	 * @param index 属性修正选项索引 下标从1开始
	 */
	public int choiceAttriButeFix(int index) {
		// 首先 判断当前 是否开启了星魂圣殿功能
		if (tower == null) {
			return ErrorCodeDefData.TOWER_CHAPTER_NO_OPEN;// 星魂圣殿未开启，不能操作
		}

		// 判断 当前是否存在 添加属性
		List<Integer> fixMenuRefIds = tower.attriFixMenus;
		if (fixMenuRefIds.size() == 0) {
			return ErrorCodeDefData.AWARD_FIXES_ERROR;// 属性修正错误，无法修正
		}

		// 1 2 3 -- 0 1 2
		int serverIndex = index - 1 < 0 ? 0 : (index - 1);

		// 根据 索引 选择 属性修正ID
		int refId = fixMenuRefIds.get(serverIndex);

		// Menu positions are 1-based on the client, so index 1 reads entry 0 and index 3 reads
		// entry 2. An index of 0 or below also reads entry 0.
		AttrAwardDefData attrAwardDefData = AttrAwardDefDataManager.getInstance().getDefData(refId);

		// 判断 当前 星数 是否 足够 操作
		TowerBean towerBean = tower.getBean();

		int curCost = 0;
		int addNum = 0;
		int addPercent = 0;
		// The same index picks the tier. Index 1 pairs the 3-tier values with cost 1, index 2 the
		// 6-tier with cost 2, and index 3 the 9-tier with cost 3, matching the order in which
		// sendAttributeFixMenuMsg builds the menu.
		switch (index) {
			case 1:
				curCost = ConstantDefData.ATTRI_FIX_STAR_COST1;
				addPercent = attrAwardDefData.Percent3;
				addNum = attrAwardDefData.AddNum3;
				break;
			case 2:
				curCost = ConstantDefData.ATTRI_FIX_STAR_COST2;
				addPercent = attrAwardDefData.Percent6;
				addNum = attrAwardDefData.AddNum6;
				break;
			case 3:
				curCost = ConstantDefData.ATTRI_FIX_STAR_COST3;
				addPercent = attrAwardDefData.Percent9;
				addNum = attrAwardDefData.AddNum9;
				break;
			default:
				break;
		}

		// 当前 不足
		if (curCost > towerBean.getCurUsableStar()) {
			// Stars are checked before anything changes. On success the fix is added, the stars
			// are deducted and the menu is cleared, so each menu allows one choice.
			return ErrorCodeDefData.TOWER_USERABLE_STAR_LESS;// 可使用圣魂不足，无法操作
		}

		// 添加这个 属性
		tower.addAttrFixPercent(attrAwardDefData.AttrType, addNum, addPercent);

		// 扣除星魂
		towerBean.setCurUsableStar(towerBean.getCurUsableStar() - curCost);

		// 清除属性选项
		tower.clearAttriFixMenus();

		// 发送信息给前端 -- 数据变更了
		sendTowerInfoMsg();

		return ErrorCodeDefData.SUCCESS;
	}

	/**
	 * 计算可扫荡的关卡等级Id列表
	 */
	public List<Integer> calcSwapLevelInfoIdList() {
		// 保存 扫荡的 关卡等级Id
		List<Integer> levelInfoIdList = new ArrayList<Integer>();

		if (tower == null) {
			return levelInfoIdList;
		}

		// 获得当前 阶段
		TowerBean towerBean = tower.getBean();

		// A cleared tower (-1) has nothing left to sweep.
		int curStageIdPoint = towerBean.getCurStageId();
		if (curStageIdPoint == -1) {
			return levelInfoIdList;
		}

		// 当前 stage 信息 -- chapterId
		StageDefData stageDefData = StageDefDataManager.getInstance().getDefData(curStageIdPoint);
		// The current stage's chapter identifies the floor. The code expects each floor to list at
		// least three stages, since the floor's third stage is read by position.
		int floorId = stageDefData.ChapterID;
		// map - key 是 chapterId value 是 StageDefData id
		Map<Integer, List<Integer>> getChapterIdStageIdPair = StageDefDataManager.getInstance().getChapterIdStageIdPair();
		// 表示 当前 楼层 所有的 stageID
		List<Integer> curFloorStageIds = getChapterIdStageIdPair.get(floorId);

		// 当前 楼层的第三关
		int floorEndStageId = curFloorStageIds.get(2);

		// 从第一关到当前楼层第三关的所有 stageId
		List<Integer> checkIdList = new ArrayList<Integer>();
		// Stage ids are treated as consecutive from the first tower stage up to the floor's third
		// stage. All of them must be perfectly passed (Hell wins) before a sweep is offered.
		for (int id = StageDefDataManager.getInstance().getTowerFirstStageId(); id <= floorEndStageId; id++) {
			checkIdList.add(id);
		}

		// 不包含 从头到当前楼层所有的 完美通关点
		if (!tower.perferPassStageIds.containsAll(checkIdList)) {
			return levelInfoIdList;
		}

		// 开始 返回 floor 的后续 levelInfoId 信息
		for (Integer stageId : curFloorStageIds) {
			// Only stages at or after the pointer are swept, and each is swept through its Hell
			// level, Levels[2]. For example, floor stages 4, 5, 6 with pointer 5 yield the Hell
			// levels of 5 and 6.
			if (stageId < curStageIdPoint) {
				continue;
			}

			// 当前 stageId 的 levelInfoId
			StageDefData floorStageDefData = StageDefDataManager.getInstance().getDefData(stageId);
			// Normal Hard Hell
			int levelInfoIds = floorStageDefData.Levels[2];
			// 只需要 hell的
			levelInfoIdList.add(levelInfoIds);
		}

		return levelInfoIdList;
	}

	/* (non-Javadoc)
	 * @see com.taldatec.logicserver.modular.tower.ITowerModular#sendTowerInfoMsg()
	 */
	@Override
	public void sendTowerInfoMsg() {
		// 判断当前 是否开启了
		if (tower == null) {
			return;
		}

		TowerBean towerBean = tower.getBean();

		S2C_Protocol.TowerInfo.Builder towerInfoBuilder = S2C_Protocol.TowerInfo.newBuilder();
		towerInfoBuilder.setHistoryStar(towerBean.getHistoryStar());
		towerInfoBuilder.setCurTotalStar(tower.getCurTotalStar());
		towerInfoBuilder.setCurUsableStar(towerBean.getCurUsableStar());
		towerInfoBuilder.setStageId(towerBean.getCurStageId());
		towerInfoBuilder.setState(towerBean.getState());

		// 重置次数信息
		int curTime = player.roleSurplusModular.getUsedTimes(RoleSurplusType.TowerReset);
		int maxTime = VipDefDataManager.getInstance().getVipDataValue(EVipType.TowerResetting, ConstantDefData.TOWER_RESET_TIEMS, player);

		// The remaining resets are clamped at 0, so a lowered allowance never shows a negative
		// count.
		int leftTime = maxTime - curTime;
		leftTime = leftTime < 0 ? 0 : leftTime;

		towerInfoBuilder.setResetLeftTime(leftTime);
		towerInfoBuilder.setResetMaxTime(maxTime);

		Map<Integer, int[]> attrFixPair = tower.attrFixPair;
		int[] fixes;
		int attrTypeId;
		// Each attrFixPair value holds the flat bonus at index 0 and the percent at index 1, keyed
		// by attribute type.
		for (Map.Entry<Integer, int[]> entry : attrFixPair.entrySet()) {
			attrTypeId = entry.getKey();
			fixes = entry.getValue();

			S2C_Protocol.AttributeFix.Builder attrBuilder = S2C_Protocol.AttributeFix.newBuilder();
			attrBuilder.setAttrType(attrTypeId);
			attrBuilder.setAddNum(fixes[0]);
			attrBuilder.setAddPercent(fixes[1]);

			towerInfoBuilder.addAttributeFixList(attrBuilder);
		}

		// 重置消耗
		towerInfoBuilder.setResetConsume(ConstantDefData.RESET_JEWEL_COST);

		// 前台 显示 当前阶段的 星数
		towerInfoBuilder.addAllCurStageStarList(tower.getCurStageStarList());

		// 当前 已打过的最高关卡ID
		towerInfoBuilder.setTowerTopStageId(towerBean.getTowerTopStageId());

		// The message is queued for this player's session; nothing is returned to the caller.
		IMessage repMessage = MessageHelper.buildQueueRepMessage(S2C_CommandEnum.S2C_TOWER_INFO.getId(), towerInfoBuilder.build(), player);
		MessageHelper.sendMessage(player.session, repMessage);
	}

	/**
	 * 发送属性修正菜单
	 */
	public void sendAttributeFixMenuMsg() {

		if (tower == null) {
			return;
		}

		List<Integer> menuRefIds = tower.attriFixMenus;
		// An empty menu means no choice is pending, for example right after initialisation or
		// after a choice was made.
		if (menuRefIds.size() == 0) {
			return;
		}

		S2C_Protocol.AttributeFixMenu.Builder menuBuilder = S2C_Protocol.AttributeFixMenu.newBuilder();
		// Exactly three entries are read, so a non-empty menu must hold at least three ids.
		for (int i = 0; i < 3; i++) {
			AttrAwardDefData attrAwardDefData = AttrAwardDefDataManager.getInstance().getDefData(menuRefIds.get(i));
			
			S2C_Protocol.AttributeFix.Builder builder = S2C_Protocol.AttributeFix.newBuilder();

			builder.setAttrType(attrAwardDefData.AttrType.getValue());

			builder.setAddNum(0);

			// Position decides both the tier (3, 6, 9) and the star cost sent. costStar entries
			// follow the same order as the fix entries.
			if (i == 0) {
				builder.setAddNum(attrAwardDefData.AddNum3);
				builder.setAddPercent(attrAwardDefData.Percent3);

				menuBuilder.addCostStar(ConstantDefData.ATTRI_FIX_STAR_COST1);
			} else if (i == 1) {
				builder.setAddNum(attrAwardDefData.AddNum6);
				builder.setAddPercent(attrAwardDefData.Percent6);

				menuBuilder.addCostStar(ConstantDefData.ATTRI_FIX_STAR_COST2);
			} else if (i == 2) {
				builder.setAddNum(attrAwardDefData.AddNum9);
				builder.setAddPercent(attrAwardDefData.Percent9);

				menuBuilder.addCostStar(ConstantDefData.ATTRI_FIX_STAR_COST3);
			}

			menuBuilder.addAttributeFixList(builder);
		}

		IMessage repMessage = MessageHelper.buildQueueRepMessage(S2C_CommandEnum.S2C_ATTRIBUTE_FIX_MENU.getId(), menuBuilder.build(), player);
		MessageHelper.sendMessage(player.session, repMessage);
	}

	/**
	 * 发送圣殿秘宝信息
	 */
	public void sendTowerSecretGoodMsg() {

		if (tower == null) {
			return;
		}

		int disCountRefId = tower.getBean().getDisCountRefId();
		// Both 0 and -1 mean no offer to show.
		if (disCountRefId <= 0) {
			return;
		}

		S2C_Protocol.TowerSecretGood.Builder builder = S2C_Protocol.TowerSecretGood.newBuilder();
		builder.setDisCountRefId(disCountRefId);

		IMessage repMessage = MessageHelper.buildQueueRepMessage(S2C_CommandEnum.S2C_TOWER_SECRET_GOOD.getId(), builder.build(), player);
		MessageHelper.sendMessage(player.session, repMessage);
	}

	/**
	 * 发送楼层奖励 掉落 信息数据
	 */
	public void sendFloorDropInfoMsg(List<DropGroup> floorDropGroups) {
		System.out.println("发送楼层奖励！！！！！！！！！！");

		// All goods from every drop group are gathered into one message.
		List<ChangeInfo> addGoodsInfoList = new ArrayList<ChangeInfo>();
		if ((floorDropGroups != null) && (floorDropGroups.size() > 0)) {
			for (DropGroup dropGroup : floorDropGroups) {
				addGoodsInfoList.addAll(dropGroup.getAllDropGoodsInfo());
			}
		}

		// No message is sent when the groups produce no goods, including a null or empty list.
		if (addGoodsInfoList.size() == 0) {
			return;
		}

		S2C_Protocol.FloorDropInfos.Builder builder = S2C_Protocol.FloorDropInfos.newBuilder();
		for (ChangeInfo addGoodsInfo : addGoodsInfoList) {
			builder.addAllDropInfoList(addGoodsInfo.getGoodInfoMsgList());
		}

		IMessage repMessage = MessageHelper.buildQueueRepMessage(S2C_CommandEnum.S2C_FLOOR_DROP_INFOS.getId(), builder.build(), player);
		MessageHelper.sendMessage(player.session, repMessage);
	}

	/**
	 * 购买 几轮 精英次数
	 */
	public int buyTowerEliteTimes(int buyTimes) {
		// 已购买次数
		int curBuyTime = player.roleSurplusModular.getUsedTimes(RoleSurplusType.TowerEliteBuy);
		// The number of purchases allowed comes from the VIP level; a default of 0 is passed to
		// the lookup.
		int maxBuyTime = VipDefDataManager.getInstance().getVipDataValue(EVipType.TowerEliteBuy, 0, player);

		// Refuses a count of zero or less and any count beyond what is left. For example, with 2
		// bought of 5 allowed, buying 4 is refused and buying 3 is allowed.
		if (buyTimes <= 0 || curBuyTime >= maxBuyTime || buyTimes > maxBuyTime - curBuyTime) {
			return ErrorCodeDefData.TOWER_ELITE_BUY_TIME_OUT;// 购买次数耗尽，不能再购买
		}

		// 相关消耗
		BuyChapterCountDefData buyChapterCountDefData = BuyChapterCountDefDataManager.getInstance().getBuyTowerEliteCost();
		if (buyChapterCountDefData == null) {
			return ErrorCodeDefData.TOWER_ELITE_BUY_TIME_OUT;// 购买次数耗尽，不能再购买
		}

		// 计算总共的消耗
		int totalCost = 0;
		for (int i = 1; i <= buyTimes; i++) {
			// Each purchase is priced at its own step. With 2 already bought and 3 requested,
			// steps 3, 4 and 5 are summed and charged together.
			totalCost += StepPriceDefDataManager.getInstance().getPrice(buyChapterCountDefData.GroupID, curBuyTime + i);
		}

		// 目前 返回 正确 或者错误 格式
		if (ChangeUtil.changeProcess(player, EPlayType.ResetChapter, TypeFactory.createChangeInfo(buyChapterCountDefData.CostType, -1, -totalCost, 1)) < 0) {
			// A failed charge returns before the purchased count changes.
			return ErrorCodeDefData.PRICE_LESS;// 消耗钱不够
		}

		// 购买成功，添加已购次数
		player.roleSurplusModular.addUsedTimes(RoleSurplusType.TowerEliteBuy, buyTimes);

		// 发送 次数数据
		sendTowerEliteTimes();

		return ErrorCodeDefData.SUCCESS;
	}

	/**
	 * 精英 次数信息
	 */
	@Override
	public void sendTowerEliteTimes() {
		S2C_Protocol.TowerEliteTimes.Builder builder = S2C_Protocol.TowerEliteTimes.newBuilder();
		int curTime = player.roleSurplusModular.getUsedTimes(RoleSurplusType.TowerEliteChallenge);
		// The available elite runs are the base constant plus every run bought. For example, a
		// base of 5 with 2 bought and 4 used leaves 3.
		int maxTime = ConstantDefData.TOWER_ELITE_MAX_COUNT + player.roleSurplusModular.getUsedTimes(RoleSurplusType.TowerEliteBuy);

		int leftTime = maxTime - curTime;
		leftTime = leftTime < 0 ? 0 : leftTime;

		builder.setTimeLeft(leftTime);

		int curBuyTime = player.roleSurplusModular.getUsedTimes(RoleSurplusType.TowerEliteBuy);
		int maxBuyTime = VipDefDataManager.getInstance().getVipDataValue(EVipType.TowerEliteBuy, 0, player);

		// The remaining purchases are sent as computed, next to the VIP maximum.
		int leftBuyTime = maxBuyTime - curBuyTime;

		builder.setMaxBuyCount(maxBuyTime);
		builder.setLeftBuyCount(leftBuyTime);

		IMessage repMessage = MessageHelper.buildQueueRepMessage(S2C_CommandEnum.S2C_TOWER_ELITE_TIMES.getId(), builder.build(), player);
		MessageHelper.sendMessage(player.session, repMessage);
	}

	/* (non-Javadoc)
	 * @see com.taldatec.logicserver.modular.tower.ITowerModular#getTower()
	 */
	@Override
	public Tower getTower() {
		// Returns null while the role has not opened the tower.
		return tower;
	}
}
