/*
 * Strengthens one super weapon chosen by primary key through the super weapon module, and always
 * reports the module's result code to the client as a strengthen-result reply.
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
 * 强化奇兵命令
 */
public class C2S_SUPER_WEAPON_STRENGTHEN extends
		RequestCommand<GamePlayer, SuperWeaponModular> {

	@Override
	public void exec(IoSession session, IMessage msg, GamePlayer player,
			SuperWeaponModular superWeaponModular) throws Exception 
	{
		C2S_Protocol.SuperWeaponStrengthen request = C2S_Protocol.SuperWeaponStrengthen.parseFrom(msg.getBody());
		long superWeaponId = request.getSuperWeaponPkId();
		
		// This command does not call updateFightNum after strengthening, unlike the equip and
		// unequip commands.
		int result = superWeaponModular.strengthenSuperWeapon(superWeaponId);
		
		IMessage repMsg = MessageHelper.buildQueueResultRepMessage(S2C_CommandEnum.S2C_SUPER_WEAPON_STRENGTHEN_RESULT.getId(), result, player);
		MessageHelper.sendMessage(player.session, repMsg);
	}

}
