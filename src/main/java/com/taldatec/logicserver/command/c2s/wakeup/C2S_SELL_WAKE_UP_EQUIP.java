/*
 * Handles a wake-up equipment sale. The ref id and quantity from a SellWakeUpEquip body go to
 * WakeUpModular.sellWakeUpEquip, and its result is returned as S2C_SELL_WAKE_UP_RETURN.
 */
package com.taldatec.logicserver.command.c2s.wakeup;

import com.taldatec.logicserver.GamePlayer;
import com.taldatec.logicserver.command.S2C_CommandEnum;
import com.taldatec.logicserver.modular.wakeup.WakeUpModular;
import com.taldatec.net.socket.codec.IMessage;
import com.taldatec.net.socket.codec.MessageHelper;
import com.taldatec.net.socket.command.RequestCommand;
import com.taldatec.protocol.C2S_Protocol;

import org.apache.mina.core.session.IoSession;

/**
 * 装备出售
 */
public class C2S_SELL_WAKE_UP_EQUIP extends RequestCommand<GamePlayer, WakeUpModular> {
    @Override
    public void exec(IoSession session, IMessage message, GamePlayer gamePlayer, WakeUpModular modular) throws Exception {
        C2S_Protocol.SellWakeUpEquip sellWakeUpEquip = C2S_Protocol.SellWakeUpEquip.parseFrom(message.getBody());
        int refId = sellWakeUpEquip.getEquipRefId();
        int num = sellWakeUpEquip.getNum();
        // This command does not validate num itself, including zero or a count above what is held.
        // The outcome is reported by the code that sellWakeUpEquip returns.
        int result = modular.sellWakeUpEquip(refId, num);
        // The result is sent whatever its sign, so success and failure codes share this one reply
        // id.
        IMessage errorMessage = MessageHelper.buildQueueResultRepMessage(S2C_CommandEnum.S2C_SELL_WAKE_UP_RETURN.getId(), result, gamePlayer);
        MessageHelper.sendMessage(gamePlayer.session, errorMessage);
    }
}
