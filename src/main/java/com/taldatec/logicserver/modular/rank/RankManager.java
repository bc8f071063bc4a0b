/*
 * Keeps a ranking board as two maps supplied by the subclass and kept in step: a TreeMap from
 * RankInfo to id, whose key order is the ranking order, and a map from id to RankInfo. Add, update
 * and delete change both maps under the write lock and write a position-change log. Queries take
 * the TreeMap values in key order, cut to the type's rank size, and derive 1-based positions from
 * that list. Deleted entries are marked DELETE and kept in delRankInfoList, so the subclass's save
 * can see them.
 */
package com.taldatec.logicserver.modular.rank;

import com.taldatec.dao.OperateType;
import com.taldatec.dao.emumflag.ELogType;
import com.taldatec.dao.sql.log.rank.RankBean;
import com.taldatec.dao.sql.logic.rank.RankInfoBean;
import com.taldatec.dao.sql.logic.rank.chapterrank.ChapterRankInfoBean;
import com.taldatec.dao.sql.logic.rank.pvprank.PvpRankInfoBean;
import com.taldatec.dao.sql.logic.rank.secretexplore.SecretExploreRankInfoBean;
import com.taldatec.data.enumflag.ERankingType;
import com.taldatec.data.rankingdef.RankingDefData;
import com.taldatec.data.rankingdef.RankingDefDataManager;
import com.taldatec.logicserver.GamePlayer;
import com.taldatec.logicserver.modular.rank.gang.GangDescRankInfo;
import com.taldatec.logicserver.modular.rank.gangchapter.GangChapterDescRankInfo;
import com.taldatec.logicserver.modular.rank.gangstage.GangStageDescRankInfo;
import com.taldatec.logicserver.modular.rank.info.AscRankInfo;
import com.taldatec.logicserver.modular.rank.info.DescRankInfo;
import com.taldatec.logicserver.modular.rank.info.RankInfo;
import com.taldatec.logicserver.modular.rank.secretexplore.SecretExploreRankType;
import com.taldatec.logicserver.util.LogUtil;
import com.taldatec.net.ApplicationContext;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 排行榜模型基类
 */
public abstract class RankManager {

	private static final Logger logger = LoggerFactory
			.getLogger(RankManager.class);
	/**
	 * 一个读写锁，用于保证对排行榜的线程安全
	 */
	protected ReadWriteLock lock = new ReentrantReadWriteLock();
	/**
	 * addRank and updateRank call getRankLocal while holding the write lock; the reentrant lock
	 * lets that thread also take the read lock, so these nested calls do not block.
	 */
	protected Lock writeLock = lock.writeLock();
	protected Lock readLock = lock.readLock();

	/**
	 * Filled only by deleteRank, with beans already marked DELETE; nothing in this class clears
	 * it.
	 */
	protected List<RankInfo> delRankInfoList = new ArrayList<RankInfo>();

	/**
	 * 初始化方法，用于初始化排行榜数据
	 */
	public abstract void init();

	/**
	 * 保存方法，用于持久化排行榜数据
	 */
	public abstract void save();

	/**
	 * 获取排行榜对应的treeMap
	 */
	public abstract TreeMap getRankMap(Object... params);

	/**
	 * 获取roleId和对应的rankInfo对应map
	 * 
	 */
	public abstract Map getRoleRankPair();

	/**
	 * 每日发奖方法
	 */
	public abstract void everyDayReward() throws Exception;

	/**
	 * 发送排行榜日志。
	 */
	public abstract void sendRankLog() throws Exception;

	/**
	 * 向排行榜中填加一个roleId,增加排名
	 * 
	 * @param id
	 * @param comparableValue
	 */
	public boolean addRank(ERankingType rankType, long id,
			int comparableValue, Object... params) {
		// Both maps are fetched before locking; params go straight to the subclass's getRankMap,
		// while the id map takes no params.
		TreeMap rankMap = getRankMap(params);
		Map roleRankPair = getRoleRankPair();
		try {
			writeLock.lock();
			// A duplicate id returns false; the finally block still releases the lock.
			if (roleRankPair.containsKey(id)) {
				return false;
			}
			RankInfoBean rankInfoBean = null;
			RankInfo rankInfo = null;
			// Arena and SecretExploreJiXianRank get AscRankInfo and the rest get descending
			// variants. ChapterRank and both secret explore types parse params[0] as an int, so
			// they need a first param whose toString is an integer, or the exception is caught and
			// logged.
			switch (rankType) {
			case Arena:
				rankInfoBean = new PvpRankInfoBean(id, comparableValue, "");
				rankInfo = new AscRankInfo(rankInfoBean);
				break;
			case ChapterRank:
				rankInfoBean = new ChapterRankInfoBean(id, comparableValue, Integer.parseInt(params[0].toString()));
				rankInfo = new DescRankInfo(rankInfoBean);
				break;
			case GangRank:
				rankInfoBean = new RankInfoBean(id, comparableValue);
				rankInfo = new GangDescRankInfo(rankInfoBean);
				break;
			case GangChapter:
				rankInfoBean = new RankInfoBean(id, comparableValue);
				rankInfo = new GangChapterDescRankInfo(rankInfoBean);
				break;
			case SecretExploreWanMeiRank:
				rankInfoBean = new SecretExploreRankInfoBean(id, comparableValue, Integer.parseInt(params[0].toString()), SecretExploreRankType.WanMei);
				rankInfo = new DescRankInfo(rankInfoBean);
				break;
			case SecretExploreJiXianRank:
				rankInfoBean = new SecretExploreRankInfoBean(id, comparableValue, Integer.parseInt(params[0].toString()), SecretExploreRankType.JiXian);
				rankInfo = new AscRankInfo(rankInfoBean);
				break;
			case WorldBossGangLongHun:
				rankInfoBean = new RankInfoBean(id, comparableValue);
				rankInfo = new GangDescRankInfo(rankInfoBean);
				break;
			case GangStageRank:
				rankInfoBean = new RankInfoBean(id, comparableValue);
				rankInfo = new GangStageDescRankInfo(rankInfoBean);
				break;
			default:
				rankInfoBean = new RankInfoBean(id, comparableValue);
				rankInfo = new DescRankInfo(rankInfoBean);
				break;
			}
			rankInfoBean.setOperatorType(OperateType.ADD);
			roleRankPair.put(id, rankInfo);
			rankMap.put(rankInfo, id);
			
			// With a positive rank size, the map may hold up to rankSize + 10 entries. Example:
			// rank size 100 and 111 entries after the put gives 111 - 100 = 11 > 10, so the last
			// (lowest) entry leaves both maps, leaving 110. Only one entry is removed per add.
			if(rankType.getRankSize(params) > 0 && rankMap.size() - rankType.getRankSize(params) > 10){
				long lastRoleId = (Long) rankMap.lastEntry().getValue();
				if(roleRankPair.containsKey(lastRoleId))
					roleRankPair.remove(lastRoleId);
				rankMap.remove(rankMap.lastKey());
			}
			
			//记录日志
			saveLog(rankType, id, -1, getRankLocal(rankType, id, params));
			//发送更新
			if(rankType.isSendUpdate()){
				GamePlayer gamePlayer = (GamePlayer) ApplicationContext.playerContext.searchPlayer(id);
				gamePlayer.rankModular.sendMyRankInfo(gamePlayer, rankType, params);
			}
			
		} catch (Exception e) {
			logger.error("添加排行榜错误" + rankType, e);
		} finally {
			writeLock.unlock();
		}
		// The result shows whether the id is still on the board. It is false if an exception came
		// before the put, or if the trim above removed the new entry itself.
		if (roleRankPair.containsKey(id)) {
			return true;
		}
		return false;
	}

	/**
	 * 更新排行榜信息
	 * 
	 * @param id
	 * @param comparableValue
	 */
	public boolean updateRank(ERankingType rankType, long id,
			int comparableValue, Object... params) {
		TreeMap rankMap = getRankMap(params);
		Map roleRankPair = getRoleRankPair();
		try {
			writeLock.lock();
			if (!roleRankPair.containsKey(id)) {
				return false;
			}
			//修改前的排名
			int beforeLocal = getRankLocal(rankType, id, params);
			RankInfo rankInfo = (RankInfo) roleRankPair.get(id);

			// The entry is taken out before its value changes, because the TreeMap finds keys by
			// comparison. If the value changed first, the remove could not find the key, and the
			// entry would stay at a stale position.
			rankMap.remove(rankInfo);

			rankInfo.setComparableValue(comparableValue);
			rankInfo.getBean().setOperatorType(OperateType.UPDATE);
			rankMap.put(rankInfo, id);
			//修改后的排名
			int afterLocal = getRankLocal(rankType, id, params);
			//发送更新
			if(rankType.isSendUpdate()){
				GamePlayer gamePlayer = (GamePlayer) ApplicationContext.playerContext.searchPlayer(id);
				gamePlayer.rankModular.sendMyRankInfo(gamePlayer, rankType, params);
			}
			//记录日志
			saveLog(rankType, id, beforeLocal, afterLocal);
		} catch (Exception e) {
			logger.error("更新排行榜错误" + rankType, e);
			// The exception path also returns true, so true does not mean the update finished.
			return true;
		} finally {
			writeLock.unlock();
		}
		return true;
	}

	/**
	 * 移除roleId的排名信息
	 * 
	 * @param roleId
	 * @return
	 */
	public boolean deleteRank(ERankingType rankingType, long roleId,
			Object... params) {
		TreeMap rankMap = getRankMap(params);
		Map roleRankPair = getRoleRankPair();
		try {
			writeLock.lock();
			if (!roleRankPair.containsKey(roleId)) {
				return false;
			}
			RankInfo rankInfo = (RankInfo) roleRankPair.get(roleId);
			rankInfo.getBean().setOperatorType(OperateType.DELETE);
			delRankInfoList.add(rankInfo);
			// The RankInfo held in the id map is the TreeMap key, so it is used to remove the
			// sorted entry.
			rankMap.remove(roleRankPair.get(roleId));
			roleRankPair.remove(roleId);
		} catch (Exception e) {
			logger.error("删除排行榜错误" + rankingType, e);
			return true;
		} finally {
			writeLock.unlock();
		}
		return true;
	}

	/**
	 * 根据comparableValue预估排名
	 * 
	 * @param comparableValue
	 * @param roleId
	 * @param params
	 */

	public int previewLocal(ERankingType rankingType, int comparableValue,
			long roleId, Object... params) {
		TreeMap rankMap = getRankMap(params);

		// An empty board gives position 1 straight away.
		int index = 1;
		try {
			readLock.lock();
			if (rankMap.size() == 0) {
				return index;
			}
			Set keys = rankMap.keySet();
			RankInfo rankInfo = null;
			for (Object obj : keys) {
				rankInfo = (RankInfo) obj;
				// The walk goes in ranking order and stops at the first entry the candidate beats.
				// For Arena and JiXian a lower value wins; for the rest a higher one does. Ties go
				// after existing entries. Example, descending values 90, 80, 70 with rank size 3:
				// 85 returns 2, 75 returns 3, and 60 runs past the end.
				switch (rankingType) {
					case Arena:
					case SecretExploreJiXianRank:
						if(comparableValue < rankInfo.getComparableValue()){
							return index;
						}
						break;
					default:
						if(comparableValue > rankInfo.getComparableValue()){
							return index;
						}
						break;
				}
				index++;
			}

		} catch (Exception e) {
			logger.error("预留排行榜数据错误" + rankingType, e);
		} finally {
			readLock.unlock();
		}
		// Only a candidate that beats no one reaches here, with index equal to size + 1. Example
		// above: 60 gives 4 > 3, so -1.
		return index > rankingType.getRankSize(params) ? -1
				: index;
	}

	/**
	 * 获取指定排行榜的有效数据列表
	 * 
	 * @param rankType
	 * @return
	 */
	public List<Long> getValidRankRoleIdList(ERankingType rankType,
			Object... params) {
		List<Long> list = new ArrayList<Long>();
		try {
			readLock.lock();
			TreeMap rankMap = getRankMap(params);
			// The smaller of the map size and the rank size. A rank size of -1 is always the
			// smaller, and the next line turns it into the full map size, so -1 means no limit.
			// Example: 110 entries and rank size 100 give the first 100 ids.
			int rankSize = rankMap.size() < rankType.getRankSize(params) ? rankMap
					.size() : rankType.getRankSize(params);
			rankSize = rankSize == -1 ? rankMap.size() : rankSize;
			// subList is taken on a new ArrayList, so later changes to the map do not change the
			// returned list.
			list = new ArrayList<Long>(rankMap.values()).subList(0, rankSize);
			
			// Entries beyond the valid size are removed from both maps here, only when the current
			// thread holds the write lock.
			if(list.size() < rankMap.size() && ((ReentrantReadWriteLock) lock).isWriteLockedByCurrentThread()){
				Map rankRolePair = getRoleRankPair();
				Iterator iter = rankMap.entrySet().iterator();
				Map.Entry entry;
				while(iter.hasNext()){
					entry = (Map.Entry) iter.next();
					// Removal goes through the iterator so the walk over the TreeMap stays valid.
					// The entry value is the id, which is the key in the id map.
					if(!list.contains(entry.getValue())){
						iter.remove();
						rankRolePair.remove(entry.getValue());
					}
				}
			}
		} catch (Exception e) {
			logger.error("获取指定排行榜有效数据错误", e);
		} finally {
			readLock.unlock();
		}
		return list;
	}

	/**
	 * 获取排名前m的roleId列表,m为指定榜单的展示数量
	 * 
	 * @param rankType
	 * @param params
	 * @return
	 */
	public List<Long> getShowRankRoleIdList(ERankingType rankType,
			Object... params) {
		List<Long> validRoleIdList = new ArrayList<Long>();
		try {
			readLock.lock();
			// The read lock is reentrant, so taking it again inside getValidRankRoleIdList does
			// not block.
			validRoleIdList = getValidRankRoleIdList(rankType, params);
			if (validRoleIdList.size() == 0) {
				return validRoleIdList;
			}
			// The valid list is cut again to the type's show size, which yields the top m ids.
			int rankSize = validRoleIdList.size() < rankType.getShowSize(params) ? validRoleIdList
					.size() : rankType.getShowSize(params);
			validRoleIdList = validRoleIdList.subList(0, rankSize);
		} catch (Exception e) {
			logger.error("获取排名靠前的roleId列表错误", e);
		} finally {
			readLock.unlock();
		}
		return validRoleIdList;
	}

	/**
	 * 获取某人的排名信息
	 * 
	 * @param roleId
	 * @return
	 */
	public RankInfo getRankInfo(long roleId) {
		RankInfo rankInfo = null;
		try {
			readLock.lock();
			if (getRoleRankPair().containsKey(roleId)) {
				// The ranking type is looked up from the subclass's own class, and the gang board
				// types cast to their own RankInfo classes. An id that is not on the board gives
				// null.
				ERankingType rankingType = ERankingType
						.valueOf(this.getClass());
				if (rankingType == ERankingType.GangRank) {
					rankInfo = ((GangDescRankInfo) getRoleRankPair()
							.get(roleId));
				} else if(rankingType == ERankingType.GangChapter) {
					rankInfo = ((GangChapterDescRankInfo) getRoleRankPair()
							.get(roleId));
				} else if(rankingType == ERankingType.GangStageRank) {
					rankInfo = ((GangStageDescRankInfo) getRoleRankPair().get(roleId));
				} else {
					rankInfo = (RankInfo)getRoleRankPair()
							.get(roleId);
				}
			}
		} catch (Exception e) {
			logger.error("获取某人的排名信息错误", e);
		} finally {
			readLock.unlock();
		}
		return rankInfo;
	}

	/**
	 * 获取某人的排名的位置(返回位置不是索引，而是数值)
	 * 
	 * @param roleId
	 * @return
	 */
	public int getRankLocal(ERankingType rankType, long roleId,
			Object... params) {
		int local = -1;
		try {
			readLock.lock();
			List<Long> validRoleIdList = this.getValidRankRoleIdList(rankType,
					params);
			// The position is 1-based within the valid list, so an id held only in the extra tail
			// past the rank size gives -1.
			if (validRoleIdList.size() > 0 && validRoleIdList.contains(roleId)) {
				local = validRoleIdList.indexOf(roleId) + 1;
			}
		} catch (Exception e) {
			logger.error("获取某人的排名位置错误", e);
		} finally {
			readLock.unlock();
		}
		return local;
	}

	/**
	 * 获取指定排位上的roleId
	 * 
	 * @param rankLocal
	 * @return
	 */
	public Long getRoleIdByRankLocal(ERankingType rankType, int rankLocal,
			Object... params) {
		Long roleId = null;
		try {
			readLock.lock();
			// Positions start at 1, so zero or a negative value gives null.
			if (rankLocal <= 0) {
				return null;
			}
			List<Long> validRoleIdList = this.getValidRankRoleIdList(rankType,
					params);
			// An empty list skips this check, and get then throws; the exception is caught and
			// logged, so null comes back either way.
			if (validRoleIdList.size() > 0
					&& validRoleIdList.size() < rankLocal) {
				return null;
			}
			roleId = validRoleIdList.get(rankLocal - 1);
		} catch (Exception e) {
			logger.error("获取指定排位上的roleId错误", e);
		} finally {
			readLock.unlock();
		}
		return roleId;
	}

	/**
	 * 获取比指定roleId高的roleId列表
	 * 
	 * @param rankingType
	 * @param params
	 * @return
	 */
	public List<Long> getUpThenRole(ERankingType rankingType, long roleId,
			Object... params) {
		List<Long> roleIdList = new ArrayList<Long>();
		try {
			readLock.lock();
			TreeMap treeMap = getRankMap(params);
			List<Long> allSortRoleList = new ArrayList<Long>(treeMap.values());
			long pointLocal = getRankLocal(rankingType, roleId, params);
			if (pointLocal <= 0) {
				return roleIdList;
			}
			// Takes the first pointLocal - 1 ids of the full map order. Example: position 4 gives
			// the ids at indices 0 to 2.
			roleIdList = allSortRoleList.subList(0, (int)pointLocal - 1);
		} catch (Exception e) {
			logger.error("获取比指eId高的roleId列表错误", e);
		} finally {
			readLock.unlock();
		}
		return roleIdList;
	}

	/**
	 * 获取比指定roleId低的roleId列表
	 * 
	 * @param rankingType
	 * @return
	 */
	public List<Long> getLowThenRole(ERankingType rankingType, long roleId,
			Object... params) {
		List<Long> roleIdList = new ArrayList<Long>();
		try {
			readLock.lock();
			TreeMap treeMap = getRankMap(params);
			List<Long> allSortRoleList = new ArrayList<Long>(treeMap.values());
			long pointLocal = getRankLocal(rankingType, roleId, params);
			if (pointLocal <= 0) {
				return roleIdList;
			}
			// Starts just after the role and runs to the end of the full map, so it includes tail
			// entries beyond the rank size. Example: 105 entries and position 3 give indices 3 to
			// 104.
			roleIdList = allSortRoleList.subList((int) pointLocal, allSortRoleList.size());
		} catch (Exception e) {
			logger.error("获取比指定roleId低的roleId列表错误", e);
		} finally {
			readLock.unlock();
		}
		return roleIdList;
	}
	
	/**
	 * 记录排行榜日志
	 * @param rankingType
	 * @param id
	 * @param beforeValue  增加时为-1
	 * @param afterValue
	 */
	public void saveLog(ERankingType rankingType, long id, int beforeValue,
			int afterValue) {
		// Logging failures are caught here, so a failed log never breaks the ranking change that
		// called it.
		try {
			RankBean log = new RankBean(rankingType,
					id, beforeValue, afterValue);
			LogUtil.addLog(ELogType.Rank, log);
		} catch (Exception e) {
			logger.error("记录排行榜日志错误rankType:" + rankingType + " id:" + id, e);
		}
	}
	
	/**
	 * 获取结算用的roleId与排名的map
	 */
	public Map<Long, Integer> getBalanceRankCloneMap(ERankingType rankingType){
		Map<Long, Integer> roleLocalMap = new HashMap<Long,Integer>();
		try {
			readLock.lock();
			int local = 1;
			// Each entry's position is kept only if its daily reward config has drops. The
			// position still counts up for skipped entries, so positions match the full map order.
			switch (rankingType) {
				case Arena:
				case Grain://竞技场和粮草：只记录配置了每日奖励的排名
				{
					// Called with no params, so these two types use the board the subclass returns
					// for an empty params array.
					TreeMap getRankMap = getRankMap();
					long roleId;
					for(Object obj:getRankMap.values()){
						roleId = (Long)obj;
						RankingDefData rankingDefData = RankingDefDataManager.getInstance().getRankingDailyReward(rankingType,local);
						if(rankingDefData != null && rankingDefData.Drops != null && rankingDefData.Drops.length > 0 && roleId > 0){
							roleLocalMap.put(roleId,local);
						}
						local++;
					}
					
					break;
				}
				default:
					// Non-positive ids are skipped but still take a position. Example: the list
					// [5, -1, 9] gives {5=1, 9=3}.
					for (Long roleId : this.getValidRankRoleIdList(rankingType)) {
						if(roleId > 0)
						roleLocalMap.put(roleId, local);
						local++;
					}
					break;
			}
		} finally {
			readLock.unlock();
		}
		return roleLocalMap;
	}
}
