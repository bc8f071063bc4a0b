/*
 * Maps each fashion operation onto the iBATIS mapped statement of the same name through
 * BaseSqlMapDao, so the SQL for these calls is kept in the statement map.
 */
package com.taldatec.dao.sql.logic.fashion;

import com.ibatis.dao.client.DaoManager;
import com.taldatec.dao.base.BaseSqlMapDao;

import java.util.List;

public class FashionDao extends BaseSqlMapDao implements IFashionDao {

    public FashionDao(DaoManager daoManager) {
        super(daoManager);
    }
    
	@Override
	public void addFashionBean(FashionBean fashionBean) {
		this.insert("addFashionBean", fashionBean);
	}

	@Override
	public int updateFashionBean(FashionBean fashionBean) {
		// Returns whatever count the base update reports, and FashionProvider ignores that count.
		return this.update("updateFashionBean", fashionBean);
	}

	@Override
	public int deleteFashionBean(FashionBean fashionBean) {
		return this.delete("deleteFashionBean", fashionBean);
	}

	@Override
	public List<FashionBean> getFashionBeanList(long roleId) {
		return this.queryForList("getFashionBeanList", roleId);
	}

}
