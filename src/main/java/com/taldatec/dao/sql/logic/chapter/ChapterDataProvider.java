/*
 * Persists pending chapter changes and reads a role's chapters, using the IChapterDao fetched from
 * the server DaoManager. Beans are routed by operator type to insert or update, and each helper
 * resets the type to NONE once the DAO call returns. Chapters are never deleted in the database;
 * errors are logged and become false or null results.
 */
package com.taldatec.dao.sql.logic.chapter;

import com.taldatec.dao.BaseDataProvider;
import com.taldatec.dao.BasePojo;
import com.taldatec.dao.OperateType;
import com.taldatec.net.util.SpringContextHolder;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Logger;

public class ChapterDataProvider extends BaseDataProvider {

	private final static Logger logger = Logger.getLogger(ChapterDataProvider.class);

	private static ChapterDataProvider instance;

	private IChapterDao dao;

	public ChapterDataProvider() {
		dao = (IChapterDao) SpringContextHolder.getDaoConfig().getServerDaoManager().getDao(IChapterDao.class);
	}
	
	public static ChapterDataProvider getInstance() {
		if (instance == null)
			instance = new ChapterDataProvider();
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
			ChapterBean chapterBean = (ChapterBean) pojo.getBean();
			// 检查这个关卡的状态，进行不同的更新操作
			OperateType curType = chapterBean.getOperatorType();
			// Only ADD and UPDATE are handled here, so a DELETE bean passed on its own is left
			// untouched and keeps its type.
			switch (curType) {
				case ADD: {
					addChapterBean(chapterBean);
					break;
				}
				case UPDATE: {
					updateChapterBean(chapterBean);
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
			while (it.hasNext()) {
				BasePojo pojo = it.next();
				// 检查类是否已经被抛弃数据库，如果已经抛弃，则不需要再进行更新操作了！
				if (pojo.isDissociate())
					continue;
				ChapterBean chapterBean = (ChapterBean) pojo.getBean();
				// 检查这个关卡的状态，进行不同的更新操作
				OperateType curType = chapterBean.getOperatorType();
				// A null operator type throws NullPointerException in the switch; the outer catch
				// logs it, and the remaining pojos go unsaved.
				switch (curType) {
					case ADD: {
						addChapterBean(chapterBean);
						break;
					}
					case UPDATE: {
						updateChapterBean(chapterBean);
						break;
					}
					// DELETE only drops the pojo from the collection, with no database statement,
					// so the row stays; the collection's iterator must support remove.
					case DELETE: {
						// 移除数据
						it.remove();
						break;
					}
				}
			}
		} catch (Exception e) {
			logger.error("【saveRoleBean(" + pojoList.toString() +")】【t_game_role】保存卡牌数据时抛出异常，异常信息：" + e.getMessage(), e);
		}
	}
	
	/**
	 * ================================== 数据库操作 ========================================*
	 */
	/**
	 * 增加一个关卡
	 * @param chapterBean
	 */
	public boolean addChapterBean(ChapterBean chapterBean) {
		boolean result = false;
		try {
			// 插入新的关卡信息
			dao.addChapterBean(chapterBean);
			// Reached only if the insert did not throw, so a failed insert keeps ADD and is
			// retried on the next save.
			chapterBean.setOperatorType(OperateType.NONE);
			result = true;
		} catch (Exception e) {
			logger.error("【addCardBean(" + chapterBean.toString() +")】【t_game_role_chapter】" +
					"添加关卡数据时抛出异常，异常信息：" + e.getMessage(), e);
		}
		return result;
	}
	
	/**
	 * 获取角色的关卡数据集合
	 * @param roleId
	 * @return
	 */
	public List<ChapterBean> getChapterBeanList(long roleId) {
		try {
			return dao.getChapterBeanList(roleId);
		} catch (Exception e) {
			logger.error("【getChapterBeanList(" + roleId +")】【t_game_role_chapter】" +
					"获取角色关卡数据集合时抛出异常，异常信息：" + e.getMessage(), e);
		}
		// Null rather than an empty list marks a failed query.
		return null;
	}
	
	/**
	 * 更新一个关卡
	 * @param chapterBean
	 * @return
	 */
	public boolean updateChapterBean(ChapterBean chapterBean) {
		try {
			int result = dao.updateChapterBean(chapterBean);
			// Cleared before the count is checked, so an update that matched no row returns false
			// but is not retried.
			chapterBean.setOperatorType(OperateType.NONE);
			if (result != 1)
				return false;
			return true;
		} catch (Exception e) {
			logger.error("【updateCardBean(" + chapterBean +")】【t_game_role_chapter】" +
					"更新关卡数据时抛出异常，异常信息：" + e.getMessage(), e);
		}
		return false;
	}
}
