/*
 * A drop group that, after granting, also tells the client what was won through show-award
 * messages. Extra show-only entries added with addShowChange go into the messages but not into the
 * grant. The static sender can be used alone for any list of changes.
 */
package com.taldatec.logicserver.drop.util;

import com.taldatec.dao.emumflag.EPlayType;
import com.taldatec.data.constant.ConstantDefData;
import com.taldatec.data.enumflag.EDropType;
import com.taldatec.logicserver.GamePlayer;
import com.taldatec.logicserver.command.S2C_CommandEnum;
import com.taldatec.logicserver.info.change.ChangeInfo;
import com.taldatec.net.socket.codec.IMessage;
import com.taldatec.net.socket.codec.MessageHelper;
import com.taldatec.protocol.S2C_Protocol;

import java.util.ArrayList;
import java.util.List;

public class ShowDropGroup extends DropGroup{

	
	/**
	 * Null until the first addShowChange.
	 */
	List<ChangeInfo> showChangeList = null;
	
	public ShowDropGroup() {
		super();
	}

	public ShowDropGroup(GamePlayer owner,EPlayType playType) {
		super(owner, playType);
	}
	
	public ShowDropGroup(GamePlayer owner, int dropGroupId,EPlayType playType) {
		super(owner, dropGroupId,playType);
	}
	
	/**
	 * 
	 * @param dropGroupId 掉落组ID
	 * @param isRewardNow 是否立即领取
	 */
	public ShowDropGroup(GamePlayer owner, int dropGroupId,boolean isRewardNow,EPlayType playType) {
	    super(owner, dropGroupId, isRewardNow,playType);
	}
	
	
	public ShowDropGroup addShowChange(ChangeInfo showChangeInfo){
		if(showChangeList==null){
			showChangeList = new ArrayList<ChangeInfo>();
		}
		showChangeList.add(showChangeInfo);
		return this;
	}
	
	/**
	 * Picks the same entries the parent granted, by the same 1-based index rule, then appends the
	 * show-only entries before sending.
	 */
	@Override
	public void reward(int index) {
		super.reward(index);
		List<ChangeInfo> changeList = null;
		if (index > 0 && getAllDropGoodsInfo().size()>=index) {
			changeList = getAllDropGoodsInfo().subList(index - 1, index);
		} else {
			changeList = getAllDropGoodsInfo();
		}
		
		if(showChangeList!=null){
			changeList.addAll(showChangeList);
		}
		
		sendShowAwardInfo(changeList, getOwner());
	}

	public static void sendShowAwardInfo(List<ChangeInfo> changeList,GamePlayer owner){
		List<S2C_Protocol.DropInfo> allDropInfoList = new ArrayList<S2C_Protocol.DropInfo>();
		for(ChangeInfo addGoodsInfo :  changeList){
			// MonthCard and OpenFund entries are left out of the display.
			if(addGoodsInfo.getDropType() != EDropType.MonthCard && addGoodsInfo.getDropType() != EDropType.OpenFund){
				allDropInfoList.addAll(addGoodsInfo.getGoodInfoMsgList());
			}
		}
		
		// Splits the items into messages of PROTOCOL_MAX_LIST: with 25 items and a limit of 10,
		// round is 2 and left is 5, giving messages of 10, 10 and 5.
		int round = allDropInfoList.size()/ConstantDefData.PROTOCOL_MAX_LIST;
		int left = allDropInfoList.size()%ConstantDefData.PROTOCOL_MAX_LIST;
		
		for(int r=0;r<round;r++){
			S2C_Protocol.ShowAwardInfo.Builder builder = S2C_Protocol.ShowAwardInfo.newBuilder();
			for(int i=0;i<ConstantDefData.PROTOCOL_MAX_LIST;i++){
				builder.addRewardGoods(allDropInfoList.get(r*ConstantDefData.PROTOCOL_MAX_LIST+i));
			}
			if(builder.getRewardGoodsCount()>0){
				IMessage repMessage = MessageHelper.buildQueueRepMessage(S2C_CommandEnum.S2C_SHOW_AWARD_INFO.getId(), builder.build(),owner);
				MessageHelper.sendMessage(owner.session, repMessage);
			}
			
		}
		
		S2C_Protocol.ShowAwardInfo.Builder builder = S2C_Protocol.ShowAwardInfo.newBuilder();
		for(int l=0;l<left;l++){
			builder.addRewardGoods(allDropInfoList.get(round*ConstantDefData.PROTOCOL_MAX_LIST+l));
		}
		// Skips the tail message when the size divides evenly, e.g. 20 items with limit 10 send
		// two messages; an empty list sends nothing.
		if(builder.getRewardGoodsCount()>0){
			IMessage repMessage = MessageHelper.buildQueueRepMessage(S2C_CommandEnum.S2C_SHOW_AWARD_INFO.getId(), builder.build(),owner);
			MessageHelper.sendMessage(owner.session, repMessage);
		}
	}
}
