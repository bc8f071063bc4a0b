/*
 * Builds a table of a role's stage battle log entries from ChapterProvider, with op_type passed so
 * the query chooses the play type. The fixed header and each row are extended with
 * BattleOperateUtil columns, so the stage-specific fields come first and the shared battle fields
 * after. Stage names come from LevelInfoDefDataManager by chapter id. A lazily created singleton
 * provides the instance.
 */
package com.taldatec.http.gm.command.roleactionoperate;

import com.taldatec.dao.emumflag.EPlayType;
import com.taldatec.dao.sql.log.chapter.ChapterBean;
import com.taldatec.dao.sql.log.chapter.ChapterProvider;
import com.taldatec.data.levelinfodef.LevelInfoDefData;
import com.taldatec.data.levelinfodef.LevelInfoDefDataManager;
import com.taldatec.http.gm.command.roleactionoperate.RoleActionOperate.DetailInfo;
import com.taldatec.http.gm.command.roleactionoperate.RoleActionOperate.Info;
import com.taldatec.http.gm.command.roleactionoperate.RoleActionOperate.ReturnInfo;
import com.taldatec.http.gm.command.roleactionoperate.RoleActionOperate.SearchParam;
import com.taldatec.net.util.logic.DateUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 关卡操作记录实现
 */
public class ChapterOperate implements IRoleActionOperate {

	/**
	 * Created on the first getInstance call and reused after; the private constructor forces use
	 * of getInstance.
	 */
	private static ChapterOperate singleton = null;

	public static ChapterOperate getInstance() {

		if (singleton == null)
			singleton = new ChapterOperate();

		return singleton;
	}

	private ChapterOperate() {

	}

	@Override
	public ReturnInfo getReturnInfo(SearchParam sParam) {

		List<ChapterBean> chapterBeanList = ChapterProvider.getInstance().getChapterBeanList(sParam.roleId, sParam.op_type, sParam.start_time,
				sParam.end_time, sParam.item_id, sParam.page);
		ReturnInfo returnInfo = new ReturnInfo();
		returnInfo.result = 1;
		if (chapterBeanList != null && chapterBeanList.size() > 0) {
			// Counts the header row plus one row per fetched entry.
			returnInfo.count = chapterBeanList.size() + 1;
			returnInfo.page = sParam.page;
			returnInfo.details_info =new DetailInfo();
			// 表头信息
			Info columnInfo = new Info("操作时间", "游戏系统", "关卡id", "关卡名称", "挑战次数").combine(BattleOperateUtil.battleLogColumn);

			returnInfo.details_info.infoList = new ArrayList<Info>();
			returnInfo.details_info.infoList.add(columnInfo);
			for (ChapterBean chapterBean : chapterBeanList) {
				// If no stage definition exists for the id, a placeholder name is shown instead of
				// reading Name.
				LevelInfoDefData defDate = LevelInfoDefDataManager.getInstance().getDefData(chapterBean.getChapterId());
				// A null result from EPlayType.valueOf shows a placeholder instead of calling
				// getName.
				EPlayType playType = EPlayType.valueOf(chapterBean.getPlayType());
				Info rowInfo = new Info(DateUtil.getDateFromatStr(chapterBean.getLogDateTime()),
						playType == null ? "操作类型已删除" : playType.getName(),
								chapterBean.getChapterId()+"", defDate == null ? "关卡类型已删除" : defDate.Name+"", chapterBean.getTimes()+"").combine(
										BattleOperateUtil.getBattleInfo(chapterBean));
				returnInfo.details_info.infoList.add(rowInfo);
			}
		}

		return returnInfo;
	}
}
