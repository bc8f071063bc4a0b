/*
 * Exposes the player's current practice floor to other modules.
 */
package com.taldatec.logicserver.modular.practice;

public interface IPracticeModular {
	
	public int getFloor();

}
