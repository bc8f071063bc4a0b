/*
 * Builds a GM report of one role's outfit refine logs, filtered by op_type as well as role, time
 * range, item id and page. Column titles take their item-type prefix from op_type's name. Each row
 * also carries a text summary of the other accessories listed in the bean's strParam1, with names
 * looked up through DataNameUtil. Because Info is positional, the 16 header titles and the 16 row
 * values must stay aligned.
 */
package com.taldatec.http.gm.command.roleactionoperate;

import com.taldatec.dao.sql.log.outfitrefine.OutfitRefineBean;
import com.taldatec.dao.sql.log.outfitrefine.OutfitRefineProvider;
import com.taldatec.data.enumflag.EDropType;
import com.taldatec.logicserver.util.DataNameUtil;
import com.taldatec.net.util.logic.DateUtil;

import java.util.ArrayList;
import java.util.List;

public class OutfitRefineOperate implements IRoleActionOperate {
	private static OutfitRefineOperate singleton = null;

	public static OutfitRefineOperate getInstance() {
		if (singleton == null)
			singleton = new OutfitRefineOperate();
		return singleton;
	}

	private OutfitRefineOperate() {

	}

	@Override
	public RoleActionOperate.ReturnInfo getReturnInfo(RoleActionOperate.SearchParam searchParam) {

		List<OutfitRefineBean> cardLevelupBeanList = OutfitRefineProvider
				.getInstance().getOutfitRefineBeanList(searchParam.roleId,
						searchParam.op_type, searchParam.start_time,
						searchParam.end_time, searchParam.item_id,
						searchParam.page);

		RoleActionOperate.ReturnInfo returnInfo = new RoleActionOperate.ReturnInfo();
		returnInfo.result = 1;

		if (cardLevelupBeanList != null && cardLevelupBeanList.size() > 0) {
			returnInfo.count = cardLevelupBeanList.size() + 1;
			returnInfo.page = searchParam.page;
			returnInfo.details_info = new RoleActionOperate.DetailInfo();
			// The first two characters of op_type's name prefix three column titles; op_type must
			// be non-null and its name at least two characters long, or substring throws.
			String itemTypeName = searchParam.op_type.getName().substring(0, 2);
			
			RoleActionOperate.Info columnInfo = new RoleActionOperate.Info("操作时间", itemTypeName + "id", itemTypeName
					+ "名称", itemTypeName + "标识", "穿着卡牌id", "穿着卡牌名称", "穿着卡牌标识",
					"穿着卡牌站位", "精炼石消耗", "其他消耗", "当前经验", "添加经验", "升级前等级",
					"升级后等级", "升级前战力", "升级后战力");
			
			returnInfo.details_info.infoList = new ArrayList<RoleActionOperate.Info>();
			returnInfo.details_info.infoList.add(columnInfo);

			for (OutfitRefineBean outfitRefineBean : cardLevelupBeanList) {
			    
			    // strParam1 lists "{station,id,refId,strengthenLevel,refineLevel}" entries separated by ","
			    StringBuffer sb = new StringBuffer();
			    
			    // A null or empty strParam1 leaves the text empty, so that column shows an empty
			    // string.
			    if(outfitRefineBean.getStrParam1() != null && outfitRefineBean.getStrParam1().length() > 0)
			    {
			        for(String data1 : outfitRefineBean.getStrParam1().split("\\},"))
			        {
			            // Example: "{1,100,2001,5,3},{2,101,2002,4,1}" splits on "}," into pieces;
			            // for the first piece, substring(1) drops the "{", giving station 1, id
			            // 100, refId 2001, strengthen level 5 and refine level 3.
			            String[] data2 = data1.substring(1).split(",");
			            
			            sb.append("【");
			            sb.append("饰品标识：").append(data2[1]);
			            sb.append("，饰品id：").append(data2[2]);
			            // refId must be numeric, and each entry needs at least five fields, or
			            // parsing throws and the whole report fails.
			            sb.append("，饰品名称：").append(DataNameUtil.getName(EDropType.Equip, Integer.valueOf(data2[2])));
			            sb.append("，强化等级：").append(data2[3]);
			            sb.append("，精练等级：").append(data2[4]);
			            sb.append("，所在站位：").append(data2[0]);
			            sb.append("】，");
			        }
			    }
			    
				// By position, getOutfitRefId fills the id column and getId the identifier column,
				// intParam1 goes under the card station column, and the strParam1 summary goes
				// under the other-cost column. A card ref id of -1 means no card is worn, so its
				// name is left empty.
				RoleActionOperate.Info rowInfo = new RoleActionOperate.Info(DateUtil.getDateFromatStr(outfitRefineBean
						.getLogDateTime()), outfitRefineBean.getOutfitRefId()
						+ "", DataNameUtil.getName(EDropType.Equip,
						outfitRefineBean.getOutfitRefId()),
						outfitRefineBean.getId() + "",
						outfitRefineBean.getEquipCardRefId() + "",
						outfitRefineBean.getEquipCardRefId() != -1 ? DataNameUtil
								.getName(EDropType.Role,
										outfitRefineBean.getEquipCardRefId())
								: "",
						outfitRefineBean.getEquipCardId() + "",
						outfitRefineBean.getIntParam1() + "",
						outfitRefineBean.getCostRefineStone() + "",
						sb.toString(),
						outfitRefineBean.getCurExp() + "",
						outfitRefineBean.getAddExp() + "",
						outfitRefineBean.getBeforeLevel() + "",
						outfitRefineBean.getAfterLevel() + "",
						outfitRefineBean.getBeforeFightNum() + "",
						outfitRefineBean.getAfterFightNum() + "");

				returnInfo.details_info.infoList.add(rowInfo);
			}
		}

		return returnInfo;
	}
}
