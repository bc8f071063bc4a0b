/*
 * Answers a request for the current formation, meaning which card sits in which position, by
 * calling CardModular.sendBattleCardPositionInfo. The message body is not parsed, so the request
 * needs no parameters.
 */
package com.taldatec.logicserver.command.c2s.card;

import com.taldatec.logicserver.GamePlayer;
import com.taldatec.logicserver.command.C2S_CommandEnum;
import com.taldatec.logicserver.modular.card.CardModular;
import com.taldatec.net.socket.codec.IMessage;
import com.taldatec.net.socket.command.Cmd;
import com.taldatec.net.socket.command.RequestCommand;

import org.apache.mina.core.session.IoSession;

/**
 * 请求当前布阵情况的信息，即哪个位置有哪个卡牌
 *
 */
@Cmd(C2S_CommandEnum.C2S_REQUEST_BATTLE_CARD_POSITION_INFO)
public class C2S_REQUEST_BATTLE_CARD_POSITION_INFO extends RequestCommand<GamePlayer, CardModular>{
	@Override
	public void exec(IoSession session, IMessage message, GamePlayer gamePlayer,CardModular modular) throws Exception {
		modular.sendBattleCardPositionInfo();
	}
}
