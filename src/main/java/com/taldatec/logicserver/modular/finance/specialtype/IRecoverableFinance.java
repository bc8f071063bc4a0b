package com.taldatec.logicserver.modular.finance.specialtype;

import com.taldatec.logicserver.GamePlayer;
import com.taldatec.protocol.S2C_Protocol;

/**
 * Implemented by finances that refill over time; each implementation tracks its own role timer.
 */
public interface IRecoverableFinance {
    /**
     * 回复体力, 活力, 魔法
     *
     * @param player
     * @throws Exception
     */
    void recover(GamePlayer player) throws Exception;

    /**
     * 获取回复信息
     *
     * @param player
     * @return
     */
    S2C_Protocol.RecoverInfo.Builder getRecoverInfo(GamePlayer player);
}
