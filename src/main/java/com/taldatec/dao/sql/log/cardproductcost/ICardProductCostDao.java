/*
 * Declares the card product-cost log operations: a batch insert, a lookup by id, and a paged list
 * filtered by role, play type, time window, item and operation type.
 */
package com.taldatec.dao.sql.log.cardproductcost;

import com.taldatec.dao.BaseLogBean;
import com.taldatec.dao.emumflag.EPlayType;

import java.util.List;

/** 
 * <b>包名：</b>com.taldatec.dao.sql.log.cardproductcost<br/>
 * <b>类名：</b>ICardProductCostDao<br/>
 */
public interface ICardProductCostDao {
	/**
	 * Takes BaseLogBean elements so that the provider's buffer copy can be passed in unchanged.
	 */
	public void addCardProductCostBean(List<BaseLogBean> baseLogBean);
	public CardProductCostBean getCardProductCostBean(long id);
	/**
	 * Implementations treat a null playType as -1. page counts from 1.
	 */
	public List<CardProductCostBean> getCardProductCostBeanList(long roleId, EPlayType playType,String start_time, String end_time, int item_id,int page, int op_type);
}
