package com.taldatec.data.itemdef;

import com.taldatec.data.BaseDefData;
import com.taldatec.data.enumflag.EItemType;
import com.taldatec.data.enumflag.QualityType;

/**
 * 物品定义表的ManagerCache数据.
 *
 */
public class ItemDefData extends BaseDefData {

    /**物品id*/
    public int ID;
    
    /**名称*/
    public String Name;
    
    /**类型*/
    public EItemType Type;
    
    /**品质*/
    public QualityType Quality;

    /**叠加数量*/
    public int StackingNum;
    
    /**使用按钮*/
    public String ButtonName;
    
    /**地址*/
    public String Url;
    
    /**基准价格*/
    public int BasePrice;
    
    /**ICON*/
    public String Icon;
    
    /**描述*/
    public String Description;
    
    /**属性1*/
    public int Var1;

}
