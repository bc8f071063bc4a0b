/*
 * One rob success row: for an item quality and a level gap, it gives a Player rate for the player
 * case and an AI rate for the other case.
 */
package com.taldatec.data.robsuccessfef;

import com.taldatec.data.BaseDefData;
import com.taldatec.data.enumflag.QualityType;

/******************************************************************************************
 * 抢夺成功率
 *****************************************************************************************/
public class RobSuccessDefData extends BaseDefData {

    public int ID;
    public QualityType Quality;
    public int LevelGap;
    public int Player;
    public int AI;
}
