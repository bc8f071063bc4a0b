package com.taldatec.dao.sql.logic.card;

import java.util.List;

/**
 * Card-table DAO; int results are affected row counts.
 */
public interface ICardDao {
	
	/**
	 * 
	 * @Title: addCardBean 
	 * @Description: 保存玩家卡牌
	 * @param @param cardBean    设定文件 
	 * @return void    返回类型 
	 * @throws
	 */
	public void addCardBean(CardBean cardBean);
	

	/**
	 * 
	 * @Title: getCardBeanList 
	 * @Description: 获取卡牌集合
	 * @param @param roleId
	 * @param @return    设定文件 
	 * @return List<CardBean>    返回类型 
	 * @throws
	 */
	@SuppressWarnings("unchecked")
	public List<CardBean> getCardBeanList(long roleId);
	
	/**
	 * 
	 * @Title: deleteCardBean 
	 * @Description: 删除卡牌数据
	 * @param @param cardBean
	 * @param @return    设定文件 
	 * @return int    返回类型 
	 * @throws
	 */
	public int deleteCardBean(CardBean cardBean);
	
	
	/**
	 * 
	 * @Title: updateCardBean 
	 * @Description: 卡牌数据更新
	 * @param @param cardBean
	 * @param @return    设定文件 
	 * @return int    返回类型 
	 * @throws
	 */
	public int updateCardBean(CardBean cardBean);
	
	
	/**
	 * 
	 * @Title: setCardBeanPosition 
	 * @Description: 卡牌上阵位置数据更新
	 * @param @param cardBean
	 * @param @return    设定文件 
	 * @return int    返回类型 
	 * @throws
	 */
	public int setCardBeanPosition(CardBean cardBean);
	
	/**
	 * 
	 * @Title: getCardBean 
	 * @Description: 根据卡牌ID获取卡牌
	 * @param @param cardId
	 * @param @return    设定文件 
	 * @return CardBean    返回类型 
	 * @throws
	 */
	public CardBean getCardBean(long cardId);


}
