/*
 * One GM player setup row. GroupId is the key GmPlayerDefDataManager groups rows by, so rows
 * sharing it come back together as one group, while the card, equipment and currency fields are
 * carried as loaded.
 */
package com.taldatec.data.gmplayerdef;

import com.taldatec.data.BaseDefData;

/**
 * gm玩家初始表
 */
public class GmPlayerDefData extends BaseDefData {
    public int ID;

    public int GroupId;

    public int CardRefId;

    public int Position;

    public int CardLevel;

    public int CardAdvancedLevel;

    public int[] Foster;

    public int[] WakeUp;

    public int Destiny;

    public int[] EquipOutfit1;

    public int[] EquipOutfit2;

    public int[] EquipOutfit3;

    public int[] EquipOutfit4;

    public int[] EquipOutfit5;

    public int[] EquipOutfit6;

    public int Money;

    public int Coin;

    public int Power;

    public int Energy;

    public int JingYuan;

    public int Popular;

    public int SoulJage;

    public int XianGong;

    public int YiXing;

    public int DropId;
}
