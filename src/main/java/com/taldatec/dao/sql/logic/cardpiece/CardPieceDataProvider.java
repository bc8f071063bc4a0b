/*
 * Writes pending card piece changes to the database and reads a role's pieces back, using the
 * ICardPieceDao fetched from the server DaoManager. savePojo and savePojos read each bean's
 * operator type and route it to add, update or delete. Each of those resets the type to NONE once
 * the DAO call returns, so one change is written once. Failures are logged and become false or
 * null results instead of exceptions.
 */
package com.taldatec.dao.sql.logic.cardpiece;

import com.taldatec.dao.BaseDataProvider;
import com.taldatec.dao.BasePojo;
import com.taldatec.dao.OperateType;
import com.taldatec.net.util.SpringContextHolder;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * 玩家角色所拥有卡牌碎片表DAO
 */

public class CardPieceDataProvider extends BaseDataProvider {
	
	private final static Logger logger = Logger.getLogger(CardPieceDataProvider.class);

	private static CardPieceDataProvider instance;

	private ICardPieceDao dao;

	public CardPieceDataProvider() {
		dao = (ICardPieceDao) SpringContextHolder.getDaoConfig().getServerDaoManager().getDao(ICardPieceDao.class);
	}
	
	public static CardPieceDataProvider getInstance() {
		if (instance == null)
			instance = new CardPieceDataProvider();
		return instance;
	}
	
	@Override
	public void savePojo(BasePojo pojo) {
		if (pojo == null)
			return;
		// 检查类是否已经被抛弃数据库，如果已经抛弃，则不需要再进行更新操作了！
		if (pojo.isDissociate())
			return;
		try {
			// A pojo whose bean is not a CardPieceBean throws ClassCastException here, which the
			// catch below only logs.
			CardPieceBean cardPieceBean = (CardPieceBean) pojo.getBean();
			// 检查这个卡牌碎片的状态，进行不同的更新操作
			OperateType curType = cardPieceBean.getOperatorType();
			// NONE matches no case, so an unchanged bean causes no statement; a null type makes
			// the switch throw NullPointerException, which is also only logged.
			switch (curType) {
				case ADD: {
					addCardPieceBean(cardPieceBean);
					break;
				}
				case UPDATE: {
					updateCardPieceBean(cardPieceBean);
					break;
				}
				case DELETE: {
					deleteCardPieceBean(cardPieceBean);
					break;
				}
			}
		} catch (Exception e) {
			logger.error("【saveRoleBean(" + pojo.toString() +")】【t_game_role】保存卡牌数据时抛出异常，异常信息：" + e.getMessage(), e);
		}
	}
	
	@Override
	public void savePojos(Collection<? extends BasePojo> pojoList) {
		if (pojoList == null || pojoList.size() == 0)
			return;
		try {
			Iterator<? extends BasePojo> it = pojoList.iterator();
			// The add, update and delete helpers catch their own errors, so only a cast failure or
			// a null type reaches the outer catch, and that ends the loop with the remaining pojos
			// unsaved.
			while (it.hasNext()) {
				BasePojo pojo = it.next();
				// 检查类是否已经被抛弃数据库，如果已经抛弃，则不需要再进行更新操作了！
				if (pojo.isDissociate())
					continue;
				CardPieceBean cardPieceBean = (CardPieceBean) pojo.getBean();
				// 检查这个卡牌碎片的状态，进行不同的更新操作
				OperateType curType = cardPieceBean.getOperatorType();
				switch (curType) {
					case ADD: {
						addCardPieceBean(cardPieceBean);
						break;
					}
					case UPDATE: {
						updateCardPieceBean(cardPieceBean);
						break;
					}
					case DELETE: {
						// 移除数据
						deleteCardPieceBean(cardPieceBean);
						// deleteCardPieceBean sets NONE only after the DAO call returns, so the
						// pojo leaves the collection when the delete ran, even if it matched zero
						// rows, and keeps DELETE for another attempt if the DAO threw.
						if (cardPieceBean.getOperatorType() != OperateType.DELETE) {
							it.remove();
						}
						break;
					}
				}
			}
		} catch (Exception e) {
			logger.error("【saveRoleBean(" + pojoList.toString() +")】【t_game_role】保存卡牌数据时抛出异常，异常信息：" + e.getMessage(), e);
		}
	}
	
	// ################################### 数据库操作 #########################################//
	/**
	 * 增加一个卡牌碎片
	 * @param cardPieceBean
	 */
	public boolean addCardPieceBean(CardPieceBean cardPieceBean) {
		boolean result = false;
		try {
			// 插入新的卡牌碎片信息
			dao.addCardPieceBean(cardPieceBean);
			// Reached only when the insert did not throw; a failed insert keeps ADD, so the next
			// save tries again.
			cardPieceBean.setOperatorType(OperateType.NONE);
			result = true;
		} catch (Exception e) {
			logger.error("【addCardPieceBean(" + cardPieceBean.toString() +")】【t_game_role_card_piece】" +
					"添加卡牌碎片数据时抛出异常，异常信息：" + e.getMessage(), e);
		}
		return result;
	}
	
	/**
	 * 获取角色的卡牌碎片数据集合
	 * @param roleId
	 * @return
	 */
	public List<CardPieceBean> getCardPieceBeanList(long roleId) {
		try {
			return dao.getCardPieceBeanList(roleId);
		} catch (Exception e) {
			logger.error("【getCardPieceBeanList(" + roleId +")】【t_game_role_card_piece】" +
					"获取角色卡牌碎片数据集合时抛出异常，异常信息：" + e.getMessage(), e);
		}
		// Null, not an empty list, signals a failed query, so callers must check for it.
		return null;
	}
	
	/**
	 * 删除一个卡牌碎片
	 * @param cardPieceBean
	 * @return
	 */
	public boolean deleteCardPieceBean(CardPieceBean cardPieceBean) {
		try {
			int result = dao.deleteCardPieceBean(cardPieceBean);
			// The type is cleared before the row count is checked, so a delete that matched no row
			// returns false yet is not retried.
			cardPieceBean.setOperatorType(OperateType.NONE);
			if (result != 1)
				return false;
			return true;
		} catch (Exception e) {
			logger.error("【deleteCardPieceBean(" + cardPieceBean +")】【t_game_role_card_piece】" +
					"删除卡牌碎片数据时抛出异常，异常信息：" + e.getMessage(), e);
		}
		return false;
	}
	
	/**
	 * 更新一个卡牌碎片
	 * @param cardPieceBean
	 * @return
	 */
	public boolean updateCardPieceBean(CardPieceBean cardPieceBean) {
		try {
			int result = dao.updateCardPieceBean(cardPieceBean);
			cardPieceBean.setOperatorType(OperateType.NONE);
			if (result != 1)
				return false;
			return true;
		} catch (Exception e) {
			logger.error("【updateCardPieceBean(" + cardPieceBean +")】【t_game_role_card_piece】" +
					"更新卡牌碎片数据时抛出异常，异常信息：" + e.getMessage(), e);
		}
		return false;
	}

}
