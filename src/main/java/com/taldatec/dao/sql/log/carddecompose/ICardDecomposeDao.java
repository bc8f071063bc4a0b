/*
 * Contract for the card-decompose log DAO that CardDecomposeProvider uses for batch inserts and
 * reads; CardDecomposeDao implements it.
 */
package com.taldatec.dao.sql.log.carddecompose;

import com.taldatec.dao.BaseLogBean;

import java.util.List;

public interface ICardDecomposeDao 
{

	void addCardDecomposeBean(List<BaseLogBean> baseLogBean);

	
	/**
	 * 根据id获取对象
	 */
	CardDecomposeBean getCardDecomposeBean(long id);
	
	/**
	 * 按角色、时间段和道具分页获取记录
	 */
	List<CardDecomposeBean> getCardDecomposeBeanList(long roleId,String start_time,String end_time,int item_id,int page,int status);
}
