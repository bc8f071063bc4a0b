/*
 * Keeps one role's world boss state in a lazily created RoleBoss and links it to the other player
 * modules. The row is loaded at login if one exists, is otherwise created by the first school
 * choice, and is saved through the data provider; until then most getters return defaults. Attacks
 * come from two sources: free attacks that accrue over time from the LastBossAttackFreeTime timer,
 * and extra attacks counted in the WorldBossTimes surplus. checkReset must be given the latest
 * global reset time so it can reset the choice, damage, long hun, tasks, surplus and timer
 * together.
 */
package com.taldatec.logicserver.modular.roleboss;

import com.taldatec.dao.OperateType;
import com.taldatec.dao.emumflag.EPlayType;
import com.taldatec.dao.sql.logic.roleboss.RoleBossBean;
import com.taldatec.dao.sql.logic.roleboss.RoleBossDataProvider;
import com.taldatec.data.constant.ConstantDefData;
import com.taldatec.data.enumflag.EOpenModularType;
import com.taldatec.data.enumflag.ERankingType;
import com.taldatec.data.enumflag.ESchool;
import com.taldatec.data.enumflag.ETaskAchieveType;
import com.taldatec.data.errorcode.ErrorCodeDefData;
import com.taldatec.logicserver.event.UpdateTaskEvent;
import com.taldatec.logicserver.info.change.ChangeInfo;
import com.taldatec.logicserver.modular.gang.Gang;
import com.taldatec.logicserver.modular.surplus.RoleSurplusType;
import com.taldatec.logicserver.modular.timer.RoleTimerType;
import com.taldatec.logicserver.modular.worldboss.WorldBossModular;
import com.taldatec.net.modular.ResidentModular;
import com.taldatec.net.util.DateUtils;

import java.util.Date;
import java.util.List;

public class RoleBossModular extends ResidentModular implements
		IRoleBossModular {

	private RoleBossDataProvider roleBossDataProvider = RoleBossDataProvider
			.getInstance();
	/**
	 * Null until it is loaded or created by setAttackChoose; the getters and setMaxDamage fall
	 * back to defaults while it is null, but reset expects it to be set.
	 */
	private RoleBoss roleBoss;

	@Override
	public int load() {
		RoleBossBean roleBossBean = roleBossDataProvider
				.getRoleBossBean(player.getJoinGameRoleId());
		// With no stored row roleBoss stays null; only a school choice creates it.
		if (roleBossBean != null) {
			roleBoss = new RoleBoss(roleBossBean);
		}
		return ErrorCodeDefData.SUCCESS;
	}

	@Override
	public void registerListener() {
	}
	
	public void reset() {
		// Reached through checkReset, which has already checked that roleBoss is not null.
		roleBoss.reset();
		player.taskModular.resetLongHunTasks();
		// Refills the surplus to the maximum free count and restarts free-attack accrual at the
		// world boss's last reset time.
		player.roleSurplusModular.setSurplus(RoleSurplusType.WorldBossTimes, ConstantDefData.WORLD_BOSS_MAX_FREE_TIME);
		
		player.roleTimerModular.setTimer(RoleTimerType.LastBossAttackFreeTime, player.worldBossModular.getLastResetTime().getTime());
	}

	@Override
	public void save() {
		roleBossDataProvider.savePojo(roleBoss);
	}

	@Override
	public void onRoleJoinGame() {
		// On login the world boss module sends this role's boss info.
		player.worldBossModular.sendRoleWorldBossInfo(player);
	}

	@Override
	public int getMaxDamage() {
		if (roleBoss == null)
			return 0;
		
		return roleBoss.getBean().getMaxDamage();
	}

	@Override
	public void setMaxDamage(int value) {
		if (roleBoss == null)
			return;

		
		// Only a higher value is stored and ranked; an equal or lower damage changes nothing.
		if (roleBoss.getBean().getMaxDamage() < value) {
			roleBoss.getBean().setMaxDamage(value);
			roleBoss.getBean().setOperatorType(OperateType.UPDATE);

			// The rank list depends on the chosen school; with no mapped school the best damage is
			// still stored but is not ranked.
			ERankingType rankType = getAddDamageRankType();
			if (rankType != null)
				player.rankModular.addOrUpdateRank(rankType, player.joinGameRoleId, value, roleBoss.getBean().getAttackChoose());
		}
	}
	
	private ERankingType getAddDamageRankType() {
		switch (ESchool.valueOf(getAttackChoose())) {
		case ShuShan:
			return ERankingType.WorldBossDamage_ShuShan;
		case MoJiao:
			return ERankingType.WorldBossDamage_MoJiao;
		case KunLun:
			return ERankingType.WorldBossDamage_KunLun;
		case EMei:
			return ERankingType.WorldBossDamage_EMei;
		}

		return null;
	}

	@Override
	public int setAttackChoose(int attackChoose) {
		// Checks run in this order: the module is opened, the school is valid and is neither None
		// nor Count, and no choice has been made this cycle (-1 means none, which also covers a
		// null roleBoss).
		if (!player.openControlModular.isOpened(EOpenModularType.WorldBoss)) {
			return ErrorCodeDefData.WORLD_BOSS_NOT_OPEN;
		}
		if (ESchool.valueOf(attackChoose) == null || ESchool.valueOf(attackChoose) == ESchool.None
				|| ESchool.valueOf(attackChoose) == ESchool.Count) {
			return ErrorCodeDefData.WORLD_BOSS_ERROR;
		}
		if (getAttackChoose() != -1) {
			return ErrorCodeDefData.WORLD_BOSS_ERROR;
		}

		// The first choice creates the row marked for insert; after a reset the existing row is
		// reused and marked for update.
		if (roleBoss == null) {
			roleBoss = new RoleBoss(player.getJoinGameRoleId(), attackChoose);
		} else {
			roleBoss.getBean().setAttackChoose(attackChoose);
			roleBoss.getBean().setOperatorType(OperateType.UPDATE);
		}
		return ErrorCodeDefData.SUCCESS;
	}

	@Override
	public int getAttackChoose() {
		if (roleBoss == null)
			return -1;

		return roleBoss.getBean().getAttackChoose();
	}

	@Override
	public int getBuffId() {
		if (roleBoss == null)
			return -1;
		
		return roleBoss.getBuffId();
	}

	public static long getStageResetTimer() {
		// Milliseconds from now until the refresh time that DateUtils gives for the configured
		// hour and minute.
		return DateUtils.getRefreshTime(ConstantDefData.HOUR_LIMIT, ConstantDefData.MINUTE_LIMIT) - System.currentTimeMillis();
	}

	@Override
	public int getBattleTimes() {
		// Free attacks accrued plus the surplus count; for example, 2 free plus 1 in the surplus
		// gives 3.
		int times = getFreeBattleTimes();
		
		times += player.roleSurplusModular.getUsedTimes(RoleSurplusType.WorldBossTimes);
		return times;
	}
	
	private int getFreeBattleTimes(){
		// When the world boss is closed or the role has no row, the maximum free count is reported
		// and the timers are left alone.
		if(WorldBossModular.isOpen() && roleBoss != null){
			// If no timer exists yet, accrual starts at the world boss's last reset time and the
			// surplus is filled, the same as reset does.
			if(player.roleTimerModular.getTimer(RoleTimerType.LastBossAttackFreeTime) == null){
				player.roleTimerModular.setTimer(RoleTimerType.LastBossAttackFreeTime, player.worldBossModular.getLastResetTime().getTime());
				player.roleSurplusModular.setSurplus(RoleSurplusType.WorldBossTimes, ConstantDefData.WORLD_BOSS_MAX_FREE_TIME);
			}
			// Counts the whole periods in the timer difference: with a 30-minute period and a
			// 75-minute difference, 4500000 / 1800000 = 2 free attacks.
			return (int)(player.roleTimerModular.getTimeDifference(RoleTimerType.LastBossAttackFreeTime)
					/(ConstantDefData.WORLD_BOSS_FREE_TIME_PERIOD * 60000L));
		} else {
			return ConstantDefData.WORLD_BOSS_MAX_FREE_TIME;
		}
	}
	
	@Override
	public int getFreeBattleTimer() {
		// Milliseconds until the next free attack: with a 30-minute period and a 75-minute
		// difference, 1800000 - 4500000 % 1800000 = 900000. Returns -1 when the world boss is
		// closed or the role has no row.
		if(WorldBossModular.isOpen() && roleBoss != null){
			return (int)(ConstantDefData.WORLD_BOSS_FREE_TIME_PERIOD * 60000L 
					- player.roleTimerModular.getTimeDifference(RoleTimerType.LastBossAttackFreeTime) 
					% (ConstantDefData.WORLD_BOSS_FREE_TIME_PERIOD * 60000L));
		} else {
			return -1;
		}
	}

	@Override
	public boolean costBattleTime() {
		// A free attack is spent by moving the timer forward one period, which lowers the accrued
		// count by one; otherwise one surplus use is taken. The result is always true, because
		// this method does not check that any attack remains.
		if(getFreeBattleTimes() > 0){
			player.roleTimerModular.setTimer(RoleTimerType.LastBossAttackFreeTime, 
					player.roleTimerModular.getTimer(RoleTimerType.LastBossAttackFreeTime) 
					+ ConstantDefData.WORLD_BOSS_FREE_TIME_PERIOD * 60000L);
		} else {
			player.roleSurplusModular.reduceUserTimes(RoleSurplusType.WorldBossTimes, 1);
		}
		return true;
	}

	@Override
	public int getRoleLongHun() {
		if (roleBoss == null)
			return 0;

		return roleBoss.getBean().getLongHun();
	}

	private void addLongHun(int addValue) {
		if (roleBoss == null)
			return;
		
		// Adds to the stored total, then updates task progress, the school's rank with the new
		// total and, if the role is in a gang, the gang rank with the gang's own long hun count.
		roleBoss.getBean().setLongHun(roleBoss.getBean().getLongHun() + addValue);
		roleBoss.getBean().setOperatorType(OperateType.UPDATE);
		
		//任务更新
		player.selfListenerContext.notifyEvent(new UpdateTaskEvent(1006, ETaskAchieveType.RoleLongHun, 
				0, new int[] {}));
		
		ERankingType rankType = getAddLongHunRankType();
		//弟子排行榜
		if (rankType != null)
			player.rankModular.addOrUpdateRank(rankType, player.joinGameRoleId, roleBoss.getBean().getLongHun(), roleBoss.getBean().getAttackChoose());
		
		//家族排行榜
		Gang gang = player.gangModular.getGangByPlayerId(player.joinGameRoleId);
		if (gang != null) {
			player.rankModular.addOrUpdateRank(ERankingType.WorldBossGangLongHun, gang.getId(), gang.getLongHunNum());
		}
	}

	private ERankingType getAddLongHunRankType() {
		switch (ESchool.valueOf(getAttackChoose())) {
		case ShuShan:
			return ERankingType.WorldBossLongHun_ShuShan;
		case MoJiao:
			return ERankingType.WorldBossLongHun_MoJiao;
		case KunLun:
			return ERankingType.WorldBossLongHun_KunLun;
		case EMei:
			return ERankingType.WorldBossLongHun_EMei;
		}

		return null;
	}

	@Override
	public void addDropGoods(List<ChangeInfo> information, EPlayType type) {
		if (information != null && information.size() > 0) {
			for (ChangeInfo info : information) {
				// Only LongHun and WorldBossTimes drops change state here, and other drop types
				// are ignored. A WorldBossTimes drop adds to the surplus and sends the updated
				// free-attack info to the client.
				switch (info.getDropType()) {
				case LongHun:
					addLongHun(info.getCount());
					break;
				case WorldBossTimes:
					player.roleSurplusModular.addUsedTimes(RoleSurplusType.WorldBossTimes, info.getCount());
					player.worldBossModular.sendWorldBossFreeInfoMsg(player);
					break;
				}
			}
		}
	}

	@Override
	public boolean checkReset(Date lastResetTime) {
	    // Resets only when the stored reset time is earlier than the given one, so repeated calls
	    // with the same time reset only once.
	    if (roleBoss != null && roleBoss.getBean().getLastResetTime().before(lastResetTime)) {
		reset();
		return true;
	    }
	    return false;
	}

}
