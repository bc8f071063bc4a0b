/*
 * Builds a GM report of one role's outfit strengthen logs, filtered by op_type, role, time range,
 * item id and page. The layout mirrors OutfitRefineOperate: an item-type prefix from op_type's
 * name, a summary of the accessories in strParam1, and names from DataNameUtil. Here the cost
 * column shows copper cost and the experience columns come from generic int parameters. Header
 * titles and row values are matched by position only.
 */
package com.taldatec.http.gm.command.roleactionoperate;

import com.taldatec.dao.sql.log.outfitstrengthen.OutfitStrengthenBean;
import com.taldatec.dao.sql.log.outfitstrengthen.OutfitStrengthenProvider;
import com.taldatec.data.enumflag.EDropType;
import com.taldatec.logicserver.util.DataNameUtil;
import com.taldatec.net.util.logic.DateUtil;

import java.util.ArrayList;
import java.util.List;

public class OutfitStrengthenOperate implements IRoleActionOperate {
	private static OutfitStrengthenOperate singleton = null;

	public static OutfitStrengthenOperate getInstance() {
		if (singleton == null)
			singleton = new OutfitStrengthenOperate();
		return singleton;
	}

	private OutfitStrengthenOperate() {

	}

	@Override
	public RoleActionOperate.ReturnInfo getReturnInfo(RoleActionOperate.SearchParam searchParam) {

		List<OutfitStrengthenBean> cardLevelupBeanList = OutfitStrengthenProvider
				.getInstance().getOutfitStrengthenBeanList(
						searchParam.roleId, searchParam.op_type,
						searchParam.start_time, searchParam.end_time,
						searchParam.item_id, searchParam.page);

		RoleActionOperate.ReturnInfo returnInfo = new RoleActionOperate.ReturnInfo();
		returnInfo.result = 1;

		if (cardLevelupBeanList != null && cardLevelupBeanList.size() > 0) {
			returnInfo.count = cardLevelupBeanList.size() + 1;
			returnInfo.page = searchParam.page;
			returnInfo.details_info = new RoleActionOperate.DetailInfo();
			// Requires a non-null op_type whose name has at least two characters; otherwise
			// substring throws before any rows are built.
			String itemTypeName = searchParam.op_type.getName().substring(0, 2);
			
			RoleActionOperate.Info columnInfo = new RoleActionOperate.Info("操作时间", itemTypeName + "id", itemTypeName
					+ "名称", itemTypeName + "标识", "穿着卡牌id", "穿着卡牌名称", "穿着卡牌标识",
					"穿着卡牌站位", "铜币消耗", "其他消耗", "当前经验", "添加经验", "升级前等级",
					"升级后等级", "升级前战力", "升级后战力");
			
			returnInfo.details_info.infoList = new ArrayList<RoleActionOperate.Info>();
			returnInfo.details_info.infoList.add(columnInfo);

			for (OutfitStrengthenBean outfitStrengthenBean : cardLevelupBeanList) {
			    
			    StringBuffer sb = new StringBuffer();
			    
			    // A null or empty strParam1 yields an empty summary for the row.
			    if(outfitStrengthenBean.getStrParam1() != null && outfitStrengthenBean.getStrParam1().length() > 0)
			    {
			        // strParam1 holds "{station,id,refId,strengthenLevel,refineLevel}" entries
			        // joined by ","; splitting on "}," separates them, and substring(1) removes
			        // each leading "{". Example: "{3,55,4001,7,2},..." gives station 3, id 55,
			        // refId 4001, strengthen 7 and refine 2.
			        for(String data1 : outfitStrengthenBean.getStrParam1().split("\\},"))
			        {
			            String[] data2 = data1.substring(1).split(",");
			            
			            sb.append("【");
			            sb.append("饰品标识：").append(data2[1]);
			            sb.append("，饰品id：").append(data2[2]);
			            // refId is parsed with Integer.valueOf, so a non-numeric value throws
			            // NumberFormatException.
			            sb.append("，饰品名称：").append(DataNameUtil.getName(EDropType.Equip, Integer.valueOf(data2[2])));
			            sb.append("，强化等级：").append(data2[3]);
			            sb.append("，精练等级：").append(data2[4]);
			            sb.append("，所在站位：").append(data2[0]);
			            // Each entry ends with this separator, so a non-empty summary also ends
			            // with one.
			            sb.append("】，");
			        }
			    }
			    
			    // intParam1 fills the card station column, and intParam2 and intParam3 fill the
			    // current and added experience columns. The cost is shown as its absolute value,
			    // so a logged -500 appears as 500. A card ref id of -1 gives an empty card name.
			    RoleActionOperate.Info rowInfo = new RoleActionOperate.Info(DateUtil
						.getDateFromatStr(outfitStrengthenBean.getLogDateTime()),
						                    outfitStrengthenBean.getOutfitRefId()
						                            + "", DataNameUtil.getName(EDropType.Equip, outfitStrengthenBean.getOutfitRefId()),
						                    outfitStrengthenBean.getId() + "",
						                    outfitStrengthenBean.getEquipCardRefId() + "",
						                    outfitStrengthenBean.getEquipCardRefId() != -1 ? DataNameUtil
						                            .getName(EDropType.Role, outfitStrengthenBean
                                                    .getEquipCardRefId()) : "",
						                    outfitStrengthenBean.getEquipCardId() + "",
						                    outfitStrengthenBean.getIntParam1() + "",
						                    Math.abs(outfitStrengthenBean.getCostMoney()) + "",
						                    sb.toString(),
						                    outfitStrengthenBean.getIntParam2() + "",
						                    outfitStrengthenBean.getIntParam3() + "",
						                    outfitStrengthenBean.getBeforeLevel() + "",
						                    outfitStrengthenBean.getAfterLevel() + "",
						                    outfitStrengthenBean.getBeforeFightNum() + "",
						                    outfitStrengthenBean.getAfterFightNum() + "");

				returnInfo.details_info.infoList.add(rowInfo);
			}
		}

		return returnInfo;
	}
}
