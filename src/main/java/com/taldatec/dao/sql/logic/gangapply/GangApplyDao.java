/*
 * Sends gang join applications to named iBATIS statements: an insert, a list query with no
 * parameter, and a delete. The add and delete calls pass the bean itself as the parameter object.
 */
package com.taldatec.dao.sql.logic.gangapply;

import com.ibatis.dao.client.DaoManager;
import com.taldatec.dao.base.BaseSqlMapDao;

import java.util.List;

/**
 * 内部数据集合
 *
 */
public class GangApplyDao extends BaseSqlMapDao implements IGangApplyDao
{

    public GangApplyDao(DaoManager daoManager)
    {
        super(daoManager);
    }

    //添加帮派申请信息
    public void addGangApplyBean(GangApplyBean gangApplyBean)
    {
        insert("addGangApplyBean", gangApplyBean);
    }

    //获取帮派申请信息
    public List<GangApplyBean> getGangApplyBeanList() {
      return  queryForList("getGangApplyBeanList");
    }
    //删除帮派申请信息
    public int deleteGangApplyBean(GangApplyBean gangApplyBean) {
        // Returns the number of affected rows, and the provider counts only 1 as a success.
        return delete("deleteGangApplyBean",gangApplyBean);
    }

}
