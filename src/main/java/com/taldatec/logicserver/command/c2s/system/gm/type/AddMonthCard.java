/*
 * Handles the month card GM command as a simulated purchase. When a month card activity is
 * running, it grants the goods through the parent and fires the first charge task event. It then
 * credits unbind money for each charge entry whose first award matches the given id.
 */
package com.taldatec.logicserver.command.c2s.system.gm.type;

import com.taldatec.dao.emumflag.EPlayType;
import com.taldatec.data.activityxmldef.ActivityXmlManager;
import com.taldatec.data.activityxmldef.BaseActivityDef;
import com.taldatec.data.activityxmldef.BaseChargeDataContentDef;
import com.taldatec.data.activityxmldef.BaseGoodDef;
import com.taldatec.data.activityxmldef.BaseTabDef;
import com.taldatec.data.enumflag.EActivityType;
import com.taldatec.data.enumflag.ETaskAchieveType;
import com.taldatec.logicserver.GamePlayer;
import com.taldatec.logicserver.event.UpdateTaskEvent;
import com.taldatec.logicserver.modular.finance.FinanceType;

import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;

public class AddMonthCard extends AddDropGoodsWithId{
    @Override
    public void gm(GamePlayer gamePlayer, String[] args) {
        //达成充值成功
        //1、判断月卡活动是否存活，没有活动不能进行充值
        if(!ActivityXmlManager.getInstance().isAlive(EActivityType.ChargeMonthCard))
        {
            return;
        }
        // The parent parses args[1] as the id, so a non-numeric id throws here, before the event
        // and money steps.
        super.gm(gamePlayer,args);

        //2、触发监听，完成首次充值成就
        gamePlayer.selfListenerContext.notifyEvent(new UpdateTaskEvent(1006, ETaskAchieveType.FirstCharge, 1));

        Map<Long, BaseActivityDef> monthCardActivityDefMap = ActivityXmlManager.getInstance().getAliveActivityDefList(EActivityType.ChargeMonthCard);
        // Each alive activity is fetched again by its id, and a null result is skipped.
        for(long activityPkId: monthCardActivityDefMap.keySet()){
            BaseActivityDef def = ActivityXmlManager.getInstance().getAliveActivityDef(EActivityType.ChargeMonthCard, activityPkId);
            if (def != null) {
                List<BaseTabDef> tabs = (List<BaseTabDef>) def.getTabList();
                for (BaseTabDef t : tabs) {
                    List<BaseChargeDataContentDef> baseDataContentDefs = (List<BaseChargeDataContentDef>) t.getDataContentList(gamePlayer);
                    for (BaseChargeDataContentDef d : baseDataContentDefs) {
                        if (d.getAwardGoodList() != null && d.getAwardGoodList().size() > 0) {
                            // Only the first award good of each entry is compared. isNumeric
                            // accepts digits only, so a negative id that the parent parsed grants
                            // no money here.
                            if (StringUtils.isNumeric(args[1]) && ((BaseGoodDef) d.getAwardGoodList().get(0)).refId == Integer.parseInt(args[1])) {
                                // Credits ten unbind money per unit of getRealRmb, the inverse of
                                // the divide by 10 in AddUnbindMoney; for example, 30 gives 300.
                                // Several matching entries each add their own amount.
                                gamePlayer.financeModular.addRoleFinance(EPlayType.GM, FinanceType.UNBIND_MONEY, d.getRealRmb() * 10);
                            }
                        }
                    }
                }
            }
        }
    }
}
