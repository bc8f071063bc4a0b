/*
 * Holds the battle-log columns shared by battle-related tables: a header row and a builder for the
 * matching data row.
 */
package com.taldatec.http.gm.command.roleactionoperate;

import com.taldatec.dao.sql.log.BattleLogBean;

public class BattleOperateUtil {

	public static RoleActionOperate.Info battleLogColumn = new RoleActionOperate.Info("蓝方战力","红方id","战斗id","结果","回合数","蓝方总伤害","红方总伤害","蓝方剩余血量","红方剩余血量");
	
	/**
	 * Cells follow battleLogColumn's order; a null HP result becomes an empty cell, and ASCII
	 * commas in HP results become full-width ones, e.g. "10,0" becomes "10，0".
	 */
	public static RoleActionOperate.Info getBattleInfo(BattleLogBean battleLogBean){
		//数据行
		RoleActionOperate.Info rowInfo = new RoleActionOperate.Info(battleLogBean.getBattleScore()+""
				,battleLogBean.getRedId()+""
				,battleLogBean.getBattleId()+""
				,battleLogBean.getStar()+"星"
				,battleLogBean.getRound()+"回合"
				,battleLogBean.getBlueMaxDamage()+""
				,battleLogBean.getRedMaxDamage()+""
				,battleLogBean.getBlueHPResult()!=null?battleLogBean.getBlueHPResult().replaceAll(",", "，"):""
				,battleLogBean.getRedHPResult()!=null?battleLogBean.getRedHPResult().replaceAll(",", "，"):"");
		return rowInfo;
	}
}
