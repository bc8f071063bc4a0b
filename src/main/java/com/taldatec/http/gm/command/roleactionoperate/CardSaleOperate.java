/*
 * Builds the card sale table for a role search from CardProductCostProvider, the same source
 * CardPieceCompoundOperate reads. op_type is passed through, so the query picks the sale entries.
 * Each log entry becomes one row after a header row, showing the time, play type name, card ids
 * and name, and the number sold. A lazily created singleton supplies the instance.
 */
package com.taldatec.http.gm.command.roleactionoperate;

import com.taldatec.dao.emumflag.EPlayType;
import com.taldatec.dao.sql.log.cardproductcost.CardProductCostBean;
import com.taldatec.dao.sql.log.cardproductcost.CardProductCostProvider;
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
 * 卡牌出售操作记录实现
 */
public class CardSaleOperate implements IRoleActionOperate {

    /**
     * Created on the first getInstance call and reused afterwards; the private constructor forces
     * use of getInstance.
     */
    private static CardSaleOperate singleton = null;

    public static CardSaleOperate getInstance() {

        if (singleton == null)
            singleton = new CardSaleOperate();

        return singleton;
    }

    private CardSaleOperate() {

    }

    @Override
    public ReturnInfo getReturnInfo(SearchParam sParam) {

        List<CardProductCostBean> cardProductCostBeanList = CardProductCostProvider.getInstance().getCardProductCostBeanList(sParam.roleId, sParam.op_type, sParam.start_time, sParam.end_time, sParam.item_id, sParam.page);
        ReturnInfo returnInfo = new ReturnInfo();
        returnInfo.result = 1;
        // A null or empty result list leaves only result = 1 in the reply.
        if (cardProductCostBeanList != null && cardProductCostBeanList.size() > 0) {
            returnInfo.page = sParam.page;
            // Counts the header row plus one row per fetched entry.
            returnInfo.count = cardProductCostBeanList.size() + 1;
            returnInfo.details_info =new DetailInfo();
            // 表头信息
            Info columnInfo = new Info("操作时间", "游戏系统", "物品类型","卡牌id", "卡牌标识", "卡牌名称", "卡牌出售数量");

            returnInfo.details_info.infoList = new ArrayList<Info>();
            returnInfo.details_info.infoList.add(columnInfo);
            for (CardProductCostBean cardProductCostBean : cardProductCostBeanList) {
                // When EPlayType.valueOf yields null for the stored number, the game-system column
                // shows a placeholder text.
                EPlayType playType = EPlayType.valueOf(cardProductCostBean.getPlayType());
                Info rowInfo = new Info(DateUtil.getDateFromatStr(cardProductCostBean.getLogDateTime()),
                        playType == null ? "操作类型已删除" : playType.getName(),
                        EDropType.Role.getDes(), cardProductCostBean.getCardRefId()+"" ,cardProductCostBean.getCardId()+"", DataNameUtil.getName(EDropType.Role, cardProductCostBean.getCardRefId()),
                        -1 * cardProductCostBean.getChangeNum() + "");

                returnInfo.details_info.infoList.add(rowInfo);
            }
        }

        return returnInfo;
    }
}
