/*
 * Writes chapter ranking beans through an IChapterRankDao taken from the Spring DAO config.
 * savePojos reads each bean's operator type and sends it to the add, update or delete method. Each
 * of those methods resets the type to NONE only after its DAO call returns. A bean whose write
 * threw keeps its type, so the next save pass sends it again. Exceptions are logged, and callers
 * get false or null.
 */
package com.taldatec.dao.sql.logic.rank.chapterrank;

import com.taldatec.dao.BaseDataProvider;
import com.taldatec.dao.BasePojo;
import com.taldatec.dao.OperateType;
import com.taldatec.net.util.SpringContextHolder;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * 关卡排行榜数据存取类功能说明：封装对数据库（SQL部分）的读写操作.
 * 
 * 
 */
public class ChapterRankProvider extends BaseDataProvider {

	private static ChapterRankProvider instance;

	private ChapterRankProvider() {
	}

	public static ChapterRankProvider getInstance() {
		if (instance == null) {
			instance = new ChapterRankProvider();
		}
		return instance;
	}

	private Logger logger = Logger.getLogger(ChapterRankProvider.class);
	/**
	 * This field is initialized when getInstance first builds the object, so the Spring DAO config
	 * must be reachable at that moment.
	 */
	private IChapterRankDao dao = (IChapterRankDao) SpringContextHolder
			.getDaoConfig().getServerDaoManager()
			.getDao(IChapterRankDao.class);

	@Override
	public void savePojo(BasePojo pojo) {

	}

	@Override
	public void savePojos(Collection<? extends BasePojo> pojoList) {
		if (pojoList == null || pojoList.size() == 0) {
			return;
		}
		try {
			final Iterator<? extends BasePojo> it = pojoList.iterator();
			// A null operator type, or a bean that is not a ChapterRankInfoBean, throws into the
			// outer catch and ends the pass over the remaining entries.
			while (it.hasNext()) {
				final BasePojo pojo = it.next();
				if (pojo.isDissociate()) {
					continue;
				}
				ChapterRankInfoBean card = (ChapterRankInfoBean) pojo.getBean();
				final OperateType curType = card.getOperatorType();
				switch (curType) {
				case ADD:
					addChapterRankBean(card);
					break;
				case UPDATE:
					updateChapterRankBean(card);
					break;
				case DELETE:
					// The row is deleted first; the entry is removed from the collection only
					// when the delete did not throw.
					deleteChapterRankBean(card);
					if (card.getOperatorType() != OperateType.DELETE) {
						it.remove();
					}
					break;
				default:
					break;
				}
			}
		} catch (Exception e) {
			logger.error("【saveChapterRankBean(" + pojoList.toString()
					+ ")】，异常信息：", e);
		}
	}

	/**
	 * 
	 * 功能摘要 功能：新增排行榜数据
	 * 
	 * @param chapterRankInfoBean
	 * @return
	 */
	public boolean addChapterRankBean(ChapterRankInfoBean chapterRankInfoBean) {
		boolean ok = false;
		try {
			dao.addChapterRankBean(chapterRankInfoBean);
			// This is reached only when the insert did not throw. A failed bean stays ADD and is
			// retried on the next save.
			chapterRankInfoBean.setOperatorType(OperateType.NONE);
			ok = true;
		} catch (Exception e) {
			logger.error("【addChapterRankBean(" + chapterRankInfoBean.toString()
					+ ")】【t_game_role_chapter_rank】异常信息：", e);
		}
		return ok;
	}

	/**
	 * 
	 * 功能摘要 功能：更新排行榜中的关卡进度信息
	 * 
	 * @param chapterRankInfoBean
	 * @return
	 */
	public boolean updateChapterRankBean(
			ChapterRankInfoBean chapterRankInfoBean) {
		boolean ok = false;
		try {
			// The returned row count is not checked. True only means nothing was thrown, and an
			// update that matches no row still clears the type.
			dao.updateChapterRankBean(chapterRankInfoBean);
			chapterRankInfoBean.setOperatorType(OperateType.NONE);
			ok = true;
		} catch (Exception e) {
			logger.error("【updateChapterRankBean(" + chapterRankInfoBean.toString()
					+ ")】【t_game_role_chapter_rank】异常信息：", e);
		}
		return ok;
	}

	/**
	 * 
	 * 功能摘要 功能：获取排行榜
	 * 
	 * @param limit
	 * @param levelInfoRefId
	 * @return
	 */
	public List<ChapterRankInfoBean> getChapterRankBeanDescList(int limit,
			int levelInfoRefId) {
		try {
			return dao.getChapterRankBeanDescList(limit, levelInfoRefId);
		} catch (Exception e) {
			logger.error("【getChapterRankBeanDescList】【t_game_role_chapter_rank】异常信息：", e);
			// Null, not an empty list, signals a failed query.
			return null;
		}
	}

	/**
	 * 功能摘要 功能： 移除排行榜中的玩家数据
	 * 
	 * @param chapterRankInfoBean
	 * @return
	 */
	public boolean deleteChapterRankBean(ChapterRankInfoBean chapterRankInfoBean) {
		boolean ok = false;
		try {
			dao.deleteChapterRankBean(chapterRankInfoBean);
			// The row count is ignored here as well. savePojos uses the NONE type set here to
			// decide whether to remove the entry.
			chapterRankInfoBean.setOperatorType(OperateType.NONE);
			ok = true;
		} catch (Exception e) {
			logger.error("【deleteChapterRankBean(" + chapterRankInfoBean.toString()
					+ ")】【t_game_role_chapter_rank】异常信息：", e);
		}
		return ok;
	}
}
