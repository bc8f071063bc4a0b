/*
 * Builds the card-foster log table for a role: getReturnInfo fetches one page from
 * CardFosterProvider and renders each record as a thirteen-cell row under a thirteen-label header.
 * The card is named through DataNameUtil with the Role drop type and its ref id.
 */
package com.taldatec.http.gm.command.roleactionoperate;

import com.taldatec.dao.sql.log.cardfoster.CardFosterBean;
import com.taldatec.dao.sql.log.cardfoster.CardFosterProvider;
import com.taldatec.data.enumflag.EDropType;
import com.taldatec.logicserver.util.DataNameUtil;
import com.taldatec.net.util.logic.DateUtil;

import java.util.ArrayList;
import java.util.List;

public class CardFosterOperate implements IRoleActionOperate{

	private static CardFosterOperate singleton;
	
	public static CardFosterOperate getInstance(){
		if(singleton == null){
			singleton = new CardFosterOperate();
		}
		return singleton;
	}
	private CardFosterOperate(){}

	@Override
	public RoleActionOperate.ReturnInfo getReturnInfo(RoleActionOperate.SearchParam param) {
		
		List<CardFosterBean> cardFosterBeanList = CardFosterProvider.getInstance().getCardFosterBeanList(param.roleId, param.start_time, param.end_time, param.item_id, param.page);
		
		RoleActionOperate.ReturnInfo returnInfo = new RoleActionOperate.ReturnInfo();
		
		returnInfo.result = 1;
		
		// Only result is filled when no records come back; otherwise count is the number of
		// records plus the header row.
		if(cardFosterBeanList != null && cardFosterBeanList.size()>0){
			
			returnInfo.count = cardFosterBeanList.size()+1;
			
			returnInfo.page = param.page;
			
			returnInfo.details_info = new RoleActionOperate.DetailInfo();
	
			//第一列
			RoleActionOperate.Info columnInfo = new RoleActionOperate.Info("操作时间","卡牌id","卡牌名称","卡牌标识","培养次数","元宝消耗","铜币消耗","培养丹消耗","培养属性","操作","卡牌属性","操作前战力","操作后战力");
			
			returnInfo.details_info.infoList = new ArrayList<RoleActionOperate.Info>();
			
			returnInfo.details_info.infoList.add(columnInfo);
			
			// strParam1 and strParam2 are read without a null check, so both must be non-null;
			// their ASCII commas become full-width ones, e.g. "atk,10" becomes "atk，10"; operate
			// type 2 is shown as "替换" and any other value as "培养".
			for(CardFosterBean cardFosterBean:cardFosterBeanList){
				
				//数据行
				RoleActionOperate.Info rowInfo = new RoleActionOperate.Info(DateUtil.getDateFromatStr(cardFosterBean.getLogDateTime())
						,cardFosterBean.getCardRefId()+""
						,DataNameUtil.getName(EDropType.Role, cardFosterBean.getCardRefId())
						,cardFosterBean.getCardId()+""
						,cardFosterBean.getFosterTime()+""
						,cardFosterBean.getCostMoney()+""
						,cardFosterBean.getCostCoin()+""
						,cardFosterBean.getCostFostBolus()+""
						,cardFosterBean.getStrParam1().replaceAll(",", "，")
						,cardFosterBean.getOperateType()==2?"替换":"培养"
						,cardFosterBean.getStrParam2().replaceAll(",", "，")
						,cardFosterBean.getBeforeFightNum()+""
						,cardFosterBean.getAfterFightNum()+"");
				returnInfo.details_info.infoList.add(rowInfo);
			}
		
		}
		
		return returnInfo;
	}

}
