/*
 * Builds the artifact change-log view for one role. getReturnInfo passes the role, time range,
 * item id, page and operation type from the search parameters to ArtifactProductCostProvider, then
 * turns each returned log row into a DetailInfo of nine labelled cells. The instance keeps no
 * state, so each call depends only on its own parameters. result is always 1, while rows, count
 * and page are filled only when the provider returns a non-empty list.
 */
package com.taldatec.http.gm.command.goodsoperate;

import com.taldatec.dao.emumflag.EPlayType;
import com.taldatec.dao.sql.log.artifactproductcost.ArtifactProductCostBean;
import com.taldatec.dao.sql.log.artifactproductcost.ArtifactProductCostProvider;
import com.taldatec.data.enumflag.EDropType;
import com.taldatec.logicserver.util.DataNameUtil;
import com.taldatec.net.util.logic.DateUtil;

import java.util.ArrayList;
import java.util.List;

public class RoleArtifactOperate implements IRoleGoodsOperate{
	private static RoleArtifactOperate singleton = null;

	/**
	 * Creates the single instance on the first call and hands back that same object on every later
	 * call.
	 */
	public static RoleArtifactOperate getInstance() {
		if (singleton == null) {
			singleton = new RoleArtifactOperate();
		}
		return singleton;
	}
	private RoleArtifactOperate() {}
	
	@Override
	public GoodsOperate.ReturnInfo getReturnInfo(GoodsOperate.SearchParam param) {
		// op_type reaches the provider as its numeric getValue() code, not as the enum itself.
		List<ArtifactProductCostBean> list = ArtifactProductCostProvider.getInstance().getArtifactProductCostBeanList(param.roleId, param.start_time, param.end_time, param.item_id, param.page,param.op_type.getValue());
		GoodsOperate.ReturnInfo returnInfo = new GoodsOperate.ReturnInfo();
		returnInfo.result = 1;
		// A null or empty list leaves count, page and detailInfoList as the new ReturnInfo set
		// them, but result is still 1.
		if(list != null && list.size() > 0)
		{
			returnInfo.count = list.size();
			returnInfo.page = param.page; //返回给前台的页对应前台传到后台的页码
			returnInfo.detailInfoList = new ArrayList<GoodsOperate.DetailInfo>();
			for(ArtifactProductCostBean bean : list)
			{
				// When valueOf yields null, the play-type cell below shows a fixed placeholder
				// text in place of a name.
				EPlayType playType = EPlayType.valueOf(bean.getPlayType());
				GoodsOperate.DetailInfo detailInfo = new GoodsOperate.DetailInfo();
				// The row joins the result before its cells exist, because the cells are later
				// added through this same reference.
				returnInfo.detailInfoList.add(detailInfo);
				detailInfo.infoList = new ArrayList<GoodsOperate.Info>();
				GoodsOperate.Info timeInfo = new GoodsOperate.Info("time", "操作时间", DateUtil.getDateFromatStr(bean.getLogDateTime()));
				GoodsOperate.Info refIdInfo = new GoodsOperate.Info("artifact_id", "法宝id", bean.getArtifactRefId()+"");
				GoodsOperate.Info refNameInfo = new GoodsOperate.Info("artifact_name", "法宝名称", DataNameUtil.getName(EDropType.Artifact, bean.getArtifactRefId()));
				GoodsOperate.Info idInfo = new GoodsOperate.Info("artifact_guid", "法宝标识", bean.getId()+"");
				GoodsOperate.Info playTypeInfo = new GoodsOperate.Info("artifact_playType", "游戏系统", playType == null ? "操作类型已删除":playType.getName());
				GoodsOperate.Info opTypeInfo;
				// Only a strictly positive change counts as an add. For example, changeNum 2 gives
				// 添加, while 0 or -3 gives 删除.
				if(bean.getChangeNum() > 0)
				{
					 opTypeInfo = new GoodsOperate.Info("op_type", "操作类型", "添加");
				}else{
					 opTypeInfo = new GoodsOperate.Info("op_type", "操作类型", "删除");					
				}
				GoodsOperate.Info changeNumInfo = new GoodsOperate.Info("artifact_change", "变更数量", bean.getChangeNum()+"");
				GoodsOperate.Info artifactlevelInfo = new GoodsOperate.Info("artifact_level", "强化等级", bean.getStrenthenLevel()+"");
				GoodsOperate.Info artifactAdvancedlevelInfo = new GoodsOperate.Info("artifact_advancedlevel", "淬炼等级", bean.getRefineLevel()+"");
				// Cells are added in a fixed order: time, template id, name, instance id, play
				// type, operation, change, strengthen level, refine level. The caller receives
				// them in this order.
				detailInfo.infoList.add(timeInfo);
				detailInfo.infoList.add(refIdInfo);
				detailInfo.infoList.add(refNameInfo);
				detailInfo.infoList.add(idInfo);
				detailInfo.infoList.add(playTypeInfo);
				detailInfo.infoList.add(opTypeInfo);
				detailInfo.infoList.add(changeNumInfo);
				detailInfo.infoList.add(artifactlevelInfo);
				detailInfo.infoList.add(artifactAdvancedlevelInfo);
			}
		}
		return returnInfo;
	}
}
