/*
 * A game player created with both parent constructor arguments set to null.
 */
package com.taldatec.logicserver.robot;

import com.taldatec.logicserver.GamePlayer;

public class Robot extends GamePlayer {

	public Robot() {
		super(null, null);
	}

}
