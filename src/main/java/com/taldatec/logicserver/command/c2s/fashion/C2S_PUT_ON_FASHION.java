/*
 * Equips a fashion item on the player's main card. exec decodes the fashion id and passes the main
 * card's primary key together with that id to FashionModular. It refreshes fight power on success
 * and always replies with the result code.
 */
package com.taldatec.logicserver.command.c2s.fashion;

import com.taldatec.data.errorcode.ErrorCodeDefData;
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
 * 穿戴时装
 **/
@Cmd(C2S_CommandEnum.C2S_PUT_ON_FASHION)
public class C2S_PUT_ON_FASHION extends RequestCommand<GamePlayer,FashionModular>{
	@Override
	public void exec(final IoSession session,IMessage message,final GamePlayer gamePlayer,FashionModular modular) throws Exception{
        C2S_Protocol.PutOnFashion ret=C2S_Protocol.PutOnFashion.parseFrom(message.getBody());
        long fashionId=ret.getFashionId();
        // The target card is always the main card taken from the card modular; the request carries
        // only the fashion id.
        int result=modular.putOnFashionAndMsg(gamePlayer.cardModular.getMainCard().getBean().getPKId(),fashionId);
        // Fight power is recomputed only when the modular reports SUCCESS, so a failed equip
        // triggers no recomputation.
        if(result==ErrorCodeDefData.SUCCESS) gamePlayer.roleModular.updateFightNum();
        IMessage msg=MessageHelper.buildQueueResultRepMessage(S2C_CommandEnum.S2C_FASHION_PUT_ON_RESULT.getId(),result,gamePlayer);
        MessageHelper.sendMessage(gamePlayer.session,msg);
	}
}
