/*
 * Maps each IDetailDao call to one inherited BaseSqlMapDao operation, passing a statement name and
 * the bean, and leaves logging and state handling to the provider class.
 */
package com.taldatec.dao.sql.logic.detail;

import com.ibatis.dao.client.DaoManager;
import com.taldatec.dao.base.BaseSqlMapDao;

import java.util.List;

public class DetailDao extends BaseSqlMapDao implements IDetailDao {

	public DetailDao(DaoManager daoManager) {
		super(daoManager);
	}
	
	public void addDetailBean(DetailBean detailBean){
		insert("addDetailBean", detailBean);
	}
	
	public List<DetailBean>getDetailBeanList(){
		return queryForList("getDetailBeanList");
	}
	
	public int updateDetailBean(DetailBean detailBean){
		return update("updateDetailBean", detailBean);
	}
		
	
}
