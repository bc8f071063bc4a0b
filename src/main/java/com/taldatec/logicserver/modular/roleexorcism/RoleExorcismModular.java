/*
 * Keeps one role's exorcism state: accumulated and best daily damage, claimed daily rewards, the
 * boss level and a boss found during a chapter that has not yet been spawned. The row is loaded or
 * created at load, saved through the data provider, and cleared daily by the reset event listener.
 * Damage feeds the rank lists and task events. Each daily reward is granted once, when the
 * accumulated damage and the role level recorded at the last daily reset qualify for it.
 * chapterBegain must come before chapterFinish for a found boss to be spawned through the exorcism
 * module.
 */
package com.taldatec.logicserver.modular.roleexorcism;

import com.taldatec.dao.OperateType;
import com.taldatec.dao.emumflag.EPlayType;
import com.taldatec.dao.sql.logic.roleexorcism.RoleExorcismBean;
import com.taldatec.dao.sql.logic.roleexorcism.RoleExorcismDataProvider;
import com.taldatec.data.constant.ConstantDefData;
import com.taldatec.data.enumflag.Difficulty;
import com.taldatec.data.enumflag.EOpenModularType;
import com.taldatec.data.enumflag.ERankingType;
import com.taldatec.data.enumflag.EResetType;
import com.taldatec.data.enumflag.ETaskAchieveType;
import com.taldatec.data.errorcode.ErrorCodeDefData;
import com.taldatec.data.exorcismbasedef.ExorcismBaseDefData;
import com.taldatec.data.exorcismbasedef.ExorcismBaseDefDataManager;
import com.taldatec.data.exorcismdailyrewarddef.ExorcismDailyRewardDefData;
import com.taldatec.data.exorcismdailyrewarddef.ExorcismDailyRewardDefDataManager;
import com.taldatec.logicserver.command.S2C_CommandEnum;
import com.taldatec.logicserver.event.ResetEvent;
import com.taldatec.logicserver.event.UpdateTaskEvent;
import com.taldatec.logicserver.info.change.ChangeInfo;
import com.taldatec.logicserver.modular.exorcism.ExorcismModular;
import com.taldatec.logicserver.util.GameUtil;
import com.taldatec.logicserver.util.ShowAddGoods;
import com.taldatec.net.event.Event;
import com.taldatec.net.event.EventListener;
import com.taldatec.net.modular.ResidentModular;
import com.taldatec.net.socket.codec.IMessage;
import com.taldatec.net.socket.codec.MessageHelper;
import com.taldatec.protocol.S2C_Protocol;

import java.util.List;
import java.util.Set;

public class RoleExorcismModular extends ResidentModular implements
		IRoleExorcismModular {

	private RoleExorcismDataProvider roleExorcismDataProvider = RoleExorcismDataProvider.getInstance();
	private RoleExorcism roleExorcism;
	/**
	 * Boss data id picked by chapterBegain and waiting for chapterFinish; -1 means nothing is
	 * pending.
	 */
	private int exorcismDataId = -1;
   
	@Override
	public int load() {
		RoleExorcismBean roleExorcismBean = roleExorcismDataProvider
				.getRoleExorcismBean(player.getJoinGameRoleId());
        if (roleExorcismBean != null) {
        	roleExorcism = new RoleExorcism(roleExorcismBean);
        } else {
        	// A role with no row starts at boss level 1 and is inserted on the next save.
        	roleExorcism = new RoleExorcism();
        	//新建
        	roleExorcism.getBean().setBossLevel(1);
        	roleExorcism.getBean().setRoleId(player.getJoinGameRoleId());
        	roleExorcism.getBean().setOperatorType(OperateType.ADD);
        }
        return ErrorCodeDefData.SUCCESS;
	}

	@Override
	public void registerListener() {
		// 注册重置事件
		eventRegister.registListener(new EventListener(1007) {
			@Override
			public void onEvent(Event event) {
				ResetEvent resetEvent = (ResetEvent) event;
				reset(resetEvent.getResetType());
			}
		});
	}
	
	@Override
	public void reset(EResetType resetType) {
		switch (resetType) {
		case Daily:
			// A daily reset zeroes both damage totals, records the current role level used for
			// reward eligibility, clears the claimed rewards and re-encodes the empty list, which
			// also marks the row for update. Other reset types change nothing here.
			RoleExorcismBean Bean= roleExorcism.getBean();
			Bean.setMaxDamage(0);
			Bean.setSumDamage(0);
			Bean.setRoleLevel(player.roleModular.getLevel());
			roleExorcism.getRewardInfo().clear();
			roleExorcism.build();
			break;
		default:
			break;
		}
		
		// The full exorcism info is sent after every reset type, but only when the exorcism module
		// is an ExorcismModular.
		if (player.exorcismModular instanceof ExorcismModular) {
			ExorcismModular modular = (ExorcismModular)player.exorcismModular;
			//发送所有除魔信息
			modular.sendAllExorcismInfo(player);
		}
	}

	@Override
	public void save() {
		roleExorcismDataProvider.savePojo(roleExorcism);
	}

	/**角色登录
	 * 发送角色奖励信息
	 */
	@Override
	public void onRoleJoinGame() {
		sendRoleExorcismRewardInfo();
		
	}

	@Override
	public RoleExorcism getRoleExorcism(){
		return roleExorcism;
	}

	/**
	 * 领奖
	 * @param rewardId 奖励列表ID
	 */
	public int receiveReward(Integer rewardId) {
		// 领取奖励
		if (isRewarded(rewardId)) {
			return ErrorCodeDefData.EXORCISM_REWARD_RECEIVED;
		}
		// Eligible ids come from the accumulated damage and the role level stored at the last
		// daily reset, not from the current level.
		Set<Integer> rewardAbleIdList = ExorcismDailyRewardDefDataManager
				.getInstance().getExorcismDailyRewardAble(
						roleExorcism.getBean().getSumDamage(),
						player.roleExorcismModular.getRoleExorcism().getBean()
								.getRoleLevel());
		//满足领取条件
		if (!rewardAbleIdList.contains(rewardId)) {
			return ErrorCodeDefData.EXORCISM_REWARD_UNABLE_RECEIVE;
		}
		roleExorcism.addRewardData(rewardId);
		ExorcismDailyRewardDefData data = ExorcismDailyRewardDefDataManager
				.getInstance().getDefData(rewardId);
		player.logParam.setLogIntParam1(rewardId);
		new ShowAddGoods(player, data.Type, data.Id, data.Num,EPlayType.Exorcism);
		sendRoleExorcismRewardInfo();
		
		return ErrorCodeDefData.SUCCESS;
	}

	@Override
	public void addDamage(int value) {
		// Adds the value to the daily total, ranks the new total and raises a task event; the row
		// is marked for update last.
		roleExorcism.getBean().setSumDamage(
				roleExorcism.getBean().getSumDamage() + value);
		// 排行榜
		player.rankModular.addOrUpdateRank(ERankingType.ExorcismSumDamage,
				player.joinGameRoleId,roleExorcism.getBean().getSumDamage());
		// 任务更新
		player.selfListenerContext.notifyEvent(new UpdateTaskEvent(
				1006,
				ETaskAchieveType.ExorcismDailyHarm, 0, new int[] {}));
		roleExorcism.getBean().setOperatorType(OperateType.UPDATE);
		
	}

	@Override
	public void setMaxDamage(int value) {
		// Only a higher damage is stored, ranked and reported to tasks; an equal or lower value
		// does nothing.
		if (roleExorcism.getBean().getMaxDamage() < value) {
			roleExorcism.getBean().setMaxDamage(value);
			roleExorcism.getBean().setOperatorType(OperateType.UPDATE);
			
			// 排行榜
			player.rankModular.addOrUpdateRank(ERankingType.ExorcismMaxDamage,
					player.joinGameRoleId, value);
			//开启成就
			player.selfListenerContext
					.notifyEvent(new UpdateTaskEvent(
							1006,
							ETaskAchieveType.ExorcismTopHarm, 0,
							new int[] {}));
		}
		
		
	}
	
	private boolean isRewarded(int rewardId) {
		return roleExorcism.getRewardInfo().contains(rewardId);
	}
	public void sendRoleExorcismRewardInfo() {
		// 发送已领取的奖励
		S2C_Protocol.RoleExorcismRewardInfo.Builder roleExorcismRewardInfo = S2C_Protocol.RoleExorcismRewardInfo
				.newBuilder();
		if (roleExorcism.getRewardInfo() != null) {
			
			for (int rewardfId : roleExorcism.getRewardInfo()) {
				roleExorcismRewardInfo.addRewardInfo(rewardfId);
			}
		}
		// Sends every claimed reward id to the role's session in one message.
		IMessage
				repMessage = MessageHelper.buildQueueRepMessage(
						S2C_CommandEnum.S2C_ROLE_EXORCISM_REWARD_INFO
								.getId(), roleExorcismRewardInfo.build(),
						player);
		MessageHelper.sendMessage(player.session, repMessage);
	}

	@Override
	public int getBossLevel(){
		return roleExorcism.getBean().getBossLevel();
	}
	
	@Override
	public void addBossLevel() {
		// The level stops at EXORICISM_MAX_LEVEL; a call made at the cap leaves it unchanged.
		if(roleExorcism.getBean().getBossLevel() >= ConstantDefData.EXORICISM_MAX_LEVEL){
			return ;
		}
		roleExorcism.getBean().setBossLevel(roleExorcism.getBean().getBossLevel() + 1);
		roleExorcism.getBean().setOperatorType(OperateType.UPDATE);
	}

	@Override
	public void chapterBegain(Difficulty difficulty) {
		// Clearing first means that a closed module, a failed roll or missing boss data all leave
		// nothing pending.
		exorcismDataId = -1;
		
		if(!player.openControlModular.isOpened(EOpenModularType.Exorcism)){
			return ;
		}
		//随机抽取发现鬼王的概率
		if(difficulty == Difficulty.Hard){
			// Hard chapters use their own chance constant and every other difficulty uses the
			// normal one; each is passed to GameUtil.probability together with 10000.
			if(!GameUtil.probability(ConstantDefData.EXORICISM_CHAPTER_HARD, 10000)){
				return ;
			}
		} else {
			if(!GameUtil.probability(ConstantDefData.EXORICISM_CHAPTER_NORMAL, 10000)){
				return ;
			}
		}
		//按角色等级获取鬼王数据
		ExorcismBaseDefData exorcismBaseDefData = ExorcismBaseDefDataManager.getInstance()
				.getExorcismBaseDefData(player.roleModular.getLevel());
		// A boss is queued only when data exists for the role's level and the role has no boss
		// already.
		if(exorcismBaseDefData != null && !player.exorcismModular.hasBoss(player)){
			exorcismDataId = exorcismBaseDefData.ID;
		}
	}

	@Override
	public void chapterFinish() {
		// Checks again that the role has no boss before spawning, then clears the pending id
		// whether or not a boss was spawned.
		if(exorcismDataId != -1 && !player.exorcismModular.hasBoss(player)){
			player.exorcismModular.findBoss(exorcismDataId, player);
		}
		
		exorcismDataId = -1;
	}

	@Override
	public boolean findBoss() {
		// True between a successful chapterBegain roll and the next chapterFinish.
		return exorcismDataId != -1;
	}
	
	@Override
	public void addDropGoods(List<ChangeInfo> information, EPlayType type) {
		// Every drop's count is added as damage, whatever its drop type; a null or empty list does
		// nothing.
		if(information != null && information.size() > 0){
			for (ChangeInfo info : information) {
				addDamage(info.getCount());
			}
		}
	}
}
