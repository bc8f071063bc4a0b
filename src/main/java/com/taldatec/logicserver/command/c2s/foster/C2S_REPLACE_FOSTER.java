/*
 * Handles the card replacement step of training. exec decodes a card id, passes it to
 * FosterModular.replaceFoster, and reports back to the client only when that call fails.
 */
package com.taldatec.logicserver.command.c2s.foster;

import com.taldatec.logicserver.GamePlayer;
import com.taldatec.logicserver.command.C2S_CommandEnum;
import com.taldatec.logicserver.modular.foster.FosterModular;
import com.taldatec.net.socket.codec.IMessage;
import com.taldatec.net.socket.codec.MessageHelper;
import com.taldatec.net.socket.command.Cmd;
import com.taldatec.net.socket.command.RequestCommand;
import com.taldatec.protocol.C2S_Protocol;

import org.apache.mina.core.session.IoSession;

/**
 * 卡牌置换
 **/
@Cmd(C2S_CommandEnum.C2S_REPLACE_FOSTER)
public class C2S_REPLACE_FOSTER extends RequestCommand<GamePlayer,FosterModular>{
	@Override
	public void exec(final IoSession session,IMessage message,final GamePlayer gamePlayer,FosterModular modular) throws Exception {
        C2S_Protocol.ReplaceFoster ret=C2S_Protocol.ReplaceFoster.parseFrom(message.getBody());
        long cardId=ret.getCardId();
        // The card id is passed through exactly as decoded; this handler makes no check on it.
        int result=modular.replaceFoster(cardId);
        // A negative return is treated as an error code and sent back as an error message. Any
        // other value ends the handler without a reply.
        if(result<0){
            IMessage msg=MessageHelper.buildQueueErrorRepMessage(result,gamePlayer);
            MessageHelper.sendMessage(gamePlayer.session,msg);
            return;
        }
	}
}
