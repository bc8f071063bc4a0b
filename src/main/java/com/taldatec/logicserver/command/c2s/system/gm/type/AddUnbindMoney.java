/*
 * Simulates a charge. It adds the given unbind money and derives a charge value of one tenth of
 * it. That value feeds the month card activity, the charge task events and the stored charge
 * total.
 */
package com.taldatec.logicserver.command.c2s.system.gm.type;

import com.taldatec.dao.emumflag.EPlayType;
import com.taldatec.data.enumflag.EActivityType;
import com.taldatec.data.enumflag.ETaskAchieveType;
import com.taldatec.logicserver.GamePlayer;
import com.taldatec.logicserver.command.c2s.system.gm.AbstractGM;
import com.taldatec.logicserver.event.UpdateTaskEvent;
import com.taldatec.logicserver.modular.finance.FinanceType;

public class AddUnbindMoney extends AbstractGM {

	@Override
	public void gm(GamePlayer gamePlayer, String[] args) {

		int addNum = Integer.valueOf(args[1]);

		// Integer division drops the remainder, so 95 adds 95 money but counts as 9, and anything
		// below 10 counts as 0.
		int rmb = addNum / 10;
		gamePlayer.financeModular.addRoleFinance(EPlayType.GM, FinanceType.UNBIND_MONEY, addNum);
        gamePlayer.activityModular.gmChargeSuccess(EActivityType.ChargeMonthCard, rmb);

        gamePlayer.selfListenerContext.notifyEvent(new UpdateTaskEvent(1006, ETaskAchieveType.FirstCharge, 1));
        gamePlayer.selfListenerContext.notifyEvent(new UpdateTaskEvent(1006, ETaskAchieveType.OneCharge, rmb));

        int charged = gamePlayer.roleModular.getChargeRmb();
        // The new total is stored before TotalCharge fires.
        gamePlayer.roleModular.recordChargeRmb(charged + rmb);
        gamePlayer.selfListenerContext.notifyEvent(new UpdateTaskEvent(1006, ETaskAchieveType.TotalCharge, rmb));
    }
}
