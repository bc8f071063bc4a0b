/*
 * Builds the artifact-piece change-log view for one role. It reads from the same PieceProvider as
 * the card-piece view and selects artifact pieces by passing EDropType.ArtifactPiece. Each
 * returned row becomes a DetailInfo with nine cells, including the stack count before the change,
 * the change itself and the count after it. The lazily created instance keeps no state. result is
 * always 1, and rows, count and page are filled only for a non-empty list.
 */
package com.taldatec.http.gm.command.goodsoperate;

import com.taldatec.dao.emumflag.EPlayType;
import com.taldatec.dao.sql.log.piece.PieceBean;
import com.taldatec.dao.sql.log.piece.PieceProvider;
import com.taldatec.data.enumflag.EDropType;
import com.taldatec.logicserver.util.DataNameUtil;
import com.taldatec.net.util.logic.DateUtil;

import java.util.ArrayList;
import java.util.List;

public class RoleArtifactPieceOperate implements IRoleGoodsOperate{
	private static RoleArtifactPieceOperate singleton = null;

	/**
	 * The first call creates the instance, and later calls return it unchanged.
	 */
	public static RoleArtifactPieceOperate getInstance() {
		if (singleton == null) {
			singleton = new RoleArtifactPieceOperate();
		}
		return singleton;
	}
	private RoleArtifactPieceOperate() {}
	
	@Override
	public GoodsOperate.ReturnInfo getReturnInfo(GoodsOperate.SearchParam param) {
		// The trailing EDropType argument is what separates artifact-piece rows from card-piece
		// rows in the shared piece log.
		List<PieceBean> list = PieceProvider.getInstance().getPieceBeanList(param.roleId, param.start_time, param.end_time, param.item_id, param.page,param.op_type.getValue(), EDropType.ArtifactPiece);
		GoodsOperate.ReturnInfo returnInfo = new GoodsOperate.ReturnInfo();
		returnInfo.result = 1;
		// On a null or empty list, only result is set before returning.
		if(list != null && list.size() > 0)
		{
			returnInfo.count = list.size();
			returnInfo.page = param.page; //返回给前台的页对应前台传到后台的页码
			returnInfo.detailInfoList = new ArrayList<GoodsOperate.DetailInfo>();
			for(PieceBean bean : list)
			{
				// A null play type is handled below by the placeholder text in the play-type cell.
				EPlayType playType = EPlayType.valueOf(bean.getPlayType());
				GoodsOperate.DetailInfo detailInfo = new GoodsOperate.DetailInfo();
				returnInfo.detailInfoList.add(detailInfo);
				detailInfo.infoList = new ArrayList<GoodsOperate.Info>();
				GoodsOperate.Info timeInfo = new GoodsOperate.Info("time", "操作时间", DateUtil.getDateFromatStr(bean.getLogDateTime()));
				// Pieces have no separate instance id, so the id cell and the guid cell both show
				// getObjectId().
				GoodsOperate.Info refIdInfo = new GoodsOperate.Info("artifactpiece_id", "法宝碎片id", bean.getObjectId()+"");
				// The object id is cast to int for the name lookup, which is keyed by
				// EDropType.ArtifactPiece.
				GoodsOperate.Info refNameInfo = new GoodsOperate.Info("artifactpiece_name", "法宝碎片名称", DataNameUtil.getName(EDropType.ArtifactPiece, (int)bean.getObjectId()));
				GoodsOperate.Info idInfo = new GoodsOperate.Info("artifactpiece_guid", "法宝碎片标识", bean.getObjectId()+"");
				GoodsOperate.Info playTypeInfo = new GoodsOperate.Info("artifactpiece_playType", "游戏系统", playType == null ? "操作类型已删除":playType.getName());
				GoodsOperate.Info opTypeInfo;
				// A change of zero or less is labelled delete, and only positive values are
				// labelled add.
				if(bean.getChangeNum() > 0)
				{
					 opTypeInfo = new GoodsOperate.Info("op_type", "操作类型", "添加");
				}else{
					 opTypeInfo = new GoodsOperate.Info("op_type", "操作类型", "删除");					
				}
				// The three count cells show the stored values as logged. For example, a row with
				// oldNum 5, changeNum -2 and newNum 3 shows 5, -2 and 3 and is labelled 删除.
				GoodsOperate.Info beforeNumInfo = new GoodsOperate.Info("artifactpiece_before", "变更前数量", bean.getOldNum()+"");
				GoodsOperate.Info changeNumInfo = new GoodsOperate.Info("artifactpiece_change", "变更数量", bean.getChangeNum()+"");
				GoodsOperate.Info afterNumInfo = new GoodsOperate.Info("artifactpiece_after", "变更后数量", bean.getNewNum()+"");
				// Cell order gives the column order: time, id, name, guid, play type, operation,
				// before, change, after.
				detailInfo.infoList.add(timeInfo);
				detailInfo.infoList.add(refIdInfo);
				detailInfo.infoList.add(refNameInfo);
				detailInfo.infoList.add(idInfo);
				detailInfo.infoList.add(playTypeInfo);
				detailInfo.infoList.add(opTypeInfo);
				detailInfo.infoList.add(beforeNumInfo);
				detailInfo.infoList.add(changeNumInfo);
				detailInfo.infoList.add(afterNumInfo);
			}
		}
		return returnInfo;
	}
}
