/*
 * Reduces one super weapon chosen by primary key. The protobuf body is parsed, the module performs
 * the reduction, and the returned error code is sent back in a reduction-result reply whatever its
 * value.
 */
package com.taldatec.logicserver.command.c2s.superWeapon;

import com.taldatec.logicserver.GamePlayer;
import com.taldatec.logicserver.command.S2C_CommandEnum;
import com.taldatec.logicserver.modular.superweapon.SuperWeaponModular;
import com.taldatec.net.socket.codec.IMessage;
import com.taldatec.net.socket.codec.MessageHelper;
import com.taldatec.net.socket.command.RequestCommand;
import com.taldatec.protocol.C2S_Protocol;

import org.apache.mina.core.session.IoSession;

/**
 * 分解奇兵命令
 */
public class C2S_SUPER_WEAPON_REDUCTION extends RequestCommand<GamePlayer, SuperWeaponModular>
{

	@Override
	public void exec(IoSession session, IMessage msg, GamePlayer player,
			SuperWeaponModular superWeaponModular) throws Exception
	{
		C2S_Protocol.SuperWeaponReduction request = C2S_Protocol.SuperWeaponReduction.parseFrom(msg.getBody());
		
		long pkId = request.getSuperWeaponPkId();
		// Unlike the preview command, a successful result also produces a reply here.
		int errorCode = superWeaponModular.reduction(pkId);
		
		IMessage retMsg = MessageHelper.buildQueueResultRepMessage(S2C_CommandEnum.S2C_SUPER_WEAPON_REDUCTION_RESULT.getId(), errorCode, player);
		
		MessageHelper.sendMessage(player.session, retMsg);
	}

}
