/*
 * Parses a LevelUpDestiny request and passes its card id, as the destiny id, to
 * DestinyModular.levelUpDestiny. Only a negative result is answered here, with a queued error
 * reply carrying that code.
 */
package com.taldatec.logicserver.command.c2s.destiny;

import com.taldatec.logicserver.GamePlayer;
import com.taldatec.logicserver.command.C2S_CommandEnum;
import com.taldatec.logicserver.modular.destiny.DestinyModular;
import com.taldatec.net.socket.codec.IMessage;
import com.taldatec.net.socket.codec.MessageHelper;
import com.taldatec.net.socket.command.Cmd;
import com.taldatec.net.socket.command.RequestCommand;
import com.taldatec.protocol.C2S_Protocol;

import org.apache.mina.core.session.IoSession;

/**
 * 请求合成角色命魂
 * 
 */
@Cmd(C2S_CommandEnum.C2S_LEVEL_UP_DESTINY)
public class C2S_LEVEL_UP_DESTINY extends RequestCommand<GamePlayer, DestinyModular> {
    @Override
    public void exec(IoSession session, IMessage message, GamePlayer gamePlayer, DestinyModular modular)
            throws Exception {
        // 解析消息
        C2S_Protocol.LevelUpDestiny levelUpDestiny = C2S_Protocol.LevelUpDestiny.parseFrom(message.getBody());
        // The protocol field is named card id, but its value is used as the destiny id.
        long destinyId = levelUpDestiny.getCardId();
        // 调用功能入口
        int errorCode = modular.levelUpDestiny(destinyId);
        // Zero or positive codes send nothing from this command; any success reply is left to the
        // module.
        if (errorCode < 0) {
            // 功能执行抛错
            IMessage errorMessage = MessageHelper.buildQueueErrorRepMessage(errorCode, gamePlayer);
            MessageHelper.sendMessage(gamePlayer.session, errorMessage);
        }
    }
}
