/*
 * Implements a consumable box item: using it removes one copy from the player's inventory, then
 * grants rewards through a ShowDropGroup. The ShowDropGroup is built from the Var1 value of the
 * item's definition and tagged EPlayType.ItemBox. The caller may pass a choice index as the first
 * parameter; otherwise -1 is used. A private helper turns a DropGroup's change records into a drop
 * preview message and sends it to the player.
 */
package com.taldatec.logicserver.modular.item.box;

import com.taldatec.dao.emumflag.EPlayType;
import com.taldatec.dao.sql.logic.item.ItemBean;
import com.taldatec.data.errorcode.ErrorCodeDefData;
import com.taldatec.data.itemdef.ItemDefData;
import com.taldatec.data.itemdef.ItemDefDataManager;
import com.taldatec.logicserver.GamePlayer;
import com.taldatec.logicserver.command.S2C_CommandEnum;
import com.taldatec.logicserver.drop.util.DropGroup;
import com.taldatec.logicserver.drop.util.ShowDropGroup;
import com.taldatec.logicserver.info.change.ChangeInfo;
import com.taldatec.logicserver.modular.item.Item;
import com.taldatec.net.socket.codec.IMessage;
import com.taldatec.net.socket.codec.MessageHelper;
import com.taldatec.protocol.S2C_Protocol;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 宝箱类，用于特殊礼包
 */
public class Box extends Item {
    private static final Logger logger = LoggerFactory.getLogger(Box.class);

    public Box() {
        super();
    }

    public Box(ItemBean itemBean) {
        super(itemBean);
    }

    @Override
    public boolean usedAble() {
        return true;
    }

    /**
     * param列表，param[0]表示选择第几项，默认-1
     */
    @Override
    public int usedTo(GamePlayer gamePlayer, int... param) {
        // The item is consumed before any reward is granted. If usedToDel does not return SUCCESS,
        // its code is discarded, ITEM_ERROR is returned instead, and no drop happens.
        int nRet = gamePlayer.itemModular.usedToDel(getBean().getPKId(), 1);
        if (ErrorCodeDefData.SUCCESS != nRet) {
            return ErrorCodeDefData.ITEM_ERROR;
        }

        // With param null or empty the choice stays -1; only param[0] is read and any further
        // values are ignored.
        int choice = -1;
        if (param != null && param.length > 0) {
            choice = param[0];
        }
        // The item's ref id goes into the player's log parameters before the drop runs, so the
        // reward step can see it.
        gamePlayer.logParam.setLogIntParam1(getBean().getItemRefId());

        ShowDropGroup dropGroup =
                new ShowDropGroup(gamePlayer, ((ItemDefData) ItemDefDataManager.getInstance()
                        .getDefData(getBean().getItemRefId())).Var1, false,
                        EPlayType.ItemBox);
        dropGroup.reward(choice);
        return ErrorCodeDefData.SUCCESS;
    }
    @SuppressWarnings("unused")
    private void sendDropInfo(GamePlayer player, DropGroup dropGroup) {
        // Any exception while building or sending is logged and swallowed, so nothing reaches the
        // caller; null ChangeInfo entries are skipped.
        try {
        S2C_Protocol.RoleReductionPreview.Builder dropInfo = S2C_Protocol.RoleReductionPreview.newBuilder();
        for (ChangeInfo dropGoodsInfo : dropGroup.getAllDropGoodsInfo()) {
            if (dropGoodsInfo != null) {
                dropInfo.addAllPreview(dropGoodsInfo.getGoodInfoMsgList());
            }
        }

        IMessage remMessage = MessageHelper.buildQueueRepMessage(S2C_CommandEnum.S2C_DROP_INFO.getId(), dropInfo.build(), player);
        MessageHelper.sendMessage(player.session, remMessage);

        } catch (Exception e) {
            logger.error("掉落信息发送出现异常：", e);
        }
    }
}
