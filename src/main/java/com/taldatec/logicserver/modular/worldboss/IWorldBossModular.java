/*
 * Declares the world boss module: a timed-update module exposing the current boss level, the last
 * reset time, per-player info messages and a GM level change.
 */
package com.taldatec.logicserver.modular.worldboss;

import com.taldatec.logicserver.GamePlayer;
import com.taldatec.net.modular.special.ITimedUpdateModular;

import java.util.Date;

public interface IWorldBossModular extends ITimedUpdateModular {

	int getCurWorldBossLevel();

	void sendWorldBossFreeInfoMsg(GamePlayer player);

	void sendRoleWorldBossInfo(GamePlayer player);

	void gmChangeWorldBossLevel(int param);

	Date getLastResetTime();
}
