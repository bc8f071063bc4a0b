/*
 * Holds one gang shop's stored row: the gang id, a tab number, the goods list as an opaque byte
 * blob, and the last refresh time, which starts at 0. Its operator type comes from BaseBean and
 * drives how GangShopDataProvider saves it.
 */
package com.taldatec.dao.sql.logic.gangshop;

import com.taldatec.dao.BaseBean;

/**
 * 【实体】GangShopBean
 * 【对应表】t_game_gang_shop
 * 
 */

public class GangShopBean extends BaseBean {
    /**
     * 帮派ID
     */
    private long gangId;
    
    /**
     * 商店标签页
     */
    private int tab;
    
    /**
     * 物品列表
     */
    private byte[] shopGoodsInfo;
    
    public long getLastRefreshTime() {
        return lastRefreshTime;
    }

    public void setLastRefreshTime(long lastRefreshTime) {
        this.lastRefreshTime = lastRefreshTime;
    }

    /**
     * 上次刷新时间，创建时 默认0
     */
    private long lastRefreshTime;

    public GangShopBean() {
    }

    /**
     * Stores the passed array itself, unlike setShopGoodsInfo, which keeps a copy; tab and
     * lastRefreshTime stay 0.
     */
    public GangShopBean(long gangId, byte[] shopGoodsInfo) {
        super();
        this.gangId = gangId;
        this.shopGoodsInfo = shopGoodsInfo;
    }

    public long getGangId() {
        return gangId;
    }

    public void setGangId(long gangId) {
        this.gangId = gangId;
    }

    public int getTab() {
        return tab;
    }

    public void setTab(int tab) {
        this.tab = tab;
    }

    public byte[] getShopGoodsInfo() {
        return shopGoodsInfo;
    }
    
    public void setShopGoodsInfo(byte[] shopGoodsInfo) {
        this.shopGoodsInfo = null;
        if (shopGoodsInfo != null) {
            this.shopGoodsInfo = new byte[shopGoodsInfo.length];
            System.arraycopy(shopGoodsInfo, 0, this.shopGoodsInfo, 0, shopGoodsInfo.length);
        }
    }
}
