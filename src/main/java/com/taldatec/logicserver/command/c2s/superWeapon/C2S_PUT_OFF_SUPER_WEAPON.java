/*
 * Unequips every super weapon that the module reports as equipped, one at a time. Each removal
 * yields its own result code and its own put-off reply, so a player with three equipped weapons
 * gets three replies, and gets none when nothing is equipped.
 */
package com.taldatec.logicserver.command.c2s.superWeapon;

import com.taldatec.data.errorcode.ErrorCodeDefData;
import com.taldatec.logicserver.GamePlayer;
import com.taldatec.logicserver.command.S2C_CommandEnum;
import com.taldatec.logicserver.modular.superweapon.SuperWeapon;
import com.taldatec.logicserver.modular.superweapon.SuperWeaponModular;
import com.taldatec.net.socket.codec.IMessage;
import com.taldatec.net.socket.codec.MessageHelper;
import com.taldatec.net.socket.command.RequestCommand;

import org.apache.mina.core.session.IoSession;

/**
 * 卸下所有奇兵
 */
public class C2S_PUT_OFF_SUPER_WEAPON extends
		RequestCommand<GamePlayer, SuperWeaponModular>
{

	@Override
	public void exec(IoSession session, IMessage msg, GamePlayer player,
			SuperWeaponModular superWeaponModular) throws Exception
	{
		for(SuperWeapon superWeapon : superWeaponModular.getAllEquipSuperWeapons().values())
		{
			int result = superWeaponModular.putOffSuperWeaponAndMsg(superWeapon.getBean().getPKId());
			// Fight power is recomputed after each successful removal, not once at the end of the
			// loop.
			if(result == ErrorCodeDefData.SUCCESS)
			{
				player.roleModular.updateFightNum();
			}
			IMessage repMsg = MessageHelper.buildQueueResultRepMessage(S2C_CommandEnum.S2C_SUPER_WEAPON_PUT_OFF_RESULT.getId(), result, player);
			MessageHelper.sendMessage(player.session, repMsg);
		}
		
	}
}
