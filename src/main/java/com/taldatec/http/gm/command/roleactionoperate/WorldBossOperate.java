/*
 * Builds the world boss battle log table for the GM role action query. getReturnInfo fetches one
 * page of WorldbossBattleBean records for the role, time range and item id. It then emits a header
 * row followed by one row per record, each extended with the shared battle columns from
 * BattleOperateUtil.
 */
package com.taldatec.http.gm.command.roleactionoperate;

import com.taldatec.dao.sql.log.worldbossbattle.WorldbossBattleBean;
import com.taldatec.dao.sql.log.worldbossbattle.WorldbossBattleProvider;
import com.taldatec.data.enumflag.ESchool;
import com.taldatec.http.gm.command.roleactionoperate.RoleActionOperate.DetailInfo;
import com.taldatec.http.gm.command.roleactionoperate.RoleActionOperate.Info;
import com.taldatec.http.gm.command.roleactionoperate.RoleActionOperate.ReturnInfo;
import com.taldatec.http.gm.command.roleactionoperate.RoleActionOperate.SearchParam;
import com.taldatec.net.util.logic.DateUtil;

import java.util.ArrayList;
import java.util.List;

public class WorldBossOperate implements IRoleActionOperate {
	private static WorldBossOperate singleton;

	/**
	 * Creates the instance on the first call and returns that same object afterwards;
	 * ActionOperationType calls this while its constants are initialized.
	 */
	public static WorldBossOperate getInstance() {
		if (singleton == null) {
			singleton = new WorldBossOperate();
		}
		return singleton;
	}

	private WorldBossOperate() {
	}

	@Override
	public ReturnInfo getReturnInfo(SearchParam param) {
		List<WorldbossBattleBean> worldbossBattleBeanList = WorldbossBattleProvider.getInstance().getWorldbossBattleBeanList(param.roleId, param.start_time, param.end_time, param.item_id,
				param.page);
		ReturnInfo returnInfo = new ReturnInfo();
		returnInfo.result = 1;
		// With a null or empty result the response keeps result 1, but count and page stay 0 and
		// details_info stays null.
		if (worldbossBattleBeanList != null && worldbossBattleBeanList.size() > 0) {
			// The count includes the header row, so three records give a count of 4.
			returnInfo.count = worldbossBattleBeanList.size() + 1;
			returnInfo.page = param.page;
			returnInfo.details_info = new DetailInfo();
			Info columnInfo = new Info("操作时间", "bossPkId", "阵营选择").combine(BattleOperateUtil.battleLogColumn);
			returnInfo.details_info.infoList = new ArrayList<Info>();
			returnInfo.details_info.infoList.add(columnInfo);
			for (WorldbossBattleBean worldbossBattleBean : worldbossBattleBeanList) {
				// An attack choice that ESchool does not resolve is shown as a fixed placeholder
				// text instead of failing.
				ESchool school = ESchool.valueOf(worldbossBattleBean.getAttackChoose());
				Info rowInfo = new Info(DateUtil.getDateFromatStr(worldbossBattleBean.getLogDateTime()), worldbossBattleBean.getBossPkId() + "", school == null ? "阵营类型已删除" : school.toString())
						.combine(BattleOperateUtil.getBattleInfo(worldbossBattleBean));
				returnInfo.details_info.infoList.add(rowInfo);
			}
		}
		return returnInfo;
	}

}
