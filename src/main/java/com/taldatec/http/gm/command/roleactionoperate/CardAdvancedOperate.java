/*
 * Builds the card-advance log table for a role: getReturnInfo fetches one page from
 * CardAdvanceProvider and turns each record into an eleven-cell row under a matching eleven-label
 * header. Card names come from DataNameUtil using the Role drop type and the card's ref id.
 */
package com.taldatec.http.gm.command.roleactionoperate;

import com.taldatec.dao.sql.log.cardadvance.CardAdvanceBean;
import com.taldatec.dao.sql.log.cardadvance.CardAdvanceProvider;
import com.taldatec.data.enumflag.EDropType;
import com.taldatec.logicserver.util.DataNameUtil;
import com.taldatec.net.util.logic.DateUtil;

import java.util.ArrayList;
import java.util.List;

public class CardAdvancedOperate implements IRoleActionOperate{

	private static CardAdvancedOperate singleton;
	
	/**
	 * Lazily creates the single instance on the first call.
	 */
	public static CardAdvancedOperate getInstance(){
		if(singleton == null){
			singleton = new CardAdvancedOperate();
		}
		return singleton;
	}
	private CardAdvancedOperate(){}

	@Override
	public RoleActionOperate.ReturnInfo getReturnInfo(RoleActionOperate.SearchParam param) {
		List<CardAdvanceBean> cardAdvanceBeanList = CardAdvanceProvider.getInstance().getCardAdvanceBeanList(param.roleId, param.start_time, param.end_time, param.item_id, param.page);
		
		RoleActionOperate.ReturnInfo returnInfo = new RoleActionOperate.ReturnInfo();
		
		returnInfo.result = 1;
		
		// A null or empty result leaves count, page and details_info unset, and only result is 1.
		if(cardAdvanceBeanList != null && cardAdvanceBeanList.size()>0){
			
			// Plus one for the header row.
			returnInfo.count = cardAdvanceBeanList.size()+1;
			
			returnInfo.page = param.page;
			
			returnInfo.details_info = new RoleActionOperate.DetailInfo();
	
			//第一列
			RoleActionOperate.Info columnInfo = new RoleActionOperate.Info("操作时间","卡牌id","卡牌名称","卡牌标识","突破丹消耗","铜币消耗","突破前等级","突破后等级","升级前战力","升级后战力","卡牌站位");
			
			returnInfo.details_info.infoList = new ArrayList<RoleActionOperate.Info>();
			
			returnInfo.details_info.infoList.add(columnInfo);
			
			// Cells must stay in the header's order: the ref id goes in the id column before the
			// name, the card id goes in the identifier column, and intParam1 fills the last
			// column.
			for(CardAdvanceBean cardAdvanceBean:cardAdvanceBeanList){
				
				//数据行
				RoleActionOperate.Info rowInfo = new RoleActionOperate.Info(DateUtil.getDateFromatStr(cardAdvanceBean.getLogDateTime())
						,cardAdvanceBean.getCardRefId()+""
						,DataNameUtil.getName(EDropType.Role, cardAdvanceBean.getCardRefId())
						,cardAdvanceBean.getCardId()+""
						,cardAdvanceBean.getCostAdvanceBolus()+""
						,cardAdvanceBean.getCostCoin()+""
						,cardAdvanceBean.getBeforeAdvanceLevel()+""
						,cardAdvanceBean.getAfterAdvanceLevel()+""
						,cardAdvanceBean.getBeforeFightNum()+""
						,cardAdvanceBean.getAfterFightNum()+""
						,cardAdvanceBean.getIntParam1()+"");
				
				returnInfo.details_info.infoList.add(rowInfo);
			}
		
		}
		
		return returnInfo;
	}

}
