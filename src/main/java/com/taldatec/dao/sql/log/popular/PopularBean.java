/*
 * Holds one popularity-change log row on top of BaseFinanceBean: the change amount with its old
 * and new values, plus generic integer and string parameters. The parameter accessors override the
 * base class ones and use fields declared here, so code that handles the bean as a BaseFinanceBean
 * reads and writes these fields.
 */
package com.taldatec.dao.sql.log.popular;

import com.taldatec.dao.sql.log.BaseFinanceBean;

/**
 * PopularLog 人气变化log
 */
public class PopularBean extends BaseFinanceBean
{
    /**
     * 本次产生花费或者获得的人气
     */
    private int playType;

    /**
     * 变化量
     */
    private int changeNum;

    /**
     * 原来的人气
     */
    private int oldNum;

    /**
     * 最后人气
     */
    private int newNum;

    /**
     * Has no doc comment of its own; like the other parameter fields, it is reached only through
     * the overridden base accessors below.
     */
    private long intParam1;

    /**
     * 玩法相关cardId参数
     */
    private String strParam1;

    /**
     * 值参数
     */
    private long intParam2;

    /**
     * 值参数
     */
    private String strParam2;

    /**
     * 备用字段3
     */
    private long intParam3;

    public int getPlayType()
    {
        return playType;
    }

    public void setPlayType(int playType)
    {
        this.playType = playType;
    }

    /**
     * changeNum, oldNum and newNum are set one by one with no checks. Nothing here keeps newNum
     * equal to oldNum plus changeNum (for example 100 + 20 = 120); the code that fills the bean
     * must do that.
     */
    public int getChangeNum()
    {
        return changeNum;
    }

    public void setChangeNum(int changeNum)
    {
        this.changeNum = changeNum;
    }

    public int getOldNum()
    {
        return oldNum;
    }

    public void setOldNum(int oldNum)
    {
        this.oldNum = oldNum;
    }

    public int getNewNum()
    {
        return newNum;
    }

    public void setNewNum(int newNum)
    {
        this.newNum = newNum;
    }

    /**
     * Because this overrides the base accessor, a read through a BaseFinanceBean reference returns
     * this class's field.
     */
    @Override
    public long getIntParam1()
    {
        return intParam1;
    }

    @Override
    public void setIntParam1(long intParam1)
    {
        this.intParam1 = intParam1;
    }

    @Override
    public String getStrParam1()
    {
        return strParam1;
    }

    @Override
    public void setStrParam1(String strParam1)
    {
        this.strParam1 = strParam1;
    }

    @Override
    public long getIntParam2()
    {
        return intParam2;
    }

    @Override
    public void setIntParam2(long intParam2)
    {
        this.intParam2 = intParam2;
    }

    @Override
    public String getStrParam2()
    {
        return strParam2;
    }

    @Override
    public void setStrParam2(String strParam2)
    {
        this.strParam2 = strParam2;
    }

    @Override
    public long getIntParam3()
    {
        return intParam3;
    }

    @Override
    public void setIntParam3(long intParam3)
    {
        this.intParam3 = intParam3;
    }
}
