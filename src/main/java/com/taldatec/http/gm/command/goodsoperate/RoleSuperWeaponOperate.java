/*
 * Answers a role super weapon log query: the single shared instance fetches one page of super
 * weapon produce and cost rows from SuperWeaponProductCostProvider and maps each row to a
 * DetailInfo of seven ordered, labelled Info fields. Unlike the item and equipment queries there
 * is no instance id column, only the config id, and the row carries a strengthen level but no
 * before or after counts.
 */
package com.taldatec.http.gm.command.goodsoperate;

import com.taldatec.dao.emumflag.EPlayType;
import com.taldatec.dao.sql.log.superweaponproductcost.SuperWeaponProductCostBean;
import com.taldatec.dao.sql.log.superweaponproductcost.SuperWeaponProductCostProvider;
import com.taldatec.data.enumflag.EDropType;
import com.taldatec.http.gm.command.goodsoperate.GoodsOperate.DetailInfo;
import com.taldatec.http.gm.command.goodsoperate.GoodsOperate.Info;
import com.taldatec.http.gm.command.goodsoperate.GoodsOperate.ReturnInfo;
import com.taldatec.http.gm.command.goodsoperate.GoodsOperate.SearchParam;
import com.taldatec.logicserver.util.DataNameUtil;
import com.taldatec.net.util.logic.DateUtil;

import java.util.ArrayList;
import java.util.List;

public class RoleSuperWeaponOperate implements IRoleGoodsOperate {
	private static RoleSuperWeaponOperate singleton;
	
	/**
	 * Creates the instance lazily on the first call and returns it from then on; the private
	 * constructor leaves no other way to build one.
	 */
	public static RoleSuperWeaponOperate getInstance(){
		if(null==singleton){
			singleton=new RoleSuperWeaponOperate();
		}
		return singleton;
	}
	private RoleSuperWeaponOperate(){
	}
	@Override
	public ReturnInfo getReturnInfo(SearchParam searchParam) {
		// Filters by role, time range, the id in searchParam.item_id and the op type value, and
		// fetches just the requested page.
		List<SuperWeaponProductCostBean> list = SuperWeaponProductCostProvider.getInstance().getSuperWeaponProductCostBeanList(searchParam.roleId, searchParam.start_time,
				searchParam.end_time,searchParam.item_id,searchParam.page, searchParam.op_type.getValue());
		
		ReturnInfo returnInfo = new ReturnInfo();
		// result is always 1. Only a non-empty list fills count (rows on this page), page and
		// detailInfoList.
		returnInfo.result = 1;
		if(list != null && list.size() > 0){
			returnInfo.count = list.size();
			returnInfo.page = searchParam.page;
			returnInfo.detailInfoList = new ArrayList<DetailInfo>();
			for(SuperWeaponProductCostBean bean : list){
				// When no EPlayType matches, et is null and the row shows 操作类型已删除.
				EPlayType et = EPlayType.valueOf(bean.getPlayType());
				DetailInfo detail = new DetailInfo();
				returnInfo.detailInfoList.add(detail);
				detail.infoList = new ArrayList<Info>();
				//时间
				Info time = new Info("time", "操作时间", DateUtil.getDateFromatStr(bean.getLogDateTime()));
				//神兵id
				Info superWeapon_ref_id = new Info("superWeapon_id", "神兵id", bean.getRefId()+"");
				//神兵名称
				Info superWeapon_ref_name = new Info("superWeapon_name","神兵名称",DataNameUtil.getName(EDropType.SuperWeapon, bean.getRefId()));
				//游戏系统
				Info playType = new Info("superWeapon_playType", "游戏系统", et == null? "操作类型已删除":et.getName());
				//操作类型
				Info op_type = null;
				// A change of 2 is labelled 添加, and 0 or -2 is labelled 删除.
				if(bean.getChangeNum() > 0){
					op_type = new Info("op_type", "操作类型", "添加");
				}else{
					op_type = new Info("op_type", "操作类型", "删除");
				}
				//变更数量
				Info outfit_change = new Info("superWeapon_change", "变更数量", bean.getChangeNum()+"");
				//神兵强化等级
				Info superWeapon_strengthenlevel = new Info("superWeapon_level", "强化等级", bean.getStrengthenLevel()+"");
				
				// The add order is the column order the caller receives.
				detail.infoList.add(time);
				detail.infoList.add(superWeapon_ref_id);
				detail.infoList.add(superWeapon_ref_name);
				detail.infoList.add(playType);
				detail.infoList.add(op_type);
				detail.infoList.add(outfit_change);
				detail.infoList.add(superWeapon_strengthenlevel);
			}
		}
		return returnInfo;
	}

}
