/*
 * Keeps one gang's stock for one magic shop tab: a list of goods slots, serialized into the bean's
 * byte field for persistence, plus the last refresh time. reset draws a new slot list from the
 * shop and goods tables for the gang's level. build writes the list back into the bean and marks
 * it for update. update calls reset once the refresh interval has elapsed, clears every member's
 * purchase record and pushes the new shop to online members. canBuy checks purchases against the
 * gang-wide stock limit and each member's once-per-slot rule.
 */
package com.taldatec.logicserver.modular.gang.shop;

import com.taldatec.dao.BasePojo;
import com.taldatec.dao.OperateType;
import com.taldatec.dao.emumflag.EPlayType;
import com.taldatec.dao.sql.logic.gangshop.GangShopBean;
import com.taldatec.data.constant.ConstantDefData;
import com.taldatec.data.enumflag.EDropType;
import com.taldatec.data.enumflag.ETab;
import com.taldatec.data.errorcode.ErrorCodeDefData;
import com.taldatec.data.magicgoodsdef.MagicGoodsDefData;
import com.taldatec.data.magicgoodsdef.MagicGoodsDefDataManager;
import com.taldatec.data.magicshopdef.MagicShopDefData;
import com.taldatec.data.magicshopdef.MagicShopDefDataManager;
import com.taldatec.logicserver.GamePlayer;
import com.taldatec.logicserver.command.S2C_CommandEnum;
import com.taldatec.logicserver.drop.util.ShowDropGroup;
import com.taldatec.logicserver.info.change.ChangeInfo;
import com.taldatec.logicserver.info.change.ChangeUtil;
import com.taldatec.logicserver.modular.gang.Gang;
import com.taldatec.logicserver.modular.gang.GangModular;
import com.taldatec.logicserver.modular.gang.member.GangMember;
import com.taldatec.logicserver.util.GameUtil;
import com.taldatec.logicserver.util.TypeFactory;
import com.taldatec.net.socket.codec.IMessage;
import com.taldatec.net.socket.codec.MessageHelper;
import com.taldatec.net.util.SpringContextHolder;
import com.taldatec.protocol.Blob;
import com.taldatec.protocol.S2C_Protocol;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class GangShopInfo extends BasePojo<GangShopBean> {
	private static final Logger logger = LoggerFactory.getLogger(GangShopInfo.class);
	private ETab tab;

	/**
	 * Creates an empty shop for a new gang. The slot list stays empty until reset fills it, so
	 * isOpened is false before that.
	 */
	public GangShopInfo(long gangId, ETab tab) {
		super(new GangShopBean());
		this.tab = tab;
		getBean().setGangId(gangId);
		getBean().setTab(tab.getValue());
	}

	/**
	 * Restores a shop from a loaded bean, taking the tab from the stored value and decoding the
	 * goods list.
	 */
	public GangShopInfo(GangShopBean gangShopBean) {
		super(gangShopBean);
		this.tab = ETab.valueOf(gangShopBean.getTab());
		parse();
	}

	/**
	 * The position in this list is the slot index used by purchases and by each member's buy
	 * record.
	 */
	private List<ShopGoodsData> shopGoodsInfo = new ArrayList<>();

	/**
	 * Appends to the current list without clearing it. The loading constructor calls it on a
	 * freshly created, empty list. A decode failure is logged and keeps the slots already added.
	 */
	public void parse() {
		try {
			if (getBean().getShopGoodsInfo() != null) {
				for (Blob.ShopGoodsDataProto in : Blob.ShopGoodsDataListProto.parseFrom(getBean().getShopGoodsInfo())
						.getShopGoodsDatasList()) {
					shopGoodsInfo.add(new ShopGoodsData(in));
				}
			}
		} catch (Exception e) {
			logger.error("仙盟商店相关数据解析错误");
		}
	}

	/**
	 * Serializes every slot, including bought counts, into the bean and flags the row as UPDATE.
	 * It must follow any change to the slots so the next save persists that change.
	 */
	public void build() {
		if (shopGoodsInfo != null) {
			try {
				Blob.ShopGoodsDataListProto.Builder out = Blob.ShopGoodsDataListProto.newBuilder();
				for (ShopGoodsData data : shopGoodsInfo) {
					out.addShopGoodsDatas(data.build());
				}

				getBean().setShopGoodsInfo(out.build().toByteArray());
				getBean().setOperatorType(OperateType.UPDATE);
			} catch (Exception e) {
				logger.error(e.getMessage(), e);
			}
		}
	}

	public List<ShopGoodsData> getShopGoodsInfo() {
		return shopGoodsInfo;
	}

	public void update() {
		// getRefreshTimer clamps at zero, so reset runs as soon as the interval has elapsed. reset
		// stamps a new refresh time, which stops it from running again on the next tick.
		if (getRefreshTimer() <= 0) {
			reset();
			GangModular gangModular = (GangModular) SpringContextHolder.getBean("gangModular");
			Gang gang = gangModular.getGangById(getBean().getGangId());
			// Each member's per-slot purchase record is cleared because the slot indexes now point
			// at new goods. Only online members are sent the new list and a refresh notice
			// carrying the tab value.
			for (GangMember gangMember : gang.getGangMemberData().values()) {
				gangMember.clearShopBuyInfo();
				if (gangMember.getGamePlayer().isOnline()) {
					gangModular.sendGangShopInfo(gangMember.getGamePlayer(), tab.getValue());
					sendGangShopRefreshInfo(gangMember.getGamePlayer(), tab);
				}
			}
		}
	}

	private void sendGangShopRefreshInfo(GamePlayer gamePlayer, ETab tab) {
		S2C_Protocol.IntValue.Builder builder = S2C_Protocol.IntValue.newBuilder();
		builder.setIntValue(tab.getValue());

		IMessage repMessage = MessageHelper.buildQueueRepMessage(S2C_CommandEnum.S2C_GANG_SHOP_FRESH.getId(),
				builder.build(), gamePlayer);
		MessageHelper.sendMessage(gamePlayer.session, repMessage);
	}

	/**
	 * The refresh time is stamped first. Even when no goods group is available the timer restarts,
	 * and the old slots stay in place unchanged.
	 */
	public void reset() {
		getBean().setLastRefreshTime(System.currentTimeMillis());

		MagicShopDefData data = MagicShopDefDataManager.getInstance().getMagicShopInfo(tab).get(0);
		int goodsGroupId = getGoodsGroupId();
		int goodsId = -1;
		ChangeInfo addGoodsInfo = null;
		if (goodsGroupId >= 0 && MagicGoodsDefDataManager.getInstance().isAvailable(goodsGroupId)) {
			shopGoodsInfo.clear();
			// Fills up to SHOP_GOODS_NUM slots. A slot that fails every attempt is skipped, so the
			// list can be shorter and later slots shift down.
			for (int i = 0; i < ConstantDefData.SHOP_GOODS_NUM; ++i) {
				int times = 0;
				// draw goods until a valid one is found, giving up after 20 attempts
				do {
					++times;
					if (times > 20) {
						logger.error("牛逼的策划数据出错了!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!reset()");
						break;
					}

					addGoodsInfo = null;
					goodsId = getGoodsId(goodsGroupId);
					// A goodsId of 0 is neither positive nor negative, so it leaves addGoodsInfo
					// null and the loop draws again.
					if (goodsId > 0) {
						addGoodsInfo = getDropGoodsInfo(goodsId);
					}
				} while (goodsId < 0 || addGoodsInfo == null);
				// If all 20 attempts fail, addGoodsInfo is null here and the slot is skipped.
				if (addGoodsInfo == null) {
					continue;
				}
				// New slots start with zero bought. shopGoodsId is the goods table row. Drop type
				// and ref id describe the item actually awarded, which for a drop group is the
				// group's first result.
				shopGoodsInfo.add(
						new ShopGoodsData(goodsId, 0, addGoodsInfo.getDropType(), addGoodsInfo.getRefId()));
			}
			build();
		}
	}

	/**
	 * For ordinary goods, returns the table's type, id and amount. For a drop group, the group is
	 * rolled once against the gang leader's player and its first result is used. If the group
	 * drops nothing the result is null, which makes reset draw again.
	 */
	private ChangeInfo getDropGoodsInfo(int goodsId) {
		MagicGoodsDefData goodsData = MagicGoodsDefDataManager.getInstance().getDefData(goodsId);
		if (goodsData == null) {
			return null;
		}

		ChangeInfo goodsInfo = TypeFactory.createChangeInfo(goodsData.GoodsType, goodsData.GoodsID,
				goodsData.GoodsNum, 1);
		if (goodsData.GoodsType == EDropType.DropGroup) {
			GangModular gangModular = (GangModular) SpringContextHolder.getBean("gangModular");
			Gang gang = gangModular.getGangById(getBean().getGangId());
			ShowDropGroup dropGroup = new ShowDropGroup(gang.getGangleader().getGamePlayer(), goodsData.GoodsID,
					EPlayType.MagicShop);
			if (dropGroup.getAllDropGoodsInfo().size() > 0) {
				goodsInfo = dropGroup.getAllDropGoodsInfo().get(0);
			} else {
				goodsInfo = null;
			}
		}

		return goodsInfo;
	}

	/**
	 * Returns the GroupID of the first row, in list order, whose ConsortiaLevel is at most the
	 * gang's level. Returns -1 when the tab has no rows or none qualify. An exception on a row is
	 * logged and the next row is tried.
	 */
	private int getGoodsGroupId() {
		if(MagicShopDefDataManager.getInstance().getMagicShopInfo(tab) == null){
			return -1;
		}
		
		GangModular gangModular = (GangModular) SpringContextHolder.getBean("gangModular");
		Gang gang = gangModular.getGangById(getBean().getGangId());

		for (MagicShopDefData shopData : MagicShopDefDataManager.getInstance().getMagicShopInfo(tab)) {
			try {
				if (gang.getBean().getLevel() < shopData.ConsortiaLevel) {
					continue;
				}
				return shopData.GroupID;
			} catch (Exception e) {
				logger.error("获取商品组Id出现异常：" + getBean().getGangId(), e);
			}
		}

		return -1;
	}

	/**
	 * Returns the first goods in the group whose GoodsProbability exceeds the draw, so the values
	 * act as cumulative thresholds in list order. With thresholds 3000 and 10000, a draw of 2500
	 * picks the first goods and a draw of 4000 picks the second. Returns -1 when no threshold
	 * exceeds the draw.
	 */
	private int getGoodsId(int goodsGroupId) {
		int randomNum = GameUtil.randomInt(10000);
		for (MagicGoodsDefData goodsData : MagicGoodsDefDataManager.getInstance()
				.getGroupGoodsInfo(goodsGroupId)) {
			if (randomNum < goodsData.GoodsProbability) {
				return goodsData.ID;
			}
		}

		return -1;
	}

	public boolean isOpened() {
		return shopGoodsInfo.size() > 0;
	}

	/**
	 * Checks run in order: slot exists, goods row exists, gang stock remains, and the member has
	 * not bought this slot. Only after all pass is the negated price deducted, so a failed check
	 * costs nothing. The caller compares changeProcess's result with SUCCESS.
	 */
	public int canBuy(GangMember gangMember, int index) throws Exception {
		if (index >= shopGoodsInfo.size() || shopGoodsInfo.get(index) == null)
			return ErrorCodeDefData.SHOP_NO_TARGET_GOODS;

		MagicGoodsDefData goodsData = MagicGoodsDefDataManager.getInstance()
				.getDefData(shopGoodsInfo.get(index).shopGoodsId);
		if (goodsData == null)
			return ErrorCodeDefData.SHOP_NO_TARGET_GOODS;

		if (getSurplusNum(index) <= 0)
			return ErrorCodeDefData.SHOP_NO_MORE_GOODS;

		if (gangMember.getBuyNum(index) > 0)
			return ErrorCodeDefData.SHOP_BUY_ONCE_ONLY;

		int costResult = ChangeUtil.changeProcess(gangMember.getGamePlayer(), EPlayType.MagicShop,
				TypeFactory.createChangeInfo(goodsData.MoneyType, goodsData.MoneyID, -goodsData.Price, 1));
		return costResult;
	}

	/**
	 * Gang-wide remaining stock is the goods row's ConsortiaMax minus the units bought by all
	 * members. A max of 5 with 3 bought leaves 2.
	 */
	public int getSurplusNum(int index) {
		MagicGoodsDefData goodsData = MagicGoodsDefDataManager.getInstance()
				.getDefData(shopGoodsInfo.get(index).shopGoodsId);
		return goodsData.ConsortiaMax - shopGoodsInfo.get(index).bought.get();
	}

	/**
	 * Milliseconds until the next automatic refresh, using the first shop row's AutoFreshDuration
	 * in seconds. With a duration of 3600 and 1000000 ms since the last refresh, the result is
	 * 2600000. Negative values become 0.
	 */
	public int getRefreshTimer() {
		MagicShopDefData data = MagicShopDefDataManager.getInstance().getMagicShopInfo(tab).get(0);
		long timer = getBean().getLastRefreshTime() + data.AutoFreshDuration * 1000L - System.currentTimeMillis();
		return (int) (timer < 0 ? 0 : timer);
	}
}
