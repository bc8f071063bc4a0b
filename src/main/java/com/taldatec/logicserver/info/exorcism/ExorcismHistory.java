/*
 * Extends Battle with a role id, a role name and a mutable timestamp. ExorcismInfo uses it for the
 * boss finder with a null battle, and ExorcismBattleHistory builds on it for attacks, restamping
 * the time when a battle ends.
 */
package com.taldatec.logicserver.info.exorcism;

import com.taldatec.logicserver.battle.Battle;
import com.taldatec.logicserver.battle.BattleInfo;

public class ExorcismHistory extends Battle
{

	private long time;
	private long roleId;
	private String roleName;

	public ExorcismHistory(long roleId, String roleName, long time, BattleInfo battleInfo)
	{
		super(battleInfo);
		this.roleId = roleId;
		this.roleName = roleName;
		this.time = time;
	}

	public void setTime(long time)
	{
		this.time = time;
	}

	public long getTime()
	{
		return time;
	}

	public long getRoleId()
	{
		return roleId;
	}

	public String getRoleName()
	{
		return roleName;
	}

	@Override
	public void release()
	{
		super.release();
		this.roleName = null;
	}
}
