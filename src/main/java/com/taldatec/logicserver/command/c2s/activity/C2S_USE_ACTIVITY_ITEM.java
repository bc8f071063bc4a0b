/*
 * Handles the use of an activity item. It reads the activity key, type and item key, lets
 * ActivityModular apply the use, and returns the integer result code to the client in a
 * queue-result message.
 */
package com.taldatec.logicserver.command.c2s.activity;

import com.taldatec.data.enumflag.EActivityType;
import com.taldatec.logicserver.GamePlayer;
import com.taldatec.logicserver.command.S2C_CommandEnum;
import com.taldatec.logicserver.modular.activity.ActivityModular;
import com.taldatec.net.socket.codec.IMessage;
import com.taldatec.net.socket.codec.MessageHelper;
import com.taldatec.net.socket.command.RequestCommand;
import com.taldatec.protocol.C2S_Protocol;

import org.apache.mina.core.session.IoSession;

public class C2S_USE_ACTIVITY_ITEM extends RequestCommand<GamePlayer, ActivityModular> {
	@Override
	public void exec(IoSession session, IMessage message, GamePlayer gamePlayer, ActivityModular activityModular) throws Exception {
		C2S_Protocol.UseActivityItem protocol = C2S_Protocol.UseActivityItem.parseFrom(message.getBody());
		long activitypkid = protocol.getActivityPkId();
		int activityType = protocol.getActivityType();
		long itemPk = protocol.getPkId();
		// ret comes from ActivityModular and is passed through unchanged, because this command
		// adds no validation of its own.
		int ret = activityModular.useActivityItem(EActivityType.valueOf(activityType), activitypkid, itemPk);
		IMessage msg = MessageHelper.buildQueueResultRepMessage(S2C_CommandEnum.S2C_USE_ACTIVITY_ITEM_RET.getId(), ret,
				gamePlayer);
		MessageHelper.sendMessage(gamePlayer.session, msg);
	}
}
