/*
 * Builds the card-decompose log table for a role: each record becomes one three-cell row holding
 * the time, a text listing every decomposed card and a text listing every reward. Both texts are
 * parsed from packed strings on the record, and names are looked up through DataNameUtil.
 */
package com.taldatec.http.gm.command.roleactionoperate;

import com.taldatec.dao.sql.log.carddecompose.CardDecomposeBean;
import com.taldatec.dao.sql.log.carddecompose.CardDecomposeProvider;
import com.taldatec.data.enumflag.EDropType;
import com.taldatec.logicserver.util.DataNameUtil;
import com.taldatec.net.util.logic.DateUtil;

import java.util.ArrayList;
import java.util.List;

public class CardDecomposeOperate implements IRoleActionOperate{

	private static CardDecomposeOperate singleton;
	
	public static CardDecomposeOperate getInstance(){
		if(singleton == null){
			singleton = new CardDecomposeOperate();
		}
		return singleton;
	}
	private CardDecomposeOperate(){}

	@Override
	public RoleActionOperate.ReturnInfo getReturnInfo(RoleActionOperate.SearchParam param) {
		
		List<CardDecomposeBean> cardDecomposeBeanList = CardDecomposeProvider.getInstance().getCardDecomposeBeanList(param.roleId, param.start_time, param.end_time, param.item_id, param.page);
		
		RoleActionOperate.ReturnInfo returnInfo = new RoleActionOperate.ReturnInfo();
		
		returnInfo.result = 1;
		
		if(cardDecomposeBeanList != null && cardDecomposeBeanList.size()>0){
			
			returnInfo.count = cardDecomposeBeanList.size()+1;
			
			returnInfo.page = param.page;
			
			returnInfo.details_info = new RoleActionOperate.DetailInfo();
	
			//第一列
			RoleActionOperate.Info columnInfo = new RoleActionOperate.Info("操作时间","分解卡牌","分解获得");
			
			returnInfo.details_info.infoList = new ArrayList<RoleActionOperate.Info>();
			
			returnInfo.details_info.infoList.add(columnInfo);
			
			for(CardDecomposeBean cardDecomposeBean:cardDecomposeBeanList){
				
				StringBuffer cardSb = new StringBuffer();
				if(cardDecomposeBean.getStrParam1() != null){
					// strParam1 packs one '{...}' group per card with at least five comma fields;
					// splitting on '}' drops the trailing empty piece and substring(1) strips the
					// '{', so "{1,55,1001,30,2}{2,56,1002,10,0}" gives two cards, the first read
					// as 1,55,1001,30,2.
					for(String date:cardDecomposeBean.getStrParam1().split("}")){
						String[] data = date.substring(1).split(",");
						cardSb.append("【");
						cardSb.append("卡牌标识：").append(data[1]);
						cardSb.append("，id：").append(data[2]);
						// Field 2 is the card's ref id used for the name lookup and must be
						// numeric; field 0 is printed last.
						cardSb.append("，名称：").append(DataNameUtil.getName(EDropType.Role, Integer.valueOf(data[2])));
						cardSb.append("，等级：").append(data[3]);
						cardSb.append("，突破等级：").append(data[4]);
						cardSb.append("，站位：").append(data[0]);
						cardSb.append("】");
					}
				}
				
				StringBuffer rewardSb = new StringBuffer();
				if(cardDecomposeBean.getAwards() != null){
					// Awards are ';'-separated 'type,id,count' entries; the type picks the
					// EDropType for the name lookup, and every entry, including the last, ends
					// with a full-width comma.
					for(String date:cardDecomposeBean.getAwards().split(";")){
						String[] data = date.split(",");
						
						rewardSb.append("【");
						rewardSb.append("id：").append(data[1]);
						rewardSb.append("，名称：").append(DataNameUtil.getName(EDropType.valueOf(Integer.valueOf(data[0])), Integer.valueOf(data[1])));
						rewardSb.append("，数量：").append(data[2]);
						rewardSb.append("】，");
					}
				}
				
				//数据行
				RoleActionOperate.Info rowInfo = new RoleActionOperate.Info(DateUtil.getDateFromatStr(cardDecomposeBean.getLogDateTime())
						,cardSb.toString()
						,rewardSb.toString());
				
				returnInfo.details_info.infoList.add(rowInfo);
			}
		
		}
		
		return returnInfo;
	}

}
