/*
 * Config row for one trial floor: its state code, floor number, sweep cost, drop type and
 * parameter, reward card pieces, and card references.
 */
package com.taldatec.data.practicedef;

import com.taldatec.data.BaseDefData;
import com.taldatec.data.enumflag.EDropType;

public class PracticeDefData extends BaseDefData{

	public int ID;
	public int State;//1-可补给的层数(补给)2-boss层(boss)3-不可挑战的层数(蓝色)4-可以挑战的层(绿色)
	public int Floor;//层数
	public int Cost;//对应层扫荡的消耗
	public EDropType DropType;
	public int Paramter;
	public int[] RewardCardPieces;//加入试炼奖池奖励卡牌碎片ID
	public int ManCardRefId;//配表关系+策划配表
	public int WomanCardRefId;
}
