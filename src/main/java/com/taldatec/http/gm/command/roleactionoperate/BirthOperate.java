/*
 * Lists what a role gained or spent across three logs (cards, artifacts and drop groups) as one
 * table. getReturnInfo runs three provider queries with the same role, operation type, time range,
 * item and page, then appends card rows, artifact rows and expanded drop-group rows under one
 * seven-column header. Unlike the single-log tables, the header and details_info are always built,
 * so an empty result still returns the header row.
 */
package com.taldatec.http.gm.command.roleactionoperate;

import com.taldatec.dao.emumflag.EPlayType;
import com.taldatec.dao.sql.log.artifactproductcost.ArtifactProductCostBean;
import com.taldatec.dao.sql.log.artifactproductcost.ArtifactProductCostProvider;
import com.taldatec.dao.sql.log.cardproductcost.CardProductCostBean;
import com.taldatec.dao.sql.log.cardproductcost.CardProductCostProvider;
import com.taldatec.dao.sql.log.dropgroup.DropGroupBean;
import com.taldatec.dao.sql.log.dropgroup.DropGroupProvider;
import com.taldatec.data.enumflag.EDropType;
import com.taldatec.logicserver.util.DataNameUtil;
import com.taldatec.net.util.logic.DateUtil;

import java.util.ArrayList;
import java.util.List;

public class BirthOperate implements IRoleActionOperate{

	private static BirthOperate singleton;
	
	public static BirthOperate getInstance(){
		if(singleton == null){
			singleton = new BirthOperate();
		}
		return singleton;
	}
	private BirthOperate(){}
	
	@Override
	public RoleActionOperate.ReturnInfo getReturnInfo(RoleActionOperate.SearchParam param) {
		
		//卡牌（英雄）数据
		List<CardProductCostBean> cardProductCostBeanList = CardProductCostProvider.getInstance().getCardProductCostBeanList(param.roleId, param.op_type, param.start_time, param.end_time, param.item_id, param.page);
		//神器
		List<ArtifactProductCostBean> artifactProductCostBeanList = ArtifactProductCostProvider.getInstance().getArtifactProductCostBeanList(param.roleId, param.op_type, param.start_time, param.end_time, param.item_id, param.page);
		// 掉落组
		List<DropGroupBean> dropGroupBeanList = DropGroupProvider.getInstance().getDropGroupBeanList(param.roleId, param.op_type, param.start_time, param.end_time, param.item_id, param.page);
	
		// The same page number goes to all three queries, so one returned page merges whatever
		// each log yields for that page.
		RoleActionOperate.ReturnInfo returnInfo = new RoleActionOperate.ReturnInfo();
		
		returnInfo.result = 1;
		
		returnInfo.page = param.page;
		
		returnInfo.details_info = new RoleActionOperate.DetailInfo();
		
		//第一列
		RoleActionOperate.Info columnInfo = new RoleActionOperate.Info("操作时间","游戏系统","物品类型","物品id","物品标识","物品名称","物品数量");
		
		returnInfo.details_info.infoList = new ArrayList<RoleActionOperate.Info>();
		
		returnInfo.details_info.infoList.add(columnInfo);
		
		// Card rows name the item through the Role drop type and the card's ref id; the record's
		// own card id fills the identifier column.
		if(cardProductCostBeanList != null && cardProductCostBeanList.size()>0){
			
			for(CardProductCostBean cardProductCostBean:cardProductCostBeanList){
				EPlayType playType = EPlayType.valueOf(cardProductCostBean.getPlayType());
				//数据行
				RoleActionOperate.Info rowInfo = new RoleActionOperate.Info(DateUtil.getDateFromatStr(cardProductCostBean.getLogDateTime())
						,playType==null?"操作类型已删除":playType.getName()
						,EDropType.Role.getDes()
						,cardProductCostBean.getCardRefId()+""
						,cardProductCostBean.getCardId()+""
						,DataNameUtil.getName(EDropType.Role, cardProductCostBean.getCardRefId())
						,cardProductCostBean.getChangeNum()+"");
				returnInfo.details_info.infoList.add(rowInfo);
			}			
		
		}
		// Artifact rows mirror card rows but use the Artifact drop type and the artifact ids.
		if(artifactProductCostBeanList != null && artifactProductCostBeanList.size()>0){
			
			for(ArtifactProductCostBean artifactProductCostBean:artifactProductCostBeanList){
				EPlayType playType = EPlayType.valueOf(artifactProductCostBean.getPlayType());
				//数据行
				RoleActionOperate.Info rowInfo = new RoleActionOperate.Info(DateUtil.getDateFromatStr(artifactProductCostBean.getLogDateTime())
						,playType==null?"操作类型已删除":playType.getName()
						,EDropType.Artifact.getDes()
						,artifactProductCostBean.getArtifactRefId()+""
						,artifactProductCostBean.getArtifactId()+""
						,DataNameUtil.getName(EDropType.Artifact, artifactProductCostBean.getArtifactRefId())
						,artifactProductCostBean.getChangeNum()+"");
				returnInfo.details_info.infoList.add(rowInfo);
			}			
		
		}
		if(dropGroupBeanList != null && dropGroupBeanList.size()>0){
			
			for(DropGroupBean dropGroupBean:dropGroupBeanList){
				// An award string holds entries separated by ';', each 'type,id,count'; e.g.
				// "3,1001,5;2,20,1" yields two rows, the first with type code 3, id 1001 and
				// quantity 5.
				String[] drops = dropGroupBean.getAwardStr().split(";");
				for(String str:drops){
					// Each entry needs at least three fields and a numeric type and id; otherwise
					// indexing or Integer.valueOf throws and the whole request fails.
					String[] itemInfo = str.split(",");
					EPlayType playType = EPlayType.valueOf(dropGroupBean.getPlayType());
					// The entry's single id field fills both the id and identifier columns.
					EDropType dropType = EDropType.valueOf(Integer.valueOf(itemInfo[0]));
					//数据行
					RoleActionOperate.Info rowInfo = new RoleActionOperate.Info(DateUtil.getDateFromatStr(dropGroupBean.getLogDateTime())
							,playType==null?"操作类型已删除":playType.getName()
							,dropType==null?"物品类型已删除":dropType.getDes()
							,itemInfo[1]+""
							,itemInfo[1]+""
							,DataNameUtil.getName(dropType, Integer.valueOf(itemInfo[1]))
							,itemInfo[2]+"");
					returnInfo.details_info.infoList.add(rowInfo);
				}
				
			}			
		
		}
		// Count includes the header row, so a result with no records still reports 1.
		returnInfo.count = returnInfo.details_info.infoList.size();
		
		return returnInfo;
	}

}
