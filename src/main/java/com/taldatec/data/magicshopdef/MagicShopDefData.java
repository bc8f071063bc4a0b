/*
 * Holds one magic shop row as public fields; MagicShopDefDataManager groups these rows by Tab and
 * orders each group by ConsortiaLevel, highest first.
 */
package com.taldatec.data.magicshopdef;

import com.taldatec.data.BaseDefData;
import com.taldatec.data.enumflag.ETab;

public class MagicShopDefData extends BaseDefData {

    /** 商店项＿商店序号 */
    public int               ID;

    /** 商店项＿所属标签(0：不限) */
    public ETab              Tab;

    /** 等阶分组 */
    public int               GroupID;

    /** 军团等级限制 */
    public int               ConsortiaLevel;

    /** 持续时间 */
    public int               AutoFreshDuration;
}
