/*
 * Builds the card-piece change-log view for one role. It queries the shared PieceProvider with
 * EDropType.RolePiece, so only card-piece rows come back. Each row becomes a DetailInfo of nine
 * cells, with before, change and after counts. The instance is created lazily and keeps no state.
 * result is always 1, and rows, count and page are set only for a non-empty list.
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

public class RoleCardPieceOperate implements IRoleGoodsOperate{
	private static RoleCardPieceOperate singleton = null;

	/**
	 * The first call builds the instance, and every later call returns it.
	 */
	public static RoleCardPieceOperate getInstance() {
		if (singleton == null) {
			singleton = new RoleCardPieceOperate();
		}
		return singleton;
	}
	private RoleCardPieceOperate() {}
	
	@Override
	public GoodsOperate.ReturnInfo getReturnInfo(GoodsOperate.SearchParam param) {
		// EDropType.RolePiece is the argument that keeps artifact-piece rows out of this shared
		// piece query.
		List<PieceBean> list = PieceProvider.getInstance().getPieceBeanList(param.roleId, param.start_time, param.end_time, param.item_id, param.page,param.op_type.getValue(), EDropType.RolePiece);
		GoodsOperate.ReturnInfo returnInfo = new GoodsOperate.ReturnInfo();
		returnInfo.result = 1;
		// Nothing beyond result is set when the list is null or empty.
		if(list != null && list.size() > 0)
		{
			returnInfo.count = list.size();
			returnInfo.page = param.page; //返回给前台的页对应前台传到后台的页码
			returnInfo.detailInfoList = new ArrayList<GoodsOperate.DetailInfo>();
			for(PieceBean bean : list)
			{
				// A null play type leads to the placeholder text in the play-type cell.
				EPlayType playType = EPlayType.valueOf(bean.getPlayType());
				GoodsOperate.DetailInfo detailInfo = new GoodsOperate.DetailInfo();
				returnInfo.detailInfoList.add(detailInfo);
				detailInfo.infoList = new ArrayList<GoodsOperate.Info>();
				GoodsOperate.Info timeInfo = new GoodsOperate.Info("time", "操作时间", DateUtil.getDateFromatStr(bean.getLogDateTime()));
				// The id and guid cells both use getObjectId(), because the piece log row carries
				// a single object id.
				GoodsOperate.Info refIdInfo = new GoodsOperate.Info("cardpiece_id", "卡牌碎片id", bean.getObjectId()+"");
				// The name lookup uses EDropType.RolePiece and the object id cast to int.
				GoodsOperate.Info refNameInfo = new GoodsOperate.Info("cardpiece_name", "卡牌碎片名称", DataNameUtil.getName(EDropType.RolePiece, (int)bean.getObjectId()));
				GoodsOperate.Info idInfo = new GoodsOperate.Info("cardpiece_guid", "卡牌碎片标识", bean.getObjectId()+"");
				GoodsOperate.Info playTypeInfo = new GoodsOperate.Info("cardpiece_playType", "游戏系统", playType == null ? "操作类型已删除":playType.getName());
				GoodsOperate.Info opTypeInfo;
				// Zero and negative changes are both labelled 删除, and only positive changes are
				// labelled 添加.
				if(bean.getChangeNum() > 0)
				{
					 opTypeInfo = new GoodsOperate.Info("op_type", "操作类型", "添加");
				}else{
					 opTypeInfo = new GoodsOperate.Info("op_type", "操作类型", "删除");					
				}
				// For example, a row with oldNum 10, changeNum 4 and newNum 14 gives the cells 10,
				// 4 and 14 and the label 添加.
				GoodsOperate.Info beforeNumInfo = new GoodsOperate.Info("cardpiece_before", "变更前数量", bean.getOldNum()+"");
				GoodsOperate.Info changeNumInfo = new GoodsOperate.Info("cardpiece_change", "变更数量", bean.getChangeNum()+"");
				GoodsOperate.Info afterNumInfo = new GoodsOperate.Info("cardpiece_after", "变更后数量", bean.getNewNum()+"");
				// The order of the nine appended cells is the column order sent back.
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
