package com.taldatec.dao.sql.logic.gangapply;

import java.util.List;

/**
 * 内部数据集合dao
 *
 */

public interface IGangApplyDao
{
	
    //添加帮派申请信息
    public void addGangApplyBean(GangApplyBean gangApplyBean);
    //获取帮派申请信息
    public List<GangApplyBean> getGangApplyBeanList();
    //删除帮派申请信息
    public int deleteGangApplyBean(GangApplyBean gangApplyBean);

}
