/*
 * One VIP level row and its accumulated recharge threshold.
 */
package com.taldatec.data.vipleveldef;

import com.taldatec.data.BaseDefData;

public class VipLevelDefData extends BaseDefData{
    public int ID;
    public int Level;
    public int EXP;// VIP等级对应的累积充值金额
}
