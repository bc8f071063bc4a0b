/*
 * Returns a player's game clock to real time by running the same shift as ChangeTime, with the
 * current instant as target. The offset is now minus the stored GM target, so the timers move
 * forward by whatever the earlier changes moved them back. The daily reset, view refresh and
 * finance recovery then follow as in ChangeTime.
 */
package com.taldatec.logicserver.command.c2s.system.gm.type;

import com.taldatec.data.constant.ConstantDefData;
import com.taldatec.data.enumflag.EResetType;
import com.taldatec.logicserver.GamePlayer;
import com.taldatec.logicserver.command.c2s.system.gm.AbstractGM;
import com.taldatec.logicserver.event.ResetEvent;
import com.taldatec.logicserver.modular.finance.FinanceType;
import com.taldatec.logicserver.modular.surplus.RoleSurplusType;
import com.taldatec.logicserver.modular.timer.RoleTimerType;
import com.taldatec.net.util.logic.DateUtil;

import java.util.Date;

public class RevertTime extends AbstractGM {

    @Override
    public void gm(GamePlayer gamePlayer, String[] args) {
        changeTime(gamePlayer, new Date());
    }
    
    private void changeTime(GamePlayer player, Date date) {
        try {
            long diffMills = 0;
            // With no GM target stored, both sides read the current clock, so the offset is close
            // to zero and the timers barely move.
            if (player.roleTimerModular.getTimer(RoleTimerType.GmChangeTime) == null) {
                diffMills = date.getTime() - System.currentTimeMillis();
            } else {
                // Example: a stored target three days ahead of now gives an offset of minus three
                // days, so gmChangeTime receives plus three days.
                diffMills = date.getTime() - player.roleTimerModular.getTimer(RoleTimerType.GmChangeTime);
            }
            long oldResetTime = player.roleTimerModular.getTimer(RoleTimerType.LastResetTime);
            player.roleTimerModular.gmChangeTime(-diffMills);
            player.fairyPalaceModular.gmChangeTime(-diffMills);
            long newResetTime = player.roleTimerModular.getTimer(RoleTimerType.LastResetTime);
            // The current instant becomes the stored target, so a later ChangeTime measures its
            // offset from this moment.
            player.roleTimerModular.setTimer(RoleTimerType.GmChangeTime, date.getTime());
            int days = (int)(diffMills/24/60/60/1000);
            int leftMills = (int)(diffMills % (24*60*60*1000));
            // Same rounding as ChangeTime: the leftover part may add one more day in the offset's
            // direction.
            if (DateUtil.isNextDay(new Date(System.currentTimeMillis() + leftMills), new Date(), ConstantDefData.HOUR_LIMIT, ConstantDefData.MINUTE_LIMIT)) {
                if (diffMills < 0) {
                    days--;
                } else {
                    days++;
                }
            }
            // Adding the revert's days takes the earlier shift's days off the pass-day counter.
            player.roleSurplusModular.addUsedTimes(RoleSurplusType.GmPassDay, days);
            player.activity7DayModular.gmSendUpdate();
            player.chapterModular.gmSendUpdate();
            player.activityModular.sendActivitySummaryList();
            if (DateUtil.isNextDay(new Date(oldResetTime), new Date(newResetTime), ConstantDefData.HOUR_LIMIT, ConstantDefData.MINUTE_LIMIT)) {
                player.selfListenerContext.notifyEvent(new ResetEvent(1007, EResetType.Daily));
            }
            try {
                player.financeModular.recover(FinanceType.POWER);
                player.financeModular.recover(FinanceType.ENERGY);
                player.financeModular.recover(FinanceType.YIXING);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
