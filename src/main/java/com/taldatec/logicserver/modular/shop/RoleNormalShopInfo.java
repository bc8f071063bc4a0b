/*
 * Tracks one role's normal-shop purchase counts per shop item id in two maps, one daily and one
 * lifetime. The maps mirror two protobuf key-value blobs on the persisted bean: parse reads the
 * blobs into the maps, and buildDaily or buildTotal write them back and mark the bean UPDATE.
 * canBuy checks a purchase against the shop definition and its limits and prices it. addBuyInfo
 * records a completed purchase, and reset clears the daily counts.
 */
package com.taldatec.logicserver.modular.shop;

import com.taldatec.dao.BasePojo;
import com.taldatec.dao.OperateType;
import com.taldatec.dao.emumflag.EPlayType;
import com.taldatec.dao.sql.logic.normalshop.RoleNormalShopBean;
import com.taldatec.data.enumflag.EVipType;
import com.taldatec.data.errorcode.ErrorCodeDefData;
import com.taldatec.data.normalshopdef.NormalShopDefData;
import com.taldatec.data.normalshopdef.NormalShopDefDataManager;
import com.taldatec.data.steppricedef.StepPriceDefDataManager;
import com.taldatec.data.vipdef.VipDefDataManager;
import com.taldatec.logicserver.GamePlayer;
import com.taldatec.logicserver.info.change.ChangeInfo;
import com.taldatec.logicserver.info.change.ChangeUtil;
import com.taldatec.logicserver.util.TypeFactory;
import com.taldatec.protocol.Blob.KVListProtoII;
import com.taldatec.protocol.Blob.KVProtoII;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class RoleNormalShopInfo extends BasePojo<RoleNormalShopBean> {
    private static final Logger logger = LoggerFactory.getLogger(RoleNormalShopInfo.class);

	public RoleNormalShopInfo() {
		super(new RoleNormalShopBean());
	}
	
	public RoleNormalShopInfo(RoleNormalShopBean roleNormalShopBean) {
		super(roleNormalShopBean);
		// Field initializers run before this body, so the maps already exist when parse fills
		// them.
		parse();
	}
	
	/**
	 * Purchase count per shop item id, kept only for items with a daily limit; reset clears it.
	 */
	private Map<Integer, Integer> dailyBuyInfo = new HashMap<Integer, Integer>();
	private Map<Integer, Integer> totalBuyInfo = new HashMap<Integer, Integer>();
	/**
	 * 解析
	 */
	public void parse() {
		// A null blob means no records. If parsing fails, the error is logged and entries read
		// before the failure stay.
		try {
			if (this.getBean().getDailyBuyInfo() != null) {
				KVListProtoII dailyBuyInfoList = KVListProtoII.parseFrom(this.getBean().getDailyBuyInfo());
				for (KVProtoII kv : dailyBuyInfoList.getKvProtoListList()) {
					dailyBuyInfo.put(kv.getKey(), kv.getValue());
				}
			}
			
			if (this.getBean().getTotalBuyInfo() != null) {
				KVListProtoII totalBuyInfoList = KVListProtoII.parseFrom(this.getBean().getTotalBuyInfo());
				for (KVProtoII kv : totalBuyInfoList.getKvProtoListList()) {
					totalBuyInfo.put(kv.getKey(), kv.getValue());
				}
			}
		} catch (Exception e) {
            logger.error("普通商店购买记录数据解析错误");
        }
	}
	
	/**
	 * 每日信息生成
	 */
	public void buildDaily() {
		if (dailyBuyInfo != null) {
			try {
				if (dailyBuyInfo.size() <= 0) {
					// An empty daily map is stored as a null blob, which parse reads back as no
					// records.
					this.getBean().setDailyBuyInfo(null);
				} else {
					KVListProtoII.Builder out = KVListProtoII.newBuilder();
					for (Map.Entry<Integer, Integer> entry : dailyBuyInfo.entrySet()) {
						KVProtoII.Builder kv = KVProtoII.newBuilder();
						kv.setKey(entry.getKey());
						kv.setValue(entry.getValue());
						out.addKvProtoList(kv);
					}
					
					this.getBean().setDailyBuyInfo(out.build().toByteArray());
				}
				
				this.getBean().setOperatorType(OperateType.UPDATE);
			}catch (Exception e) {
				logger.error("每日限制购买信息生成出现异常", e);
			}
		}
	}
	
	/**
	 * 永久限制信息生成
	 */
	public void buildTotal() {
		if (totalBuyInfo != null) {
			try {
				// Unlike the daily blob, an empty lifetime map is written as an empty list rather
				// than null.
				KVListProtoII.Builder out = KVListProtoII.newBuilder();
				for (Map.Entry<Integer, Integer> entry : totalBuyInfo.entrySet()) {
					KVProtoII.Builder kv = KVProtoII.newBuilder();
					kv.setKey(entry.getKey());
					kv.setValue(entry.getValue());
					out.addKvProtoList(kv);
				}
				
				this.getBean().setTotalBuyInfo(out.build().toByteArray());
				this.getBean().setOperatorType(OperateType.UPDATE);
			}catch (Exception e) {
				logger.error("永久限制购买信息生成出现异常", e);
			}
		}
	}
	
	/**
	 * 重置
	 */
	public void reset() {
		// Clearing the daily counts also restarts step pricing, since canBuy prices from the daily
		// count.
		dailyBuyInfo.clear();
		buildDaily();
	}
	
	/**
	 * 是否可以购买
	 * @param player
	 * @param id
	 * @return
	 * @throws Exception 
	 */
	public int canBuy(GamePlayer player, int id,int num) throws Exception {
		//是否满足购买条件
		if (!NormalShopDefDataManager.getInstance().getDefData(id).BuyCondition.canBuy(
				NormalShopDefDataManager.getInstance().getDefData(id).ConditionArgs,
				player)) {
			return ErrorCodeDefData.SHOP_ERROR_CONDITION;
		}

		
		//是否可以批量购买
		if (num > 1 && !NormalShopDefDataManager.getInstance().getDefData(id).BatchMode) {
			return ErrorCodeDefData.SHOP_ERROR_BUY_ONE_ONCE;
		}
		
		//是否可以每日达到上限
		if (isDailyMaxCount(id)) {
			// Example: with 3 bought today, a cap of 5 and num 3, the total is 6 > 5, so the daily
			// limit error is returned.
			if (getBuyNum(id, true) + num > getBuyMaxNum(player, id, true)) {
				return ErrorCodeDefData.SHOP_ERROR_DAILY_BUY_NUM_MAX;
			}
		} 
		
		//是否永久达到上限
		if (isTotleMaxCount(id)) {
			if (getBuyNum(id, false) + num > getBuyMaxNum(player, id, false)) {
				return ErrorCodeDefData.SHOP_ERROR_TOTLE_BUY_NUM_MAX;
			}
		}

		//是否资源足够购买
		NormalShopDefData data = NormalShopDefDataManager.getInstance().getDefData(id);
		//开服控制判断
		if (!player.openControlModular.isOpened(data.OpenControl)){
			return ErrorCodeDefData.NO_OPEN_VALUE;
		}
		
		// Each configured currency becomes a negative change of the computed cost, and the daily
		// count sets where step pricing starts. The result is whatever changeProcess returns for
		// these changes.
		List<ChangeInfo> costInfoLits = new ArrayList<ChangeInfo>();
		if (data.MoneyType1 != null) {
			costInfoLits.add(TypeFactory.createChangeInfo(data.MoneyType1, data.MoneyID1,
					-getTotalCost(data.Price1, data.StepPrice1, getBuyNum(id, true), num), 1));
		}
		if (data.MoneyType2 != null) {
			costInfoLits.add(TypeFactory.createChangeInfo(data.MoneyType2, data.MoneyID2,
					-getTotalCost(data.Price2, data.StepPrice2, getBuyNum(id, true), num), 1));
		}

		return ChangeUtil.changeProcess(player, EPlayType.NormalShop, costInfoLits.toArray(new ChangeInfo[costInfoLits.size()]));
	}
	
	/**
	 * 获取当前总共花费数
	 * @param price 固定价格
	 * @param stepPrice  阶梯价格编号
	 * @param alreadyBuyTimes 原先已经购买次数
	 * @param times  即将购买次数
	 * @return
	 */
	private int getTotalCost(int price, int stepPrice, int alreadyBuyTimes, int times) {
		int totalCost = 0;
		// A step price id of zero or more sums the table price of each upcoming purchase: with 2
		// already bought and times 2, it adds the prices for purchases 3 and 4. A negative id
		// means a flat price, e.g. 50 * 3 = 150.
		if (stepPrice >= 0) {
			for(int i = 1; i <= times; i++) {
				totalCost += StepPriceDefDataManager.getInstance().getPrice(stepPrice, alreadyBuyTimes + i);
				
				if (totalCost >= Integer.MAX_VALUE) {
					break;
				}
			}
		} else {
			totalCost = price * times;
		}
		
		// A total of zero or less is replaced by Integer.MAX_VALUE, so canBuy passes
		// -Integer.MAX_VALUE as the change.
		if (totalCost <= 0) {
			totalCost = Integer.MAX_VALUE;
		}
		
		return totalCost;
	}
	
	/**
	 * 是否每日有限制
	 * @param id
	 * @return
	 * @throws Exception 
	 */
	private boolean isDailyMaxCount(int id) throws Exception {
		// A daily limit applies when a fixed daily max is set or a VIP type supplies one.
		return (NormalShopDefDataManager.getInstance().getDefData(id).DailyMax > 0) || 
				(NormalShopDefDataManager.getInstance().getDefData(id).VipDailyMax != EVipType.None);
	}
	
	/**
	 * 是否有永久购买限制
	 * @param id
	 * @return
	 * @throws Exception 
	 */
	private boolean isTotleMaxCount(int id) throws Exception {
		return NormalShopDefDataManager.getInstance().getDefData(id).Max > 0;
	}
	
	/**
	 * 获取购买数
	 * @param id
	 * @param isDaily
	 * @return
	 */
	public int getBuyNum(int id, boolean isDaily) {
		Integer num;
		if (isDaily) {
			num = dailyBuyInfo.get(id);
		} else {
			num =  totalBuyInfo.get(id);
		}
		
		// An id never recorded counts as 0.
		return num == null ? 0 : num.intValue();
	}
	
	/**
	 * 获取可购买数量上限
	 * @param player
	 * @param id
	 * @param isDaily
	 * @return
	 */
	public static int getBuyMaxNum(GamePlayer player, int id, boolean isDaily) {
		Integer num;
		if (isDaily) {
			// The daily cap comes from the VIP table for the item's VIP type, given the fixed
			// DailyMax and the player; a null result counts as 0.
			num =  VipDefDataManager.getInstance().getVipDataValue(NormalShopDefDataManager.getInstance().getDefData(id).VipDailyMax,
					NormalShopDefDataManager.getInstance().getDefData(id).DailyMax, player);
		} else {
			num =  NormalShopDefDataManager.getInstance().getDefData(id).Max;
		}

		return num == null ? 0 : num.intValue();
	}
	
	/**
	 * 添加购买信息
	 * @param id
	 * @param times
	 * @throws Exception 
	 */
	public void addBuyInfo(int id, int times) throws Exception  {
		// Only limited items are counted, so an item with neither limit always reads 0 bought, and
		// its step price always starts from the first purchase.
		if (isDailyMaxCount(id)) {
			Integer num = dailyBuyInfo.get(id);
			dailyBuyInfo.put(id, num == null ? times : num.intValue() + times);
			buildDaily();
		}
		
		if (isTotleMaxCount(id)) {
			Integer num =  totalBuyInfo.get(id);
			totalBuyInfo.put(id, num == null ? times : num.intValue() + times);
			buildTotal();
		}		
	}
	
	public Map<Integer, Integer> getDailyBuyInfo() {
		// Returns the live map; edits made through it reach the bean only at the next buildDaily.
		return dailyBuyInfo;
	}

	public Map<Integer, Integer> getTotalBuyInfo() {
		return totalBuyInfo;
	}
}
