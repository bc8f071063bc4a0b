/*
 * Handles a wake-up level-up request for one card. The card id from a LevelUpWakeUp body goes to
 * WakeUpModular.levelUpWakeUp, and the returned code is sent back as an S2C_WAKE_UP_INFO_RET
 * result.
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
 * 觉醒等级提升
 */
@Cmd(C2S_CommandEnum.C2S_LEVEL_UP_WAKE_UP)
public class C2S_LEVEL_UP_WAKE_UP extends RequestCommand<GamePlayer, WakeUpModular> {
    @Override
    public void exec(IoSession session, IMessage message, GamePlayer gamePlayer, WakeUpModular modular) throws Exception {
        C2S_Protocol.LevelUpWakeUp levelUpWakeUp = C2S_Protocol.LevelUpWakeUp.parseFrom(message.getBody());
        long cardId = levelUpWakeUp.getCardId();
        int errorCode= modular.levelUpWakeUp(cardId);
        // Unlike the compose and mark commands, this one sends the result whatever its sign. The
        // client therefore receives success and failure codes alike under the same reply id.
        IMessage errorMessage = MessageHelper.buildQueueResultRepMessage(S2C_CommandEnum.S2C_WAKE_UP_INFO_RET.getId(), errorCode, gamePlayer);
        MessageHelper.sendMessage(gamePlayer.session, errorMessage);

    }
}
