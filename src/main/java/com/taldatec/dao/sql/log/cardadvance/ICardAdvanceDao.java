/*
 * Contract for the card-advance log DAO that CardAdvanceProvider uses for batch inserts and reads;
 * CardAdvanceDao implements it.
 */
package com.taldatec.dao.sql.log.cardadvance;

import com.taldatec.dao.BaseLogBean;

import java.util.List;

public interface ICardAdvanceDao 
{

	void addCardAdvanceBean(List<BaseLogBean> baseLogBean);

	
	/**
	 * 根据id获取对象
	 */
	CardAdvanceBean getCardAdvanceBean(long id);
	
	/**
	 * 按角色、时间段和道具分页获取记录
	 */
	List<CardAdvanceBean> getCardAdvanceBeanList(long roleId,String start_time,String end_time,int item_id,int page);
}
