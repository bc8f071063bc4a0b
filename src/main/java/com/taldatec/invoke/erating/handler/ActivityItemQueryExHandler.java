/*
 * Handles the platform reply that lists a player's world rewards. A non-success result sends the
 * player the mapped error, or ROLE_ERROR if the code is unmapped. Otherwise each activity and its
 * items is decoded, and only activities the player's reward module accepts by description are
 * kept. These are split by id into dict world rewards (1104000000 up to but not including
 * 1105000000) and ordinary world rewards, each list is refreshed, and then each dict reward is
 * tried for granting.
 */
package com.taldatec.invoke.erating.handler;

import com.taldatec.data.errorcode.ErrorCodeDefData;
import com.taldatec.invoke.erating.EratingClientHandler;
import com.taldatec.invoke.erating.PDUMessage;
import com.taldatec.invoke.erating.bean.ActivityItem;
import com.taldatec.logicserver.GamePlayer;
import com.taldatec.logicserver.modular.reward.RoleRewardInfo;
import com.taldatec.net.socket.codec.IMessage;
import com.taldatec.net.socket.codec.MessageHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.mina.core.buffer.IoBuffer;

/**
 * 拉取世界奖励的数据
 */
public class ActivityItemQueryExHandler extends AbstractPDUMessageHandler {
	@Override
	public void handleMessage(PDUMessage message, PDUMessage requestMessage) {
		byte[] body = message.body;
		IoBuffer b = IoBuffer.allocate(body.length);
		b.put(body).flip();

		// The request data map carries the player under "gamePlayer".
		Map<String,Object> map = (Map<String, Object>) requestMessage.data;
		GamePlayer gamePlayer = (GamePlayer)map.get("gamePlayer");

		// Read order follows the body layout: result, activity count, then for each activity its
		// unsigned id, description, item count, and for each item its code, amount, and unsigned
		// begin and end times.
		int result = b.getInt();
		if(result != ErrorCodeDefData.SUCCESS){
			// 处理错误的情况
			log.error("!!!!!!!!!!!!!!平台返回错误码:" + result);
			IMessage retMessage = MessageHelper.buildQueueErrorRepMessage(retMap.get(result)==null?ErrorCodeDefData.ROLE_ERROR : retMap.get(result), gamePlayer);
			MessageHelper.sendMessage(gamePlayer.session, retMessage);
			return;
		}
		int num = b.getInt();
		// A count of zero or below returns without any reply or refresh.
		if (num <= 0){
			return ;
		}
		List<RoleRewardInfo> worldRewardInfoList = new ArrayList<>();
		List<RoleRewardInfo> dictWorldRewardInfoList = new ArrayList<>();
		for(int i=0; i< num; i++){
			long activityId = b.getUnsignedInt();
			String dest = EratingClientHandler.getSting64(b);
			ActivityItem item = new ActivityItem(activityId,dest);
			int subNum = b.getInt();
			// Items are read even for activities the player cannot receive, so the buffer stays
			// aligned for the next activity.
			for(int j=0; j<subNum; j++){
				String itemCode = EratingClientHandler.getString32(b);
				int itemNum = b.getInt();
				long beginTime = b.getUnsignedInt();
				long endTime = b.getUnsignedInt();
				ActivityItem.Item xiaoItem = new ActivityItem.Item(itemCode, itemNum, beginTime, endTime);
				item.itemList.add(xiaoItem);
			}
			if( gamePlayer.roleRewardModular.canReceivePlatformReward(dest)){
				RoleRewardInfo rewardInfo = item.transToRoleRewardInfo();
				// For example, id 1104000005 goes to the dict list, while 1105000000 goes to the
				// ordinary list.
				if( rewardInfo.getId() >= 1104000000 && rewardInfo.getId() < 1105000000){
					dictWorldRewardInfoList.add(rewardInfo);
				}else{
					worldRewardInfoList.add(rewardInfo);
				}
			}
		}
		// A refresh is called only for a list that is not empty.
		if(worldRewardInfoList.size()>0){
			gamePlayer.roleRewardModular.refreshWorldReward(worldRewardInfoList);
		}
		if(dictWorldRewardInfoList.size()>0){
			gamePlayer.roleRewardModular.refreshDictWorldReward(dictWorldRewardInfoList);
		}
		// Grants run after refreshDictWorldReward, so the dict list has been updated first.
		for(RoleRewardInfo dictRewardInfo:dictWorldRewardInfoList){
			gamePlayer.roleRewardModular.tryRewardWoldReward(dictRewardInfo);
		}
	}
}
