/*
 * One weighted reward row read from config; its manager rewrites Percent in place into a running
 * cumulative bound after loading.
 */
package com.taldatec.data.worldbossattackdef;

import com.taldatec.data.BaseDefData;
import com.taldatec.data.enumflag.ELuckyType;

public class WorldBossAttackDefData extends BaseDefData {
    public int ID;//id
    public ELuckyType Type;//掉落类型
    public int Num;//数值
    public int Percent;//掉落率
 
}
