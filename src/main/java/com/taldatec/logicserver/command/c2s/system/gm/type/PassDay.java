/*
 * Advances the player's game timeline by the whole days in args[1]. It counts them and has the
 * role and fairy-palace timers pass that many days. It then fires a daily reset, refreshes views,
 * sets LastResetTime and recovers three finance types.
 */
package com.taldatec.logicserver.command.c2s.system.gm.type;

import com.taldatec.data.enumflag.EResetType;
import com.taldatec.logicserver.GamePlayer;
import com.taldatec.logicserver.command.c2s.system.gm.AbstractGM;
import com.taldatec.logicserver.event.ResetEvent;
import com.taldatec.logicserver.modular.finance.FinanceType;
import com.taldatec.logicserver.modular.surplus.RoleSurplusType;
import com.taldatec.logicserver.modular.timer.RoleTimerType;

public class PassDay extends AbstractGM {

    @Override
    public void gm(GamePlayer gamePlayer, String[] args) {
        // A non-numeric or missing argument throws here, before anything changes.
        int day = Integer.parseInt(args[1]);
        // Days are added to the pass-day counter.
        gamePlayer.roleSurplusModular.addUsedTimes(RoleSurplusType.GmPassDay, day);
        gamePlayer.roleTimerModular.gmPassDay(day);
        gamePlayer.fairyPalaceModular.gmPassDay(day);
        
        // The reset fires whatever the day count, even zero or negative, unlike ChangeTime's
        // boundary check.
        gamePlayer.selfListenerContext.notifyEvent(new ResetEvent(1007, EResetType.Daily));
        gamePlayer.activityModular.sendActivitySummaryList();
        gamePlayer.activity7DayModular.gmSendUpdate();
        gamePlayer.chapterModular.gmSendUpdate();
        gamePlayer.roleTimerModular.setTimer(RoleTimerType.LastResetTime);
        
        // A recovery failure is only printed; the earlier steps stay applied.
        try {
            gamePlayer.financeModular.recover(FinanceType.POWER);
            gamePlayer.financeModular.recover(FinanceType.ENERGY);
            gamePlayer.financeModular.recover(FinanceType.YIXING);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
