/*
 * One special shop goods row: its group and slot index, the goods and their amount, a probability
 * value that the manager turns into a running total, and the price with its currency.
 */
package com.taldatec.data.specialgoodsdef;

import com.taldatec.data.BaseDefData;
import com.taldatec.data.enumflag.EDropType;

/**
 * [ID,组编号,商品编号,商品类型,商品ID,商品数量,概率,货币类型,货币ID,货币数量,商品记录标记]
 */
public class SpecialGoodsDefData extends BaseDefData {
    public int ID;
    public int GroupID;
    public int Index;
    public EDropType GoodsType;
    public int GoodsID;
    public int GoodsNum;
    public int GoodsProbability;
    public EDropType MoneyType;
    public int MoneyID;
    public int Price;
    public String GoodsTag;
}
