/*
 * Handles equipping a wake-up equipment item onto a card. The card id and equipment ref id from a
 * WearWakeUpEquip body go to WakeUpModular.wearWakeUpEquip, and its code is returned to the
 * client.
 */
package com.taldatec.logicserver.command.c2s.wakeup;

import com.taldatec.logicserver.GamePlayer;
import com.taldatec.logicserver.command.C2S_CommandEnum;
import com.taldatec.logicserver.command.S2C_CommandEnum;
import com.taldatec.logicserver.modular.wakeup.WakeUpModular;
import com.taldatec.net.socket.codec.IMessage;
import com.taldatec.net.socket.codec.MessageHelper;
import com.taldatec.net.socket.command.Cmd;
import com.taldatec.net.socket.command.RequestCommand;
import com.taldatec.protocol.C2S_Protocol;

import org.apache.mina.core.session.IoSession;

/**
 * 觉醒装备穿戴
 */
@Cmd(C2S_CommandEnum.C2S_WEAR_WAKE_UP_EQUIP)
public class C2S_WEAR_WAKE_UP_EQUIP extends RequestCommand<GamePlayer, WakeUpModular> {
    @Override
    public void exec(IoSession session, IMessage message, GamePlayer gamePlayer, WakeUpModular modular) throws Exception {
        C2S_Protocol.WearWakeUpEquip wearWakeUpEquip = C2S_Protocol.WearWakeUpEquip.parseFrom(message.getBody());
        long cardId = wearWakeUpEquip.getCardId();
        int wakeUpEquipRefId = wearWakeUpEquip.getWakeUpEquipRefId();
        // The card id is a long and the ref id an int, matching the protobuf getters. Both are
        // passed straight through with no checks in this command.
        int code = modular.wearWakeUpEquip(cardId, wakeUpEquipRefId);
        // The reply is sent on success or failure, as S2C_WEAR_WAKE_UP_EQUIP_RET carrying the
        // modular's code unchanged.
        IMessage errorMessage = MessageHelper.buildQueueResultRepMessage(S2C_CommandEnum.S2C_WEAR_WAKE_UP_EQUIP_RET.getId(), code, gamePlayer);
        MessageHelper.sendMessage(gamePlayer.session, errorMessage);
    }
}
