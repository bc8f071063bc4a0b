/*
 * Card piece persistence calls: insert, list by role id, and delete or update returning affected
 * row counts.
 */
package com.taldatec.dao.sql.logic.cardpiece;

import java.util.List;

/**
 * 角色所属卡牌碎片DAO接口
 */

public interface ICardPieceDao {

	public void addCardPieceBean(CardPieceBean cardPieceBean);
	
	public List<CardPieceBean> getCardPieceBeanList(long roleId);
	
	public int deleteCardPieceBean(CardPieceBean cardPieceBean);
	
	public int updateCardPieceBean(CardPieceBean cardPieceBean);

}
