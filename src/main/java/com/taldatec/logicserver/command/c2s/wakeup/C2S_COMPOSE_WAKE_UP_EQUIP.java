/*
 * Handles a request to compose a wake-up equipment item. It reads the equipment ref id from a
 * ComposeWakeUpEquip body and hands it to WakeUpModular.composeWakeUpEquip.
 */
package com.taldatec.logicserver.command.c2s.wakeup;

import com.taldatec.logicserver.GamePlayer;
import com.taldatec.logicserver.command.C2S_CommandEnum;
import com.taldatec.logicserver.modular.wakeup.WakeUpModular;
import com.taldatec.net.socket.codec.IMessage;
import com.taldatec.net.socket.codec.MessageHelper;
import com.taldatec.net.socket.command.Cmd;
import com.taldatec.net.socket.command.RequestCommand;
import com.taldatec.protocol.C2S_Protocol;

import org.apache.mina.core.session.IoSession;

/**
 * 合装备
 */
@Cmd(C2S_CommandEnum.C2S_COMPOSE_WAKE_UP_EQUIP)
public class C2S_COMPOSE_WAKE_UP_EQUIP extends RequestCommand<GamePlayer, WakeUpModular> {
    @Override
    public void exec(IoSession session, IMessage message, GamePlayer gamePlayer, WakeUpModular modular) throws Exception {

        C2S_Protocol.ComposeWakeUpEquip composeWakeUpEquip = C2S_Protocol.ComposeWakeUpEquip.parseFrom(message.getBody());
        int wakeUpEquipRefId = composeWakeUpEquip.getWakeUpEquipRefId();
        int errorCode = modular.composeWakeUpEquip(wakeUpEquipRefId);
        // Only a negative code is reported back, as an error reply carrying that same code; for
        // example, -3 produces an error reply with -3. A zero or positive result sends nothing
        // from this command.
        if (errorCode<0){
            IMessage errorMessage = MessageHelper.buildQueueErrorRepMessage(errorCode, gamePlayer);
            MessageHelper.sendMessage(gamePlayer.session, errorMessage);
        }

    }
}
