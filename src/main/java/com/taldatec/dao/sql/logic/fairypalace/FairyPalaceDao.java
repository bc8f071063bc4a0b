/*
 * Implements IFairyPalaceDao by passing each call, with its bean or role id, to one inherited
 * BaseSqlMapDao operation; the list query returns whatever rows the statement yields for that role
 * id.
 */
package com.taldatec.dao.sql.logic.fairypalace;

import com.ibatis.dao.client.DaoManager;
import com.taldatec.dao.base.BaseSqlMapDao;

import java.util.List;

public class FairyPalaceDao extends BaseSqlMapDao implements IFairyPalaceDao {

	public FairyPalaceDao(DaoManager daoManager) {
		super(daoManager);
	}

    @Override
	public void addFairyPalaceBean(FairyPalaceBean fairyPalaceBean) {
		insert("addFairyPalaceBean", fairyPalaceBean);
	}

    @Override
	public int updateFairyPalaceBean(FairyPalaceBean fairyPalaceBean) {
		return update("updateFairyPalaceBean", fairyPalaceBean);
	}

    @Override
    public List<FairyPalaceBean> getFairyPalaceBeanList(long roleId){
        return queryForList("getFairyPalaceBeanList", roleId);
    }
}
