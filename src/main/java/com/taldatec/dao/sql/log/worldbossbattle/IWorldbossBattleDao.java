package com.taldatec.dao.sql.log.worldbossbattle;

import com.taldatec.dao.BaseLogBean;

import java.util.List;

/**
 * DAO for the world boss battle log table; implementations map each method onto a named SQL
 * statement.
 */
public interface IWorldbossBattleDao {
	/**
	 * 批量保存玩家战斗日志
	 * @param worldbossBattleBean
	 */
	public void addWorldbossBattleBean(List<BaseLogBean> worldbossBattleBean) ;
	/**
	 * 获取玩家某次战斗日志
	 * @param id  日志Id
	 */
	public WorldbossBattleBean getWorldbossBattleBean(long id) ;
	/**
	 * 获取玩家战斗日志列表
	 * @param roleId  角色Id
	 * @param start_time  开始时间
	 * @param end_time 结束时间
	 * @param item_id  道具Id
	 * @param page 翻页
	 */
	public List<WorldbossBattleBean> getWorldbossBattleBeanList(long roleId,String start_time,String end_time,int item_id,int page) ;
}
