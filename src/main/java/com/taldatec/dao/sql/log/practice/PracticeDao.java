/*
 * Implements IPracticeDao over iBATIS mapped statements through BaseSqlMapDao, sending each call
 * to the statement of the same name.
 */
package com.taldatec.dao.sql.log.practice;

import com.ibatis.dao.client.DaoManager;
import com.taldatec.dao.BaseLogBean;
import com.taldatec.dao.base.BaseSqlMapDao;

import java.util.List;

public class PracticeDao extends BaseSqlMapDao implements IPracticeDao
{
    public PracticeDao(DaoManager daoManager)
    {
        super(daoManager);
    }

    @Override
    public void addPracticeBean(final List<BaseLogBean> baseLogBean)
    {
        insert("addPracticeBean", baseLogBean);
    }

    @Override
    public PracticeBean getPracticeBean(final long id)
    {
        // The cast needs the statement to map to PracticeBean. When no row matches, the result is
        // null.
        return (PracticeBean) queryForObject("getPracticeBean", id);
    }
}
