/*
 * Resynchronises a batch of player state to the client on request. Finance, gang, main city shops,
 * daily tasks, activities, the seven-day activity and friend lists are pushed in turn, each by its
 * own module. The parts whose backing object may be missing are guarded by null checks and
 * skipped.
 */
package com.taldatec.logicserver.command.c2s.system;

import com.taldatec.logicserver.GamePlayer;
import com.taldatec.logicserver.command.C2S_CommandEnum;
import com.taldatec.logicserver.modular.user.UserModular;
import com.taldatec.net.socket.codec.IMessage;
import com.taldatec.net.socket.command.Cmd;
import com.taldatec.net.socket.command.RequestCommand;

import org.apache.mina.core.session.IoSession;

/**
 * 请求更新
 */
@Cmd(C2S_CommandEnum.C2S_REQUEST_UPDATE)
public class C2S_REQUEST_UPDATE extends RequestCommand<GamePlayer,UserModular>
{

	@Override
	public void exec(IoSession session, IMessage message, GamePlayer player, UserModular modular) throws Exception
	{
		// 发送福利信息
		player.financeModular.sendFinanceInfoMsg();
		
		// 同步军团信息
		player.gangModular.sendMyGangInfo(player);
		
		// The general gang info goes out unconditionally, but this extra gang message is sent only
		// when a gang is found for joinGameRoleId.
		if(player.gangModular.getGangByPlayerId(player.joinGameRoleId) != null)
		{
			player.gangModular.sendMyGangInfoMsg(player);
		}
		
		// 同步所有主城商店信息
		player.roleShopModular.sendAllNormalShopInfo();
		
		// 同步每日任务
		if(player.taskModular.getDailyTaskManager() != null)
		{
			// Both daily task sends share one null check, so a player with no daily task manager
			// gets neither of them.
			player.taskModular.getDailyTaskManager().sendAllTaskList();
			player.taskModular.getDailyTaskManager().sendDailyTaskGeneral();
		}
		
		// 同步活动
		player.activityModular.sendActivitySummaryList();
		player.activityModular.sendActivityDetailList();
		
		// 同步七日活动
		player.activity7DayModular.sendTaskList();
		player.activity7DayModular.sendActivity7Info();
		player.activity7DayModular.sendShopInfo();
		
		// 同步好友数据
		if(player.friendModular.getFriendRelation() != null)
		{
			player.friendModular.getFriendRelation().sendEnergyFriendList();
			player.friendModular.getFriendRelation().sendPresentOtherFriendList();
		}
	}
}
