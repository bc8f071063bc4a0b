/*
 * Implements ICardPieceDao by handing each call to a named iBATIS statement through BaseSqlMapDao,
 * with the bean or the role id as the parameter object. Update and delete pass back the affected
 * row count, which CardPieceDataProvider compares with 1.
 */
package com.taldatec.dao.sql.logic.cardpiece;

import com.ibatis.dao.client.DaoManager;
import com.taldatec.dao.base.BaseSqlMapDao;

import java.util.List;

/**
 * 角色所属卡牌碎片DAO
 */

public class CardPieceDao extends BaseSqlMapDao implements ICardPieceDao {

	public CardPieceDao(DaoManager daoManager) {
		super(daoManager);
	}

	@Override
	public void addCardPieceBean(CardPieceBean cardPieceBean) {
		insert("addCardPieceBean", cardPieceBean);
	}

	@Override
	public List<CardPieceBean> getCardPieceBeanList(long roleId) {
		return queryForList("getCardPieceBeanList", roleId);
	}

	@Override
	public int deleteCardPieceBean(CardPieceBean cardPieceBean) {
		return delete("deleteCardPieceBean", cardPieceBean);
	}

	@Override
	public int updateCardPieceBean(CardPieceBean cardPieceBean) {
		return update("updateCardPieceBean", cardPieceBean);
	}

}
