/*
 * Holds one training-ground log row, extending BaseLogBean directly. It records the mirror cost,
 * the changes to the main card's quality and template id, and before and after values for floor
 * and fight power. Every field is a plain int with a getter and setter and no checks.
 */
package com.taldatec.dao.sql.log.practice;

import com.taldatec.dao.BaseLogBean;

/**
 * PracticeLog 训练所经验获得log
 */
public class PracticeBean extends BaseLogBean
{
    /**
     * 本次花费的镜像
     */
    private int costMirror;

    /**
     * 获得的主卡品质变化
     */
    private int mainCardQualityChange;

    /**
     * 之前所在的层
     */
    private int beforeFloor;

    /**
     * 之后所在的层
     */
    private int afterFloor;

    /**
     * 主卡模板id变化
     */
    private int mainCardRefIdChange;

    /**
     * 之前的战斗力
     */
    private int beforeFightNum;

    /**
     * 之后的战斗力
     */
    private int afterFightNum;

    /**
     * No sign or range is checked; a negative cost is stored as given.
     */
    public int getCostMirror()
    {
        return costMirror;
    }

    public void setCostMirror(int costMirror)
    {
        this.costMirror = costMirror;
    }

    /**
     * This field and mainCardRefIdChange hold changes, not the resulting values.
     */
    public int getMainCardQualityChange()
    {
        return mainCardQualityChange;
    }

    public void setMainCardQualityChange(int mainCardQualityChange)
    {
        this.mainCardQualityChange = mainCardQualityChange;
    }

    /**
     * The floor and fight-power pairs are stored separately. A move from floor 3 to floor 5 is
     * kept as 3 and 5, with no difference field.
     */
    public int getBeforeFloor()
    {
        return beforeFloor;
    }

    public void setBeforeFloor(int beforeFloor)
    {
        this.beforeFloor = beforeFloor;
    }

    public int getAfterFloor()
    {
        return afterFloor;
    }

    public void setAfterFloor(int afterFloor)
    {
        this.afterFloor = afterFloor;
    }

    public int getMainCardRefIdChange()
    {
        return mainCardRefIdChange;
    }

    public void setMainCardRefIdChange(int mainCardRefIdChange)
    {
        this.mainCardRefIdChange = mainCardRefIdChange;
    }

    public int getBeforeFightNum()
    {
        return beforeFightNum;
    }

    public void setBeforeFightNum(int beforeFightNum)
    {
        this.beforeFightNum = beforeFightNum;
    }

    public int getAfterFightNum()
    {
        return afterFightNum;
    }

    public void setAfterFightNum(int afterFightNum)
    {
        this.afterFightNum = afterFightNum;
    }
}
