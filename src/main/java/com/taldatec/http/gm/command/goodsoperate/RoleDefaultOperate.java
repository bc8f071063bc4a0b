/*
 * Answers the default query type with a catalogue instead of log rows. It returns one row for each
 * LogOperationType other than Default, holding that type's numeric value and description, in the
 * enum's declaration order. The search parameters are never read. result is 1, detailInfoList is
 * always created, and count and page are not set.
 */
package com.taldatec.http.gm.command.goodsoperate;

import java.util.ArrayList;

public class RoleDefaultOperate implements IRoleGoodsOperate {
	private static RoleDefaultOperate singleton = null;

	/**
	 * Builds the instance on first request and reuses it afterwards.
	 */
	public static RoleDefaultOperate getInstance() {
		if (singleton == null) {
			singleton = new RoleDefaultOperate();
		}
		return singleton;
	}
	private RoleDefaultOperate() {}
	
	@Override
	public GoodsOperate.ReturnInfo getReturnInfo(GoodsOperate.SearchParam param) {
		GoodsOperate.ReturnInfo returnInfo = new GoodsOperate.ReturnInfo();
		returnInfo.result = 1;
		returnInfo.detailInfoList = new ArrayList<GoodsOperate.DetailInfo>();
		// 返回枚举列表
		for(GoodsOperate.LogOperationType ltype : GoodsOperate.LogOperationType.values())
		{
			// Default is left out of the catalogue, and every other constant yields exactly one
			// row.
			if(ltype != GoodsOperate.LogOperationType.Default)
			{
				GoodsOperate.DetailInfo detailInfo = new GoodsOperate.DetailInfo();
				returnInfo.detailInfoList.add(detailInfo);
				detailInfo.infoList = new ArrayList<GoodsOperate.Info>();
				// The value cell carries the numeric code that a later request can use to pick
				// that type.
				GoodsOperate.Info dropTypeInfo = new GoodsOperate.Info("droptype_info", "物品类型", ltype.value+"");
				GoodsOperate.Info desInfo = new GoodsOperate.Info("des_info", "描述", ltype.des);
				detailInfo.infoList.add(dropTypeInfo);
				detailInfo.infoList.add(desInfo);
			}

		}
		return returnInfo;
	}
}
