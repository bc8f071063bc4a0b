/*
 * Queries a player's unlocked features by refId or module type, and pushes the unlocked set to the
 * client.
 */
package com.taldatec.logicserver.modular.opencontrol;

import com.taldatec.data.enumflag.EOpenModularType;

import java.util.Set;

public interface IOpenControlModular {
	public Set<Integer> getHasOpenRefIds();

	public void sendOpenControl();

	public boolean isOpened(int refId);

	public boolean isOpened(EOpenModularType openType);

}
