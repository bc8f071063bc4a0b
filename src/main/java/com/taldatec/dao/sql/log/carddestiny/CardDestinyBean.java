/*
 * Holds one card destiny log record as plain int fields on top of BaseLogBean, so
 * CardDestinyProvider can buffer it and the mapped statements can write or read it.
 */
package com.taldatec.dao.sql.log.carddestiny;

import com.taldatec.dao.BaseLogBean;

public class CardDestinyBean extends BaseLogBean {

    /**
     * Every field is a primitive int, so an unset value reads as 0, and nothing here checks ranges
     * or signs.
     */
    private int costDestinyStone;

    private int addExp;

    private int curExp;

    /**
     * Level and fight number come in before and after pairs that are set separately; the bean
     * never derives one from the other.
     */
    private int beforeLevel;

    private int afterLevel;

    private int beforeFightNum;

    private int afterFightNum;

    public int getCostDestinyStone() {
        return costDestinyStone;
    }

    public void setCostDestinyStone(int costDestinyStone) {
        this.costDestinyStone = costDestinyStone;
    }

    public int getAddExp() {
        return addExp;
    }

    public void setAddExp(int addExp) {
        this.addExp = addExp;
    }

    public int getCurExp() {
        return curExp;
    }

    public void setCurExp(int curExp) {
        this.curExp = curExp;
    }

    public int getBeforeLevel() {
        return beforeLevel;
    }

    public void setBeforeLevel(int beforeLevel) {
        this.beforeLevel = beforeLevel;
    }

    public int getAfterLevel() {
        return afterLevel;
    }

    public void setAfterLevel(int afterLevel) {
        this.afterLevel = afterLevel;
    }

    public int getBeforeFightNum() {
        return beforeFightNum;
    }

    public void setBeforeFightNum(int beforeFightNum) {
        this.beforeFightNum = beforeFightNum;
    }

    public int getAfterFightNum() {
        return afterFightNum;
    }

    public void setAfterFightNum(int afterFightNum) {
        this.afterFightNum = afterFightNum;
    }

}
