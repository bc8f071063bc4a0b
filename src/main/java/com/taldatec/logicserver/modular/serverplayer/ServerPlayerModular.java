/*
 * At load, creates a system player with no session, registers it in the player context under its
 * role id and loads only its surplus module. That module's used-times counters then serve as
 * server-wide counters and as increasing id sequences for world boss and exorcism bot fights. All
 * of these go through synchronized methods on this one object. Saving delegates to the system
 * player.
 */
package com.taldatec.logicserver.modular.serverplayer;

import com.taldatec.data.errorcode.ErrorCodeDefData;
import com.taldatec.logicserver.GamePlayer;
import com.taldatec.logicserver.modular.surplus.RoleSurplusModular;
import com.taldatec.logicserver.modular.surplus.RoleSurplusType;
import com.taldatec.net.ApplicationContext;
import com.taldatec.net.modular.GlobalModular;

public class ServerPlayerModular extends GlobalModular implements IServerPlayerModular {
    
    private GamePlayer serverPlayer;
    
    @Override
    public int load() {
        serverPlayer = new GamePlayer(null,null);
        serverPlayer.setRoleName("系统");
        serverPlayer.userName = "系统";
        ApplicationContext.playerContext.roleIdPlayerPair.put(serverPlayer.joinGameRoleId, serverPlayer);
        serverPlayer.loadModular(RoleSurplusModular.class);
        return ErrorCodeDefData.SUCCESS;
    }

    @Override
    public void onRoleJoinGame() {
    }

    @Override
    public void save() {
        serverPlayer.save();
    }

    @Override
    public void registerListener() {

    }

    public GamePlayer getServerPlayer() {
        return serverPlayer;
    }

	/**
	 * 全局使用数量增加
	 * @param roleSurplus
	 * @param num
	 */
	@Override
	public synchronized void addGlobalCount(RoleSurplusType roleSurplus, int num) {
		// Adds num to the system player's used-times entry for this type, one count shared by
		// every caller.
		serverPlayer.roleSurplusModular.addUsedTimes(roleSurplus, num);
	}

	/**
	 * 获取全局使用数
	 * @param roleSurplus
	 * @return
	 */
	@Override
	public synchronized int getGlobalCount(RoleSurplusType roleSurplus) {
		return serverPlayer.roleSurplusModular.getUsedTimes(roleSurplus);
	}

	/**
	 * Synchronized, like the counter methods above, so two callers at once cannot both read the
	 * same value before either increments it.
	 */
	@Override
	public synchronized long getIncreaseWorldBossPkId() {
		// Returns the value from before the increment: with 5 stored, this caller gets 5 and the
		// next caller gets 6.
		long getPkId = serverPlayer.roleSurplusModular.getUsedTimes(RoleSurplusType.WorldBossPkId);
		serverPlayer.roleSurplusModular.addUsedTimes(RoleSurplusType.WorldBossPkId, 1);
		return getPkId;
	}
	
	@Override
	public synchronized long getIncreaseExorcismBotPkId() {
		// Same read-then-increment sequence as the world boss id, on its own counter.
		long exorcismBotPkId = serverPlayer.roleSurplusModular.getUsedTimes(RoleSurplusType.exorcismBotPkId);
		serverPlayer.roleSurplusModular.addUsedTimes(RoleSurplusType.exorcismBotPkId, 1);
		return exorcismBotPkId;
	}
}
