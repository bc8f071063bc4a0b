package com.taldatec.logicserver.modular.exorcism;

import com.taldatec.logicserver.GamePlayer;
import com.taldatec.net.modular.special.ITimedUpdateModular;

/**
 * 驱魔秘境模块接口
 */
public interface IExorcismModular extends ITimedUpdateModular {

    /**
     * 寻找BOSS
     * @param exorcismRefId
     * @param player
     */
    void findBoss(int exorcismRefId,GamePlayer player);

    /**
     * 是否有BOSS
     * @param player
     * @return
     */
    boolean hasBoss(GamePlayer player);

}
