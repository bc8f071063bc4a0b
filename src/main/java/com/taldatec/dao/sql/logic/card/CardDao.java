/*
 * Binds each ICardDao call to the SQL-map statement of the same name through BaseSqlMapDao,
 * passing the bean or id unchanged. Update and delete return the affected row count, which
 * CardDataProvider treats as success only when it is exactly 1.
 */
package com.taldatec.dao.sql.logic.card;

import com.ibatis.dao.client.DaoManager;
import com.taldatec.dao.base.BaseSqlMapDao;

import java.util.List;

/**
 * 
 * @ClassName: CardDao
 * @Description: 卡牌玩家表数据访问对象
 * 
 */
public class CardDao extends BaseSqlMapDao implements ICardDao {

	public CardDao(DaoManager daoManager) {
		super(daoManager);
	}

	@Override
	public void addCardBean(CardBean cardBean) {
		insert("addCardBean", cardBean);

	}

	/**
	 * The raw list from queryForList is returned as List<CardBean> unchecked, so its element type
	 * rests on the statement's result mapping.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public List<CardBean> getCardBeanList(long roleId) {
		return queryForList("getCardBeanList", roleId);
	}

	@Override
	public int deleteCardBean(CardBean cardBean) {
		return delete("deleteCardBean", cardBean);
	}

	@Override
	public int updateCardBean(CardBean cardBean) {
		return update("updateCardBean", cardBean);
	}
	
	@Override
	public int setCardBeanPosition(CardBean cardBean) {
		return update("setCardBeanPosition", cardBean);
	}

	@Override
	public CardBean getCardBean(long cardId) {
		return (CardBean) queryForObject("getCardBean", cardId);
	}

}
