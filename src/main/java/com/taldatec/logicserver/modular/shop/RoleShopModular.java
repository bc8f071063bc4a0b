/*
 * Keeps one role's shop state (an optional normal-shop record and one special-shop record per
 * opened tab) and handles buying, refreshing, daily resets and the client messages that show this
 * state. load reads the stored rows, then runs systemRefresh to create any configured special tab
 * that has no record yet; save writes both kinds back through their data providers. Purchases and
 * refreshes are checked by the shop info objects or the balance module, grant goods through
 * ShowAddGoods, fire task events and push a narrow update message. Every special-shop message
 * builder reads roleSpecialShopInfoMap, so it expects the requested tab to be present there.
 */
package com.taldatec.logicserver.modular.shop;

import com.taldatec.dao.OperateType;
import com.taldatec.dao.emumflag.EMoneyChangePath;
import com.taldatec.dao.emumflag.EPlayType;
import com.taldatec.dao.sql.logic.normalshop.NormalShopDataProvider;
import com.taldatec.dao.sql.logic.normalshop.RoleNormalShopBean;
import com.taldatec.dao.sql.logic.specialshop.RoleSpecialShopBean;
import com.taldatec.dao.sql.logic.specialshop.SpecialShopDataProvider;
import com.taldatec.data.enumflag.EItemType;
import com.taldatec.data.enumflag.ERankingType;
import com.taldatec.data.enumflag.EResetType;
import com.taldatec.data.enumflag.EShopRefreshType;
import com.taldatec.data.enumflag.ETab;
import com.taldatec.data.enumflag.ETaskAchieveType;
import com.taldatec.data.enumflag.EVipType;
import com.taldatec.data.errorcode.ErrorCodeDefData;
import com.taldatec.data.normalshopdef.NormalShopDefData;
import com.taldatec.data.normalshopdef.NormalShopDefDataManager;
import com.taldatec.data.specialgoodsdef.SpecialGoodsDefData;
import com.taldatec.data.specialgoodsdef.SpecialGoodsDefDataManager;
import com.taldatec.data.specialshopdef.SpecialShopDefData;
import com.taldatec.data.specialshopdef.SpecialShopDefDataManager;
import com.taldatec.data.vipdef.VipDefDataManager;
import com.taldatec.logicserver.command.S2C_CommandEnum;
import com.taldatec.logicserver.event.ResetEvent;
import com.taldatec.logicserver.event.UpdateTaskEvent;
import com.taldatec.logicserver.modular.balance.BalanceModular;
import com.taldatec.logicserver.modular.balance.finance.FinanceBalanceInfo;
import com.taldatec.logicserver.modular.balance.item.ItemBalanceInfo;
import com.taldatec.logicserver.modular.balance.util.ActionType;
import com.taldatec.logicserver.modular.finance.FinanceType;
import com.taldatec.logicserver.util.ShowAddGoods;
import com.taldatec.net.event.Event;
import com.taldatec.net.event.EventListener;
import com.taldatec.net.modular.TransientModular;
import com.taldatec.net.socket.codec.IMessage;
import com.taldatec.net.socket.codec.MessageHelper;
import com.taldatec.protocol.S2C_Protocol;

import java.util.EnumMap;
import java.util.List;

/**
 * @描述 游戏商店模块（普通商店 、 特殊商店）
 */
public class RoleShopModular extends TransientModular implements IRoleShopModular{
	/**
	 * Shared provider singletons. roleNormalShopInfo stays null until a stored row is loaded or
	 * the first normal purchase creates it, and the tab map holds only special shops that reported
	 * isOpened.
	 */
	private NormalShopDataProvider normalShopDataProvider = NormalShopDataProvider.getInstance();
	private SpecialShopDataProvider specialShopDataProvider = SpecialShopDataProvider.getInstance();

	//普通商店
	private RoleNormalShopInfo roleNormalShopInfo;
	//特殊商店
	private EnumMap<ETab, RoleSpecialShopInfo> roleSpecialShopInfoMap = new EnumMap<ETab, RoleSpecialShopInfo>(ETab.class);

	@Override
	public int load() {
		//初始化普通商店
		RoleNormalShopBean roleNormalShopBean = normalShopDataProvider.getRoleNormalShopBean(player.getJoinGameRoleId());
		// With no stored row the normal shop stays null, and the normal-shop messages then report
		// zero buy counts.
		if(roleNormalShopBean != null){
			roleNormalShopInfo = new RoleNormalShopInfo(roleNormalShopBean);
		}

		List<RoleSpecialShopBean> roleSpecialShopBeanList = specialShopDataProvider.getRoleSpecialShopBean(player.getJoinGameRoleId());
		if(roleSpecialShopBeanList != null && roleSpecialShopBeanList.size() > 0){
			for (RoleSpecialShopBean roleSpecialShopBean : roleSpecialShopBeanList) {
				RoleSpecialShopInfo roleSpecialShopInfo = new RoleSpecialShopInfo(roleSpecialShopBean);
				// Records are keyed by the tab resolved from the stored value, so two rows for one
				// tab leave only the last one in the map.
				roleSpecialShopInfoMap.put(ETab.valueOf(roleSpecialShopBean.getTab()), roleSpecialShopInfo);
			}
			// Tabs that became available after the stored rows were written are created here.
			systemRefresh(false);
		} else {
			// With no stored rows every configured tab is built fresh, without messages; the
			// client gets the full lists later from onRoleJoinGame.
			systemRefresh(false);
		}

		return ErrorCodeDefData.SUCCESS;
	}

	@Override
	public void registerListener() {
		//重置事件
		eventRegister.registListener(new EventListener(1007) {

			@Override
			public void onEvent(Event event) {
				// The cast assumes every event delivered to this listener is a ResetEvent.
				ResetEvent resetEvent = (ResetEvent)event;
				reset(resetEvent.getResetType());
			}

		});

		//VIP等级变化事件
		eventRegister.registListener(new EventListener(1014) {
			@Override
			public void onEvent(Event event) {
				int curVipValue = VipDefDataManager.getInstance().getVipDataValue(EVipType.LevelInfoResetting, 0, player);
				int lastVipValue = VipDefDataManager.getInstance().getVipDataValue(EVipType.LevelInfoResetting, 0, player.roleVipModular.getLastVipLevel(), player.roleModular.getLevel());
				// Example: a VIP value of 8 now against 5 before gives changeValue 3; a drop or no
				// change leaves the shops untouched.
				int changeValue = curVipValue - lastVipValue;
				if(changeValue > 0){
					//VIP值增加，特殊商店已消耗的刷新次数相应减少
					for(RoleSpecialShopInfo roleSpecialShopInfo : roleSpecialShopInfoMap.values()){
						// Each tab's used refresh count is lowered by the gain and clamped at
						// zero, e.g. 4 used becomes 1 and 2 used becomes 0. The record is marked
						// UPDATE so save writes it.
						int curCostRefreshTimes = roleSpecialShopInfo.getTotalRefreshTimes() - changeValue;
						curCostRefreshTimes = curCostRefreshTimes < 0 ? 0 : curCostRefreshTimes;
						roleSpecialShopInfo.getBean().setCostRefreshTimes(curCostRefreshTimes);
						roleSpecialShopInfo.getBean().setOperatorType(OperateType.UPDATE);
					}

					// Both lists are resent because the refresh maximum and the daily buy maximum
					// are both read from VIP data when the messages are built.
					sendAllSpecialShopInfo();
					sendAllNormalShopInfo();
				}
			}
		});
	}

	@Override
	public void save() {
		// Both kinds of state are written on each save; the row's operator type decides whether it
		// is an insert or an update.
		normalShopDataProvider.savePojo(roleNormalShopInfo);
		specialShopDataProvider.savePojos(roleSpecialShopInfoMap.values());
	}

	/**
	 * On join, tower and arena info are sent first, then the full normal-shop and special-shop
	 * lists built from the state read in load.
	 */
	@Override
	public void onRoleJoinGame() {
		//发送锁妖塔信息
		player.towerModular.sendTowerInfoMsg();
		//发送竞技场信息
		player.rankModular.sendMyRankInfo(player, ERankingType.Arena);
		//普通商店信息
		sendAllNormalShopInfo();
		//特殊商店信息
		sendAllSpecialShopInfo();
	}

	@Override
	public void reset(final EResetType resetType) {
		// Only the Daily reset type changes shop state; every other type is ignored.
		switch (resetType) {
			case Daily:{
				if(roleNormalShopInfo != null){
					roleNormalShopInfo.reset();
				}

				// The normal list is sent even when no record exists, because getNormalShopInfo
				// reports zeros in that case.
				sendAllNormalShopInfo();

				for(RoleSpecialShopInfo roleSpecialShopInfo : roleSpecialShopInfoMap.values()){
					roleSpecialShopInfo.reset();
				}

				sendAllSpecialShopInfo();
			}

			break;
			default:
				break;
		}
	}

	/**
	 * 系统刷新
	 */
	private void systemRefresh(boolean broadCase){
		// Creates special shops only for tabs that are configured but not yet in the map; existing
		// records are never replaced here.
		for(ETab tab : ETab.getSpecialTab()){
			if(isTableAvaliable(tab) && roleSpecialShopInfoMap.get(tab) == null){
				RoleSpecialShopInfo roleSpecialShopInfo = new RoleSpecialShopInfo(player.getJoinGameRoleId(), tab);
				roleSpecialShopInfo.getBean().setOperatorType(OperateType.ADD);
				// A new record is marked ADD so the next save inserts it, then filled by a System
				// refresh.
				roleSpecialShopInfo.refresh(player, EShopRefreshType.System);
				// A record that does not report isOpened is dropped, so the same tab is tried
				// again on the next call.
				if(roleSpecialShopInfo.isOpened()){
					roleSpecialShopInfoMap.put(tab, roleSpecialShopInfo);

					if(broadCase){
						sendSpecialShopUpdateInfo(tab);
					}
				}
			}
		}
	}

	/**
	 * @描述 是否开启特殊商店
	 */
	private boolean isTableAvaliable(ETab tab){
		List<SpecialShopDefData> data = SpecialShopDefDataManager.getInstance().getSpecialShopInfo(tab);
		// A tab counts as available only when it is not None and has at least one definition row.
		if(tab != ETab.None && data != null && data.size() > 0){
			return true;
		}

		return false;
	}

	/**
	 * @描述 普通商店购买
	 * @param mallId 普通商店购买ID
	 * @param count 商品个数
	 * @return 结果：ErrorCodeDefData
	 */
	public int normalShopBuy(int mallId, int count) {
		try {
			// The record is created on first purchase and marked ADD, so save inserts a new row
			// for this role.
			if(roleNormalShopInfo == null){
				roleNormalShopInfo = new RoleNormalShopInfo();
				roleNormalShopInfo.getBean().setRoleId(player.getJoinGameRoleId());
				roleNormalShopInfo.getBean().setOperatorType(OperateType.ADD);
			}

			NormalShopDefData data = NormalShopDefDataManager.getInstance().getDefData(mallId);
			// The log parameters are set before the buy check, from the goods type, goods id and
			// requested count.
			player.logParam.setLogIntParam1(data.GoodsType.getValue());
			player.logParam.setLogIntParam2(data.GoodsID);
			player.logParam.setLogIntParam3(count);

			// canBuy makes every purchase check; any code other than SUCCESS is returned to the
			// caller unchanged.
			int result = roleNormalShopInfo.canBuy(player, mallId, count);
			if(result != ErrorCodeDefData.SUCCESS){
				return result;
			}

			roleNormalShopInfo.addBuyInfo(mallId, count);
			// Goods granted are GoodsNum times count, e.g. GoodsNum 5 and count 3 give 15, and the
			// same 15 is passed to the Buy task event.
			new ShowAddGoods(player, data.GoodsType, data.GoodsID, data.GoodsNum * count, EPlayType.NormalShop);

			//更新任务成就-购买类型
			player.selfListenerContext.notifyEvent(new UpdateTaskEvent(1006,ETaskAchieveType.Buy, data.GoodsNum * count, new int[]{data.GoodsType.getValue(), data.GoodsID}));
			//推送商品购买信息
			sendNormalShopUpdateInfo(mallId);

			return ErrorCodeDefData.SUCCESS;
		} catch (Exception e) {
			logger.error("\u666e\u901a\u5546\u57ce\u8d2d\u4e70\u51fa\u73b0\u5f02\u5e38\uff1a", e);
		}
		return ErrorCodeDefData.SHOP_ERROR;
	}

	/**
	 * @描述 特殊商店刷新商品(免费——特殊刷新令牌——钻石)
	 */
	public int specialShopRefresh(ETab tab) {
		// Starts at -1 so that, if the first call throws, the finally block sees a non-success
		// result and sends no update.
		int result = -1;
		try {
			//先使用免费刷新次数
			result = specialShopRefresh(tab, EShopRefreshType.Free);
			if(result == ErrorCodeDefData.SUCCESS){
				return result;
			}

			//再判断是否有刷新道具、钻石
			result = specialShopRefresh(tab, EShopRefreshType.Item);
			if(result == ErrorCodeDefData.SUCCESS){
				return result;
			}

			// When every source fails, the caller gets the money attempt's error code.
			result = specialShopRefresh(tab, EShopRefreshType.Yuanbao);
			return result;

		} catch (Exception e) {
			logger.error("\u5546\u54c1\u5237\u65b0\u51fa\u73b0\u5f02\u5e38\uff1a", e);
			return result = ErrorCodeDefData.SHOP_ERROR;
		} finally {
			// The update is pushed only after a successful refresh, whichever payment source
			// succeeded.
			if(result == ErrorCodeDefData.SUCCESS){
				sendSpecialShopUpdateInfo(tab);
			}
		}
	}

	/**
	 * @描述 特殊商店刷新商品
	 */
	public int specialShopRefresh(ETab tab, EShopRefreshType refreshType) {
		try {
			RoleSpecialShopInfo roleSpecialShopInfo = roleSpecialShopInfoMap.get(tab);
			// A tab with no record, or one that is not opened, is refused before any cost is
			// checked.
			if(roleSpecialShopInfo != null && roleSpecialShopInfo.isOpened()){
			} else {
				return ErrorCodeDefData.SHOP_NOT_OPENED;
			}

			// Prices and the refresh maximum come from the tab's first definition row.
			SpecialShopDefData data = SpecialShopDefDataManager.getInstance().getSpecialShopInfo(tab).get(0);
			int result = ErrorCodeDefData.SUCCESS;
			switch (refreshType) {
				// Free refresh only checks the remaining free count here and does not check the
				// VIP refresh maximum.
				case Free:
					//判断免费刷新的次数
					if(roleSpecialShopInfo.getFreeRefreshTimes() <= 0){
						result = ErrorCodeDefData.SHOP_ERROR_FREE_REFRESH_CD;
					}
				break;
				// The token balance is built first, but the VIP refresh maximum is checked before
				// checkAndProcess, so a role at the maximum is refused before anything is charged.
				case Item:
				{
					//判断道具个数
					ItemBalanceInfo itemBalanceInfo = player.balanceModular.createItemBalance(EPlayType.SpecialShop, ActionType.DELETE, EItemType.RefreshToken, data.TokenPrice);
					//判断Vip特权次数
					if(roleSpecialShopInfo.getTotalRefreshTimes() >= VipDefDataManager.getInstance().getVipDataValue(EVipType.SpecialShopFresh, data.MaxFreshNum, player)){
						return ErrorCodeDefData.SHOP_ERROR_REFRESH_TIMES_MAX;
					}

					// checkAndProcess both checks and deducts the tokens; the money case below
					// works the same way with data.Price.
					result = BalanceModular.checkAndProcess(player, itemBalanceInfo);
				}
				break;

				case Yuanbao:{
					FinanceBalanceInfo moneyBalanceInfo = player.balanceModular.createFinanceBalance(EMoneyChangePath.SpecialShopRefresh.getPlayType(),
							ActionType.DELETE, FinanceType.MONEY, data.Price);
					//判断Vip特权次数
					if(roleSpecialShopInfo.getTotalRefreshTimes() >= VipDefDataManager.getInstance().getVipDataValue(EVipType.SpecialShopFresh, data.MaxFreshNum, player)){
						return ErrorCodeDefData.SHOP_ERROR_REFRESH_TIMES_MAX;
					}
					result = BalanceModular.checkAndProcess(player, moneyBalanceInfo);
				}
				break;
				default:
					result = ErrorCodeDefData.SHOP_ERROR;
				break;
			}

			// Any failed check returns before refresh, so the shop goods are not changed.
			if(result != ErrorCodeDefData.SUCCESS){
				return result;
			}

			//开始刷新
			roleSpecialShopInfo.refresh(player, refreshType);
		} catch (Exception e) {
			logger.error("\u7279\u6b8a\u5546\u5e97\u5546\u54c1\u5237\u65b0\u51fa\u73b0\u5f02\u5e38\uff1a", e);
			return ErrorCodeDefData.SHOP_ERROR;
		}

		return ErrorCodeDefData.SUCCESS;
	}

	/**
	 * @描述 特殊商品商品购买
	 */
	public int specialShopBuy(ETab tab, int index) {
		try {
			RoleSpecialShopInfo roleSpecialShopInfo = roleSpecialShopInfoMap.get(tab);
			if(roleSpecialShopInfo != null && roleSpecialShopInfo.isOpened()){
			} else {
				return ErrorCodeDefData.SHOP_NOT_OPENED;
			}

			// An index with no goods entry ends in an exception, which the catch turns into
			// SHOP_ERROR.
			ShopGoodsData shopGoodsData = roleSpecialShopInfo.getShopGoodsInfo().get(index);
			SpecialGoodsDefData specialGoodsDefData = SpecialGoodsDefDataManager.getInstance().getDefData(shopGoodsData.shopGoodsId);

			player.logParam.setLogIntParam1(shopGoodsData.goodsType.getValue());
			player.logParam.setLogIntParam2(shopGoodsData.goodsId);
			player.logParam.setLogIntParam3(specialGoodsDefData.GoodsNum);

			// canBuy decides the purchase for this index; a refusal leaves the bought flag and the
			// goods untouched.
			int result = roleSpecialShopInfo.canBuy(player, index);
			if(result != ErrorCodeDefData.SUCCESS){
				return result;
			}

			//设置购买
			shopGoodsData.bought = true;

			//构建商品信息
			roleSpecialShopInfo.build();

			// The bought flag and build() above have already changed the shop state before the
			// goods are granted and the single-slot update is sent.
			new ShowAddGoods(player, shopGoodsData.goodsType, shopGoodsData.goodsId, specialGoodsDefData.GoodsNum, EPlayType.SpecialShop);
			//推送商品信息
			sendSpecialShopGoodsUpdateInfo(tab, index);

			//更新任务成就-购买特殊物品数量
			player.selfListenerContext.notifyEvent(new UpdateTaskEvent(1006,ETaskAchieveType.SpecialShopBuy, 1, new int[0]));
			//更新任务成就-购买类型
			player.selfListenerContext.notifyEvent(new UpdateTaskEvent(1006,ETaskAchieveType.Buy, specialGoodsDefData.GoodsNum, new int[]{shopGoodsData.goodsType.getValue(), shopGoodsData.goodsId}));
		} catch (Exception e) {
			logger.error("\u7279\u6b8a\u5546\u5e97\u8d2d\u4e70\u51fa\u73b0\u5f02\u5e38\uff1a", e);
			return ErrorCodeDefData.SHOP_ERROR;
		}

		return ErrorCodeDefData.SUCCESS;
	}

	/**
	 * @描述 发送普通商店所有信息
	 */
	@Override
	public void sendAllNormalShopInfo() {
		S2C_Protocol.NormalShopInfo.Builder normalShopInfo =  S2C_Protocol.NormalShopInfo.newBuilder();
		// Every defined normal item is listed, whether or not the role has bought it.
		for(NormalShopDefData normalShopDefData : NormalShopDefDataManager.getInstance().getDataMap().values()){
			normalShopInfo.addNormalShopGoodsList(getNormalShopInfo(normalShopDefData.ID));
		}

		IMessage repMessage = MessageHelper.buildQueueRepMessage(S2C_CommandEnum.S2C_NORMAL_SHOP_INFO.getId(), normalShopInfo.build(), player);
		MessageHelper.sendMessage(player.session, repMessage);
	}

	/**
	 * @描述 发送商店商品更新信息
	 */
	public void sendNormalShopUpdateInfo(int mallId) {
		IMessage repMessage = MessageHelper.buildQueueRepMessage(S2C_CommandEnum.S2C_NORMAL_SHOP_GOODS_UPDATE.getId(), getNormalShopInfo(mallId).build(), player);
		MessageHelper.sendMessage(player.session, repMessage);
	}

	private S2C_Protocol.ShopGoodsInfo.Builder getNormalShopInfo(int mallId){
		S2C_Protocol.ShopGoodsInfo.Builder shopGoodsInfo =  S2C_Protocol.ShopGoodsInfo.newBuilder();
		shopGoodsInfo.setRefId(mallId);
		// Daily and total counts come from the role record, while the daily maximum comes from the
		// static getBuyMaxNum, so it is filled even when no record exists.
		shopGoodsInfo.setDailyBuyCount(roleNormalShopInfo == null ? 0 : roleNormalShopInfo.getBuyNum(mallId, true));
		shopGoodsInfo.setTotalBuyCount(roleNormalShopInfo == null ? 0 : roleNormalShopInfo.getBuyNum(mallId, false));
		shopGoodsInfo.setDailyBuyMaxCount(RoleNormalShopInfo.getBuyMaxNum(player, mallId, true));
		return shopGoodsInfo;
	}

	/**
	 * @描述 发送特殊商店所有信息
	 */
	@Override
	public void sendAllSpecialShopInfo() {
		S2C_Protocol.AllSpecialShopInfo.Builder allSpecialShopInfo =  S2C_Protocol.AllSpecialShopInfo.newBuilder();
		// Only tabs present in the map are sent, which means only special shops that were opened.
		for(ETab tab : roleSpecialShopInfoMap.keySet()){
			allSpecialShopInfo.addSpecialShopList(getSpecialShopInfo(tab));
		}

		IMessage repMessage = MessageHelper.buildQueueRepMessage(S2C_CommandEnum.S2C_ALL_SPECIAL_SHOP_INFO.getId(), allSpecialShopInfo.build(), player);
		MessageHelper.sendMessage(player.session, repMessage);
	}

	/**
	 * @描述 发送商店商品更新信息
	 */
	public void sendSpecialShopUpdateInfo(ETab tab) {
		IMessage repMessage = MessageHelper.buildQueueRepMessage(S2C_CommandEnum.S2C_SPECIAL_SHOP_INFO.getId(), getSpecialShopInfo(tab).build(), player);
		MessageHelper.sendMessage(player.session, repMessage);
	}

	/**
	 * @描述 发送商店商品更新信息
	 * @param tab tab页
	 * @param index 索引
	 */
	public void sendSpecialShopGoodsUpdateInfo(ETab tab, int index) {
		IMessage repMessage = MessageHelper.buildQueueRepMessage(S2C_CommandEnum.S2C_SPECIAL_SHOP_GOODS_UPDATE.getId(), getSpecialShopGoodsUpdateInfo(tab, index).build(), player);
		MessageHelper.sendMessage(player.session, repMessage);
	}

	/**
	 * @描述 发送特殊商店基础信息
	 */
	public void sendSpecialShopBaseInfo(ETab tab) {
		IMessage repMessage = MessageHelper.buildQueueRepMessage(S2C_CommandEnum.S2C_SPECIAL_SHOP_BASE_INFO.getId(), getSpecialShopBaseInfo(tab).build(), player);
		MessageHelper.sendMessage(player.session, repMessage);
	}

	private S2C_Protocol.SpecialShopInfo.Builder getSpecialShopInfo(ETab tab){
		S2C_Protocol.SpecialShopInfo.Builder specialShopInfo = S2C_Protocol.SpecialShopInfo.newBuilder();
		RoleSpecialShopInfo data = roleSpecialShopInfoMap.get(tab);
		specialShopInfo.setBaseInfo(getSpecialShopBaseInfo(tab));
		// One goods entry is added per slot, in list order, so the client index matches the index
		// used by specialShopBuy.
		for(int index = 0;index < data.getShopGoodsInfo().size();index++){
			specialShopInfo.addItems(getSpecialShopGoodsInfo(tab, index));
		}

		return specialShopInfo;
	}

	private S2C_Protocol.SpecialShopBaseInfo.Builder getSpecialShopBaseInfo(ETab tab){
		S2C_Protocol.SpecialShopBaseInfo.Builder specialShopBaseInfo = S2C_Protocol.SpecialShopBaseInfo.newBuilder();
		RoleSpecialShopInfo data = roleSpecialShopInfoMap.get(tab);
		specialShopBaseInfo.setTab(tab.getValue());
		specialShopBaseInfo.setFreeRefreshTimes(data.getFreeRefreshTimes());
		SpecialShopDefData defData = SpecialShopDefDataManager.getInstance().getSpecialShopInfo(tab).get(0);
		int maxCostTimes = VipDefDataManager.getInstance().getVipDataValue(EVipType.SpecialShopFresh, defData.MaxFreshNum, player);
		// The remaining count sent is the VIP maximum minus refreshes used, e.g. a maximum of 10
		// with 3 used gives 7.
		specialShopBaseInfo.setTotalRefreshTimes(maxCostTimes - data.getTotalRefreshTimes());
		specialShopBaseInfo.setTotalRefreshMaxTimes(maxCostTimes);
		specialShopBaseInfo.setFreeRefreshTimer(data.getFreeRefreshTimer());
		return specialShopBaseInfo;
	}

	private S2C_Protocol.SpecialShopGoodsInfo.Builder getSpecialShopGoodsInfo(ETab tab, int index){
		S2C_Protocol.SpecialShopGoodsInfo.Builder shopGoodsInfo = S2C_Protocol.SpecialShopGoodsInfo.newBuilder();
		RoleSpecialShopInfo shopInfo = roleSpecialShopInfoMap.get(tab);
		ShopGoodsData data = shopInfo.getShopGoodsInfo().get(index);
		shopGoodsInfo.setRefId(data.shopGoodsId);
		// Each special slot can be bought at most once, so its daily count is sent as 1 when
		// bought and 0 otherwise.
		shopGoodsInfo.setDailyBuyCount(data.bought ? 1 : 0);
		shopGoodsInfo.setGoodsType(data.goodsType.getValue());
		shopGoodsInfo.setGoodsId(data.goodsId);
		return shopGoodsInfo;
	}

	private S2C_Protocol.SpecialShopGoodsUpdate.Builder getSpecialShopGoodsUpdateInfo(ETab tab, int index){
		S2C_Protocol.SpecialShopGoodsUpdate.Builder shopGoodsUpdateInfo = S2C_Protocol.SpecialShopGoodsUpdate.newBuilder();
		// The tab and index let the client replace just that one slot.
		shopGoodsUpdateInfo.setTab(tab.getValue());
		shopGoodsUpdateInfo.setIndex(index);
		shopGoodsUpdateInfo.setGoodsInfo(getSpecialShopGoodsInfo(tab, index));
		return shopGoodsUpdateInfo;
	}
}
