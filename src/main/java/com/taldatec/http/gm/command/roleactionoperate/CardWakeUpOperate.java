/*
 * Produces the card awakening table for a role search: a header row, then one row per
 * CardWakeupProvider log entry, with every value converted to text in header order. There is no
 * parsing or filtering. op_type is not passed to the provider, so the query selects only by role,
 * time range, item id and page. A lazily created singleton gives access.
 */
package com.taldatec.http.gm.command.roleactionoperate;

import com.taldatec.dao.sql.log.cardwakeup.CardWakeupBean;
import com.taldatec.dao.sql.log.cardwakeup.CardWakeupProvider;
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
 * 卡牌觉醒操作记录实现
 */
public class CardWakeUpOperate implements IRoleActionOperate {

    /**
     * Created on the first getInstance call and returned by each later call; the private
     * constructor forces use of getInstance.
     */
    private static CardWakeUpOperate singleton = null;

    public static CardWakeUpOperate getInstance() {

        if (singleton == null)
            singleton = new CardWakeUpOperate();

        return singleton;
    }

    private CardWakeUpOperate() {

    }

    @Override
    public ReturnInfo getReturnInfo(SearchParam sParam) {

        List<CardWakeupBean> cardWakeupBeanList = CardWakeupProvider.getInstance().getCardWakeupBeanList(sParam.roleId, sParam.start_time, sParam.end_time, sParam.item_id, sParam.page);
        ReturnInfo returnInfo = new ReturnInfo();
        returnInfo.result = 1;
        // For a null or empty list only result = 1 is set.
        if (cardWakeupBeanList != null && cardWakeupBeanList.size() > 0) {
            // One is added for the header row ahead of the data rows.
            returnInfo.count = cardWakeupBeanList.size() + 1;
            returnInfo.page = sParam.page;
            returnInfo.details_info =new DetailInfo();
            // 表头信息
            Info columnInfo = new Info("操作时间", "卡牌id", "卡牌名称","卡牌标识", "觉醒丹消耗", "铜币消耗", "重天等级", "境界等级", "升级前战力","升级后战力","卡牌站位");

            returnInfo.details_info.infoList = new ArrayList<Info>();
            returnInfo.details_info.infoList.add(columnInfo);
            for (CardWakeupBean cardWakeupBean : cardWakeupBeanList) {
                // The name comes from DataNameUtil using getCardRefId; the remaining cost, level,
                // power and station values fill the header's columns in order, with getIntParam1
                // as the station.
                Info rowInfo = new Info(DateUtil.getDateFromatStr(cardWakeupBean.getLogDateTime()), cardWakeupBean.getCardRefId()+"",
                        DataNameUtil.getName(EDropType.Role, cardWakeupBean.getCardRefId()), cardWakeupBean.getCardId()+"", cardWakeupBean.getCostWakeUpBolus()+"",
                        cardWakeupBean.getCostMoney()+"",
                        cardWakeupBean.getWakeUpLevel()+"", cardWakeupBean.getWakeUpStateLevel()+"", cardWakeupBean.getBeforeFightNum()+"",cardWakeupBean.getAfterFightNum()+"",
                        cardWakeupBean.getIntParam1()+"");

                returnInfo.details_info.infoList.add(rowInfo);
            }
        }

        return returnInfo;
    }
}
