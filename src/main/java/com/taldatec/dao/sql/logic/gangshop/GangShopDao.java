/*
 * Thin iBatis DAO for the gang-shop table; each method runs the SQL map statement of the same
 * name, and update and delete return the affected row count.
 */
package com.taldatec.dao.sql.logic.gangshop;

import com.ibatis.dao.client.DaoManager;
import com.taldatec.dao.base.BaseSqlMapDao;

import java.util.List;

/**
 * 【实体】GangShopBean
 * 【对应表】t_game_gang_shop
 * 
 */
public class GangShopDao extends BaseSqlMapDao implements IGangShopDao {
    public GangShopDao(DaoManager dm) {
        super(dm);
    }

    public List<GangShopBean> getGangShopBeanList() {
    	// Takes no key, so every row in the table is loaded at once.
    	return queryForList("getGangShopBeanList");
    }
    
    public int updateGangShopBean(GangShopBean gangShopBean) {
		return update("updateGangShopBean", gangShopBean);
	}

    public void addGangShopBean(GangShopBean gangShopBean) {
    	insert("addGangShopBean", gangShopBean);
	}
    
    public int deleteGangShopBean(GangShopBean gangShopBean) {
		return delete("deleteGangShopBean", gangShopBean);
	}
}
