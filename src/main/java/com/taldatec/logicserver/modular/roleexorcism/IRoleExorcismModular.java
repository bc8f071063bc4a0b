/*
 * Declares the per-role exorcism operations: adding and recording damage, reading and raising the
 * boss level, rolling for a boss when a chapter begins, spawning it when the chapter finishes, and
 * applying drops.
 */
package com.taldatec.logicserver.modular.roleexorcism;

import com.taldatec.dao.emumflag.EPlayType;
import com.taldatec.data.enumflag.Difficulty;
import com.taldatec.logicserver.info.change.ChangeInfo;

import java.util.List;

public interface IRoleExorcismModular {

	public void addDamage(int dropCount);

	public void setMaxDamage(int dropCount);

	public int getBossLevel();

	public RoleExorcism getRoleExorcism();

	public void addBossLevel();

	public void chapterBegain(Difficulty difficulty);

	public void chapterFinish();

	public boolean findBoss();

	public void addDropGoods(List<ChangeInfo> informations ,EPlayType type);

}
