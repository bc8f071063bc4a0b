/*
 * Energy balance that refills over time, driven by the role timer EnergyRecoverTime. recover turns
 * whole elapsed periods into energy points through the balance module, and getRecoverInfo reads
 * the same timer to tell the client when the next point arrives and when energy will be full.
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

public class EnergyInfo extends FinanceInfo implements IRecoverableFinance {
    public EnergyInfo(FinanceBean financeBean) {
        super(financeBean);
    }

    public EnergyInfo(long roleId, byte type, long financeValue) {
        super(roleId, type, financeValue);
    }

    @Override
    public S2C_Protocol.RecoverInfo.Builder getRecoverInfo(GamePlayer player) {
        long curTime = System.currentTimeMillis();
        // Time left in the current period. With a 10-minute period and 25 minutes on the timer, 25
        // % 10 = 5, so 5 minutes remain.
        long energyNextRecoverTimeLeft = ConstantDefData.RECOVER_ENERGY_TIME_PERIOD - player.roleTimerModular.getTimeDifference(RoleTimerType.EnergyRecoverTime, curTime) % ConstantDefData.RECOVER_ENERGY_TIME_PERIOD;
        energyNextRecoverTimeLeft = getBean().getFinanceValue() >= ConstantDefData.ENERGY_MAX_VALUE ? -1 : energyNextRecoverTimeLeft;
        // -1 in both fields means energy is at or above the cap. Otherwise each missing point
        // after the next takes a full period: value 7, cap 10, 5 minutes left gives now + (10 - 1
        // - 7) * 10 + 5 = now + 25 minutes.
        long energyFinishTime = (energyNextRecoverTimeLeft == -1) ? -1 : curTime + (ConstantDefData.ENERGY_MAX_VALUE - 1 - getBean().getFinanceValue()) * ConstantDefData.RECOVER_ENERGY_TIME_PERIOD + energyNextRecoverTimeLeft;

        S2C_Protocol.RecoverInfo.Builder energyBuilder = S2C_Protocol.RecoverInfo.newBuilder();
        energyBuilder.setDropType(EDropType.Energy.getValue());
        energyBuilder.setNextRecoverTimeLeft(energyNextRecoverTimeLeft);
        energyBuilder.setFullTimePoint(energyFinishTime);

        return energyBuilder;
    }

    @Override
    public void recover(GamePlayer player) throws Exception {
        //回复能量
        long count = (int) (player.roleTimerModular.getTimeDifference(RoleTimerType.EnergyRecoverTime, System.currentTimeMillis() + 1000) / ConstantDefData.RECOVER_ENERGY_TIME_PERIOD);
        // The timer is reset only after at least one point is granted, so time shorter than a
        // period keeps building.
        if (count > 0) {
            LimitFinanceBalanceInfo limitFinanceBalanceInfo = player.balanceModular.createLimitFinanceBalance(EPlayType.Recover, ActionType.ADD, FinanceType.ENERGY, (int) count);
            BalanceModular.checkAndProcess(player, limitFinanceBalanceInfo);
            player.roleTimerModular.setTimer(RoleTimerType.EnergyRecoverTime);
        }
    }
}
