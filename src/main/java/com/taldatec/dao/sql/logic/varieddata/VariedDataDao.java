/*
 * Implements IVariedDataDao by handing each call to the inherited BaseSqlMapDao helper, with a
 * statement id named after the method plus the bean or role id as its parameter.
 */
package com.taldatec.dao.sql.logic.varieddata;

import com.ibatis.dao.client.DaoManager;
import com.taldatec.dao.base.BaseSqlMapDao;

import java.util.List;

public class VariedDataDao extends BaseSqlMapDao implements IVariedDataDao {

    public VariedDataDao(DaoManager daoManager) {
        super(daoManager);
    }

    @Override
    public void addVariedDataBean(VariedDataBean bean) {
        insert("addVariedDataBean", bean);
    }

    @Override
    public int updateVariedDataBean(VariedDataBean bean) {
        return update("updateVariedDataBean", bean);
    }

    @Override
    public int deleteVariedDataBean(VariedDataBean bean) {
        return delete("deleteVariedDataBean", bean);
    }

    @Override
    public List<VariedDataBean> getVariedDataBeanList(long roleid) {
        // The role id alone is passed as the statement parameter.
        return queryForList("getVariedDataBeanList", roleid);
    }

}
