/*
 * YiXing balance that refills over time, driven by the role timer YixingRecoverTime. recover
 * grants one point per whole elapsed period through the balance module, and getRecoverInfo reads
 * the same timer to report the wait for the next point and the moment the balance becomes full.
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

public class YiXingInfo extends FinanceInfo implements IRecoverableFinance {
    public YiXingInfo(FinanceBean financeBean) {
        super(financeBean);
    }

    public YiXingInfo(long roleId, byte type, long financeValue) {
        super(roleId, type, financeValue);
    }

    @Override
    public S2C_Protocol.RecoverInfo.Builder getRecoverInfo(GamePlayer player) {
        long curTime = System.currentTimeMillis();
        // Time left before the next point. A 15-minute period with 40 minutes on the timer gives
        // 40 % 15 = 10, so 5 minutes remain.
        long yixingNextRecoverTimeLeft = ConstantDefData.RECOVER_YIXING_TIME_PERIOD - player.roleTimerModular.getTimeDifference(RoleTimerType.YixingRecoverTime, curTime) % ConstantDefData.RECOVER_YIXING_TIME_PERIOD;
        yixingNextRecoverTimeLeft = getBean().getFinanceValue() >= ConstantDefData.YIXING_MAX_VALUE ? -1 : yixingNextRecoverTimeLeft;
        // -1 in both fields means the balance is at or above the cap. Otherwise: value 3, cap 5, 5
        // minutes left gives now + (5 - 1 - 3) * 15 + 5 = now + 20 minutes.
        long yixingFinishTime = (yixingNextRecoverTimeLeft == -1) ? -1 : curTime + (ConstantDefData.YIXING_MAX_VALUE - 1 - getBean().getFinanceValue()) * ConstantDefData.RECOVER_YIXING_TIME_PERIOD + yixingNextRecoverTimeLeft;

        S2C_Protocol.RecoverInfo.Builder yixingBuilder = S2C_Protocol.RecoverInfo.newBuilder();
        yixingBuilder.setDropType(EDropType.YiXing.getValue());
        yixingBuilder.setNextRecoverTimeLeft(yixingNextRecoverTimeLeft);
        yixingBuilder.setFullTimePoint(yixingFinishTime);

        return yixingBuilder;
    }

    @Override
    public void recover(GamePlayer player) throws Exception {
        //回复意行
        long count = (int) (player.roleTimerModular.getTimeDifference(RoleTimerType.YixingRecoverTime, System.currentTimeMillis() + 1000) / ConstantDefData.RECOVER_YIXING_TIME_PERIOD);
        // Nothing is granted and the timer is left running until at least one full period has
        // passed.
        if (count > 0) {
            LimitFinanceBalanceInfo limitFinanceBalanceInfo = player.balanceModular.createLimitFinanceBalance(EPlayType.Recover, ActionType.ADD, FinanceType.YIXING, (int) count);
            BalanceModular.checkAndProcess(player, limitFinanceBalanceInfo);
            player.roleTimerModular.setTimer(RoleTimerType.YixingRecoverTime);
        }
    }
}
