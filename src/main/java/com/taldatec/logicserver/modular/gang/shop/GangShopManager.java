/*
 * Process-wide registry of gang shops keyed by gang id and tab, loaded from storage at startup and
 * saved in bulk. It creates a shop per magic tab when a gang is created or first opens the shop,
 * and queues the rows of deleted gangs for removal. update ticks each shop's refresh. Purchases
 * are validated through GangShopInfo; the slot's bought count is then incremented, recorded on the
 * member, and the goods are granted. The remaining methods build client messages for the shop
 * list, a single slot and a purchase result.
 */
package com.taldatec.logicserver.modular.gang.shop;

import com.google.common.collect.HashBasedTable;
import com.google.common.collect.Table;
import com.taldatec.dao.OperateType;
import com.taldatec.dao.emumflag.EPlayType;
import com.taldatec.dao.sql.logic.gangshop.GangShopBean;
import com.taldatec.dao.sql.logic.gangshop.GangShopDataProvider;
import com.taldatec.data.enumflag.ETab;
import com.taldatec.data.enumflag.ETaskAchieveType;
import com.taldatec.data.errorcode.ErrorCodeDefData;
import com.taldatec.data.magicgoodsdef.MagicGoodsDefData;
import com.taldatec.data.magicgoodsdef.MagicGoodsDefDataManager;
import com.taldatec.data.magicshopdef.MagicShopDefData;
import com.taldatec.data.magicshopdef.MagicShopDefDataManager;
import com.taldatec.logicserver.event.UpdateTaskEvent;
import com.taldatec.logicserver.modular.gang.member.GangMember;
import com.taldatec.logicserver.util.ShowAddGoods;
import com.taldatec.protocol.S2C_Protocol;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class GangShopManager {
	private static final Logger logger = LoggerFactory.getLogger(GangShopManager.class);

	private GangShopDataProvider gangShopDataProvider = GangShopDataProvider.getInstance();
	private static GangShopManager instance = new GangShopManager();

	public static GangShopManager getInstance() {
		return instance;
	}

	private GangShopManager() {
	}

	/**
	 * Row key is the gang id and column key is the tab, so there is at most one shop per pair.
	 */
	private Table<Long, ETab, GangShopInfo> gangShopInfoMap = HashBasedTable.create();
	/**
	 * Shops of deleted gangs wait here, flagged DELETE, until save hands them to the data
	 * provider.
	 */
	private List<GangShopInfo> deleteGangShopInfos = new ArrayList<GangShopInfo>();

	/**
	 * Rebuilds the table from stored rows. A later row with the same gang and tab overwrites an
	 * earlier one.
	 */
	public void initialize() {
		List<GangShopBean> gangShopBeanList = gangShopDataProvider.getGangShopBeanList();
		if (gangShopBeanList != null && gangShopBeanList.size() > 0) {
			for (GangShopBean bean : gangShopBeanList) {
				GangShopInfo gangShopInfo = new GangShopInfo(bean);
				gangShopInfoMap.put(bean.getGangId(), ETab.valueOf(bean.getTab()), gangShopInfo);
			}
		}
	}

	/**
	 * Saves deleted shops first, then all live ones. The lock only serializes save calls; the
	 * other methods take no lock.
	 */
	public synchronized void save() {
		gangShopDataProvider.savePojos(deleteGangShopInfos);
		gangShopDataProvider.savePojos(gangShopInfoMap.values());
	}

	public void update() {
		for (GangShopInfo gangShopInfo : gangShopInfoMap.values()) {
			gangShopInfo.update();
		}
	}

	/**
	 * Creates a shop for each magic tab that has shop rows and no shop yet. A shop whose first
	 * reset produced no slots is not stored, so a later call tries again.
	 */
	public void createGang(long gangId) {
		for (ETab tab : ETab.getMagicTab()) {
			if (isTableAvaliable(tab) && gangShopInfoMap.get(gangId, tab) == null) {
				GangShopInfo gangShopInfo = new GangShopInfo(gangId, tab);
				gangShopInfo.getBean().setOperatorType(OperateType.ADD);
				gangShopInfo.reset();
				if (gangShopInfo.isOpened()) {
					gangShopInfoMap.put(gangId, tab, gangShopInfo);
				}
			}
		}
	}

	/**
	 * row() returns a live view, so clearing it removes the gang's entries from the table after
	 * they have been queued.
	 */
	public void deleteGang(long gangId) {
		Map<ETab, GangShopInfo> shopMap = gangShopInfoMap.row(gangId);
		if (shopMap != null && shopMap.size() > 0) {
			for (GangShopInfo gangShopInfo : shopMap.values()) {
				gangShopInfo.getBean().setOperatorType(OperateType.DELETE);
				deleteGangShopInfos.add(gangShopInfo);
			}
			gangShopInfoMap.row(gangId).clear();
		}
	}

	private boolean isTableAvaliable(ETab tab) {
		List<MagicShopDefData> data = MagicShopDefDataManager.getInstance().getMagicShopInfo(tab);
		if (tab != ETab.None && data != null && data.size() > 0) {
			return true;
		}
		return false;
	}

	/**
	 * Returns an error code rather than throwing. Any exception, including an index outside the
	 * slot list, becomes SHOP_ERROR.
	 */
	public int gangShopBuy(GangMember gangMember, ETab tab, int index, int num) {
		try {
			GangShopInfo shopInfo = gangShopInfoMap.get(gangMember.getBean().getGangId(), tab);
			if (shopInfo == null || !shopInfo.isOpened()) {
				return ErrorCodeDefData.SHOP_NOT_OPENED;
			}

			// each member buys a single unit once, paying the single-item price
			if (num != 1) {
				return ErrorCodeDefData.SHOP_ERROR;
			}

			ShopGoodsData data = shopInfo.getShopGoodsInfo().get(index);
			MagicGoodsDefData goodsData = MagicGoodsDefDataManager.getInstance()
					.getDefData(data.shopGoodsId);
			// The log parameters are set before validation, so they describe this attempt's goods
			// even when it fails.
			gangMember.getGamePlayer().logParam.setLogIntParam1(data.goodsType.getValue());
			gangMember.getGamePlayer().logParam.setLogIntParam2(data.goodsId);
			gangMember.getGamePlayer().logParam.setLogIntParam3(num);
			int checkResult = shopInfo.canBuy(gangMember, index);
			if (checkResult != ErrorCodeDefData.SUCCESS) {
				return checkResult;
			}
			// The bought count rises only after canBuy has taken payment. build persists it, and
			// the member's record blocks a second purchase of this slot until the next refresh.
			data.bought.getAndAdd(num);
			shopInfo.build();
			gangMember.addBuyInfo(index, num);
			// Grants GoodsNum units of the slot's resolved item and reports the same amount to
			// task progress.
			new ShowAddGoods(gangMember.getGamePlayer(), data.goodsType, data.goodsId, goodsData.GoodsNum,
					EPlayType.MagicShop);
			gangMember.getGamePlayer().selfListenerContext.notifyEvent(new UpdateTaskEvent(
					1006, ETaskAchieveType.Buy, goodsData.GoodsNum,
					new int[] { data.goodsType.getValue(), data.goodsId }));
		} catch (Exception e) {
			logger.error("特殊商店购买出现异常：", e);
			return ErrorCodeDefData.SHOP_ERROR;
		}

		return ErrorCodeDefData.SUCCESS;
	}

	/**
	 * Lazily creates the gang's shops when this tab is missing. If the tab still has no shop, for
	 * example because its first reset drew nothing, an empty message is returned.
	 */
	public S2C_Protocol.MagicShopInfo.Builder getGangShopInfo(GangMember gangMember, ETab tab) {
		S2C_Protocol.MagicShopInfo.Builder gangShopInfo = S2C_Protocol.MagicShopInfo.newBuilder();

		GangShopInfo shopInfo = gangShopInfoMap.get(gangMember.getBean().getGangId(), tab);
		if (shopInfo == null) {
			createGang(gangMember.getBean().getGangId());
			shopInfo = gangShopInfoMap.get(gangMember.getBean().getGangId(), tab);
		}
		if (shopInfo == null) {
			return gangShopInfo;
		}

		gangShopInfo.setBaseInfo(getGangShopBaseInfo(gangMember, tab));

		for (int index = 0; index < shopInfo.getShopGoodsInfo().size(); ++index) {
			gangShopInfo.addItems(getGangShopGoodsInfo(gangMember, tab, index));
		}

		return gangShopInfo;
	}

	private S2C_Protocol.SpecialShopBaseInfo.Builder getGangShopBaseInfo(GangMember gangMember, ETab tab) {
		S2C_Protocol.SpecialShopBaseInfo.Builder gangShopBaseInfo = S2C_Protocol.SpecialShopBaseInfo.newBuilder();
		GangShopInfo shopInfo = gangShopInfoMap.get(gangMember.getBean().getGangId(), tab);
		gangShopBaseInfo.setTab(tab.getValue());
		gangShopBaseInfo.setFreeRefreshTimer(shopInfo.getRefreshTimer());

		return gangShopBaseInfo;
	}

	/**
	 * Requires the shop to exist and index to be in range. DailyBuyCount is this member's count
	 * for the slot; SurplusCount is the gang-wide remainder.
	 */
	private S2C_Protocol.MagicShopGoodsInfo.Builder getGangShopGoodsInfo(GangMember gangMember, ETab tab, int index) {
		S2C_Protocol.MagicShopGoodsInfo.Builder shopGoodsInfo = S2C_Protocol.MagicShopGoodsInfo.newBuilder();
		GangShopInfo shopInfo = gangShopInfoMap.get(gangMember.getBean().getGangId(), tab);
		ShopGoodsData data = shopInfo.getShopGoodsInfo().get(index);
		shopGoodsInfo.setRefId(data.shopGoodsId);
		shopGoodsInfo.setDailyBuyCount(gangMember.getBuyNum(index));
		shopGoodsInfo.setSurplusCount(shopInfo.getSurplusNum(index));
		shopGoodsInfo.setGoodsType(data.goodsType.getValue());
		shopGoodsInfo.setGoodsId(data.goodsId);

		return shopGoodsInfo;
	}

	/**
	 * Reuses the slot builder so the client receives the counts as they stand after the purchase.
	 * It looks up the shop even when resultCode is an error.
	 */
	public S2C_Protocol.MagicShopBuyReturn.Builder getGangShopGoodsUpdateInfo(GangMember gangMember, int resultCode,
			ETab tab, int index) {
		S2C_Protocol.MagicShopBuyReturn.Builder shopGoodsUpdateInfo = S2C_Protocol.MagicShopBuyReturn.newBuilder();
		shopGoodsUpdateInfo.setResultCode(resultCode);
		shopGoodsUpdateInfo.setTab(tab.getValue());
		shopGoodsUpdateInfo.setIndex(index);

		shopGoodsUpdateInfo.setGoodsInfo(getGangShopGoodsInfo(gangMember, tab, index));
		return shopGoodsUpdateInfo;
	}
}
