/*
 * Takes off every fashion item the player currently wears and ignores any request body. It walks
 * the modular's equipped-fashion map, unequips each entry by its primary key, and sends one result
 * message per item.
 */
package com.taldatec.logicserver.command.c2s.fashion;

import com.taldatec.data.errorcode.ErrorCodeDefData;
import com.taldatec.logicserver.GamePlayer;
import com.taldatec.logicserver.command.C2S_CommandEnum;
import com.taldatec.logicserver.command.S2C_CommandEnum;
import com.taldatec.logicserver.modular.fashion.Fashion;
import com.taldatec.logicserver.modular.fashion.FashionModular;
import com.taldatec.net.socket.codec.IMessage;
import com.taldatec.net.socket.codec.MessageHelper;
import com.taldatec.net.socket.command.Cmd;
import com.taldatec.net.socket.command.RequestCommand;

import org.apache.mina.core.session.IoSession;

/**
 * 卸下时装
 **/
@Cmd(C2S_CommandEnum.C2S_PUT_OFF_FASHION)
public class C2S_PUT_OFF_FASHION extends RequestCommand<GamePlayer,FashionModular>{
	@Override
	public void exec(final IoSession session,IMessage message,final GamePlayer gamePlayer,FashionModular modular) throws Exception{
        // With nothing equipped the loop never runs, and the client receives no reply at all.
        for(Fashion e:modular.getAllEquipFashions().values()){
            int result=modular.putOffFashionAndMsg(e.getBean().getPKId());
            // Fight power is recalculated after each successful removal, so two equipped items
            // mean two recalculations and two replies.
            if(result==ErrorCodeDefData.SUCCESS) gamePlayer.roleModular.updateFightNum();
            IMessage msg=MessageHelper.buildQueueResultRepMessage(S2C_CommandEnum.S2C_FASHION_PUT_OFF_RESULT.getId(),result,gamePlayer);
            MessageHelper.sendMessage(gamePlayer.session,msg);
        }
	}
}
