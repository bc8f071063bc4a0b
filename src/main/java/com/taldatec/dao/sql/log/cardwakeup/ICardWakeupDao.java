/*
 * Declares the card wake-up log storage contract: a batch insert, a lookup by id, and a paged,
 * filtered list query.
 */
package com.taldatec.dao.sql.log.cardwakeup;

import com.taldatec.dao.BaseLogBean;

import java.util.List;

public interface ICardWakeupDao {
	
	public void addCardWakeupBean(List<BaseLogBean> baseLogBean);
	
	public CardWakeupBean getCardWakeupBean(long cardId);
	
	public List<CardWakeupBean>  getCardWakeupBeanList(long roleId, String start_time, String end_time,
			int item_id, int page);

}
