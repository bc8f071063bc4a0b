/*
 * Handles a summary list request without reading the message body, since ActivityModular builds
 * the summary list and sends it itself.
 */
package com.taldatec.logicserver.command.c2s.activity;

import com.taldatec.logicserver.GamePlayer;
import com.taldatec.logicserver.modular.activity.ActivityModular;
import com.taldatec.net.socket.codec.IMessage;
import com.taldatec.net.socket.command.RequestCommand;

import org.apache.mina.core.session.IoSession;

public class C2S_ACK_ACTIVITY_SUMMARY_LIST extends RequestCommand<GamePlayer, ActivityModular> {

	@Override
	public void exec(IoSession session, IMessage message, GamePlayer gamePlayer, ActivityModular activityModular) throws Exception {
		activityModular.sendActivitySummaryList();
	}
}
