/*
 * Leading card of an account, whose level grows through addExp. Each level-up grants energy and
 * power through the balance module and fires level-related events and task updates. It then
 * recomputes the owner's fight number and writes a level-up log. Leftover experience is passed on
 * recursively, giving further level-ups until the max level or a threshold that isn't reached. The
 * battle position check rejects only -1 and ids above the configured battle size.
 */
package com.taldatec.logicserver.modular.card;

import com.google.common.collect.ImmutableList;
import com.taldatec.dao.OperateType;
import com.taldatec.dao.emumflag.EEnergyChangePath;
import com.taldatec.dao.emumflag.ELogType;
import com.taldatec.dao.sql.log.cardlevelup.CardLevelupBean;
import com.taldatec.dao.sql.logic.card.CardBean;
import com.taldatec.data.constant.ConstantDefData;
import com.taldatec.data.enumflag.EActivityType;
import com.taldatec.data.enumflag.ETaskAchieveType;
import com.taldatec.data.leveldef.LevelDefData;
import com.taldatec.data.leveldef.LevelDefDataManager;
import com.taldatec.logicserver.GamePlayer;
import com.taldatec.logicserver.event.GlobalEvent;
import com.taldatec.logicserver.event.ReloadActivityEvent;
import com.taldatec.logicserver.event.UpdateTaskEvent;
import com.taldatec.logicserver.modular.balance.BalanceModular;
import com.taldatec.logicserver.modular.balance.finance.FinanceBalanceInfo;
import com.taldatec.logicserver.modular.balance.util.ActionType;
import com.taldatec.logicserver.modular.finance.FinanceType;
import com.taldatec.logicserver.util.LogUtil;
import com.taldatec.net.ApplicationContext;
import com.taldatec.net.event.Event;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class MainCard extends Card {
	private static final Logger log = LoggerFactory.getLogger(MainCard.class);
	
	public MainCard(){
	}
	
	public MainCard(CardBean cardBean, GamePlayer owner) {
		super(cardBean, owner);
	}

	@Override
	public int getExpValue() {
		// Reports zero whatever experience the bean stores.
		return 0;
	}
	
	@Override
	public void addExp(int addValue) {
		// The player is found by role id in the global player context. If it is absent, nothing
		// changes and the bean is not even marked for update.
		GamePlayer gamePlayer = (GamePlayer) ApplicationContext.playerContext.roleIdPlayerPair.get(getBean().getRoleId());
		if(gamePlayer == null)
		{
			return;
		}
		
		// At max level the added experience is dropped and the bean is not marked for update.
		if(LevelDefDataManager.getInstance().isMaxValue(getBean().getLevel()))
		{
			return;
		}
		else
		{
			// This level data belongs to the level being left, so its AwardEnergy and AwardPower
			// are the rewards for completing it.
			LevelDefData ldd = LevelDefDataManager.getInstance().getDefData(getBean().getLevel());
			int beforeLevel = getBean().getLevel();
			// Level and fight number are read before any change so the log can show both sides.
			int beforeFightNum = owner.roleModular.getFightNum();

			// Example: with LeadingEXP 100, stored exp 30 and addValue 80, the sum 110 reaches the
			// threshold and the level rises.
			if(addValue + getBean().getExp() >= ldd.LeadingEXP){
				getBean().setLevel(getBean().getLevel() + 1);
				
				// 领导牌升级,每升一级增加體力和精力
				FinanceBalanceInfo info1 = gamePlayer.balanceModular.createFinanceBalance(EEnergyChangePath.MainCardLevelUp.getPlayType(),
						ActionType.ADD, FinanceType.ENERGY, ldd.AwardEnergy);
				FinanceBalanceInfo info2 = gamePlayer.balanceModular.createFinanceBalance(EEnergyChangePath.MainCardLevelUp.getPlayType(),
						ActionType.ADD, FinanceType.POWER, ldd.AwardPower);

				BalanceModular.checkAndProcess(gamePlayer, info1, info2);
				
				// 通知升级相关的事件、任务和活动
				gamePlayer.selfListenerContext.notifyEvent(new Event(1000));
				gamePlayer.globalListenerContext.notifyEvent(new GlobalEvent(1000,gamePlayer));
				gamePlayer.selfListenerContext.notifyEvent(new UpdateTaskEvent(1006, ETaskAchieveType.LevelUp, 0));
				gamePlayer.selfListenerContext.notifyEvent(new UpdateTaskEvent(1006, ETaskAchieveType.OpenFund, 0));
				gamePlayer.selfListenerContext.notifyEvent(new ReloadActivityEvent(1016,ImmutableList.of(EActivityType.VipWelfare)));
				
				// Recomputed after the level change so the fight number read for the log reflects
				// the new level.
				owner.roleModular.updateFightNum();
				
				owner.selfListenerContext.notifyEvent(new UpdateTaskEvent(1006, ETaskAchieveType.TeamLevel, 0));
				
				int afterLevel = getBean().getLevel();
				int afterFightNum = owner.roleModular.getFightNum();
				
				// 记录卡牌升级日志
				try
				{
					// Log failures are caught and only reported, so they never stop the level-up
					// or the recursion below.
					CardLevelupBean log = new CardLevelupBean();
					log.setRoleId(owner.joinGameRoleId);
					log.setAddExp(addValue);
					// This is the exp still stored before the leftover from this call is applied.
					log.setCurExp(getBean().getExp());
					log.setBeforeLevel(beforeLevel);
					log.setAfterLevel(afterLevel);
					log.setBeforeFightNum(beforeFightNum);
					log.setAfterFightNum(afterFightNum);
					log.setCostMoney(0);
					log.setCardRefId(getBean().getCardRefId());
					log.setCardId(getBean().getPKId());
					log.setIntParam1(getBean().getPositionId());
					
					LogUtil.addLog(ELogType.CardLevelUp, log);
				}
				catch(Exception e)
				{
					log.error("记录"+ELogType.CardLevelUp.toString()+"错误", e);
				}
				
				// Stored exp is not reset here. The next call adds this surplus, which may be
				// negative, to it: 80 - 100 = -20, plus 30 stored, leaves 10 at the new level. If
				// the new level is the max, the surplus is dropped.
				addExp(addValue - ldd.LeadingEXP);
			}
			else
			{
				// Below the threshold the experience simply accumulates.
				getBean().setExp(addValue + getBean().getExp());
			}
		}
		
		// Reached after plain accumulation and once more for each level gained, as each nested
		// call returns.
		getBean().setOperatorType(OperateType.UPDATE);
	}



     @Override
     public boolean fitBattlePosition(int positionId)
     {
    	 // Only -1 and ids above CARD_BATTLE_SIZE are rejected. The upper bound itself passes, as
    	 // do other negative ids.
    	 if(positionId==-1||positionId>ConstantDefData.CARD_BATTLE_SIZE)
    	 {
    		 return false;
    	 }
    	 else
    	 {
 			return true;
    	 }
     }
}
