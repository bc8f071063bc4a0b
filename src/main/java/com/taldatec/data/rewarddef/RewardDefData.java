/*
 * One reward configuration row with a title, a description text and the ID of the drop group it
 * refers to; it holds data only.
 */
package com.taldatec.data.rewarddef;

import com.taldatec.data.BaseDefData;

/******************************************************************************************
 * 奖励信息（手盟奖励日志）
 *****************************************************************************************/
public class RewardDefData extends BaseDefData {
    public int ID;
    public String Title;
    public String Des;
    public int DropGroupId;
}
