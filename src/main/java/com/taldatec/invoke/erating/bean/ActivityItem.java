/*
 * Holds one activity's reward record returned by the platform (id, description, items) and turns
 * it into a RoleRewardInfo. Each Item's code is split on "-" into a drop-type number and an item
 * id, which become a ChangeInfo. Items whose drop type is not recognised are left out. The
 * description is split on "#" into a reward name and a joined description.
 */
package com.taldatec.invoke.erating.bean;

import com.taldatec.dao.emumflag.EPlayType;
import com.taldatec.data.enumflag.EDropType;
import com.taldatec.logicserver.info.change.ChangeInfo;
import com.taldatec.logicserver.modular.reward.RoleRewardInfo;
import com.taldatec.logicserver.util.TypeFactory;

import java.util.ArrayList;
import java.util.List;

/**
 * 从第三方找回的相关值
 *
 */
public class ActivityItem {

	public long activityId;
	
	public String activityDesc;
	
	public List<Item> itemList;
	
	public ActivityItem(long activityId, String activityDesc){
		this.activityId = activityId;
		this.activityDesc = activityDesc;
		this.itemList = new ArrayList<Item>();
	}
	
	public static class Item{
		public String itemCode;
		public int itemNum;
		public long beginTime;
		public long endTime;
		
		public Item(String itemCode, int itemNum, long beginTime, long endTime){
			this.itemCode = itemCode;
			this.itemNum = itemNum;
			this.beginTime = beginTime;
			this.endTime = endTime;
		}
		
		/**
		 * The code must have at least two "-" parts, and both must be integers; for example
		 * "3-1001" gives EDropType.valueOf(3) and item id 1001, and any further parts are ignored.
		 * A part that is not a number throws NumberFormatException rather than returning null.
		 */
		public ChangeInfo transToChangeInfo(){
			String[] strArray = this.itemCode.split("-");
			EDropType type = EDropType.valueOf(Integer.parseInt(strArray[0]));
			if(type == null){
				return null;
			}
			
			int itemid = Integer.parseInt(strArray[1]);
			return TypeFactory.createChangeInfo( type , itemid, itemNum , 1 , beginTime , endTime );
			
		}
	}
	
	public RoleRewardInfo transToRoleRewardInfo(){
		List<ChangeInfo> changeList = new ArrayList<>();
		for(Item item : this.itemList){
			ChangeInfo c = item.transToChangeInfo();
			if(c != null){
				changeList.add(c);
			}
		}
		
		// For example, "Spring#Gift#Pack" gives name "Spring" and desc "GiftPack", because the "#"
		// separators are dropped. "Spring#" splits into one part, since split removes trailing
		// empty strings, so the name stays "".
		String[] strTemp = activityDesc.split("#");
		String name = "";
		String desc = "";
		if(strTemp.length >= 2){
			name = strTemp[0];
			for(int i=1; i<strTemp.length; i++){
				desc += strTemp[i];
			}
		}
		// Without a "#" part after the name, the whole original description is used, with name "".
		if(desc.equals("")) desc = this.activityDesc;
		// The reward time is the moment of conversion, not any time sent by the platform.
		return new RoleRewardInfo(this.activityId, name , desc, System.currentTimeMillis() , changeList , EPlayType.Manager);
	}

	@Override
	public String toString() {
		return "ActivityItem [activityId=" + activityId + ", activityDesc="
				+ activityDesc + ", itemList=" + itemList + "]";
	}
	
	
}
