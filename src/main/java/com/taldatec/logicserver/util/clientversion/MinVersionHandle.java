/*
 * Lazily created singleton whose minimum comes from DebugServer.CLIENT_MIN_VERSION_HANDLE.
 * checkVersion passes any client that is not lower and sends nothing. reload swaps in a fresh
 * instance so the configured value is parsed again.
 */
package com.taldatec.logicserver.util.clientversion;

import com.taldatec.logicserver.GamePlayer;
import com.taldatec.logicserver.util.debug.DebugServer;

/**
 * logicservice客户端版本检测
 */
public class MinVersionHandle extends ClientVersionUtil {

	private static MinVersionHandle instance;

	public static MinVersionHandle getInstance() {
		if (null == instance) {
			instance = new MinVersionHandle();
		}
		return instance;
	}

	private MinVersionHandle() {
		super(DebugServer.CLIENT_MIN_VERSION_HANDLE);
	}

	@Override
	public boolean checkVersion(GamePlayer player, String currentClientVersion) {
		return !lower(currentClientVersion);
	}

	public void reload() {
		instance = new MinVersionHandle();
	}

}
