/*
 * Parses a dotted minimum version such as "1.2.3" into an int array once, at construction. lower
 * compares a client version against it part by part. Subclasses decide in checkVersion what to do
 * with the result.
 */
package com.taldatec.logicserver.util.clientversion;

import com.taldatec.logicserver.GamePlayer;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 客户端版本号检测
 */
public abstract class ClientVersionUtil {
	public static final Logger logger = LoggerFactory.getLogger(ClientVersionUtil.class);

	protected ClientVersionUtil(String minVersionStr) {
		String[] versions = minVersionStr.split("\\.");
		minVersion = new int[versions.length];
		for (int i = 0; i < versions.length; i++) {
			// A part that is not a number throws NumberFormatException, so the subclass instance
			// is never created.
			minVersion[i] = Integer.valueOf(versions[i].trim());
		}
	}

	private int[] minVersion;

	protected boolean lower(String currentClientVersion) {
		if ("".equals(currentClientVersion)) {
			return true;
		}
		String[] versions = currentClientVersion.split("\\.");
		// With a minimum of 1.2.3, a client "1.3.0" returns false at the second part (3 > 2),
		// while "1.2.3" matches every part and falls through to false. Client parts beyond the
		// minimum's length are ignored.
		for (int i = 0; i < minVersion.length; i++) {
			if (Integer.valueOf(versions[i].trim()) < minVersion[i]) {
				return true;
			} else if (Integer.valueOf(versions[i].trim()) > minVersion[i]) {
				return false;
			}
		}
		return false;
	}

	public abstract boolean checkVersion(GamePlayer player, String currentClientVersion);

}
