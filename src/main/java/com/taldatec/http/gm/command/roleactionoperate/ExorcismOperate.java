/*
 * Formats a role's boss-challenge log entries from ExorcismProvider as a header row plus one row
 * per entry. Each row is followed by the shared battle columns from BattleOperateUtil. op_type is
 * not sent to the provider, so filtering uses only role, time range, item id and page. Access is
 * through a lazily created singleton.
 */
package com.taldatec.http.gm.command.roleactionoperate;

import com.taldatec.dao.emumflag.EPlayType;
import com.taldatec.dao.sql.log.exorcism.ExorcismBean;
import com.taldatec.dao.sql.log.exorcism.ExorcismProvider;
import com.taldatec.http.gm.command.roleactionoperate.RoleActionOperate.DetailInfo;
import com.taldatec.http.gm.command.roleactionoperate.RoleActionOperate.Info;
import com.taldatec.http.gm.command.roleactionoperate.RoleActionOperate.ReturnInfo;
import com.taldatec.http.gm.command.roleactionoperate.RoleActionOperate.SearchParam;
import com.taldatec.net.util.logic.DateUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * boss挑战操作记录实现
 */
public class ExorcismOperate implements IRoleActionOperate {

	/**
	 * Created on the first getInstance call and reused after; the private constructor forces use
	 * of getInstance.
	 */
	private static ExorcismOperate singleton = null;

	public static ExorcismOperate getInstance() {

		if (singleton == null)
			singleton = new ExorcismOperate();

		return singleton;
	}

	private ExorcismOperate() {

	}

	@Override
	public ReturnInfo getReturnInfo(SearchParam sParam) {

		List<ExorcismBean> exorcismBeanList = ExorcismProvider.getInstance().getExorcismBeanList(sParam.roleId, sParam.start_time,
				sParam.end_time, sParam.item_id, sParam.page);
		ReturnInfo returnInfo = new ReturnInfo();
		returnInfo.result = 1;
		if (exorcismBeanList != null && exorcismBeanList.size() > 0) {
			// One is added for the header row ahead of the data rows.
			returnInfo.count = exorcismBeanList.size() + 1;
			returnInfo.page = sParam.page;
			returnInfo.details_info =new DetailInfo();
			// 表头信息
			Info columnInfo = new Info("操作时间", "游戏系统", "bossId", "红方剩余血量【前】", "红方剩余血量【后】", "红方战力").combine(BattleOperateUtil.battleLogColumn);

			returnInfo.details_info.infoList = new ArrayList<Info>();
			returnInfo.details_info.infoList.add(columnInfo);
			for (ExorcismBean exorcismBean : exorcismBeanList) {
				// A null from EPlayType.valueOf shows a placeholder in the game-system column.
				EPlayType playType = EPlayType.valueOf(exorcismBean.getPlayType());
				Info rowInfo = new Info(DateUtil.getDateFromatStr(exorcismBean.getLogDateTime()),
						playType == null ? "操作类型已删除" : playType.getName(),
								exorcismBean.getBotPkId()+"", exorcismBean.getBossHpBefore()+"", exorcismBean.getBossHpAfter()+"",
										exorcismBean.getBossBattleScore()+"").combine(BattleOperateUtil.getBattleInfo(exorcismBean));
				returnInfo.details_info.infoList.add(rowInfo);
			}
		}

		return returnInfo;
	}
}
