/*
 * Keeps one player's item bag in memory, merges additions into existing stacks, removes
 * quantities, and reports changes to the client. Each item is held twice: in allItems, keyed by
 * its id, and in allRedIdItems, grouped by its reference id. Changing methods must keep both maps
 * in step. Removed items move to deleteItems so that save() writes them along with the live ones.
 * Adding, removing and selling also write an item log holding the reference id's totals before and
 * after, then push an S2C_ROLE_ITEM_BAG_INFO message with the changed stacks.
 */
package com.taldatec.logicserver.modular.item;

import com.taldatec.dao.OperateType;
import com.taldatec.dao.emumflag.ELogType;
import com.taldatec.dao.emumflag.EPlayType;
import com.taldatec.dao.sql.logic.item.ItemBean;
import com.taldatec.dao.sql.logic.item.ItemDataProvider;
import com.taldatec.data.errorcode.ErrorCodeDefData;
import com.taldatec.data.itemdef.ItemDefData;
import com.taldatec.data.itemdef.ItemDefDataManager;
import com.taldatec.logicserver.command.S2C_CommandEnum;
import com.taldatec.logicserver.modular.balance.BalanceModular;
import com.taldatec.logicserver.modular.balance.finance.FinanceBalanceInfo;
import com.taldatec.logicserver.modular.balance.util.ActionType;
import com.taldatec.logicserver.modular.finance.FinanceType;
import com.taldatec.logicserver.util.LogUtil;
import com.taldatec.logicserver.util.TypeFactory;
import com.taldatec.net.modular.TransientModular;
import com.taldatec.net.socket.codec.IMessage;
import com.taldatec.net.socket.codec.MessageHelper;
import com.taldatec.protocol.S2C_Protocol;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ItemModular extends TransientModular implements IItemModular {
	private ItemDataProvider itemDataProvider = ItemDataProvider.getInstance();
	/**
	 * Live items keyed by their id; single-id lookups read from here.
	 */
	private Map<Long,Item>	allItems=new ConcurrentHashMap<Long,Item>();
	/**
	 * Items whose count dropped to zero, kept until save() writes them with their DELETE marker.
	 */
	private Map<Long,Item>	deleteItems=new ConcurrentHashMap<Long,Item>();
	/**
	 * Items grouped by reference id, one list per id. Totals, stacking and getAllItems read these
	 * lists, so every item in allItems must also be in its group.
	 */
	private Map<Integer,List<Item>>	allRedIdItems=new ConcurrentHashMap<Integer,List<Item>>();

	@Override
	public int load() {
		// deleteItems is not cleared here, so deletions recorded before a reload are still written
		// by the next save().
		allItems.clear();
		allRedIdItems.clear();
		List<ItemBean> roleItemList = itemDataProvider.getItemBeanList(player.getJoinGameRoleId());
		if(roleItemList!=null&&roleItemList.size()>0){
			for(ItemBean itemBean:roleItemList){
				Item item = TypeFactory.createItemData(itemBean);
				allItems.put(itemBean.getPKId(), item);
				
				// Builds each group lazily from the first bean seen with that reference id.
				List<Item> sameItemList = allRedIdItems.get(itemBean.getItemRefId());
				if(sameItemList==null){
					sameItemList=new ArrayList<Item>();
					allRedIdItems.put(itemBean.getItemRefId(), sameItemList);
				}
				sameItemList.add(item);
			}
		}
		return ErrorCodeDefData.SUCCESS;
	}

	@Override
	public void registerListener() {

	}
	@Override
	public void save() {
		// Deleted rows are written before live ones, each with the operator type set when it
		// changed.
		itemDataProvider.savePojos(deleteItems.values());
		itemDataProvider.savePojos(allItems.values());
	}
	@Override
	public void onRoleJoinGame() {
		sendRoleAllItemInfo();
	}
	
		
	/**
	 * Splits the remaining addItem count into new stacks of at most StackingNum each. If
	 * StackingNum is not positive, no stack is created and the count is dropped without being added.
	 */
	private List<Item> addNewItem(Item addItem)
	{
		// addItemBean is the caller's bean, and its count is drawn down as stacks are cut. For
		// example, with StackingNum 99 and 250 left, the loop makes stacks of 99, 99 and 52 and
		// leaves the caller's count at 0.
		ItemBean addItemBean = addItem.getBean();
		List<Item> addNewItems=new ArrayList<Item>();
		ItemDefData itemData=ItemDefDataManager.getInstance().getDefData(addItemBean.getItemRefId());
		int stackNum=itemData.StackingNum;
		try {
			while(true)
			{
				if(stackNum<=0)
				{
					logger.error("牛逼的策划数据出错了!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!addNewItem(Item addItem)");
					break;
				}
				
				//生成新物品
				
				ItemBean itemBean=addItem.clone();
				// Each stack is a clone of the request, so it gets a fresh id from the role's game
				// area in place of the request's own id.
				itemBean.setPKId(player.idGeneratorModular.getItemId(player.roleModular.getGameAreaId()));
				itemBean.setGameAreaId(player.roleModular.getGameAreaId());
				if(itemBean.getNum()>stackNum)//判断如果物品数量大于最大叠加数量时设置为最大叠加数量
				{
					itemBean.setNum(stackNum);
				}
				addItemBean.setNum(addItemBean.getNum()-itemBean.getNum());
				itemBean.setOperatorType(OperateType.ADD);
				
				Item item = TypeFactory.createItemData(itemBean);
				// New stacks go into allItems only; addItem puts them into the reference id's
				// group list.
				allItems.put(itemBean.getPKId(), item);
				
				addNewItems.add(item);
				if(addItemBean.getNum()<=0)
				{
					break;
				}
			}
			
		} catch (Exception e) {
			logger.error("物品添加出现异常", e);
			return null;
		}
		
		return addNewItems;
	}
	
	public List<Item> addItem(Item addItem)
	{
		ItemBean addItemBean = addItem.getBean();
		// Zero or negative counts add nothing and return null, not an empty list.
		if(addItemBean.getNum()<=0)
		{
			return null;
		}
		
		List<Item> updateItems=new ArrayList<Item>();
		
		try {
			ItemDefData itemData=ItemDefDataManager.getInstance().getDefData(addItemBean.getItemRefId());
			int stackNum=itemData.StackingNum;
			
			List<Item> sameItemList = allRedIdItems.get(addItemBean.getItemRefId());
			if(sameItemList==null){
				sameItemList=new ArrayList<Item>();
				allRedIdItems.put(addItemBean.getItemRefId(), sameItemList);
			}
						
			// Sorts the group by count, largest first, so the fullest stacks that still have room
			// are topped up first.
			Collections.sort(sameItemList, new Comparator<Item>() {
	            @Override  
	          public int compare(Item item1, Item item2) {
					ItemBean itemBean1 = item1.getBean();
					ItemBean itemBean2 = item2.getBean();
					if (item1 == null) {
						return 1;
					}
					if (item2 == null) {
						return -1;
					}

					return itemBean2.getNum()-itemBean1.getNum();
				}  
	        });  					

			
			// 先进行堆叠
			for (Item item : sameItemList) {
				ItemBean itemBean = item.getBean();
				// Stacks already at or above the limit take nothing.
				if(itemBean.getNum()>=stackNum)//如果物品数量达到最大叠加数则忽略
				{
					continue;
				}
				//如果能够达到刚好叠加不做溢出处理
				if(stackNum-itemBean.getNum()>=addItemBean.getNum())
				{
					itemBean.setNum(itemBean.getNum()+addItemBean.getNum());
					addItemBean.setNum(0);
				}else
				{
					addItemBean.setNum(addItemBean.getNum()-(stackNum-itemBean.getNum()));
					itemBean.setNum(stackNum);
				}
				// The loop does not stop once the remainder is zero, so every stack below the
				// limit is listed and marked UPDATE, even if it received nothing.
				updateItems.add(item);		
				item.getBean().setOperatorType(OperateType.UPDATE);
			}
			
			//如果堆叠后还有剩余的新建物品
			if(addItemBean.getNum()>0)
			{
				// The rest goes into new stacks, which are returned with the updated ones and
				// appended to the group so later totals include them.
				List<Item> addNewItems = addNewItem(addItem);
				updateItems.addAll(addNewItems);
				
				//将新增的物品加入同类物品列表
				sameItemList.addAll(addNewItems);
			}
		
			
		} catch (Exception e) {
			logger.error("物品添加出现异常", e);
			return null;
		}
		return updateItems;
	}
	
	@Override
	public int getItemNum(int itemRefId) {
		int itemNum=0;
		List<Item> sameItem = allRedIdItems.get(itemRefId);
		if(sameItem!=null&&sameItem.size()>0){
			for(Item item:sameItem){
				itemNum+=item.getBean().getNum();
			}
		}
		return itemNum;
	}

	/**
	 * Removes a whole stack. The client is sent the stack with count 0, and the item stays in
	 * deleteItems so save() can remove it from storage.
	 */
	public int deleteItem(long itemId) {
		Item deleteItem=allItems.get(itemId);
		if(deleteItem!=null){
			deleteItem.getBean().setOperatorType(OperateType.DELETE);
			deleteItem.getBean().setNum(0);
			
			// Assumes the group exists; it always does for an item loaded or added through this
			// class.
			allRedIdItems.get(deleteItem.getBean().getItemRefId()).remove(deleteItem);
			allItems.remove(itemId);
			
			deleteItems.put(itemId, deleteItem);
			
			List<Item> updateItemList=new ArrayList<Item>();
			updateItemList.add(deleteItem);
			sendRoleUpdateItemInfo(updateItemList);
			return ErrorCodeDefData.SUCCESS;
		}
		// An unknown id changes nothing and sends no message.
		return ErrorCodeDefData.ITEM_ERROR_NOT_EXIT;
	}
	
	@Override
	public int deleteItem(int itemRefId, int num, EPlayType playType) {
		// The total before the change is taken first so the log can record the old count and the
		// difference.
		int targetBefore=getItemCountByRefId(itemRefId);
		// A count of zero, or more than the total held, is rejected before anything changes.
		if(num==0){
			return ErrorCodeDefData.ITEM_ERROR_COUNT_LESS;
		}
		if(getItemNum(itemRefId)<num){
			return ErrorCodeDefData.ITEM_ERROR_COUNT_LESS;
		}
		List<Item> updateItemList=new ArrayList<Item>();
		try {
			List<Item> sameItemList = allRedIdItems.get(itemRefId);
			// Sorts ascending so the smallest stacks are used up first. For example, removing 12
			// from stacks of 5 and 20 deletes the 5 and leaves the 20 at 13.
			Collections.sort(sameItemList, new Comparator<Item>() {
	            @Override  
	          public int compare(Item item1, Item item2) {
					ItemBean itemBean1 = item1.getBean();
					ItemBean itemBean2 = item2.getBean();
					if (item1 == null) {
						return 1;
					}
					if (item2 == null) {
						return -1;
					}

					return itemBean1.getNum()-itemBean2.getNum();
				}
	        });  					
			
			for(Item item:sameItemList){
				ItemBean itemBean = item.getBean();
				int num2=itemBean.getNum();
				if(num<=0){
					break;
				}
				if(itemBean.getNum()<=num){
					num=num-itemBean.getNum();
					itemBean.setNum(0);
					item.getBean().setOperatorType(OperateType.DELETE);
					// Emptied stacks leave allItems now, but stay in their group until the update
					// is sent. Totals read in the meantime count them as zero.
					allItems.remove(itemBean.getPKId());
					deleteItems.put(itemBean.getPKId(), item);
					
					updateItemList.add(item);
					
				}else{
					itemBean.setNum(itemBean.getNum()-num);
					item.getBean().setOperatorType(OperateType.UPDATE);
					updateItemList.add(item);
					
					num=0;
				}
			}
			
			try {
				com.taldatec.dao.sql.log.item.ItemBean itemLog=new com.taldatec.dao.sql.log.item.ItemBean();
				ItemDefData itemDefData=ItemDefDataManager.getInstance().getDefData(itemRefId);
				itemLog.setItemType(itemDefData.Type.getValue());
				itemLog.setPlayType(playType.getValue());
				itemLog.setRoleId(player.joinGameRoleId);
				itemLog.setItemRefId(itemRefId);
				itemLog.setOldNum(targetBefore);
				itemLog.setCurNum(getItemCountByRefId(itemRefId));
				// The change is new total minus old, so removals log a negative number.
				itemLog.setChangeNum(getItemCountByRefId(itemRefId)-targetBefore);
				itemLog.setIntParam1(player.logParam.getLogIntParam1());
				itemLog.setIntParam2(player.logParam.getLogIntParam2());
				itemLog.setIntParam3(player.logParam.getLogIntParam3());
				itemLog.setStrParam1(player.logParam.getLogStrParam1());
				itemLog.setStrParam2(player.logParam.getLogStrParam2());
				LogUtil.addLog(ELogType.Item, itemLog);
			} catch (Exception e) {
				logger.error("记录" + ELogType.Item.toString() + "错误", e);
			}
		} catch (Exception e) {
			logger.error("宝物消耗出现异常", e);
			// Any other failure returns an error without sending the update or pruning the group
			// lists.
			return ErrorCodeDefData.ITEM_ERROR;
		}
		
		sendRoleUpdateItemInfo(updateItemList);
		
		// Emptied stacks are pruned from their group only after the message is built from them.
		for(Item item:updateItemList){
			ItemBean itemBean = item.getBean();
			if(itemBean.getNum()<=0){
				allRedIdItems.get(itemBean.getItemRefId()).remove(item);
			}
		}
		return ErrorCodeDefData.SUCCESS;
	}
	
	public Item getItemById(long itemId) {	
		return allItems.get(itemId);
	}
	
	/**
	 * Checks that the item exists, can be used, and holds at least num. Then it runs usedTo once
	 * per unit, stopping at the first non-success result. If a check fails, ITEM_ERROR is returned
	 * and nothing runs.
	 */
	public int usedItem(long itemId,int num,int choice)
	{
		int result=ErrorCodeDefData.ITEM_ERROR;
		
		Item item = getItemById(itemId);
		
		if(item!=null
		&&item.usedAble()
		&&num>0
		&&item.getBean().getNum()>=num)
		{
			for(int i=1;i<=num;i++)
	        {
	        	result=item.usedTo(player,choice);
	        	if(result!=ErrorCodeDefData.SUCCESS)
	        	{
	        		return result;
	        	}
	        }
		}
		
		return result;
	}
	
	/**
	 * Selling removes from the one stack and credits coins; see deleteItem(long, int, boolean).
	 */
	public int saleDel(long itemId, int num) {
		return deleteItem(itemId, num, true);
	}

	@Override
	public int usedToDel(long itemId, int num) { 
		return deleteItem(itemId, num, false);
	}
    
	/**
	 * Removes num from one stack. Taking the whole count goes through the single-stack delete; a
	 * partial count reduces the stack and sends it as an update.
	 */
	public int deleteItem(long itemId, int num,boolean isSale)
	{
		Item deleteItem=allItems.get(itemId);
		if(deleteItem==null)
		{
			// A missing id returns before the log is written.
			return ErrorCodeDefData.ITEM_ERROR_COUNT_LESS;
		}
		ItemBean deleteItemBean = deleteItem.getBean();
		int targetBefore=getItemCountByRefId(deleteItemBean.getItemRefId());
		int deleteResult;
		// Zero, negative or excessive counts fail, but the log below is still written, with a
		// change of 0.
		if(deleteItem!=null&&num>0&&deleteItemBean.getNum()>=num)
		{	
			if(deleteItemBean.getNum()==num)
			{
				deleteResult=deleteItem(itemId);
			}else
			{
				List<Item> updateItemList=new ArrayList<Item>();
				deleteItemBean.setNum(deleteItemBean.getNum()-num);
				deleteItem.getBean().setOperatorType(OperateType.UPDATE);
				updateItemList.add(deleteItem);
				sendRoleUpdateItemInfo(updateItemList);
				deleteResult=ErrorCodeDefData.SUCCESS;
			}
		}else
		{
			deleteResult=ErrorCodeDefData.ITEM_ERROR_COUNT_LESS;
		}
		
		try {
			com.taldatec.dao.sql.log.item.ItemBean itemLog=new com.taldatec.dao.sql.log.item.ItemBean();
			ItemDefData itemDefData=ItemDefDataManager.getInstance().getDefData(deleteItemBean.getItemRefId());
			itemLog.setItemType(itemDefData.Type.getValue());
			// Sales are logged as Sale; every other removal through this method is logged as
			// ItemBox.
			EPlayType playType=isSale?EPlayType.Sale:EPlayType.ItemBox;
			itemLog.setPlayType(playType.getValue());
			itemLog.setRoleId(player.joinGameRoleId);
			
			int refId=deleteItemBean.getItemRefId();
			
			itemLog.setItemRefId(refId);
			itemLog.setOldNum(targetBefore);
			itemLog.setCurNum(getItemCountByRefId(refId));
			itemLog.setChangeNum(getItemCountByRefId(refId)-targetBefore);
			itemLog.setIntParam1(player.logParam.getLogIntParam1());
			itemLog.setIntParam2(player.logParam.getLogIntParam2());
			itemLog.setIntParam3(player.logParam.getLogIntParam3());
			itemLog.setStrParam1(player.logParam.getLogStrParam1());
			itemLog.setStrParam2(player.logParam.getLogStrParam2());
			LogUtil.addLog(ELogType.Item, itemLog);
		} catch (Exception e) {
			logger.error("记录" + ELogType.Item.toString() + "错误", e);
		}
		
		
		// Coins are credited only for a successful sale, at the item's sale price times num. For
		// example, 3 units at 10 each add 30.
		if(isSale&&deleteResult==ErrorCodeDefData.SUCCESS)
		{
			//处理货币增加
			FinanceBalanceInfo financeBalanceInfo=player.balanceModular.createFinanceBalance(EPlayType.Sale, ActionType.ADD, FinanceType.COIN, deleteItem.getSalePrice()*num);
			BalanceModular.checkAndProcess(player, financeBalanceInfo);
		}
		return deleteResult;
	}
	/**
	 * 
	 * @Description: 添加物品
	 * @param itemRefId
	 * @param num
	 * @param playType
	 * @return
	 * 
	 */
	@Override
	public boolean addItem(int itemRefId, int num,EPlayType playType) {
		// Unknown reference ids return false and change nothing. For a known id, true is returned
		// even when addItem(Item) returns null, which happens for a non-positive num.
		int targetBefore=getItemCountByRefId(itemRefId);
		try{
			if(ItemDefDataManager.getInstance().getDefData(itemRefId)==null)
			{
				return false;
			}
			Item item = new Item();
			ItemBean itemBean = item.getBean();
			itemBean.setItemRefId(itemRefId);
			itemBean.setRoleId(player.getJoinGameRoleId());
			// A placeholder id: new stacks get generated ids in addNewItem, and existing stacks
			// keep their own.
			itemBean.setPKId(-1L);
			
			itemBean.setNum(num);
			List<Item> items = addItem(item);
			// The client is sent the updated and newly created stacks.
			if(items!=null&&items.size()>0){
				sendAddItemMsg(items);
			}
			try {
				com.taldatec.dao.sql.log.item.ItemBean itemLog=new com.taldatec.dao.sql.log.item.ItemBean();
				ItemDefData itemDefData=ItemDefDataManager.getInstance().getDefData(itemBean.getItemRefId());
				itemLog.setItemType(itemDefData.Type.getValue());
				itemLog.setPlayType(playType.getValue());
				itemLog.setRoleId(player.joinGameRoleId);
				
				int refId=itemBean.getItemRefId();
				
				itemLog.setItemRefId(refId);
				itemLog.setOldNum(targetBefore);
				itemLog.setCurNum(getItemCountByRefId(itemRefId));
				itemLog.setChangeNum(getItemCountByRefId(itemRefId)-targetBefore);
				itemLog.setIntParam1(player.logParam.getLogIntParam1());
				itemLog.setIntParam2(player.logParam.getLogIntParam2());
				itemLog.setIntParam3(player.logParam.getLogIntParam3());
				itemLog.setStrParam1(player.logParam.getLogStrParam1());
				itemLog.setStrParam2(player.logParam.getLogStrParam2());
				LogUtil.addLog(ELogType.Item, itemLog);
			} catch (Exception e) {
				logger.error("记录" + ELogType.Item.toString() + "错误", e);
			}
		}catch(Exception e){
			logger.error("【杂物添加出现异常】 itemRefId:" + itemRefId, e);
			return false;
		}
		return true;
	}
	/**
	 * 
	 * @Description: 发送添加杂物通知
	 * 
	 */
    private void sendAddItemMsg(List<Item> items)
	{

		S2C_Protocol.RoleItemInfo.Builder itemInfo = S2C_Protocol.RoleItemInfo.newBuilder(); 
		for(Item item:items)
		{
		itemInfo.addItemInfoList(getItemInfoMsg(item.getBean().getPKId()));

		}

		IMessage repMessage = MessageHelper.buildQueueRepMessage(S2C_CommandEnum.S2C_ROLE_ITEM_BAG_INFO.getId(), itemInfo.build(), player);
		
		MessageHelper.sendMessage(player.session, repMessage);	

	}
    
  

	
	/**
	 * Builds a new list from the group lists rather than from allItems.
	 */
	public List<Item> getAllItems(){
		List<Item> allItems=new ArrayList<Item>();
		for(List<Item> list:allRedIdItems.values()){
			allItems.addAll(list);
		}
		return allItems;
	}
    
	public Item getItem(long itemId)
	{
		return allItems.get(itemId);
	}
	
	/**
	 * Requires itemId to be present in allItems; getItem returns null otherwise, and reading the
	 * bean would then fail.
	 */
	public S2C_Protocol.ItemInfo.Builder getItemInfoMsg(long itemId)
	{		
		Item item = getItem(itemId);
		ItemBean itemBean = item.getBean();
		S2C_Protocol.ItemInfo.Builder itemInfoMsg = S2C_Protocol.ItemInfo.newBuilder();
		itemInfoMsg.setItemID(itemBean.getPKId());
		itemInfoMsg.setItemRefId(itemBean.getItemRefId());
		itemInfoMsg.setNum(itemBean.getNum());	
		return itemInfoMsg;
	}
    
	/**
	 * Reads the item directly, so it also works for deleted items that are no longer in allItems.
	 */
	public S2C_Protocol.ItemInfo.Builder getItemInfoMsg(Item item)
	{		
		S2C_Protocol.ItemInfo.Builder itemInfoMsg = S2C_Protocol.ItemInfo.newBuilder();
		ItemBean itemBean = item.getBean();
		itemInfoMsg.setItemID(itemBean.getPKId());
		itemInfoMsg.setItemRefId(itemBean.getItemRefId());
		itemInfoMsg.setNum(itemBean.getNum());	
		return itemInfoMsg;
	}
	
	@Override
	public void sendRoleAllItemInfo()	
	{
           S2C_Protocol.RoleItemInfo.Builder itemInfo = S2C_Protocol.RoleItemInfo.newBuilder(); 
           for(Item item:getAllItems())     
           {
              if(item!=null)
              {
            	  itemInfo.addItemInfoList(getItemInfoMsg(item.getBean().getPKId()));
              }
           }
           IMessage repMessage = MessageHelper.buildQueueRepMessage(S2C_CommandEnum.S2C_ROLE_ITEM_BAG_INFO.getId(), itemInfo.build(), player);  
           MessageHelper.sendMessage(player.session, repMessage);     
	}
	
	
	
	
	/**
	 * Uses the Item overload so that removed stacks, already gone from allItems, can still be sent
	 * with count 0.
	 */
	public void sendRoleUpdateItemInfo(List<Item> updateItems)	
	{
           S2C_Protocol.RoleItemInfo.Builder itemInfo = S2C_Protocol.RoleItemInfo.newBuilder(); 
           for(Item item:updateItems)     
           {
              if(item!=null)
              {
            	  itemInfo.addItemInfoList(getItemInfoMsg(item));
              }
           }
           IMessage repMessage = MessageHelper.buildQueueRepMessage(S2C_CommandEnum.S2C_ROLE_ITEM_BAG_INFO.getId(), itemInfo.build(), player);  
           MessageHelper.sendMessage(player.session, repMessage);    
	}

	/**
	 * Gives the same total as getItemNum; the logs use it for their before and after counts.
	 */
	private int getItemCountByRefId(int refId)
	{
		int commonItemCount=0;
		
		List<Item> sameItemList = allRedIdItems.get(refId);
		
		
		if(sameItemList==null||sameItemList.size()==0)
		{
			return commonItemCount;
		}
		
		for (Item item : sameItemList) {

			ItemBean itemBean = item.getBean();
			commonItemCount+=itemBean.getNum();
		}

		return commonItemCount;
	}
	
	
	  
}
