/*
 * Keeps one role's state for one special shop tab: the rolled goods slots, the paid refresh count,
 * the free refresh timing and a count of refreshes per level bracket. All of it is backed by a
 * RoleSpecialShopBean, which stores the goods and the bracket counts as protobuf blobs. The
 * stored-bean constructor calls parse() to decode them. refresh() rolls new slots from the chosen
 * goods group, then build() re-encodes both blobs and marks the bean UPDATE. Free refreshes are
 * not stored as a count but derived from lastFreeRefreshTime and the tab's first shop definition.
 */
package com.taldatec.logicserver.modular.shop;

import com.google.common.collect.Maps;
import com.taldatec.dao.BasePojo;
import com.taldatec.dao.OperateType;
import com.taldatec.dao.emumflag.EPlayType;
import com.taldatec.dao.sql.logic.specialshop.RoleSpecialShopBean;
import com.taldatec.data.constant.ConstantDefData;
import com.taldatec.data.enumflag.EDropType;
import com.taldatec.data.enumflag.EShopRefreshType;
import com.taldatec.data.enumflag.ETab;
import com.taldatec.data.enumflag.ETaskAchieveType;
import com.taldatec.data.errorcode.ErrorCodeDefData;
import com.taldatec.data.specialgoodsdef.SpecialGoodsDefData;
import com.taldatec.data.specialgoodsdef.SpecialGoodsDefDataManager;
import com.taldatec.data.specialgroupdef.SpecialGroupConditionDefData;
import com.taldatec.data.specialgroupdef.SpecialGroupConditionDefDataManager;
import com.taldatec.data.specialshopdef.SpecialShopDefData;
import com.taldatec.data.specialshopdef.SpecialShopDefDataManager;
import com.taldatec.logicserver.GamePlayer;
import com.taldatec.logicserver.drop.util.ShowDropGroup;
import com.taldatec.logicserver.event.UpdateTaskEvent;
import com.taldatec.logicserver.info.change.ChangeInfo;
import com.taldatec.logicserver.info.change.ChangeUtil;
import com.taldatec.logicserver.util.GameUtil;
import com.taldatec.logicserver.util.TypeFactory;
import com.taldatec.protocol.Blob;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 玩家特殊商店相关数据包装类
 *
 */
public class RoleSpecialShopInfo extends BasePojo<RoleSpecialShopBean> {
	private final static Logger logger = LoggerFactory.getLogger(RoleSpecialShopInfo.class);

	/**
	 * Maps a level bracket's minimum level to how many refreshes happened while the role was in
	 * that bracket; getGoodsGroupId reads it to pick the ShenJiang group, and the TreeMap keeps
	 * build() output sorted by key.
	 */
	private TreeMap<Integer, Integer> levelRefreshNumRecord = Maps.newTreeMap();
	private ETab tab;	//商店页签
	private List<ShopGoodsData> shopGoodsInfo = new ArrayList<ShopGoodsData>();//商品信息
	
	/**
	 * Fresh state for a role and tab; the goods list starts empty, so isOpened() is false until
	 * the first refresh.
	 */
	public RoleSpecialShopInfo(long roleId, ETab tab) {
		super(new RoleSpecialShopBean());
		this.tab = tab;
		getBean().setRoleId(roleId);
		getBean().setTab(tab.getValue());
	}
	
	public RoleSpecialShopInfo(RoleSpecialShopBean roleSpecialShopBean) {
		super(roleSpecialShopBean);
		this.tab = ETab.valueOf(roleSpecialShopBean.getTab());
		parse();
	}
	
	/**
	 * A null blob is simply skipped; any decode failure is caught and only logged, so goods
	 * decoded before the failure stay in the list and the bracket counts may be left empty.
	 */
	public void parse() {
		try {
			if(getBean().getShopGoodsInfo() != null) {
				Blob.ShopGoodsDataListProto protoList = Blob.ShopGoodsDataListProto.parseFrom(getBean().getShopGoodsInfo());
				for(Blob.ShopGoodsDataProto goodsProto : protoList.getShopGoodsDatasList()) {
					shopGoodsInfo.add(new ShopGoodsData(goodsProto));
				}
			}
			
			// 解析各等级档次的刷新次数
			if(getBean().getLeveRefreshRecord() != null) {
				Blob.KVListProtoII bpsKVList = Blob.KVListProtoII.parseFrom(getBean().getLeveRefreshRecord());
				for (Blob.KVProtoII kv : bpsKVList.getKvProtoListList()) {
					levelRefreshNumRecord.put(kv.getKey(), kv.getValue());
				}
			}
			
			
		} catch (Exception e) {
			logger.error("特殊商店相关数据解析错误");
		}
	}
	
	public void build() {
		if(shopGoodsInfo != null) {
			try {
				Blob.ShopGoodsDataListProto.Builder protoBuiler = Blob.ShopGoodsDataListProto.newBuilder();
				for(ShopGoodsData data : shopGoodsInfo) {
					protoBuiler.addShopGoodsDatas(data.build());
				}
				
				getBean().setShopGoodsInfo(protoBuiler.build().toByteArray());
				
				
				// 打包各等级档次的刷新次数信息
				Blob.KVListProtoII.Builder bpsLvTPBuilder = Blob.KVListProtoII.newBuilder();
				for (Map.Entry<Integer, Integer> entry : levelRefreshNumRecord.entrySet()) {
					Blob.KVProtoII.Builder bps = Blob.KVProtoII.newBuilder();
					bps.setKey(entry.getKey());
					bps.setValue(entry.getValue());
					bpsLvTPBuilder.addKvProtoList(bps);
				}
				getBean().setLeveRefreshRecord(bpsLvTPBuilder.build().toByteArray());
				
				// An exception in either encoding skips this mark, so the bean is not flagged for
				// update.
				getBean().setOperatorType(OperateType.UPDATE);
			} catch (Exception e) {
				logger.error(e.getMessage(),e);
			}
		}
	}
	
	public List<ShopGoodsData> getShopGoodsInfo() {
		return shopGoodsInfo;
	}
	
	/**
	 * 刷新商品列表
	 * @param refreshType
	 */
	public void refresh(GamePlayer player ,EShopRefreshType refreshType) {
		int goodsGroupId = getGoodsGroupId(player);//取得商品组合
		//刷新商品的基本信息
		SpecialShopDefData data = SpecialShopDefDataManager.getInstance().getSpecialShopInfo(tab).get(0);
		int goodsId = -1;
		ChangeInfo addGoodsInfo = null;
		// A negative group, or one the goods manager reports unavailable, makes the whole refresh
		// a no-op: no counters change and the old slots are kept.
		if(goodsGroupId >= 0 && SpecialGoodsDefDataManager.getInstance().isAvailable(goodsGroupId)) {
			switch(refreshType) {
				// A system refresh changes no counter.
				case System:
					break;
				case Free:
					// Consuming a free refresh moves lastFreeRefreshTime forward one duration so
					// the derived count drops by one; at the cap, extra accrued time is dropped:
					// with MaxFreeNum 3 and 3600 s, the time becomes now minus 2 hours, leaving
					// exactly 2 free refreshes.
					if(getFreeRefreshTimes() >= data.MaxFreeNum) {
						getBean().setLastFreeRefreshTime(System.currentTimeMillis() - (data.MaxFreeNum - 1)*data.FreeFreshDuration*1000L);
					} else {
						getBean().setLastFreeRefreshTime(getBean().getLastFreeRefreshTime() + data.FreeFreshDuration*1000L);
					}
					break;
				// Any other refresh type is counted as paid and reported to task progress.
				default:
					getBean().setCostRefreshTimes(getBean().getCostRefreshTimes()+1);
					player.selfListenerContext.notifyEvent(new UpdateTaskEvent(1006, ETaskAchieveType.SpecialShopReset, 1));
			}
			
			shopGoodsInfo.clear();
			// Slots are numbered from 1 and the number selects that slot's pool in getGoodsId; a
			// skipped slot makes the list shorter than SHOP_GOODS_NUM, so list positions used by
			// canBuy can differ from slot numbers.
			for(int index = 1; index <= ConstantDefData.SHOP_GOODS_NUM;) {
				int times = 0;
				// Each slot retries up to 20 draws. After that it breaks out, and the slot is
				// skipped if no usable goods were drawn.
				do{//防止掉落组ID错误后，死循环
					if(++times > 20){
						logger.error("牛逼的策划数据出错了!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!refresh(GamePlayer player, EShopRefreshType refreshType)");
						break;
					}
					addGoodsInfo = null;
					goodsId = getGoodsId(goodsGroupId,index);
					if(goodsId > 0){
						addGoodsInfo = getDropGoodsInfo(player,goodsId);
					}
				}while(goodsId < 0 || addGoodsInfo == null);
				if(goodsId > 0 && addGoodsInfo != null){
					shopGoodsInfo.add(new ShopGoodsData(goodsId, false, addGoodsInfo.getDropType(),addGoodsInfo.getRefId()));
				}
				index++;
			}
			
			// Counted after rolling, so this refresh was chosen with the previous count; a level
			// outside any bracket records nothing.
			Integer roleLevelMin = SpecialGroupConditionDefDataManager.getInstance().getRoleLevelMin(player.roleModular.getLevel() );
			if( roleLevelMin != null ){
				// 每个档次累计刷新一次
				int curRefreshNum = levelRefreshNumRecord.get(roleLevelMin) == null ? 0 : levelRefreshNumRecord.get(roleLevelMin);
				levelRefreshNumRecord.put( roleLevelMin , curRefreshNum+1);
			}
			build();
		}
	}
	
	/**
	 * 获取掉落组信息
	 * @param player
	 * @param goodsId
	 * @return
	 */
	private ChangeInfo getDropGoodsInfo(GamePlayer player, int goodsId){
		// Turns a goods definition into the reward actually shown: plain types use the configured
		// type, id and amount, while a drop-group type is rolled once via ShowDropGroup and only
		// its first result is kept. A missing definition or an empty roll returns null, which
		// makes refresh draw again.
		SpecialGoodsDefData goodsData = SpecialGoodsDefDataManager.getInstance().getDefData(goodsId);
		if(goodsData == null) return null;
		ChangeInfo goodsInfo = TypeFactory.createChangeInfo(goodsData.GoodsType, goodsData.GoodsID, goodsData.GoodsNum, 1);
		if(goodsData.GoodsType == EDropType.DropGroup){
			ShowDropGroup dropGroup = new ShowDropGroup(player, goodsData.GoodsID, EPlayType.SpecialShop);
			 if(dropGroup.getAllDropGoodsInfo().size() > 0){
				 goodsInfo =dropGroup.getAllDropGoodsInfo().get(0);
			 }else {
				return goodsInfo = null;
			}
		}
		return goodsInfo;
	}
	
	/**
	 * 根据玩家信息获得对应的商品出售组别ID，目前只有神匠处需要根据玩家情况拿
	 * @param player 玩家信息
	 * @return
	 */
	private int getGoodsGroupId(GamePlayer player) {
		// No shop definitions for the tab gives -1, so refresh does nothing.
		if(SpecialShopDefDataManager.getInstance().getSpecialShopInfo(this.tab) == null) {
			return -1;
		}
		
		Integer groupId = -1;
		
		//获取神匠数据
		if(this.tab == ETab.ShenJiang) {
			// Only the ShenJiang tab derives a group from role level: the level maps to a bracket,
			// the bracket's refresh count selects the condition row, and that row's condition
			// resolves the group id.
			int roleLevel = player.roleModular.getLevel();
			Integer roleLevelMin = SpecialGroupConditionDefDataManager.getInstance().getRoleLevelMin(roleLevel);
			if( roleLevelMin != null ){
				Integer refreshNum = levelRefreshNumRecord.get(roleLevelMin) == null ? 0 : levelRefreshNumRecord.get(roleLevelMin);
				SpecialGroupConditionDefData groupData = SpecialGroupConditionDefDataManager.getInstance().getDataByLevelAndRefreshNum(roleLevelMin, refreshNum);
				if (groupData!= null){
					groupId = groupData.Condition.findGroupId(player , groupData);
				}
			}
		}
		
		List<SpecialShopDefData> shopDefDataList = SpecialShopDefDataManager.getInstance().getSpecialShopInfo(this.tab);
		
		// The first definition whose OpenControl the player has opened decides the result, with a
		// positive conditional group taking precedence over its GoodsGroupID; if none is opened,
		// -1 is returned even when a conditional group was found.
		for(SpecialShopDefData shopData : shopDefDataList) {
			if(player.openControlModular.isOpened(shopData.OpenControl)) {

				int defaultGroupId = shopData.GoodsGroupID;
				if( groupId != null && groupId > 0 ) {
					return groupId;
				} else {
					return defaultGroupId;
				}
			} else {
				continue;
			}
		}
		return -1;
	}
	
	/**
	 * 条件获取商品ID
	 * @param goodsGroupId
	 * @param index
	 * @return
	 */
	private int getGoodsId(int goodsGroupId, int index) {
		// Every entry of the slot's pool is tested in order against the same draw, so
		// GoodsProbability works as a cumulative threshold: with thresholds 3000 and 10000, a draw
		// of 4500 picks the second entry. No match returns -1, which refresh retries.
		int randomNum = GameUtil.randomInt(10000);
		for(SpecialGoodsDefData goodsData : SpecialGoodsDefDataManager.getInstance().getGroupGoodsInfo(goodsGroupId,index)) {
			if(randomNum < goodsData.GoodsProbability) {
				return goodsData.ID;
			}
		}
		return -1;
	}
	
	/**
	 * 总计刷新次数
	 * @return
	 */
	public int getTotalRefreshTimes() {
		return getBean().getCostRefreshTimes();
	}
	
	/**
	 * 免费刷新次数
	 * @return
	 */
	public int getFreeRefreshTimes() {
		SpecialShopDefData data = SpecialShopDefDataManager.getInstance().getSpecialShopInfo(tab).get(0);
		// One free refresh accrues per FreeFreshDuration seconds elapsed since
		// lastFreeRefreshTime, capped at MaxFreeNum: with 3600 s and 2.5 hours elapsed the result
		// is 2.
		int freeRefreshTimes = (int)((System.currentTimeMillis() - getBean().getLastFreeRefreshTime())/(data.FreeFreshDuration*1000L));
		return freeRefreshTimes <= data.MaxFreeNum ? freeRefreshTimes : data.MaxFreeNum;
	}
	
	public boolean isOpened() {
		// True once any slot exists, either from a refresh that rolled at least one slot or from a
		// stored non-empty list.
		return shopGoodsInfo.size() > 0;
	}

	/**
	 * 重置刷新次数
	 */
	public void reset() {
		// Clears only the paid refresh count; free refresh timing and bracket counts stay, and the
		// blobs are not rebuilt.
		getBean().setCostRefreshTimes(0);
		getBean().setOperatorType(OperateType.UPDATE);
	}
	
	public int canBuy(GamePlayer player, int index) throws Exception {
		// index is a position in the current goods list. Reaching the cost step means the goods
		// exist and are unbought; the code from charging the negated price is returned as is, and
		// this method does not mark the goods bought.
		if(index < shopGoodsInfo.size() && shopGoodsInfo.get(index) != null) {
			SpecialGoodsDefData goodsData = SpecialGoodsDefDataManager.getInstance().getDefData(shopGoodsInfo.get(index).shopGoodsId);
			if(goodsData == null) {
				return ErrorCodeDefData.SHOP_NO_TARGET_GOODS;
			}
			
			if(shopGoodsInfo.get(index).bought) {
				return ErrorCodeDefData.SHOP_BUY_ONCE_ONLY;
			}
			
			int costResult = ChangeUtil.changeProcess(player,EPlayType.SpecialShop, TypeFactory.createChangeInfo(goodsData.MoneyType, goodsData.MoneyID, -goodsData.Price, 1));
			return costResult;
		}
		return ErrorCodeDefData.SHOP_NO_TARGET_GOODS;
		
	}
	
	
	
	/**
	 * 获得距离下次免费刷新的剩余毫秒数。
	 * @return
	 */
	public int getFreeRefreshTimer(){
		SpecialShopDefData data = SpecialShopDefDataManager.getInstance().getSpecialShopInfo(tab).get(0);
		
		// 返回 -1 代表已经没有免费刷新时间了。
		if( getFreeRefreshTimes() >= data.MaxFreeNum ){
			return -1;
		}
		
		// Time left in the current accrual period is the duration minus elapsed time modulo the
		// duration: with 3600 s and 5400000 ms elapsed, 3600000 - 1800000 = 1800000 ms remain.
		int leftTime = (int)( 
				data.FreeFreshDuration*1000L - 
				( System.currentTimeMillis() - getBean().getLastFreeRefreshTime() )%( data.FreeFreshDuration*1000L )
		);
		
		return leftTime;
	}

	public TreeMap<Integer, Integer> getLevelRefreshNumRecord() {
		return levelRefreshNumRecord;
	}

	public void setLevelRefreshNumRecord(
			TreeMap<Integer, Integer> levelRefreshNumRecord) {
		// Replaces the map itself; the new map is written to the bean only on the next build().
		this.levelRefreshNumRecord = levelRefreshNumRecord;
	}
}
