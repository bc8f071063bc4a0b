/*
 * Numbers reset periods from None (0) through Yearly (4); valueOf scans the constants for a
 * matching code and returns null when the code is outside 0 to 4.
 */
package com.taldatec.data.enumflag;

public enum EResetType {
    None(0),
    Daily(1),
    Weekly(2),
    Monthly(3),
    Yearly(4);

    private final int value;

    EResetType(int value)
    {
        this.value = value;
    }

    public int getValue()
    {
        return this.value;
    }

    public static EResetType valueOf(int value)
    {
        for (EResetType type : values())
        {
            if (type.value == value)
                return type;
        }
        return null;
    }
}
