/*
 * Implements a consumable protection card: using it deletes one copy, extends the player's
 * RobSafeTime role timer by the item definition's Var1 in minutes, and then pushes the updated
 * timer to the client.
 */
package com.taldatec.logicserver.modular.item.freerob;

import com.taldatec.dao.sql.logic.item.ItemBean;
import com.taldatec.data.errorcode.ErrorCodeDefData;
import com.taldatec.data.itemdef.ItemDefData;
import com.taldatec.data.itemdef.ItemDefDataManager;
import com.taldatec.logicserver.GamePlayer;
import com.taldatec.logicserver.modular.item.Item;
import com.taldatec.logicserver.modular.timer.RoleTimerType;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 用于免战牌
 */
public class FreeRobCard extends Item {
    private static final Logger logger = LoggerFactory.getLogger(FreeRobCard.class);

    public FreeRobCard() {
        super();
    }

    public FreeRobCard(ItemBean itemBean) {
        super(itemBean);
    }

    @Override
    public boolean usedAble() {
        return true;
    }

    @Override
    public int usedTo(GamePlayer gamePlayer, int... param) {
        // Deletion comes first; on failure ITEM_ERROR is returned and the timer is not touched.
        // The 60000L literal makes the product a long, so Var1 = 30 adds 1,800,000 ms without int
        // overflow.
        int nRet = gamePlayer.itemModular.usedToDel(getBean().getPKId(), 1);
        if (ErrorCodeDefData.SUCCESS != nRet) {
            return ErrorCodeDefData.ITEM_ERROR;
        }
        // 增加缓冲时间（Var1 为分钟数）
        gamePlayer.roleTimerModular.addTime(RoleTimerType.RobSafeTime,
                ((ItemDefData) ItemDefDataManager.getInstance().getDefData(getBean().getItemRefId())).Var1 * 60000L);
        // 通知客户端更新
        gamePlayer.robModular.sendFreeRobTimer(gamePlayer);
        return ErrorCodeDefData.SUCCESS;
    }
}
