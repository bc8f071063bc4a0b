/*
 * Plain log record with a private field and a getter/setter pair per value. Extending BaseLogBean
 * lets it sit in the provider's BaseLogBean buffer and go through the DAO's list insert.
 */
package com.taldatec.dao.sql.log.superweaponreduction;

import com.taldatec.dao.BaseLogBean;

/**
 * Every field is stored and returned unchecked, so an unset number reads as 0 and an unset string
 * reads as null.
 */
public class SuperWeaponReductionBean extends BaseLogBean {
    // 主键
    private long pkId;
    private int refId;

    private int costMoney;
    /**
     * Awards are kept as one string; any structure inside it is left to whoever builds and reads
     * it.
     */
    private String awards;

    /**
     * These three long slots, and the two string slots below, are generic extras with no fixed
     * meaning in this class.
     */
    private long intParam1;
    private long intParam2;
    private long intParam3;

    private String strParam1;
    private String strParam2;

    public long getPkId() {
        return pkId;
    }

    public void setPkId(long pkId) {
        this.pkId = pkId;
    }

    public int getRefId() {
        return refId;
    }

    public void setRefId(int refId) {
        this.refId = refId;
    }

    public int getCostMoney() {
        return costMoney;
    }

    public void setCostMoney(int costMoney) {
        this.costMoney = costMoney;
    }

    public String getAwards() {
        return awards;
    }

    public void setAwards(String awards) {
        this.awards = awards;
    }

    public long getIntParam1() {
        return intParam1;
    }

    public void setIntParam1(long intParam1) {
        this.intParam1 = intParam1;
    }

    public long getIntParam2() {
        return intParam2;
    }

    public void setIntParam2(long intParam2) {
        this.intParam2 = intParam2;
    }

    public long getIntParam3() {
        return intParam3;
    }

    public void setIntParam3(long intParam3) {
        this.intParam3 = intParam3;
    }

    public String getStrParam1() {
        return strParam1;
    }

    public void setStrParam1(String strParam1) {
        this.strParam1 = strParam1;
    }

    public String getStrParam2() {
        return strParam2;
    }

    public void setStrParam2(String strParam2) {
        this.strParam2 = strParam2;
    }

}
