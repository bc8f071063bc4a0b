/*
 * Power balance that refills over time, driven by the role timer PowerRecoverTime. recover
 * converts whole elapsed periods into power through the balance module, and getRecoverInfo reads
 * the same timer to report when the next point arrives and when power will be full.
 */
package com.taldatec.logicserver.modular.finance.specialtype;

import com.taldatec.dao.emumflag.EPlayType;
import com.taldatec.dao.sql.logic.finance.FinanceBean;
import com.taldatec.data.constant.ConstantDefData;
import com.taldatec.data.enumflag.EDropType;
import com.taldatec.logicserver.GamePlayer;
import com.taldatec.logicserver.modular.balance.BalanceModular;
import com.taldatec.logicserver.modular.balance.finance.LimitFinanceBalanceInfo;
import com.taldatec.logicserver.modular.balance.util.ActionType;
import com.taldatec.logicserver.modular.finance.FinanceInfo;
import com.taldatec.logicserver.modular.finance.FinanceType;
import com.taldatec.logicserver.modular.timer.RoleTimerType;
import com.taldatec.protocol.S2C_Protocol;

public class PowerInfo extends FinanceInfo implements IRecoverableFinance {
    public PowerInfo(FinanceBean financeBean) {
        super(financeBean);
    }

    public PowerInfo(long roleId, byte type, long financeValue) {
        super(roleId, type, financeValue);
    }

    @Override
    public S2C_Protocol.RecoverInfo.Builder getRecoverInfo(GamePlayer player) {
        long curTime = System.currentTimeMillis();
        // Remaining part of the current period. A 6-minute period with 20 minutes on the timer
        // gives 20 % 6 = 2 elapsed, so 4 minutes are left.
        long powerNextRecoverTimeLeft = ConstantDefData.RECOVER_POWER_TIME_PERIOD - player.roleTimerModular.getTimeDifference(RoleTimerType.PowerRecoverTime, curTime) % ConstantDefData.RECOVER_POWER_TIME_PERIOD;
        powerNextRecoverTimeLeft = getBean().getFinanceValue() >= ConstantDefData.POWER_MAX_VALUE ? -1 : powerNextRecoverTimeLeft;
        // Both fields are -1 once power is at or above the cap. Otherwise: value 8, cap 10, 4
        // minutes left gives now + (10 - 1 - 8) * 6 + 4 = now + 10 minutes, one point after 4
        // minutes and the last after 6 more.
        long powerFinishTime = (powerNextRecoverTimeLeft == -1) ? -1 : curTime + (ConstantDefData.POWER_MAX_VALUE - 1 - getBean().getFinanceValue()) * ConstantDefData.RECOVER_POWER_TIME_PERIOD + powerNextRecoverTimeLeft;

        S2C_Protocol.RecoverInfo.Builder powerBuilder = S2C_Protocol.RecoverInfo.newBuilder();
        powerBuilder.setDropType(EDropType.Power.getValue());
        powerBuilder.setNextRecoverTimeLeft(powerNextRecoverTimeLeft);
        powerBuilder.setFullTimePoint(powerFinishTime);

        return powerBuilder;
    }

    @Override
    public void recover(GamePlayer player) throws Exception {
        //增加体力值
        long count = player.roleTimerModular.getTimeDifference(RoleTimerType.PowerRecoverTime, System.currentTimeMillis() + 1000) / ConstantDefData.RECOVER_POWER_TIME_PERIOD;
        // The timer is reset only when power was granted, so shorter spans keep building toward a
        // full period.
        if (count > 0) {
            LimitFinanceBalanceInfo limitFinanceBalanceInfo = player.balanceModular.createLimitFinanceBalance(EPlayType.Recover, ActionType.ADD, FinanceType.POWER, (int) count);
            BalanceModular.checkAndProcess(player, limitFinanceBalanceInfo);
            player.roleTimerModular.setTimer(RoleTimerType.PowerRecoverTime);
        }
    }
}
