/*
 * Equips one super weapon, named by primary key in the request, onto the player's main card. On
 * success it refreshes fight power, and it always replies with the put-on result code.
 */
package com.taldatec.logicserver.command.c2s.superWeapon;

import com.taldatec.data.errorcode.ErrorCodeDefData;
import com.taldatec.logicserver.GamePlayer;
import com.taldatec.logicserver.command.S2C_CommandEnum;
import com.taldatec.logicserver.modular.superweapon.SuperWeaponModular;
import com.taldatec.net.socket.codec.IMessage;
import com.taldatec.net.socket.codec.MessageHelper;
import com.taldatec.net.socket.command.RequestCommand;
import com.taldatec.protocol.C2S_Protocol;

import org.apache.mina.core.session.IoSession;

/**
 * 主将装备奇兵命令
 */
public class C2S_PUT_ON_SUPER_WEAPON extends
		RequestCommand<GamePlayer, SuperWeaponModular>
{

	@Override
	public void exec(IoSession session, IMessage msg, GamePlayer player,
			SuperWeaponModular superWeaponModular) throws Exception
	{
		C2S_Protocol.PutOnSuperWeapon request = C2S_Protocol.PutOnSuperWeapon.parseFrom(msg.getBody());
		
		long superWeaponId = request.getSuperWeaponPkId();
		// The target card is not taken from the request; it is always the main card's primary key,
		// so through this command a weapon can only go onto that card.
		int result = superWeaponModular.putOnSuperWeaponAndMsg(player.cardModular.getMainCard().getBean().getPKId(), superWeaponId);
		if(result == ErrorCodeDefData.SUCCESS)
		{
			player.roleModular.updateFightNum();
		}
		IMessage repMsg = MessageHelper.buildQueueResultRepMessage(S2C_CommandEnum.S2C_SUPER_WEAPON_PUT_ON_RESULT.getId(), result, player);
		MessageHelper.sendMessage(player.session, repMsg);
	}

}
