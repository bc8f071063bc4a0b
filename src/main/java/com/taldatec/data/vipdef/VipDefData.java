/*
 * One VIP configuration row: a VIP type's Para1 and Para2 values, applying from VipLevel or role
 * Level.
 */
package com.taldatec.data.vipdef;

import com.taldatec.data.BaseDefData;
import com.taldatec.data.enumflag.EVipType;

public class VipDefData extends BaseDefData{
    public int ID;
    public EVipType VipType;// VIP条目的类型;
    public int Para1;       // VIP参数1
    public int Para2;       // VIP参数2
    public int VipLevel;    // VIP等级
    public int Level;       // 玩家等级
}
