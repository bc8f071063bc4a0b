/*
 * Holds every fashion of one player, loads them from storage, tracks which card wears which, and
 * pushes changes to the client. allFashions is keyed by fashion id and allEquipFashions by the id
 * of the card wearing it. deleteFashions keeps removed entries marked DELETE until save writes
 * them, and the add, delete, wear, take-off and strengthen paths keep the first two maps in step.
 * Each state change ends in sendFashionUpdateList, which sends nothing while the Fashion module is
 * still closed, so the listener resends the full list once the module opens.
 */
package com.taldatec.logicserver.modular.fashion;

import com.taldatec.dao.OperateType;
import com.taldatec.dao.emumflag.ECoinChangePath;
import com.taldatec.dao.emumflag.EPlayType;
import com.taldatec.dao.sql.logic.fashion.FashionBean;
import com.taldatec.dao.sql.logic.fashion.FashionProvider;
import com.taldatec.data.enumflag.EItemType;
import com.taldatec.data.enumflag.EOpenModularType;
import com.taldatec.data.enumflag.QualityType;
import com.taldatec.data.errorcode.ErrorCodeDefData;
import com.taldatec.data.fashiondef.FashionDefData;
import com.taldatec.data.fashiondef.FashionDefDataManager;
import com.taldatec.data.fashiondef.FashionStrengthenDefData;
import com.taldatec.data.fashiondef.FashionStrengthenDefDataManager;
import com.taldatec.logicserver.command.S2C_CommandEnum;
import com.taldatec.logicserver.event.OpenModularEvent;
import com.taldatec.logicserver.info.change.ChangeInfo;
import com.taldatec.logicserver.modular.balance.BalanceModular;
import com.taldatec.logicserver.modular.balance.util.AbstractBalanceInfo;
import com.taldatec.logicserver.modular.balance.util.ActionType;
import com.taldatec.logicserver.modular.card.Card;
import com.taldatec.logicserver.modular.card.CardModular;
import com.taldatec.logicserver.modular.finance.FinanceType;
import com.taldatec.logicserver.modular.role.RoleModular;
import com.taldatec.net.event.Event;
import com.taldatec.net.event.EventListener;
import com.taldatec.net.modular.Depend;
import com.taldatec.net.modular.ResidentModular;
import com.taldatec.net.socket.codec.IMessage;
import com.taldatec.net.socket.codec.MessageHelper;
import com.taldatec.protocol.S2C_Protocol;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 玩家面板模块
 * */
@Depend({RoleModular.class, CardModular.class})
public class FashionModular extends ResidentModular implements IFashionModular{

	private FashionProvider fashionProvider = FashionProvider.getInstance();
	/**<面板，所有面板listID>*/
	private Map<Long,Fashion> allFashions;
	/**<面板，删除面板列表ID>*/
	private Map<Long,Fashion> deleteFashions;
	/**<面板，装备面板列表ID>*/
	private Map<Long,Fashion> allEquipFashions;
	public FashionModular()
	{
		allFashions = new ConcurrentHashMap<Long,Fashion>();
		deleteFashions = new ConcurrentHashMap<Long,Fashion>();
		allEquipFashions = new ConcurrentHashMap<Long,Fashion>();
	}
	
	@Override
	public int load() {
		// Only the live and equip maps are rebuilt from storage, and deleteFashions keeps whatever
		// it already holds.
		allFashions.clear();
		allEquipFashions.clear();
		List<FashionBean> beanList = fashionProvider.getFashionBeanList(player.joinGameRoleId);
		if(beanList != null && beanList.size()>0){
			for(FashionBean bean: beanList) {
				Fashion fashion = new Fashion(bean,player);
				allFashions.put(bean.getPKId(), fashion);
				// A negative card id means not worn, so only worn fashions enter the card index.
				if(bean.getEquipCardId() >= 0){//装备上了面板
					allEquipFashions.put(bean.getEquipCardId(), fashion);
				}
			}
		}
		return ErrorCodeDefData.SUCCESS;
	}

	@Override
	public void onRoleJoinGame() {
		sendAllFashionList();
	}

	@Override
	public void save() {
		// Deleted records are written first, then the live ones.
		fashionProvider.savePojos(deleteFashions.values());
		fashionProvider.savePojos(allFashions.values());
	}

	@Override
	public void registerListener() {
		// Event 1005 is handled as an OpenModularEvent. When this opening includes Fashion and the
		// player already owns fashions, the full list is sent, because earlier updates were
		// dropped while the module was closed.
		eventRegister.registListener(new EventListener(1005) {
			
			@Override
			public void onEvent(Event e) {
				OpenModularEvent event = (OpenModularEvent)e;
				List<EOpenModularType> newOpens = event.getNewOpenModularType();
				if(newOpens.contains(EOpenModularType.Fashion) && allFashions.size() > 0){
					sendAllFashionList();
				}
			}
		});
	}
	
	@Override
	public void addDropGoods(List<ChangeInfo> dropGoodsInfos, EPlayType playType)
	{
		if(dropGoodsInfos == null || dropGoodsInfos.size() <= 0){
			return;
		}
		for(ChangeInfo info:dropGoodsInfos){
			int refId = info.getRefId();
			int num = info.getCount();
			// Each count adds that many separate fashions. The error result of addFashion is not
			// checked, so an unknown refId simply adds nothing.
			for(int i = 0; i < num; i ++){
				addFashion(refId);
			}
		}
	}
	
	/**
	 * 增加面板
	 * @param fashionRefId 增加的面板refId
	 * @return 返回增加结果
	 * */
	public int addFashion(int fashionRefId)
	{
		FashionDefData defData = FashionDefDataManager.getInstance().getDefData(fashionRefId);
		if(defData == null) {
			return ErrorCodeDefData.FASHION_CAN_NO_FIND;
		}
		FashionBean fashionBean = new FashionBean();
		fashionBean.setRoleId(player.joinGameRoleId);
		// The new id comes from the player's id generator for the game area, and the fashion
		// starts at strengthen level 1, not worn (-1), and marked ADD for the next save.
		fashionBean.setPKId(player.idGeneratorModular.getFashionId(player.roleModular.getGameAreaId()));
		fashionBean.setGameAreaId(player.roleModular.getGameAreaId());
		fashionBean.setFashionRefId(fashionRefId);
		fashionBean.setStrengthenLevel(1);
		fashionBean.setOperatorType(OperateType.ADD);
		fashionBean.setEquipCardId(-1L);
		Fashion fashion = new Fashion(fashionBean,player);
		allFashions.put(fashionBean.getPKId(), fashion);
		//通知
		List<Long> updateList = new ArrayList<Long>();
		updateList.add(fashionBean.getPKId());
		sendFashionUpdateList(updateList);
		return ErrorCodeDefData.SUCCESS;
		
	}

	/**
	 * 删除面板
	 * @param fashionId 删除的fashionId
	 * @return 返回删除结果
	 * */
	public int deleteFashion(long fashionId)
	{
		Fashion delFashion = allFashions.get(fashionId);
		if(delFashion != null) {
			// The fashion moves from the live map to the delete map marked DELETE; its card index
			// entry in allEquipFashions is dropped as well.
			long equipCardId = delFashion.getBean().getEquipCardId();
			if(equipCardId >= 0) {
				// The two-argument remove drops the card entry only if it still points at this
				// fashion.
				allEquipFashions.remove(equipCardId, delFashion);
			}
			delFashion.getBean().setOperatorType(OperateType.DELETE);
			allFashions.remove(fashionId);
			deleteFashions.put(fashionId, delFashion);
			return ErrorCodeDefData.SUCCESS;
		}
		return ErrorCodeDefData.FASHION_CAN_NO_FIND;
	}
	
	/**
	 * 面板脱装备
	 * @param fashionId 脱的fashionId
	 * @return 返回脱装备结果
	 * */
	public int putOffFashion(long fashionId)
	{
		Fashion fashion = allFashions.get(fashionId);
		if(fashion == null){
			return ErrorCodeDefData.FASHION_CAN_NO_FIND;
		}else{
			FashionBean bean = fashion.getBean();
		      // Whatever fashion is indexed under the old card is removed, then the bean is set to
		      // not worn. Taking off a fashion that is not worn still returns SUCCESS and marks it
		      // UPDATE.
		      long oldWearCardId = bean.getEquipCardId();
		      if(oldWearCardId >= 0) {
			        this.allEquipFashions.remove(oldWearCardId);
		      }
		      bean.setEquipCardId(-1);
		      bean.setOperatorType(OperateType.UPDATE);
		}
		return ErrorCodeDefData.SUCCESS;
	}
	
	/**
	 * 面板脱装备后，发送消息
	 * @param fashionId 脱的fashionId
	 * @return 返回脱装备结果
	 * */
	public int putOffFashionAndMsg(long fashionId) {
		// Only a successful take-off sends an update, and it holds just this fashion.
		int result = this.putOffFashion(fashionId);
		if(result == ErrorCodeDefData.SUCCESS){
			List<Long> updateList = new ArrayList<Long>();
			updateList.add(fashionId);
			sendFashionUpdateList(updateList);
		}
		return result;
	}
	
	/**
	 * 穿戴面板，发送消息
	 * @param cardId 穿戴的卡id
	 * @param fashionId 需要穿戴的fashionId
	 * @return 返回穿戴结果
	 * */
	public int putOnFashionAndMsg(long cardId,long fashionId){
		List<Long> updateList = new ArrayList<Long>();
		Fashion fashion = allFashions.get(fashionId);
		if(fashion != null){
			Card card = player.cardModular.getCardById(cardId);
			if(card != null){
			 // First this fashion is taken off any card it wore, then whatever the target card
			 // wears is taken off, and both ids go into one update. For example, fashion 7 leaves
			 // card 3 and fashion 9 arrives on it in a single list. If fashion 9 already sat on
			 // card 3, the first take-off clears that entry, so no old fashion is found and it is
			 // simply put back.
			 int result = putOffFashion(fashionId);
			 Fashion oldWearFashion = allEquipFashions.get(cardId);
				  if(oldWearFashion != null){
					  putOffFashion(oldWearFashion.getBean().getPKId());
					  updateList.add(oldWearFashion.getBean().getPKId());
				  }
				  FashionBean bean = fashion.getBean();
				  bean.setEquipCardId(cardId);
				  bean.setOperatorType(OperateType.UPDATE);
				  allEquipFashions.put(cardId, fashion);
				  updateList.add(fashionId);
				  sendFashionUpdateList(updateList);
				  return ErrorCodeDefData.SUCCESS;
			}else{
				return ErrorCodeDefData.FASHION_NO_CARD_FIND;
			}
		}else{
			return ErrorCodeDefData.FASHION_CAN_NO_FIND;
		}
	}
	
	/**
	 * 进行面板强化
	 * @param fashionId 强化的面板id
	 * @return 返回强化结果
	 * */
	public int strengthenFashion(long fashionId) {
		// While FashionUpgrade is not opened the call fails with FASHION_STRENGTHEN_MAX, the same
		// code that is returned at the top level.
		if(!player.openControlModular.isOpened(EOpenModularType.FashionUpgrade)){
			return ErrorCodeDefData.FASHION_STRENGTHEN_MAX;
		}
		Fashion fashion = allFashions.get(fashionId);
		if(fashion != null){
			FashionBean bean = fashion.getBean();
			int refId = bean.getFashionRefId();
			FashionDefData data = FashionDefDataManager.getInstance().getDefData(refId);
			int curStrengthLevel = bean.getStrengthenLevel();
			QualityType type = data.Quality;
			// Costs come from the current level's row, and the next level's row only proves that
			// level exists. For example, at level 3 rows 3 and 4 are looked up for the quality,
			// and a missing row 4 means the top level is reached.
			FashionStrengthenDefData curLevelData = FashionStrengthenDefDataManager.getInstance().getFashionStrengthenDefData(curStrengthLevel, type);
			FashionStrengthenDefData nextLevelData = FashionStrengthenDefDataManager.getInstance().getFashionStrengthenDefData(curStrengthLevel + 1, type);
			if(nextLevelData == null) {
				return ErrorCodeDefData.FASHION_STRENGTHEN_MAX;
			}
			//检查金币和碎片是否足够
			List<AbstractBalanceInfo> balanceInfoList = new ArrayList<AbstractBalanceInfo>();
			// Coin is charged only when the row asks for some, and then the fashion's string goes
			// into the log parameter. The elite item cost is always added, even if it is zero.
			if(curLevelData.CostCoin > 0) {
				player.logParam.setLogStrParam1(fashion.toString());
				AbstractBalanceInfo info = player.balanceModular.createFinanceBalance(ECoinChangePath.FashionStrengthen.getPlayType(), ActionType.DELETE, FinanceType.COIN, curLevelData.CostCoin);
				balanceInfoList.add(info);
			}
			AbstractBalanceInfo info = player.balanceModular.createItemBalance(EPlayType.FashionStrengthen, ActionType.DELETE, EItemType.FashionElite, curLevelData.CostFashionElite);
			balanceInfoList.add(info);
			// All costs are passed together, and any result other than SUCCESS is returned before
			// the level changes.
			int checkResult = BalanceModular.checkAndProcess(player, balanceInfoList.toArray(new AbstractBalanceInfo[balanceInfoList.size()]));
			if(checkResult != ErrorCodeDefData.SUCCESS) {
				return checkResult;
			}
			//进行升级
			fashion.strengthen();
			//通知
			List<Long> updateList = new ArrayList<Long>();
			updateList.add(fashionId);
			sendFashionUpdateList(updateList);
			return ErrorCodeDefData.SUCCESS;
		}else{
			return ErrorCodeDefData.FASHION_CAN_NO_FIND;
		}
		
	}

	@Override
	public Map<Long, Fashion> getAllEquipFashions() {
		// The live map is returned, so callers see and can change this module's index directly.
		return allEquipFashions;
	}

	@Override
	public Fashion getFashionByCardId(long cardId) {
		return allEquipFashions.get(cardId);
	}
	
	@Override
	public Map<Long,Fashion> getAllFashions(){
		return allFashions;
	}
	
	/**
	 * 发送给客户端fashion列表信息
	 * */
	public void sendAllFashionList() {
		// A TreeSet copies the keys so the client gets the ids in ascending order.
		TreeSet<Long> allIdList = new TreeSet<Long>(allFashions.keySet());
		sendFashionUpdateList(allIdList);
	}

	/**
	 * 发送玩家面板变化，发给客户端
	 * @param fashionIdList 变化面板列表listId
	 * */
	public void sendFashionUpdateList(Collection<Long> fashionIdList)
	{
		// 如果没开放，则发送消息时，进行返回
		if(!player.openControlModular.isOpened(EOpenModularType.Fashion)){
			return;
		}
		S2C_Protocol.FashionInfoList.Builder listBuilder = S2C_Protocol.FashionInfoList.newBuilder();
		// Ids that are not in allFashions, such as deleted ones, are skipped, and an empty result
		// sends no message.
		for(Long fashionId:fashionIdList){
			Fashion fashion = allFashions.get(fashionId);
			if(fashion != null){
				listBuilder.addFashionList(fashion.getMsg());
			}
		}
		if(listBuilder.getFashionListCount() > 0 ){
			IMessage msg = MessageHelper.buildQueueRepMessage(S2C_CommandEnum.S2C_FASHION_INFO_LIST.getId(), listBuilder.build(), player);
			MessageHelper.sendMessage(player.session, msg);
		}
	}

}
