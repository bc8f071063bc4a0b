/*
 * One foster-table row: Category, Quality and ModelId are what FosterDefDataManager looks rows up
 * by, while the chance, range and cost fields are carried as loaded and not read by that manager.
 */
package com.taldatec.data.fosterdef;

import com.taldatec.data.BaseDefData;
import com.taldatec.data.enumflag.EntityCategroy;
import com.taldatec.data.enumflag.QualityType;

public class FosterDefData extends BaseDefData {

    public int ID;

    public int ModelId;

    public int AddChance;

    public int InvariantChance;

    public int ReduceChance;

    public int  MaxHPRange;

    public int  AttackRange;

    public int  PhyDefenseRange;

    public int  MagDefenseRange;

    public int  CostFostBolus;

    public int  CostCoin;

    public int  CostDiamond;

    public EntityCategroy Category;

    public QualityType Quality;


}
