/*
 * Declares the four gang-member table operations that GangMemberDataProvider obtains from the DAO
 * manager; update and delete report an affected row count.
 */
package com.taldatec.dao.sql.logic.gangmember;

import java.util.List;

/**
 * 【实体】GangMemberBean 帮派成员实体
 * 【对应表】t_game_gang_member
 * 
 */

public interface IGangMemberDao {
    
    public void addGangMemberBean(GangMemberBean gangMemberBean);
    
    public List<GangMemberBean> getGangMemberBeanList(long gangId);
    
    public int updateGangMemberBean(GangMemberBean gangMemberBean);
    
    public int deleteGangMemberBean(GangMemberBean gangMemberBean);
}
