/*
 * Declares the four gang-shop table operations used by GangShopDataProvider; the list query takes
 * no filter, and update and delete return row counts.
 */
package com.taldatec.dao.sql.logic.gangshop;

import java.util.List;

/**
 * 【实体】GangShopBean
 * 【对应表】t_game_gang_shop
 * 
 */
public interface IGangShopDao {
    
    public List<GangShopBean> getGangShopBeanList();
    
    public int updateGangShopBean(GangShopBean gangShopBean);
    
    public void addGangShopBean(GangShopBean gangShopBean);
    
    public int deleteGangShopBean(GangShopBean gangShopBean);
}
