/*
 * Holds one regular shop row as public fields: the goods, two price options with their step
 * values, purchase limits and a buy condition. NormalShopDefDataManager files each row under its
 * ShopType, then its Tab.
 */
package com.taldatec.data.normalshopdef;

import com.taldatec.data.BaseDefData;
import com.taldatec.data.enumflag.EBuyCondition;
import com.taldatec.data.enumflag.EDropType;
import com.taldatec.data.enumflag.EShopType;
import com.taldatec.data.enumflag.ETab;
import com.taldatec.data.enumflag.EVipType;

/**
 * ShopType and Tab must both be non-null for the manager's EnumMap grouping to succeed; rows reach
 * each list in data-map order, and GoodsOrder is not used there to sort them.
 */
public class NormalShopDefData extends BaseDefData {

    /** 商店项：商店序号 */
    public int             ID;

    /** 商店类别 */
    public EShopType       ShopType;

    /** 所属标签(0：不限) */
    public ETab            Tab;

    /** 描述 */
    public String          Descript;

    /** 表格员编辑开量控制 */
    public int             OpenControl;

    /** 商品顺序 */
    public int             GoodsOrder;

    /** 商品类别 */
    public EDropType       GoodsType;

    /** 商品ID */
    public int             GoodsID;

    /** 商品数量 */
    public int             GoodsNum;

    /** 价格类型1 */
    public EDropType       MoneyType1;

    /** 价格钱 ID 1 */
    public int             MoneyID1;

    /** 价格 1 */
    public int             Price1;

    /** 价格增涨幅度 1 */
    public int             StepPrice1;

    /** 价格类型2 */
    public EDropType       MoneyType2;

    /** 价格钱 ID 2 */
    public int             MoneyID2;

    /** 价格 2 */
    public int             Price2;

    /** 价格增涨幅度 2 */
    public int             StepPrice2;

    /** 日限购 */
    public int             DailyMax;

    /** VIP日限购 */
    public EVipType        VipDailyMax;

    /** 总限购 */
    public int             Max;

    /** 购买条件 */
    public EBuyCondition   BuyCondition;

    /** 条件参数 */
    public int             ConditionArgs;

    /** 描述（）比如说获得灵兽 */
    public String          Description;

    /** 支持批量模式 */
    public boolean         BatchMode;

    /** 商品标签＿为多个ID＿逗号分隔 */
    public String          GoodsTag;

}
