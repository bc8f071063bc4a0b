/*
 * Plain row of one special-group condition table: a role-level range, a refresh count, a condition
 * value and four int columns.
 */
package com.taldatec.data.specialgroupdef;

import com.taldatec.data.BaseDefData;
import com.taldatec.data.enumflag.ESpecialGroupCondition;

public class SpecialGroupConditionDefData extends BaseDefData {
    public int ID;
    public int RoleLevelMin;
    public int RoleLevelMax;
    public int RefreshNum;
    public ESpecialGroupCondition Condition;
    public int Shushan;
    public int Mojiao;
    public int Yao;
    public int Xian;
}
