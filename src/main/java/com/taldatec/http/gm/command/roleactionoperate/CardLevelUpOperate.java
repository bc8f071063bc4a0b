/*
 * Builds the admin table of a role's card level-up log entries for one page of a search.
 * getReturnInfo fetches beans from CardLevelupProvider using the role, time range, item id and
 * page in SearchParam. It then emits a header row followed by one row per kept bean. One log query
 * serves two operation types: entries carrying strParam1, a list of consumed cards, are dropped
 * for MainCardLevelUp, and entries without it are dropped for CardLevelUp. Instances come from a
 * lazily created singleton.
 */
package com.taldatec.http.gm.command.roleactionoperate;

import com.taldatec.dao.emumflag.EPlayType;
import com.taldatec.dao.sql.log.cardlevelup.CardLevelupBean;
import com.taldatec.dao.sql.log.cardlevelup.CardLevelupProvider;
import com.taldatec.data.enumflag.EDropType;
import com.taldatec.http.gm.command.roleactionoperate.RoleActionOperate.DetailInfo;
import com.taldatec.http.gm.command.roleactionoperate.RoleActionOperate.Info;
import com.taldatec.http.gm.command.roleactionoperate.RoleActionOperate.ReturnInfo;
import com.taldatec.http.gm.command.roleactionoperate.RoleActionOperate.SearchParam;
import com.taldatec.logicserver.util.DataNameUtil;
import com.taldatec.net.util.logic.DateUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 卡牌升级操作记录实现
 */
public class CardLevelUpOperate implements IRoleActionOperate {

    /**
     * Set on the first getInstance call and returned by every later call; the private constructor
     * leaves getInstance as the only way to obtain it.
     */
    private static CardLevelUpOperate singleton = null;

    public static CardLevelUpOperate getInstance() {

        if (singleton == null)
            singleton = new CardLevelUpOperate();

        return singleton;
    }

    private CardLevelUpOperate() {

    }

    @Override
    public ReturnInfo getReturnInfo(SearchParam sParam) {

        // op_type is not passed to the provider, so the split between the two level-up kinds
        // happens in the loop below.
        List<CardLevelupBean> cardLevelupBeanList = CardLevelupProvider.getInstance().getCardLevelupBeanList(sParam.roleId, sParam.start_time, sParam.end_time, sParam.item_id, sParam.page);
        ReturnInfo returnInfo = new ReturnInfo();
        returnInfo.result = 1;
        // result is 1 even when nothing matches; in that case count, page and details_info are
        // left unset.
        if (cardLevelupBeanList != null && cardLevelupBeanList.size() > 0) {
            // One is added for the header row that precedes the data rows.
            returnInfo.count = cardLevelupBeanList.size() + 1;
            returnInfo.page = sParam.page;
            returnInfo.details_info =new DetailInfo();
            // 表头信息
            Info columnInfo = new Info("操作时间", "卡牌id", "卡牌名称","卡牌标识", "添加经验", "当前经验", "铜币消耗", "升级前等级", "升级后等级","升级前战力","升级后战力","卡牌站位","吞噬卡牌");

            returnInfo.details_info.infoList = new ArrayList<Info>();
            returnInfo.details_info.infoList.add(columnInfo);
            for (CardLevelupBean cardLevelupBean : cardLevelupBeanList) {
                StringBuffer sb = new StringBuffer();
                // A non-null strParam1 marks an entry that consumed other cards; its text is
                // parsed into the last column.
                if(cardLevelupBean.getStrParam1() != null){
                    if(sParam.op_type == EPlayType.MainCardLevelUp){
                        continue;
                    }
                    // param1 {station,label_id,role_id,card_level,card_awake},...
                    String [] datas = cardLevelupBean.getStrParam1().split("},");
                    for(String data : datas){
                        String [] data2 =  data.substring(1).split(",");
                        sb.append("【");
                        sb.append("卡牌标识：").append(data2[1]);
                        sb.append("，id：").append(data2[2]);
                        sb.append("，名称：").append(DataNameUtil.getName(EDropType.Role,Integer.valueOf(data2[2])));
                        sb.append("，等级：").append(data2[3]);
                        sb.append("，突破等级：").append(data2[4]);
                        sb.append("，站位：").append(data2[0]);
                        sb.append("】，");
                    }
                }else{
                    if(sParam.op_type == EPlayType.CardLevelUp){
                        continue;
                    }
                }
                // Values follow the header order: getCardRefId fills the "卡牌id" column, getCardId
                // fills "卡牌标识", and getIntParam1 fills the station column.
                Info rowInfo = new Info(DateUtil.getDateFromatStr(cardLevelupBean.getLogDateTime()), cardLevelupBean.getCardRefId()+"",
                        DataNameUtil.getName(EDropType.Role, cardLevelupBean.getCardRefId()), cardLevelupBean.getCardId()+"", cardLevelupBean.getAddExp()+"", cardLevelupBean.getCurExp()+"",
                        cardLevelupBean.getCostMoney()+"",
                        cardLevelupBean.getBeforeLevel()+"", cardLevelupBean.getAfterLevel()+"",cardLevelupBean.getBeforeFightNum()+"",cardLevelupBean.getAfterFightNum()+"",
                        cardLevelupBean.getIntParam1()+"",sb.toString());

                returnInfo.details_info.infoList.add(rowInfo);
            }
        }

        return returnInfo;
    }
}
