/*
 * Battle definition row whose RedSide1 array holds pairs that its manager reads two at a time.
 */
package com.taldatec.data.battledef;

import com.taldatec.data.BaseDefData;

public class BattleDefData extends BaseDefData {

	public int ID;
	public int[] RedSide1;

}
