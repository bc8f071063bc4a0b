/*
 * Answers a role item log query: the single shared instance takes a SearchParam, fetches one page
 * of matching item log rows from ItemProvider, and turns each row into a DetailInfo. Each
 * DetailInfo holds a fixed, ordered list of labelled Info fields: time, item id and name, item
 * instance id, game system, add or remove, and the before, change and after counts.
 */
package com.taldatec.http.gm.command.goodsoperate;

import com.taldatec.dao.emumflag.EPlayType;
import com.taldatec.dao.sql.log.item.ItemBean;
import com.taldatec.dao.sql.log.item.ItemProvider;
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
 *   查询角色道具操作类
 */

public class RoleItemOperate implements IRoleGoodsOperate {
	
	private static RoleItemOperate singleton;
	/**
	 * Builds the instance on the first call and returns that same object afterwards; the private
	 * constructor makes this the only way to get one.
	 */
	public static RoleItemOperate getInstance(){
		if(null==singleton){
			singleton=new RoleItemOperate();
		}
		return singleton;
	}
	private RoleItemOperate(){};
	
	@Override
	public ReturnInfo getReturnInfo(SearchParam searchParam) {
		// Rows are filtered by role, time range, item id and the numeric value of the op type, and
		// only the page given by searchParam.page is fetched.
		List<ItemBean> list = ItemProvider.getInstance().getItemBeanList(searchParam.roleId, searchParam.start_time, searchParam.end_time,
				searchParam.item_id,searchParam.page, searchParam.op_type.getValue());
		
		ReturnInfo returnInfo = new ReturnInfo();
		// result is 1 even when nothing matches. count, page and detailInfoList are filled only
		// for a non-empty list, so a null or empty list leaves them at ReturnInfo's defaults.
		returnInfo.result = 1;
		if(list != null && list.size() > 0){
			returnInfo.count = list.size();
			returnInfo.page = searchParam.page;
			returnInfo.detailInfoList = new ArrayList<DetailInfo>();
			for(ItemBean bean : list){
				// A null result means the stored play type has no EPlayType, and the row then
				// shows 操作类型已删除 instead of a name.
				EPlayType et = EPlayType.valueOf(bean.getPlayType());
				DetailInfo detail = new DetailInfo();
				returnInfo.detailInfoList.add(detail);
				detail.infoList = new ArrayList<Info>();
				//时间
				Info time = new Info("time", "操作时间", DateUtil.getDateFromatStr(bean.getLogDateTime()));
				//物品id
				Info item_ref_id = new Info("item_id", "物品id", bean.getItemRefId()+"");
				//物品名称
				Info item_ref_name = new Info("item_name","物品名称",DataNameUtil.getName(EDropType.Item, bean.getItemRefId()));
				//物品标识
				Info item_guid = new Info("item_guid", "物品标识", bean.getItemId()+"");
				//游戏系统
				Info playType = new Info("item_playType", "游戏系统", et == null? "操作类型已删除":et.getName());
				//操作类型
				Info op_type = null;
				// The sign of the change picks the label: changeNum 3 gives 添加, while 0 or -2 both
				// give 删除.
				if(bean.getChangeNum() > 0){
					op_type = new Info("op_type", "操作类型", "添加");
				}else{
					op_type = new Info("op_type", "操作类型", "删除");
				}
				//变更前数量
				Info item_before = new Info("item_before", "变更前数量", bean.getOldNum()+"");
				//变更数量
				Info item_change = new Info("item_change", "变更数量", bean.getChangeNum()+"");
				//变更后数量
				Info item_after = new Info("item_after", "变更后数量", bean.getCurNum()+"");
				
				// The order of these adds is the column order the caller receives.
				detail.infoList.add(time);
				detail.infoList.add(item_ref_id);
				detail.infoList.add(item_ref_name);
				detail.infoList.add(item_guid);
				detail.infoList.add(playType);
				detail.infoList.add(op_type);
				detail.infoList.add(item_before);
				detail.infoList.add(item_change);
				detail.infoList.add(item_after);
			}
		}
		return returnInfo;
	}

}
