/*
 * Handles an activity item query by forwarding it to the Erating invoker with zero values. The
 * message body and ActivityModular are not used.
 */
package com.taldatec.logicserver.command.c2s.activity;

import com.taldatec.logicserver.GamePlayer;
import com.taldatec.logicserver.modular.activity.ActivityModular;
import com.taldatec.net.socket.codec.IMessage;
import com.taldatec.net.socket.command.RequestCommand;
import com.taldatec.net.util.SpringContextHolder;

import org.apache.mina.core.session.IoSession;

public class C2S_QUERY_ACTIVITY_ITEM extends RequestCommand<GamePlayer, ActivityModular> {
	@Override
	public void exec(IoSession session, IMessage message, GamePlayer gamePlayer, ActivityModular activityModular) throws Exception {

		// The query is issued only for a non-null player whose role module is set. Otherwise the
		// request is dropped silently.
		if(gamePlayer == null || gamePlayer.roleModular == null) return;
		SpringContextHolder.getEratingInvoker().activityItemQueryEx(gamePlayer, 0, 0, 0L);
	}
}
