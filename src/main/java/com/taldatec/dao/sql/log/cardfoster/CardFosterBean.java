/*
 * Holds one card foster log record as plain fields on top of BaseLogBean, so CardFosterProvider
 * can batch it and the mapped statements can write or read it.
 */
package com.taldatec.dao.sql.log.cardfoster;

import com.taldatec.dao.BaseLogBean;

public class CardFosterBean extends BaseLogBean {
    /**
     * The cost fields and fosterTime are ints that read as 0 when unset; nothing here checks signs
     * or ranges.
     */
    private int costMoney;
    private int costCoin;
    private int costFostBolus;
    private int fosterTime;
    /**
     * 卡的模板Id
     */
    private int cardRefId;
    /**
     * 卡id
     */
    private long cardId;
    /**
     * 操作前卡牌的战斗力
     */
    private int beforeFightNum;
    /**
     * 操作后卡牌的战斗力
     */
    private int afterFightNum;
    /**
     * Stored exactly as given; the bean does not restrict which ints operateType may hold.
     */
    private int operateType;

    public int getCostMoney() {
        return costMoney;
    }

    public void setCostMoney(int costMoney) {
        this.costMoney = costMoney;
    }

    public int getCostCoin() {
        return costCoin;
    }

    public void setCostCoin(int costCoin) {
        this.costCoin = costCoin;
    }

    public int getCostFostBolus() {
        return costFostBolus;
    }

    public void setCostFostBolus(int costFostBolus) {
        this.costFostBolus = costFostBolus;
    }

    public int getFosterTime() {
        return fosterTime;
    }

    public void setFosterTime(int fosterTime) {
        this.fosterTime = fosterTime;
    }

    public int getCardRefId() {
        return cardRefId;
    }

    public void setCardRefId(int cardRefId) {
        this.cardRefId = cardRefId;
    }

    /**
     * cardId is the only long field, so it must not be confused with the int cardRefId when
     * filling the bean.
     */
    public long getCardId() {
        return cardId;
    }

    public void setCardId(long cardId) {
        this.cardId = cardId;
    }

    public int getBeforeFightNum() {
        return beforeFightNum;
    }

    /**
     * The before and after fight numbers are set independently; the bean never computes or checks
     * their difference.
     */
    public void setBeforeFightNum(int beforeFightNum) {
        this.beforeFightNum = beforeFightNum;
    }

    public int getAfterFightNum() {
        return afterFightNum;
    }

    public void setAfterFightNum(int afterFightNum) {
        this.afterFightNum = afterFightNum;
    }

    public int getOperateType() {
        return operateType;
    }

    public void setOperateType(int operateType) {
        this.operateType = operateType;
    }

}
