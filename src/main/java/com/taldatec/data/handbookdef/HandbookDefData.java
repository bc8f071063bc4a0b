package com.taldatec.data.handbookdef;

import com.taldatec.data.BaseDefData;

/**
 * 图鉴配置定义的ManagerCache数据.
 *
 */
public class HandbookDefData extends BaseDefData {

    /**图鉴ID */
    public int ID;
    /**卡牌ID */
    public int CharacterID;

}
