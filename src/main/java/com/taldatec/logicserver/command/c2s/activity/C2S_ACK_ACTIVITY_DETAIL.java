/*
 * Handles an activity detail request. It parses the protobuf body, maps the integer type to an
 * EActivityType, and asks ActivityModular to send the detail of the activity with that primary
 * key.
 */
package com.taldatec.logicserver.command.c2s.activity;

import com.taldatec.data.enumflag.EActivityType;
import com.taldatec.logicserver.GamePlayer;
import com.taldatec.logicserver.modular.activity.ActivityModular;
import com.taldatec.net.socket.codec.IMessage;
import com.taldatec.net.socket.command.RequestCommand;
import com.taldatec.protocol.C2S_Protocol;

import org.apache.mina.core.session.IoSession;

public class C2S_ACK_ACTIVITY_DETAIL extends RequestCommand<GamePlayer, ActivityModular> {
	@Override
	public void exec(IoSession session, IMessage message, GamePlayer gamePlayer, ActivityModular activityModular) throws Exception {
		C2S_Protocol.AckActivityDetail protocol = C2S_Protocol.AckActivityDetail.parseFrom(message.getBody());
		int activityType = protocol.getActivityType();
		long activityPKId = protocol.getActivityPkId();
		EActivityType activityType1 = EActivityType.valueOf(activityType);
		// The code treats a null mapping as an unknown type, so that request is dropped and no
		// reply is sent.
		if(activityType1 == null) return;
		activityModular.sendActivityDetail(activityType1, activityPKId);
	}
}
