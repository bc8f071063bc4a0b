/*
 * Formats card reduction log entries for a role into a table. Each entry gets a row with its card
 * fields and cost, a description of the reduced card parsed from strParam1, and a reward list
 * parsed from the awards string. Data flows from CardReductionProvider through these two
 * string-parsing steps into an Info row, while the other columns are copied straight from the
 * bean. A lazily created singleton provides the instance.
 */
package com.taldatec.http.gm.command.roleactionoperate;

import com.taldatec.dao.sql.log.cardreduction.CardReductionBean;
import com.taldatec.dao.sql.log.cardreduction.CardReductionProvider;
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
 * 卡牌归源操作记录实现
 */
public class CardReductionOperate implements IRoleActionOperate {

    /**
     * Created on the first getInstance call and reused afterwards; the private constructor forces
     * callers through getInstance.
     */
    private static CardReductionOperate singleton = null;

    public static CardReductionOperate getInstance() {

        if (singleton == null)
            singleton = new CardReductionOperate();

        return singleton;
    }

    private CardReductionOperate() {

    }

    @Override
    public ReturnInfo getReturnInfo(SearchParam sParam) {

        List<CardReductionBean> cardReductionBeanList = CardReductionProvider.getInstance().getCardReductionBeanList(sParam.roleId, sParam.start_time, sParam.end_time, sParam.item_id, sParam.page);
        ReturnInfo returnInfo = new ReturnInfo();
        returnInfo.result = 1;
        // For a null or empty list only result = 1 is set, and the rest of the reply stays empty.
        if (cardReductionBeanList != null && cardReductionBeanList.size() > 0) {
            // One is added for the header row ahead of the data rows.
            returnInfo.count = cardReductionBeanList.size() + 1;
            returnInfo.page = sParam.page;
            returnInfo.details_info =new DetailInfo();
            // 表头信息
            Info columnInfo = new Info("操作时间", "卡牌id", "卡牌名称","卡牌标识", "元宝消耗", "归源卡牌", "归源获得");

            returnInfo.details_info.infoList = new ArrayList<Info>();
            returnInfo.details_info.infoList.add(columnInfo);
            for (CardReductionBean cardReductionBean : cardReductionBeanList) {
                StringBuffer cardSb = new StringBuffer();
                // Here strParam1 holds a single card record rather than a list; when it is null,
                // the reduced-card column is an empty string.
                if(cardReductionBean.getStrParam1() != null){
                    // param1 {station,label_id,role_id,card_level,card_awake}
                    String data1 =  cardReductionBean.getStrParam1().substring(1,cardReductionBean.getStrParam1().length());
                    String [] data1s =  data1.split(",");
                    cardSb.append("【");
                    cardSb.append("卡牌标识：").append(data1s[1]);
                    cardSb.append("，id：").append(data1s[2]);
                    cardSb.append("，名称：").append(DataNameUtil.getName(EDropType.Role,Integer.valueOf(data1s[2])));
                    cardSb.append("，等级：").append(data1s[3]);
                    cardSb.append("，突破等级：").append(data1s[4]);
                    cardSb.append("，站位：").append(data1s[0]);
                    cardSb.append("】");
                }

                StringBuffer rewardSb = new StringBuffer();
                // 处理奖励
                if (cardReductionBean.getAwards() != null) {
                    // Awards are semicolon-separated triples of drop type, id and count; for
                    // "1,3001,5", the name is looked up with EDropType.valueOf(1) and id 3001, and
                    // 5 is shown as the quantity.
                    String[] arrs = cardReductionBean.getAwards().split(";");
                    for (String arr : arrs) {
                        // Each triple needs indexes 0 to 2; a shorter entry throws
                        // ArrayIndexOutOfBoundsException and aborts the whole reply.
                        String[] data1s = arr.split(",");
                        rewardSb.append("【");
                        rewardSb.append("id：").append(data1s[1]);
                        rewardSb.append("，名称：").append(DataNameUtil.getName(EDropType.valueOf(Integer.valueOf(data1s[0])), Integer.valueOf(data1s[1])));
                        rewardSb.append("，数量：").append(data1s[2]);
                        rewardSb.append("】，");
                    }
                }
                // Columns match the header order, with getCardRefId under "卡牌id" and getCardId
                // under "卡牌标识".
                Info rowInfo = new Info(DateUtil.getDateFromatStr(cardReductionBean.getLogDateTime()), cardReductionBean.getCardRefId()+"",
                        DataNameUtil.getName(EDropType.Role, cardReductionBean.getCardRefId()), cardReductionBean.getCardId()+"", cardReductionBean.getCostMoney()+"", cardSb.toString(), rewardSb.toString());

                returnInfo.details_info.infoList.add(rowInfo);
            }
        }

        return returnInfo;
    }
}
