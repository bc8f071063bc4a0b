/*
 * Handles a client request to strengthen a fashion item. The framework routes the command here
 * through the @Cmd binding. exec decodes the fashion id and asks FashionModular to strengthen it.
 * It then answers with a result message carrying whatever code the modular returned, success or
 * failure.
 */
package com.taldatec.logicserver.command.c2s.fashion;

import com.taldatec.logicserver.GamePlayer;
import com.taldatec.logicserver.command.C2S_CommandEnum;
import com.taldatec.logicserver.command.S2C_CommandEnum;
import com.taldatec.logicserver.modular.fashion.FashionModular;
import com.taldatec.net.socket.codec.IMessage;
import com.taldatec.net.socket.codec.MessageHelper;
import com.taldatec.net.socket.command.Cmd;
import com.taldatec.net.socket.command.RequestCommand;
import com.taldatec.protocol.C2S_Protocol;

import org.apache.mina.core.session.IoSession;

/**
 * 时装强化
 **/
@Cmd(C2S_CommandEnum.C2S_FASHION_STRENGTHEN)
public class C2S_FASHION_STRENGTHEN extends RequestCommand<GamePlayer,FashionModular>{
	@Override
	public void exec(final IoSession session,IMessage message,final GamePlayer gamePlayer,FashionModular modular) throws Exception{
        C2S_Protocol.FashionStrengthen ret=C2S_Protocol.FashionStrengthen.parseFrom(message.getBody());
        long fashionId=ret.getFashionId();
        int result=modular.strengthenFashion(fashionId);
        // The reply is built and sent on every path, with no negative-code check, so the client
        // always receives the outcome code.
        IMessage msg=MessageHelper.buildQueueResultRepMessage(S2C_CommandEnum.S2C_FASHION_STRENGTHEN_RESULT.getId(),result,gamePlayer);
        MessageHelper.sendMessage(gamePlayer.session,msg);
	}
}
