/*
 * Declares the card-reduction log storage contract: a batch insert of log beans, a lookup by id,
 * and a paged, filtered list query.
 */
package com.taldatec.dao.sql.log.cardreduction;

import com.taldatec.dao.BaseLogBean;

import java.util.List;

public interface ICardReductionDao {
	
	public void addCardReductionBean(List<BaseLogBean> baseLogBean);
	
	public CardReductionBean getCardReductionBean(long cardId);
	
	public List<CardReductionBean>  getCardReductionBeanList(long roleId, String start_time, String end_time,
			int item_id,int page);

}
