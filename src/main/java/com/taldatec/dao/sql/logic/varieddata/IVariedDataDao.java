/*
 * Declares the add, update, delete and per-role list operations that VariedDataDao implements for
 * VariedDataBean records.
 */
package com.taldatec.dao.sql.logic.varieddata;

import java.util.List;

public interface IVariedDataDao {
    public void addVariedDataBean(VariedDataBean bean);
    public int updateVariedDataBean(VariedDataBean bean);
    public int deleteVariedDataBean(VariedDataBean bean);
    public List<VariedDataBean> getVariedDataBeanList(long roleid);
}
