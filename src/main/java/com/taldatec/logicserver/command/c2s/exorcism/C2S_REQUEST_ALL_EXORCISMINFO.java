/*
 * Sends the data of all bosses to the requesting player by calling
 * ExorcismModular.sendAllExorcismInfo, without reading the request body.
 */
package com.taldatec.logicserver.command.c2s.exorcism;

import com.taldatec.logicserver.GamePlayer;
import com.taldatec.logicserver.command.C2S_CommandEnum;
import com.taldatec.logicserver.modular.exorcism.ExorcismModular;
import com.taldatec.net.socket.codec.IMessage;
import com.taldatec.net.socket.command.Cmd;
import com.taldatec.net.socket.command.RequestCommand;

import org.apache.mina.core.session.IoSession;

/**
 * Function: 获取所有BOSS的数据
 */
@Cmd(C2S_CommandEnum.C2S_REQUEST_ALL_EXORCISMINFO)
public class C2S_REQUEST_ALL_EXORCISMINFO extends RequestCommand<GamePlayer, ExorcismModular> {

    @Override
    public void exec(IoSession session, IMessage message, GamePlayer gamePlayer, ExorcismModular modular)
            throws Exception {
        // Building and sending the reply both happen inside the module call.
        modular.sendAllExorcismInfo(gamePlayer);
    }
}
