/*
 * Declares the per-role world boss operations: keeping the best damage, choosing the attacking
 * school, reading the buff and long hun, counting and spending attacks, applying drops and
 * checking for a periodic reset.
 */
package com.taldatec.logicserver.modular.roleboss;

import com.taldatec.dao.emumflag.EPlayType;
import com.taldatec.logicserver.info.change.ChangeInfo;

import java.util.Date;
import java.util.List;

public interface IRoleBossModular  {
    /**
     * 获取最高伤害
     */
    public int getMaxDamage();
    /**
     * 设置boss的最高伤害
     */
    public void setMaxDamage(int value);
    /**
     * 进攻时选择的阵营
     */
    public int setAttackChoose(int attackChoose);

    public int getAttackChoose();

    public int getBuffId();
    /**
     * 获取攻打boss的次数
     */
    public int getBattleTimes();
    /**
     * 获得攻打boss下次免费攻击时间(毫秒)
     */
    public int getFreeBattleTimer();
    /**
     * 扣除次数
     */
    public boolean costBattleTime();
    /**
     * 获取角色的龙魂
     */
    public int getRoleLongHun();
    
    /**
     * 添加掉落
     */
    public void addDropGoods(List<ChangeInfo> informations, EPlayType type);

	/**
	 * Takes the time of the latest global reset; the implementation answers true only when it
	 * applied a reset.
	 */
	public boolean checkReset(Date lastResetTime);
}
