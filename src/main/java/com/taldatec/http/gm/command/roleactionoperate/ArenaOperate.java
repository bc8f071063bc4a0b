/*
 * Builds the arena-log table for a role-action query: getReturnInfo fetches one page of arena
 * records from ArenaProvider, emits a header row, then one row per record. Each header and each
 * row is extended with BattleOperateUtil's shared battle columns, so the arena-specific cells come
 * first and the common battle cells follow in the same order on both.
 */
package com.taldatec.http.gm.command.roleactionoperate;

import com.taldatec.dao.emumflag.EPlayType;
import com.taldatec.dao.sql.log.arena.ArenaBean;
import com.taldatec.dao.sql.log.arena.ArenaProvider;
import com.taldatec.net.util.logic.DateUtil;

import java.util.ArrayList;
import java.util.List;

public class ArenaOperate implements IRoleActionOperate{

	private static ArenaOperate singleton;
	
	/**
	 * Lazily creates the single instance on the first call; later calls return that same object.
	 */
	public static ArenaOperate getInstance(){
		if(singleton == null){
			singleton = new ArenaOperate();
		}
		return singleton;
	}
	private ArenaOperate(){}

	@Override
	public RoleActionOperate.ReturnInfo getReturnInfo(RoleActionOperate.SearchParam param) {
		
		List<ArenaBean> arenaBeanList = ArenaProvider.getInstance().getArenaBeanList(param.roleId, param.start_time, param.end_time, param.item_id, param.page);
	
		RoleActionOperate.ReturnInfo returnInfo = new RoleActionOperate.ReturnInfo();
		
		returnInfo.result = 1;
		
		// With a null or empty result only result is set, so count, page and details_info keep
		// their defaults.
		if(arenaBeanList != null && arenaBeanList.size()>0){
			
			// The header row is counted too, so 20 records give a count of 21.
			returnInfo.count = arenaBeanList .size()+1;
			
			returnInfo.page = param.page;
			
			returnInfo.details_info = new RoleActionOperate.DetailInfo();
	
			//第一列
			RoleActionOperate.Info columnInfo = new RoleActionOperate.Info("操作时间","游戏系统","蓝方排名【前】","蓝方排名【后】","红方排名【前】","红方排名【后】","红方战力");
			
			columnInfo = columnInfo.combine(BattleOperateUtil.battleLogColumn);
			
			returnInfo.details_info.infoList = new ArrayList<RoleActionOperate.Info>();
			
			returnInfo.details_info.infoList.add(columnInfo);
			
			for(ArenaBean arenaBean:arenaBeanList){
				EPlayType playType = EPlayType.valueOf(arenaBean.getPlayType());
				//数据行
				RoleActionOperate.Info rowInfo = new RoleActionOperate.Info(DateUtil.getDateFromatStr(arenaBean.getLogDateTime())
						,playType==null?"操作类型已删除":playType.getName()
						,arenaBean.getBlueBefore()+""
						,arenaBean.getBlueAfter()+""
						,arenaBean.getRedBefore()+""
						,arenaBean.getRedAfter()+""
						,arenaBean.getRedBattleScore()+"");
				
				rowInfo = rowInfo.combine(BattleOperateUtil.getBattleInfo(arenaBean));
				returnInfo.details_info.infoList.add(rowInfo);
			}
		
		}
		
		return returnInfo;
	}

}
