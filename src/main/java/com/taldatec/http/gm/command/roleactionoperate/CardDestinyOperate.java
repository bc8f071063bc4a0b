/*
 * Builds the card-destiny log table for a role: getReturnInfo fetches one page from
 * CardDestinyProvider and renders each record as a nine-cell row under a nine-label header. The
 * row holds the time, added and current experience, the destiny-stone cost, level and fight number
 * before and after, and intParam1.
 */
package com.taldatec.http.gm.command.roleactionoperate;

import com.taldatec.dao.sql.log.carddestiny.CardDestinyBean;
import com.taldatec.dao.sql.log.carddestiny.CardDestinyProvider;
import com.taldatec.net.util.logic.DateUtil;

import java.util.ArrayList;
import java.util.List;

public class CardDestinyOperate implements IRoleActionOperate{

	private static CardDestinyOperate singleton;
	
	public static CardDestinyOperate getInstance(){
		if(singleton == null){
			singleton = new CardDestinyOperate();
		}
		return singleton;
	}
	private CardDestinyOperate(){}

	@Override
	public RoleActionOperate.ReturnInfo getReturnInfo(RoleActionOperate.SearchParam param) {
		
		List<CardDestinyBean> cardDestinyBeanList = CardDestinyProvider.getInstance().getCardDestinyBeanList(param.roleId, param.start_time, param.end_time, param.item_id, param.page);
		
		RoleActionOperate.ReturnInfo returnInfo = new RoleActionOperate.ReturnInfo();
		
		returnInfo.result = 1;
		// Records must be present for any table to be built; otherwise only result is set.
		if(cardDestinyBeanList != null && cardDestinyBeanList.size()>0){
			// The header row is counted too, e.g. 5 records give 6.
			returnInfo.count = cardDestinyBeanList.size()+1;
			
			returnInfo.page = param.page;
			
			returnInfo.details_info = new RoleActionOperate.DetailInfo();
	
			//第一列
			RoleActionOperate.Info columnInfo = new RoleActionOperate.Info("操作时间","添加经验","当前经验","天命石消耗","升级前等级","升级后等级","升级前战力","升级后战力","卡牌站位");
			
			returnInfo.details_info.infoList = new ArrayList<RoleActionOperate.Info>();
			
			returnInfo.details_info.infoList.add(columnInfo);
			
			// Unlike the other card tables, these rows carry no card id or name, only the values
			// read from the record.
			for(CardDestinyBean cardDestinyBean:cardDestinyBeanList){
				
				//数据行
				RoleActionOperate.Info rowInfo = new RoleActionOperate.Info(DateUtil.getDateFromatStr(cardDestinyBean.getLogDateTime())
						,cardDestinyBean.getAddExp()+""
						,cardDestinyBean.getCurExp()+""
						,cardDestinyBean.getCostDestinyStone()+""
						,cardDestinyBean.getBeforeLevel()+""
						,cardDestinyBean.getAfterLevel()+""
						,cardDestinyBean.getBeforeFightNum()+""
						,cardDestinyBean.getAfterFightNum()+""
						,cardDestinyBean.getIntParam1()+"");
				returnInfo.details_info.infoList.add(rowInfo);
			}
		
		}
		
		return returnInfo;
	}

}
