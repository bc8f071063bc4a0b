package com.taldatec.dao.sql.logic.detail;

import java.util.List;

/**
 * Data access contract for detail rows, implemented over iBATIS mapped statements.
 */
public interface IDetailDao {

	
	/**
	 * 存储流水数据
	 * @param detailBean 流水数据
	 */
	public void addDetailBean(DetailBean detailBean);
	
	/**
	 * 取流水数据
	 * @return 流水数据集合
	 */
	public List<DetailBean> getDetailBeanList();

	/**
	 * 更新流水数据
	 * @param detailBean 流水数据
	 * @return 影响行数
	 */
	public int updateDetailBean(DetailBean detailBean);
}
