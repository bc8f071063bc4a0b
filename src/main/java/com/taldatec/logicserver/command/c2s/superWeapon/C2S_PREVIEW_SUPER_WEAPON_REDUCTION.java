/*
 * Asks the super weapon module for a reduction preview of one weapon, identified by the primary
 * key in the request, and answers here only when the module reports an error.
 */
package com.taldatec.logicserver.command.c2s.superWeapon;

import com.taldatec.logicserver.GamePlayer;
import com.taldatec.logicserver.modular.superweapon.SuperWeaponModular;
import com.taldatec.net.socket.codec.IMessage;
import com.taldatec.net.socket.codec.MessageHelper;
import com.taldatec.net.socket.command.RequestCommand;
import com.taldatec.protocol.C2S_Protocol;

import org.apache.mina.core.session.IoSession;

/**
 * 预览奇兵分解命令
 */
public class C2S_PREVIEW_SUPER_WEAPON_REDUCTION extends
		RequestCommand<GamePlayer, SuperWeaponModular> {

	@Override
	public void exec(IoSession session, IMessage msg, GamePlayer player,
			SuperWeaponModular superWeaponModular) throws Exception
	{
		C2S_Protocol.PreviewSuperWeaponReduction request = C2S_Protocol.PreviewSuperWeaponReduction.parseFrom(msg.getBody());
		
		long pkId = request.getSuperWeaponPkId();
		int result = superWeaponModular.reductionPreview(pkId);
		// Negative values are error codes and go back as a generic error reply; a zero or positive
		// result produces no reply from this command.
		if(result < 0)
		{
			IMessage repMsg = MessageHelper.buildQueueErrorRepMessage(result, player);
			MessageHelper.sendMessage(player.session, repMsg);
		}
	}
	
}
