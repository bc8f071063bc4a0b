/*
 * Strategy that each item-type handler implements to turn a parsed search into a response.
 */
package com.taldatec.http.gm.command.goodsoperate;

import com.taldatec.http.gm.command.goodsoperate.GoodsOperate.ReturnInfo;
import com.taldatec.http.gm.command.goodsoperate.GoodsOperate.SearchParam;

public interface IRoleGoodsOperate {
	
	public ReturnInfo getReturnInfo(SearchParam param);
	
}
