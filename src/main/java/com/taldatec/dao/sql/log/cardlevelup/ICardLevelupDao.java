/*
 * Declares the card level-up log operations: insert a batch, fetch one record by id, and fetch a
 * filtered, paged list.
 */
package com.taldatec.dao.sql.log.cardlevelup;

import com.taldatec.dao.BaseLogBean;

import java.util.List;

/** 
 * <b>包名：</b>com.taldatec.dao.sql.log.cardlevelup<br/>
 * <b>类名：</b>ICardLevelupDao<br/>
 */
public interface ICardLevelupDao {
	/**
	 * Takes BaseLogBean elements so that the provider's shared buffer can be passed straight
	 * through.
	 */
	public void addCardLevelupBean(List<BaseLogBean> baseLogBean);
	public CardLevelupBean getCardLevelupBean(long id);
	/**
	 * page starts at 1 and is turned into an offset by the implementation.
	 */
	public List<CardLevelupBean> getCardLevelupBeanList(long roleId,String start_time, String end_time, int item_id,int page);
}
