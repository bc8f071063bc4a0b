/*
 * Answers the goods-log query for accessory pieces. It fetches one page of piece log rows filtered
 * by role, item, time range and operation code, limited to the AccessoryPiece drop type. Each row
 * becomes a details entry of nine named fields.
 */
package com.taldatec.http.gm.command.goodsoperate;

import com.taldatec.dao.emumflag.EPlayType;
import com.taldatec.dao.sql.log.piece.PieceBean;
import com.taldatec.dao.sql.log.piece.PieceProvider;
import com.taldatec.data.enumflag.EDropType;
import com.taldatec.http.gm.command.goodsoperate.GoodsOperate.DetailInfo;
import com.taldatec.http.gm.command.goodsoperate.GoodsOperate.Info;
import com.taldatec.http.gm.command.goodsoperate.GoodsOperate.ReturnInfo;
import com.taldatec.http.gm.command.goodsoperate.GoodsOperate.SearchParam;
import com.taldatec.logicserver.util.DataNameUtil;
import com.taldatec.net.util.logic.DateUtil;

import java.util.ArrayList;
import java.util.List;

public class RoleAccessoryPieceOperate implements IRoleGoodsOperate{
	
	private static RoleAccessoryPieceOperate singleton;
	/**
	 * Creates the single instance lazily on the first call. The constructor is private, so this is
	 * the only way to obtain one.
	 */
	public static RoleAccessoryPieceOperate getInstance(){
		if (singleton == null){
			singleton = new RoleAccessoryPieceOperate();
		}
		return singleton;
	}

	private RoleAccessoryPieceOperate(){
		
	}
	
	@Override
	public ReturnInfo getReturnInfo(SearchParam param) {
		List<PieceBean> pieceBeanList = 
				PieceProvider.getInstance().getPieceBeanList(
						param.roleId, param.start_time, param.end_time, 
						param.item_id, param.page, 
						param.op_type.getValue(), EDropType.AccessoryPiece);
		ReturnInfo returnInfo = new ReturnInfo();
		// result is set to 1 even when nothing is found. In that case count and page stay 0 and
		// detailInfoList stays null, so no details are serialized.
		returnInfo.result = 1;
		if (pieceBeanList != null && pieceBeanList.size() > 0){
			// count is the number of rows on this returned page, not a total across pages.
			returnInfo.count = pieceBeanList.size();
			returnInfo.page = param.page;
			returnInfo.detailInfoList = new ArrayList<>();
			for (PieceBean pieceBean : pieceBeanList){
				EPlayType playType = EPlayType.valueOf(pieceBean.getPlayType());
				
				DetailInfo detailInfo = new DetailInfo();
				returnInfo.detailInfoList.add(detailInfo);
				detailInfo.infoList = new ArrayList<>();
				
				//第一个字段 时间
				Info info1 = new Info("time", "操作时间", DateUtil.getDateFromatStr(pieceBean.getLogDateTime()));
				Info info2 = new Info("accessorypiece_id", "饰品碎片id", pieceBean.getObjectId() + "");
				// The name is looked up with the row's own drop type, not the fixed AccessoryPiece
				// type.
				Info info3 = new Info("accessorypiece_name", "饰品碎片名称", DataNameUtil.getName(EDropType.valueOf(pieceBean.getDropType()), (int)pieceBean.getObjectId()));
				Info info4 = new Info("accessorypiece_guid", "饰品碎片标识", pieceBean.getObjectId() + "");
				Info info5 = new Info("accessorypiece_playType", "游戏系统", playType == null?"操作类型已删除":playType.getName());
				Info info6 = null;
				// Only a positive change is labelled as an addition. Zero and negative changes,
				// such as -3, are labelled as deletions.
				if (pieceBean.getChangeNum() > 0)
					info6 = new Info("op_type", "操作类型", "添加");
				else
					info6 = new Info("op_type", "操作类型", "删除");
				Info info7 = new Info("accessorypiece_before", "变更前数量", pieceBean.getOldNum() + "");
				Info info8 = new Info("accessorypiece_change", "变更数量", pieceBean.getChangeNum() + "");
				Info info9 = new Info("accessorypiece_after", "变更后数量", pieceBean.getNewNum() + "");
				
				// Fields are added in this fixed order, which is the order they appear in the XML.
				detailInfo.infoList.add(info1);
				detailInfo.infoList.add(info2);
				detailInfo.infoList.add(info3);
				detailInfo.infoList.add(info4);
				detailInfo.infoList.add(info5);
				detailInfo.infoList.add(info6);
				detailInfo.infoList.add(info7);
				detailInfo.infoList.add(info8);	
				detailInfo.infoList.add(info9);	
			}
		}

		return returnInfo;
	}

}
