/*
 * Answers a role equipment piece log query: the single shared instance fetches one page of piece
 * rows from PieceProvider, narrowed to EDropType.EquipPiece, and turns each row into a DetailInfo
 * of nine ordered, labelled Info fields. These are time, piece id and name, piece mark, game
 * system, add or remove, and the before, change and after counts.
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

/**
 *   查询角色装备碎片操作类
 */

public class RoleOutfitPieceOperate implements IRoleGoodsOperate {
	private static RoleOutfitPieceOperate singleton;
	
	/**
	 * The first call creates the instance and later calls return the same one; the private
	 * constructor blocks any other construction.
	 */
	public static RoleOutfitPieceOperate getInstance(){
		if(null==singleton){
			singleton=new RoleOutfitPieceOperate();
		}
		return singleton;
	}
	private RoleOutfitPieceOperate(){}
	
	@Override
	public ReturnInfo getReturnInfo(SearchParam searchParam) {
		// Unlike the item, equipment and super weapon providers, this one takes a drop type as a
		// last argument, here EDropType.EquipPiece, on top of role, time range, id, page and op
		// type value.
		List<PieceBean> list = PieceProvider.getInstance().getPieceBeanList(searchParam.roleId, searchParam.start_time,
				searchParam.end_time,searchParam.item_id,searchParam.page, searchParam.op_type.getValue(),EDropType.EquipPiece);
		
		ReturnInfo returnInfo = new ReturnInfo();
		// The result is 1 even for an empty page. count, page and detailInfoList are set only when
		// rows exist, and count is the size of this page.
		returnInfo.result = 1;
		if(list != null && list.size() > 0){
			returnInfo.count = list.size();
			returnInfo.page = searchParam.page;
			returnInfo.detailInfoList = new ArrayList<DetailInfo>();
			for(PieceBean bean : list){
				// A null play type is shown later as 操作类型已删除.
				EPlayType et = EPlayType.valueOf(bean.getPlayType());
				DetailInfo detail = new DetailInfo();
				returnInfo.detailInfoList.add(detail);
				detail.infoList = new ArrayList<Info>();
				//时间
				Info time = new Info("time", "操作时间", DateUtil.getDateFromatStr(bean.getLogDateTime()));
				//装备碎片id
				Info outfit_piece_ref_id = new Info("outfitpiece_id", "装备碎片id", bean.getObjectId()+"");
				//装备碎片名称
				Info outfit_ref_name = new Info("outfitpiece_name","装备碎片名称",DataNameUtil.getName(EDropType.EquipPiece, (int)bean.getObjectId()));
				//装备碎片标识
				Info outfit_guid = new Info("outfitpiece_guid", "装备碎片标识", bean.getObjectId()+"");
				//游戏系统
				Info playType = new Info("outfitpiece_playType", "游戏系统", et == null? "操作类型已删除":et.getName());
				//操作类型
				Info op_type = null;
				// changeNum 4 is labelled 添加, while 0 or -4 is labelled 删除.
				if(bean.getChangeNum() > 0){
					op_type = new Info("op_type", "操作类型", "添加");
				}else{
					op_type = new Info("op_type", "操作类型", "删除");
				}
				//变更前数量
				Info outfit_beore = new Info("outfitpiece_before", "变更前数量", bean.getOldNum()+"");
				//变更数量
				Info outfit_change = new Info("outfitpiece_change", "变更数量", bean.getChangeNum()+"");
				//变更后数量
				Info outfit_after = new Info("outfitpiece_after", "变更后数量", bean.getNewNum()+"");
				
				detail.infoList.add(time);
				detail.infoList.add(outfit_piece_ref_id);
				detail.infoList.add(outfit_ref_name);
				detail.infoList.add(outfit_guid);
				detail.infoList.add(playType);
				detail.infoList.add(op_type);
				detail.infoList.add(outfit_beore);
				detail.infoList.add(outfit_change);
				detail.infoList.add(outfit_after);
			}
		}
		return returnInfo;
	}

}
