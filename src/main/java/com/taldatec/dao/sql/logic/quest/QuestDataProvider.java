/*
 * Writes QuestBean objects through an IQuestDao obtained from the Spring DAO config. The save
 * methods read each bean's operator type and send ADD beans to addQuestBean and UPDATE beans to
 * updateQuestBean. A successful write resets the type to NONE, so the same bean is not written
 * again. Every method catches its own exceptions and logs them. Callers therefore get false or
 * null instead of an exception.
 */
package com.taldatec.dao.sql.logic.quest;

import com.taldatec.dao.BaseDataProvider;
import com.taldatec.dao.BasePojo;
import com.taldatec.dao.OperateType;
import com.taldatec.net.util.SpringContextHolder;

import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * 任务数据存取类功能说明：封装对数据库（SQL部分）的读写操作.
 * 
 */
public class QuestDataProvider extends BaseDataProvider {

	private static final Logger logger = Logger
			.getLogger(QuestDataProvider.class);
	private static QuestDataProvider instance;
	/**
	 * This lookup runs when the single instance is first built, so the Spring DAO config must
	 * already be available by then.
	 */
	private IQuestDao dao = (IQuestDao) SpringContextHolder.getDaoConfig()
			.getServerDaoManager().getDao(IQuestDao.class);

	public static QuestDataProvider getInstance() {
		if (instance == null) {
			instance = new QuestDataProvider();
		}
		return instance;
	}

	@Override
	public void savePojo(BasePojo pojo) {
		if (pojo == null) {
			return;
		}
		// Dissociated pojos are skipped. Only DELETE has no branch here, so a single DELETE bean
		// is left untouched.
		final boolean dissociate = pojo.isDissociate();
		if (dissociate) {
			return;
		}
		try {
			QuestBean questBean = (QuestBean) pojo.getBean();
			final OperateType curType = questBean.getOperatorType();
			switch (curType) {
			case ADD:
				addQuestBean(questBean);
				break;
			case UPDATE:
				updateQuestBean(questBean);
				break;
			default:
				break;
			}
		} catch (Exception e) {
			logger.error("【saveRoleBean(" + pojo.toString()
					+ ")】【t_game_role】保存卡牌数据时抛出异常，异常信息："
					+ e.getMessage(), e);
		}
	}

	@Override
	public void savePojos(Collection<? extends BasePojo> pojoList) {
		if (pojoList == null || pojoList.size() == 0) {
			return;
		}
		try {
			final Iterator<? extends BasePojo> it = pojoList.iterator();
			// A failed add or update is caught inside its own method. Only a bad cast, or a null
			// operator type in the switch, reaches the outer catch, and that also stops the
			// remaining entries.
			while (it.hasNext()) {
				final BasePojo pojo = it.next();
				final boolean dissociate = pojo.isDissociate();
				if (dissociate) {
					continue;
				}
				QuestBean questBean = (QuestBean) pojo.getBean();
				final OperateType curType = questBean.getOperatorType();
				switch (curType) {
				case ADD:
					addQuestBean(questBean);
					break;
				case UPDATE:
					updateQuestBean(questBean);
					break;
				case DELETE:
					// DELETE entries are only taken out of the passed collection, with no DAO
					// call. The collection's iterator must support remove.
					it.remove();
					break;
				default:
					break;
				}
			}
		} catch (Exception e) {
			logger.error("【saveRoleBean(" + pojoList.toString()
					+ ")】【t_game_role】保存卡牌数据时抛出异常，异常信息："
					+ e.getMessage(), e);
		}
	}

	/**
	 * 
	 * 功能摘要 功能：新增QuestBean
	 * 
	 * @param questBean
	 * @return
	 */
	public boolean addQuestBean(QuestBean questBean) {
		boolean ok = false;
		try {
			dao.addQuestBean(questBean);
			// This runs only when the insert did not throw. A failed bean keeps ADD, so a later
			// save sends it again.
			questBean.setOperatorType(OperateType.NONE);
			ok = true;
		} catch (Exception e) {
			logger.error("【addQuestBean(" + questBean.toString()
					+ ")】【t_game_role_quest】添加任务数据时抛出异常，异常信息："
					+ e.getMessage(), e);
		}
		return ok;
	}

	/**
	 * 功能摘要 功能：获取角色的任务列表，按任务ID升序排列
	 * 
	 * @return
	 */
	public List<QuestBean> getQuestBeanList(final long roleId) {
		List<QuestBean> queryList = null;
		try {
			queryList = dao.getQuestBeanList(roleId);
			// The sort orders quests by ascending id and puts null entries last. For example, ids
			// 3, 1, 2 come back as 1, 2, 3.
			Collections.sort(queryList, new Comparator<QuestBean>() {
				@Override
				public int compare(QuestBean quest1, QuestBean quest2) {
					if (quest1 == null)
						return 1;
					if (quest2 == null)
						return -1;
					return quest1.getQuestId() - quest2.getQuestId();
				}
			});
		} catch (Exception e) {
			logger.error("【getQuestBeanList(" + roleId
					+ ")】【t_game_role_quest】获取角色任务数据集合时抛出异常，异常信息："
					+ e.getMessage(), e);
			// Any failure in the query or the sort returns null, not an empty list, so callers
			// must check for null.
			return null;
		}
		return queryList;
	}

	/**
	 * 功能摘要 功能：任务状态修改
	 * 
	 * @return
	 */
	public boolean updateQuestBean(QuestBean qb) {
		boolean ok = false;
		try {
			int res = dao.updateQuestBean(qb);
			// The type is reset once the call returns, even when the row count is not 1. The
			// method returns true only for exactly one updated row.
			qb.setOperatorType(OperateType.NONE);
			if (res == 1) {
				ok = true;
			}
		} catch (Exception e) {
			logger.error("【updateQuestBean(" + qb
					+ ")】【t_game_role_quest】更新任务数据时抛出异常，异常信息："
					+ e.getMessage(), e);
		}
		return ok;
	}

	/**
	 * 功能摘要 功能：任务奖励领取状态修改
	 * 
	 * @return
	 */
	public boolean rewardQuest(QuestBean qb) {
		boolean ok = false;
		try {
			// The timestamp is set on the bean before the write, so the bean keeps it even if the
			// update fails. The operator type is not touched here.
			qb.setRewardTime(new Date());
			int res = dao.rewardQuest(qb);
			if (res == 1)
				ok = true;
		} catch (Exception e) {
			logger.error("【rewardQuest(" + qb
					+ ")】【t_game_role_quest】更新任务奖励领取信息时抛出异常，异常信息："
					+ e.getMessage(), e);
		}
		return ok;
	}
}
