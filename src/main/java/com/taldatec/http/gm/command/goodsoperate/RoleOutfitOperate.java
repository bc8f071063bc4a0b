/*
 * Answers a role equipment log query: the single shared instance fetches one page of equipment
 * produce and cost rows from OutfitProductCostProvider and turns each row into a DetailInfo with
 * an ordered list of labelled Info fields. Unlike the item query, there are no before and after
 * counts. In their place come the strengthen and refine levels, and the name is looked up as
 * EDropType.Equip.
 */
package com.taldatec.http.gm.command.goodsoperate;

import com.taldatec.dao.emumflag.EPlayType;
import com.taldatec.dao.sql.log.outfitproductcost.OutfitProductCostBean;
import com.taldatec.dao.sql.log.outfitproductcost.OutfitProductCostProvider;
import com.taldatec.data.enumflag.EDropType;
import com.taldatec.http.gm.command.goodsoperate.GoodsOperate.DetailInfo;
import com.taldatec.http.gm.command.goodsoperate.GoodsOperate.Info;
import com.taldatec.http.gm.command.goodsoperate.GoodsOperate.ReturnInfo;
import com.taldatec.http.gm.command.goodsoperate.GoodsOperate.SearchParam;
import com.taldatec.logicserver.util.DataNameUtil;
import com.taldatec.net.util.logic.DateUtil;

import java.util.ArrayList;
import java.util.List;

public class RoleOutfitOperate implements IRoleGoodsOperate {
	private static RoleOutfitOperate singleton;
	
	/**
	 * Creates the instance on the first call and reuses it on every later call, because the
	 * constructor is private.
	 */
	public static RoleOutfitOperate getInstance(){
		if(null==singleton){
			singleton=new RoleOutfitOperate();
		}
		return singleton;
	}
	private RoleOutfitOperate(){
	}
	@Override
	public ReturnInfo getReturnInfo(SearchParam searchParam) {
		// Filters on role, time range, the id in searchParam.item_id and the op type value,
		// returning only the requested page.
		List<OutfitProductCostBean> list = OutfitProductCostProvider.getInstance().getOutfitProductCostBeanList(searchParam.roleId, searchParam.start_time,
				searchParam.end_time,searchParam.item_id,searchParam.page, searchParam.op_type.getValue());
		
		ReturnInfo returnInfo = new ReturnInfo();
		// Set to 1 whether or not rows come back. A null or empty list skips the block, so count,
		// page and detailInfoList keep ReturnInfo's defaults.
		returnInfo.result = 1;
		if(list != null && list.size() > 0){
			// This counts only the rows on this page.
			returnInfo.count = list.size();
			returnInfo.page = searchParam.page;
			returnInfo.detailInfoList = new ArrayList<DetailInfo>();
			for(OutfitProductCostBean bean : list){
				// A null here stands for a play type with no EPlayType, and the row shows 操作类型已删除.
				EPlayType et = EPlayType.valueOf(bean.getPlayType());
				DetailInfo detail = new DetailInfo();
				returnInfo.detailInfoList.add(detail);
				detail.infoList = new ArrayList<Info>();
				//时间
				Info time = new Info("time", "操作时间", DateUtil.getDateFromatStr(bean.getLogDateTime()));
				//装备id
				Info outfit_ref_id = new Info("outfit_id", "装备id", bean.getOutfitRefId()+"");
				//装备名称
				Info outfit_ref_name = new Info("outfit_name","装备名称",DataNameUtil.getName(EDropType.Equip, bean.getOutfitRefId()));
				//装备标识
				Info outfit_guid = new Info("outfit_guid", "装备标识", bean.getOutfitId()+"");
				//游戏系统
				Info playType = new Info("outfit_playType", "游戏系统", et == null? "操作类型已删除":et.getName());
				//操作类型
				Info op_type = null;
				// A positive changeNum, such as 1, is labelled 添加; 0 or any negative value is
				// labelled 删除.
				if(bean.getChangeNum() > 0){
					op_type = new Info("op_type", "操作类型", "添加");
				}else{
					op_type = new Info("op_type", "操作类型", "删除");
				}
				//变更数量
				Info outfit_change = new Info("outfit_change", "变更数量", bean.getChangeNum()+"");
				//装备强化等级
				Info outfit_strengthenlevel = new Info("outfit_level", "强化等级", bean.getStrengthenLevel()+"");
				//装备精炼等级
				Info outfit_refinelevel = new Info("outfit_advancedlevel", "精练等级", bean.getRefineLevel()+"");
				
				// Nine fields are added per row, and this order fixes their column order.
				detail.infoList.add(time);
				detail.infoList.add(outfit_ref_id);
				detail.infoList.add(outfit_ref_name);
				detail.infoList.add(outfit_guid);
				detail.infoList.add(playType);
				detail.infoList.add(op_type);
				detail.infoList.add(outfit_change);
				detail.infoList.add(outfit_strengthenlevel);
				detail.infoList.add(outfit_refinelevel);
			}
		}
		return returnInfo;
	}
	

}
