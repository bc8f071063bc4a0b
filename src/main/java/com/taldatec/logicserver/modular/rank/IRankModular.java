package com.taldatec.logicserver.modular.rank;

import com.taldatec.data.enumflag.ERankingType;
import com.taldatec.logicserver.GamePlayer;

import java.util.Map;

/**
 * Per-player view of the rankings; each call names the board by ERankingType, and params carries
 * extra keys such as a chapter or sub-board id.
 */
public interface IRankModular {
	/**
	 * 获取指定排名上的roleId
	 * @param rankLocal 指定排名
	 * @param params
	 * @return
	 */
	public Long getRoleIdByIndex(int rankLocal, ERankingType rankType,
			Object... params);

	/**
	 * 获取指定身份的排名
	 * @param roleId 指定的roleId
	 * @param parmas
	 * @return
	 */
	public int getRankIndex(long roleId, ERankingType rankType, Object... parmas);

	/**
	 * 返回当前排行榜中roleId和RankInfo的pair
	 * @return
	 */
	public Map getRoleRankPair(ERankingType rankType);

	/**
	 * 向排行榜中添加或者更新信息
	 * @param id roleId和gangId
	 * @param comparableValue
	 * @param params
	 */
	public boolean addOrUpdateRank(ERankingType rankType, long id,
			int comparableValue, Object... params);

	/**
	 * 向排行榜中添加信息
	 * @param id roleId和gangId
	 * @param comparableValue
	 */
	public boolean addRank(ERankingType rankType, long id,
			int comparableValue, Object... params);

	/**
	 * Returns false only when the id has no entry on that board.
	 */
	public boolean deleteRank(ERankingType rankType, long roleId, Object... params);

	/**
	 * 尝试一次排名，根据comparableValue算出排名
	 */
	public int previewLocal(ERankingType rankType, GamePlayer roleId, int comparableValue, Object...params);

	/**
	 * 给客户端推送自己的排行信息
	 * @param gp
	 * @param rankType
	 * @param param 副榜等的额外参数
	 */
	public void sendMyRankInfo(GamePlayer gp, ERankingType rankType, Object... param);

	/**
	 * 推送排行列表给客户端
	 * @param gp
	 * @param rankType
	 * @param param 副本等额外参数
	 * @throws Exception
	 */
	public void sendRankInfoList(GamePlayer gp, ERankingType rankType, Object... param)
			throws Exception;

}
