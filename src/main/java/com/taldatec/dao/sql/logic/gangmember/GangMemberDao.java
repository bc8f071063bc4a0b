/*
 * Thin iBatis DAO for the gang-member table: each method runs the SQL map statement whose id
 * matches its own name, passing the bean or the gang id as the parameter, and returns what
 * BaseSqlMapDao gives back.
 */
package com.taldatec.dao.sql.logic.gangmember;

import com.ibatis.dao.client.DaoManager;
import com.taldatec.dao.base.BaseSqlMapDao;

import java.util.List;

/**
 * 【实体】GangMemberBean 帮派成员实体
 * 【对应表】t_game_gang_member
 * 
 * 
 */
public class GangMemberDao extends BaseSqlMapDao implements IGangMemberDao {
    public GangMemberDao(DaoManager dm) {
        super(dm);
    }

    public void addGangMemberBean(GangMemberBean gangMemberBean) {
    	insert("addGangMemberBean", gangMemberBean);
	}

    public List<GangMemberBean> getGangMemberBeanList(long gangId) {
    	return queryForList("getGangMemberBeanList", gangId);
	}
    
    /**
     * Returns the affected row count, which GangMemberDataProvider compares to 1.
     */
    public int updateGangMemberBean(GangMemberBean gangMemberBean) {
		return update("updateGangMemberBean", gangMemberBean);
	}
    
    public int deleteGangMemberBean(GangMemberBean gangMemberBean) {
		return delete("deleteGangMemberBean", gangMemberBean);
	}
}
