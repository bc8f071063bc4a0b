/*
 * Definition row for one entry of a drop group: what is dropped, its group and group mode, a
 * probability, a quantity range and counter fields.
 */
package com.taldatec.data.dropdef;

import com.taldatec.data.BaseDefData;
import com.taldatec.data.enumflag.EDropGroupType;
import com.taldatec.data.enumflag.EDropType;

/**
 * 掉落数据
 */
public class DropDefData extends BaseDefData {
    /**
     * Unique row ID; the Once group mode sorts a group's entries in ascending order of this value.
     */
    public int ID;
    /**掉落组ID*/
    public int GroupID;
    /** 掉落类型*/
    public EDropType DropType;
    /** 掉落组模式*/
    public EDropGroupType DropGroupType;
    /** 掉落事物ID*/
    public int DropID;
    /** 炼妖壶层数*/
    public int DropLevel;
    /**概率(万分比)*/
    public int Probability;
    /**最小量*/
    public int MinNum;
    /**最大量*/
    public int MaxNum;
    
    public int CountDemand;
    public int DefaultCount;
    public int MinCount;
    /**保底数量，大于0时计入保底计数器*/
    public int CounterNum;

	
    public DropDefData() {
		super();
	}
}
