/*
 * Sets a player's game clock to the instant in args[1] and args[2] by shifting stored timers
 * rather than the real clock. changeTime computes the signed offset, shifts role and fairy-palace
 * timers by its negative, records the target and counts whole days. It then refreshes client
 * views, fires a daily reset only if LastResetTime crossed a day boundary, and recovers three
 * finance types.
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

import java.text.SimpleDateFormat;
import java.util.Date;

public class ChangeTime extends AbstractGM {

    @Override
    public void gm(GamePlayer gamePlayer, String[] args) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            // Date and time parts arrive as two arguments and are rejoined with a space; any parse
            // or index failure is only printed.
            Date date = sdf.parse(args[1] + " " + args[2]);
            changeTime(gamePlayer, date);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void changeTime(GamePlayer player, Date date) {
        try {
            long diffMills = 0;
            if (player.roleTimerModular.getTimer(RoleTimerType.GmChangeTime) == null) {
                // No GM target is stored yet, so the offset is taken from the real clock.
                diffMills = date.getTime() - System.currentTimeMillis();
            } else {
                diffMills = date.getTime() - player.roleTimerModular.getTimer(RoleTimerType.GmChangeTime);
            }
            // Read before and after the shift so the two values can show whether it crossed a
            // daily reset.
            long oldResetTime = player.roleTimerModular.getTimer(RoleTimerType.LastResetTime);
            player.roleTimerModular.gmChangeTime(-diffMills);
            player.fairyPalaceModular.gmChangeTime(-diffMills);
            long newResetTime = player.roleTimerModular.getTimer(RoleTimerType.LastResetTime);
            player.roleTimerModular.setTimer(RoleTimerType.GmChangeTime, date.getTime());
            // Example: an offset of 36 hours, 129,600,000 ms, gives days 1 and leftMills
            // 43,200,000; both truncate toward zero and keep the offset's sign.
            int days = (int) (diffMills / 24 / 60 / 60 / 1000);
            int leftMills = (int) (diffMills % (24 * 60 * 60 * 1000));
            // When the leftover applied to now crosses the HOUR_LIMIT/MINUTE_LIMIT cut-off per
            // isNextDay, one more day is counted in the offset's direction.
            if (DateUtil.isNextDay(new Date(System.currentTimeMillis() + leftMills), new Date(), ConstantDefData.HOUR_LIMIT, ConstantDefData.MINUTE_LIMIT)) {
                if (diffMills < 0) {
                    days--;
                } else {
                    days++;
                }
            }
            // The offset is measured from the last GM target, so its days are added to the
            // pass-day counter like the timers' shift.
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
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
