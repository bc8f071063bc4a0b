package com.taldatec.dao.sql.logic.card;

import com.taldatec.dao.BaseDataProvider;
import com.taldatec.dao.BasePojo;
import com.taldatec.dao.OperateType;
import com.taldatec.net.util.SpringContextHolder;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * 
 * @ClassName: CardDataProvider
 * @Description: 卡牌数据提供者
 * 
 */
public class CardDataProvider extends BaseDataProvider {

	/**
	 * @Fields logger : Logger
	 */
	private static final Logger logger = Logger.getLogger(CardDataProvider.class);
	/**
	 * @Fields instance : CardDataProvider单例
	 */
	private static CardDataProvider instance;
	/**
	 * @Fields dao : ICardDao
	 */
	private ICardDao dao = (ICardDao) SpringContextHolder.getDaoConfig()
			.getServerDaoManager().getDao(ICardDao.class);

	/**
	 * 
	 * @Title: getInstance
	 * @Description: 获取单例
	 * @param @return 设定文件
	 * @return CardDataProvider 返回类型
	 * @throws
	 */
	public static CardDataProvider getInstance() {
		// Lazy singleton without synchronization, as in the other providers.
		if (instance == null) {
			instance = new CardDataProvider();
		}
		return instance;
	}

	@Override
	public void savePojo(BasePojo pojo) {
		if (pojo == null) {
			return;
		}
		// Detached pojos are skipped and nothing is written for them.
		if (pojo.isDissociate()) {
			return;
		}
		try {
			// Assumes every pojo here wraps a CardBean; any other bean throws ClassCastException,
			// which is logged.
			CardBean cardBean = (CardBean) pojo.getBean();
			OperateType curType = cardBean.getOperatorType();
			// The switch dispatches on the pending operation; NONE or any other value writes
			// nothing.
			switch (curType) {
			case ADD:
				addCardBean(cardBean);
				break;
			case UPDATE:
				updateCardBean(cardBean);
				break;
			case DELETE:
				deleteCardBean(cardBean);
				break;
			default:
				break;
			}

		} catch (Exception e) {
			logger.error(
					"【saveRoleBean(" + pojo.toString()
							+ ")】【t_game_role】保存卡牌数据时抛出异常，异常信息："
							+ e.getMessage(), e);

		}
	}

	@Override
	public void savePojos(Collection<? extends BasePojo> pojoList) {
		// A null or empty list is a no-op.
		if ((pojoList == null) || (pojoList.size() == 0)) {
			return;
		}
		// One try wraps the whole loop, so an exception stops the pojos after it; earlier writes
		// stay.
		try {
			Iterator<? extends BasePojo> it = pojoList.iterator();
			while (it.hasNext()) {
				BasePojo pojo = it.next();
				if (pojo.isDissociate()) {
					continue;
				}
				CardBean cardBean = (CardBean) pojo.getBean();
				OperateType curType = cardBean.getOperatorType();
				switch (curType) {
				case ADD:
					addCardBean(cardBean);
					break;
				case UPDATE:
					updateCardBean(cardBean);
					break;
				case DELETE:
					// Deleted pojos are removed from the caller's collection only when the delete
					// did not throw; the collection must support Iterator.remove.
					deleteCardBean(cardBean);
					if (cardBean.getOperatorType() != OperateType.DELETE) {
						it.remove();
					}
					break;
				default:
					break;
				}

			}
		} catch (Exception e) {
			logger.error(
					"【saveRoleBean(" + pojoList.toString()
							+ ")】【t_game_role】保存卡牌数据时抛出异常，异常信息："
							+ e.getMessage(), e);

		}
	}

	/**
	 * 
	 * @Title: addCardBean
	 * @Description: 添加Card信息
	 * @param @param cardBean
	 * @param @return 设定文件
	 * @return boolean 返回类型
	 * @throws
	 */
	public boolean addCardBean(final CardBean cardBean) {
		try {
			dao.addCardBean(cardBean);
			cardBean.setOperatorType(OperateType.NONE);
		} catch (Exception e) {
			logger.error(
					"【addCardBean(" + cardBean.toString()
							+ ")】【t_game_role_card】添加卡牌数据时抛出异常，异常信息："
							+ e.getMessage(), e);
			return false;
		}
		return true;
	}

	/**
	 * 
	 * @Title: getCardBeanList
	 * @Description: 获取指定角色的卡牌集合
	 * @param @param roleId
	 * @param @return 设定文件
	 * @return List<CardBean> 返回类型
	 * @throws
	 */
	@SuppressWarnings("unchecked")
	public List<CardBean> getCardBeanList(long roleId) {
		List<CardBean> cardBeanList = null;
		try {
			cardBeanList = dao.getCardBeanList(roleId);
		} catch (Exception e) {
			logger.error(
					"【getCardBeanList(" + roleId
							+ ")】【t_game_role_card】获取角色卡牌数据集合时抛出异常，异常信息："
							+ e.getMessage(), e);
		}
		return cardBeanList;
	}

	/**
	 * 
	 * @Title: getMainCardBean
	 * @Description: 获取指定卡牌
	 * @param @param mainCardId
	 * @param @return 设定文件
	 * @return CardBean 返回类型
	 * @throws
	 */
	public CardBean getMainCardBean(long mainCardId) {
		CardBean cardBean = null;
		try {
			// Same as getCardBeanById, which already catches its own errors, so this catch seldom
			// runs.
			cardBean = getCardBeanById(mainCardId);
		} catch (Exception e) {
			logger.error(
					"【getCardBeanList(" + mainCardId
							+ ")】【t_game_role_card】获取角色卡牌数据集合时抛出异常，异常信息："
							+ e.getMessage(), e);
		}
		return cardBean;
	}

	/**
	 * 
	 * @Title: deleteCardBean
	 * @Description: 删除指定卡牌信息
	 * @param @param cardBean
	 * @param @return 设定文件
	 * @return boolean 返回类型
	 * @throws
	 */
	public boolean deleteCardBean(CardBean cardBean) {
		try {
			int result = dao.deleteCardBean(cardBean);
			cardBean.setOperatorType(OperateType.NONE);
			// 0 rows, or more than one, counts as failure; the operation type is still cleared.
			if (result != 1) {
				return false;
			}
		} catch (Exception e) {
			logger.error(
					"【deleteCardBean(" + cardBean
							+ ")】【t_game_role_card】删除卡牌数据时抛出异常，异常信息："
							+ e.getMessage(), e);
			return false;
		}
		return true;
	}

	/**
	 * 
	 * @Title: updateCardBean
	 * @Description: 更新指定卡牌信息
	 * @param @param cardBean
	 * @param @return 设定文件
	 * @return boolean 返回类型
	 * @throws
	 */
	public boolean updateCardBean(CardBean cardBean) {
		try {
			int result = dao.updateCardBean(cardBean);
			cardBean.setOperatorType(OperateType.NONE);
			// Same rule as delete: exactly one row must change.
			if (result != 1) {
				return false;
			}
		} catch (Exception e) {
			logger.error(
					"【updateCardBean(" + cardBean
							+ ")】【t_game_role_card】更新卡牌数据时抛出异常，异常信息："
							+ e.getMessage(), e);
			return false;
		}
		return true;
	}
	
	
	/**
	 * 
	 * @Title: setCardBeanPosition
	 * @Description: 卡牌上阵位置数据更新
	 * @param @param cardBean
	 * @param @return 设定文件
	 * @return boolean 返回类型
	 * @throws
	 */
	public boolean setCardBeanPosition(CardBean cardBean) {
		// Unlike add, update and delete, the operation type is left unchanged here.
		try {
			int result = dao.setCardBeanPosition(cardBean);
			if (result != 1) {
				return false;
			}
		} catch (Exception e) {
			logger.error(
					"【setCardBeanPosition(" + cardBean
							+ ")】【t_game_role_card】卡牌上阵位置数据更新时抛出异常，异常信息："
							+ e.getMessage(), e);
			return false;
		}
		return true;
	}
	
	

	/**
	 * 
	 * @Title: getCardBeanById
	 * @Description: 根据卡牌ID获取卡牌
	 * @param @param cardId
	 * @param @return 设定文件
	 * @return CardBean 返回类型
	 * @throws
	 */
	public CardBean getCardBeanById(long cardId) {
		CardBean cardBean = null;
		try {
			cardBean = dao.getCardBean(cardId);
		} catch (Exception e) {
			logger.error(
					"【getCardBeanById(" + cardId
							+ ")】【t_game_role_card】获取角色指定卡牌数据时抛出异常，异常信息："
							+ e.getMessage(), e);
		}
		return cardBean;
	}

}
