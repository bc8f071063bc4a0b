/*
 * Records one player's attack on a boss robot. At construction it copies the hp of each of the
 * boss's battle cards, indexed by position. After the battle, battleEnd compares those values with
 * the red-side hp in the battle result and returns the change for each position. It also stores
 * the blue-side damage and restamps the time to the end of the battle. The ordering puts newer
 * records first, then higher damage, then lower role id.
 */
package com.taldatec.logicserver.info.exorcism;

import com.taldatec.data.constant.ConstantDefData;
import com.taldatec.data.enumflag.AttributeType;
import com.taldatec.logicserver.battle.BattleInfo;
import com.taldatec.logicserver.modular.card.Card;
import com.taldatec.logicserver.modular.exorcism.AttackType;
import com.taldatec.logicserver.robot.Robot;

import java.util.HashMap;
import java.util.Map;

public class ExorcismBattleHistory extends ExorcismHistory implements Comparable<ExorcismBattleHistory>
{

	/** 妖魔开始血量 */
	private int[] bossHpBefore = new int[ConstantDefData.CARD_BATTLE_SIZE];

	private int damage = 0;
	private AttackType attackType;

	public ExorcismBattleHistory(long roleId, String roleName, BattleInfo battleInfo, Robot bossInfo, AttackType attackType, long time)
	{
		super(roleId, roleName, time, battleInfo);
		this.attackType = attackType;
		for (Card card : bossInfo.cardModular.getBattleCards().values())
		{
			// Positions are 1-based, so slot 0 holds position 1. A slot with no card stays 0, and
			// battleEnd skips it.
			bossHpBefore[card.getBean().getPositionId() - 1] = bossInfo.cardModular.getCurAttribute(card, AttributeType.DefaultHp);
		}
	}

	public Map<Integer, Integer> battleEnd()
	{
		Map<Integer, Integer> hpChangeMap = new HashMap<Integer, Integer>();
		for (int i = 0; i < bossHpBefore.length; i++)
		{
			// Example: a position starting at 500 that ends at 320 gives the entry {position:
			// -180}. Unchanged positions are left out, so the map may be empty.
			if (bossHpBefore[i] > 0)
			{
				if (getBattleInfo().getResult().RedHPResult[i] != bossHpBefore[i])
				{
					hpChangeMap.put(i + 1, getBattleInfo().getResult().RedHPResult[i] - bossHpBefore[i]);
				}
			}
		}

		damage = getBattleInfo().getResult().BlueDamage;
		setTime(System.currentTimeMillis());

		return hpChangeMap;
	}

	public int getDamage()
	{
		return damage;
	}

	public AttackType getAttackType()
	{
		return attackType;
	}

	@Override
	public int compareTo(ExorcismBattleHistory o)
	{
		// Records without a battle result sort after those that have one.
		if (getBattleInfo().getResult() == null)
		{
			return 1;
		}

		if (o.getBattleInfo().getResult() == null)
		{
			return -1;
		}

		if (getTime() != o.getTime())
		{
			// Compares o against this, so later times sort first.
			return (int) (o.getTime() - getTime());
		}
		else
		{
			if (getDamage() != o.getDamage())
			{
				return getDamage() > o.getDamage() ? -1 : 1;
			}
			// Equal time and damage fall back to the role, so records of different roles are not merged inside a TreeSet.
			return Long.compare(getRoleId(), o.getRoleId());
		}
	}

	@Override
	public void release()
	{
		super.release();
		bossHpBefore = null;
		attackType = null;
	}
}
