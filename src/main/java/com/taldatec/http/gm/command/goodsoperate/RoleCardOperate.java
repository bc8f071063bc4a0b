/*
 * Builds the card change-log view for one role. It queries CardProductCostProvider with the role,
 * time range, item id, page and operation code from the search parameters. Each row becomes a
 * DetailInfo of nine cells covering time, template and instance ids, name, play type,
 * add-or-delete label, change amount, level and breakthrough level. The instance is created lazily
 * and keeps no state. result is 1 even when nothing matches.
 */
package com.taldatec.http.gm.command.goodsoperate;

import com.taldatec.dao.emumflag.EPlayType;
import com.taldatec.dao.sql.log.cardproductcost.CardProductCostBean;
import com.taldatec.dao.sql.log.cardproductcost.CardProductCostProvider;
import com.taldatec.data.enumflag.EDropType;
import com.taldatec.logicserver.util.DataNameUtil;
import com.taldatec.net.util.logic.DateUtil;

import java.util.ArrayList;
import java.util.List;

public class RoleCardOperate implements IRoleGoodsOperate{
	private static RoleCardOperate singleton = null;

	/**
	 * Returns the one shared instance and builds it on first use.
	 */
	public static RoleCardOperate getInstance() {
		if (singleton == null) {
			singleton = new RoleCardOperate();
		}
		return singleton;
	}
	private RoleCardOperate() {}
	
	@Override
	public GoodsOperate.ReturnInfo getReturnInfo(GoodsOperate.SearchParam param) {
		List<CardProductCostBean> list = CardProductCostProvider.getInstance().getCardProductCostBeanList(param.roleId, param.start_time, param.end_time, param.item_id, param.page,param.op_type.getValue());
		GoodsOperate.ReturnInfo returnInfo = new GoodsOperate.ReturnInfo();
		returnInfo.result = 1;
		// count is the size of the list the provider returned for this call. The page is echoed
		// back from the request.
		if(list != null && list.size() > 0)
		{
			returnInfo.count = list.size();
			returnInfo.page = param.page; //返回给前台的页对应前台传到后台的页码
			returnInfo.detailInfoList = new ArrayList<GoodsOperate.DetailInfo>();
			for(CardProductCostBean bean : list)
			{
				// If no EPlayType matches the stored code, playType is null and gets the
				// placeholder text below.
				EPlayType playType = EPlayType.valueOf(bean.getPlayType());
				GoodsOperate.DetailInfo detailInfo = new GoodsOperate.DetailInfo();
				returnInfo.detailInfoList.add(detailInfo);
				detailInfo.infoList = new ArrayList<GoodsOperate.Info>();
				GoodsOperate.Info timeInfo = new GoodsOperate.Info("time", "操作时间", DateUtil.getDateFromatStr(bean.getLogDateTime()));
				// The id cell holds the card's template id (getCardRefId), while the guid cell
				// below holds the card's own id (getCardId).
				GoodsOperate.Info refIdInfo = new GoodsOperate.Info("card_id", "卡牌id", bean.getCardRefId()+"");
				// The card name is resolved under EDropType.Role using the template id.
				GoodsOperate.Info refNameInfo = new GoodsOperate.Info("card_name", "卡牌名称", DataNameUtil.getName(EDropType.Role, bean.getCardRefId()));
				GoodsOperate.Info idInfo = new GoodsOperate.Info("card_guid", "卡牌标识", bean.getCardId()+"");
				GoodsOperate.Info playTypeInfo = new GoodsOperate.Info("card_playType", "游戏系统", playType == null ? "操作类型已删除":playType.getName());
				GoodsOperate.Info opTypeInfo;
				// The label depends only on the sign of the change. A value of 1 gives 添加, and a
				// value of 0 or -1 gives 删除.
				if(bean.getChangeNum() > 0)
				{
					 opTypeInfo = new GoodsOperate.Info("op_type", "操作类型", "添加");
				}else{
					 opTypeInfo = new GoodsOperate.Info("op_type", "操作类型", "删除");					
				}
				GoodsOperate.Info changeNumInfo = new GoodsOperate.Info("card_change", "变更数量", bean.getChangeNum()+"");
				GoodsOperate.Info cardlevelInfo = new GoodsOperate.Info("card_level", "等级", bean.getLevel()+"");
				GoodsOperate.Info cardAdvancedlevelInfo = new GoodsOperate.Info("card_advancedlevel", "突破等级", bean.getAdvancedLevel()+"");
				// Cells are appended in the order the caller displays them, ending with level and
				// breakthrough level.
				detailInfo.infoList.add(timeInfo);
				detailInfo.infoList.add(refIdInfo);
				detailInfo.infoList.add(refNameInfo);
				detailInfo.infoList.add(idInfo);
				detailInfo.infoList.add(playTypeInfo);
				detailInfo.infoList.add(opTypeInfo);
				detailInfo.infoList.add(changeNumInfo);
				detailInfo.infoList.add(cardlevelInfo);
				detailInfo.infoList.add(cardAdvancedlevelInfo);
			}
		}
		return returnInfo;
	}
}
