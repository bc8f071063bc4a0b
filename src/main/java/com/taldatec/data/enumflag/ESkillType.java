/*
 * Numbers the two skill kinds, active as 1 and passive as 2; valueOf scans both and returns null
 * for any other code, including 0.
 */
package com.taldatec.data.enumflag;

public enum ESkillType {

    Initiative(1),      //战斗技能
    Passivity(2),        //被动技能
    ;
    private final int value;

    ESkillType(int value)
    {
        this.value = value;
    }

    public int getValue()
    {
        return this.value;
    }

    public static ESkillType valueOf(int value)
    {
        for (ESkillType type : values())
        {
            if (type.value == value)
                return type;
        }
        return null;
    }

}
