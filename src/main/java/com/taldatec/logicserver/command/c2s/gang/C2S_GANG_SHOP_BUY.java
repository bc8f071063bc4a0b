/*
 * Buys an item from the gang shop. It first checks that the player has both a gang and a member
 * record, then passes tag, item id and count to shopBuy and sends back the returned
 * MagicShopBuyReturn. If either lookup fails, the request ends with a GANG_YOU_NOT_JOIN error
 * reply instead and shopBuy is not called.
 */
package com.taldatec.logicserver.command.c2s.gang;

import com.taldatec.data.errorcode.ErrorCodeDefData;
import com.taldatec.logicserver.GamePlayer;
import com.taldatec.logicserver.command.C2S_CommandEnum;
import com.taldatec.logicserver.command.S2C_CommandEnum;
import com.taldatec.logicserver.modular.gang.Gang;
import com.taldatec.logicserver.modular.gang.GangModular;
import com.taldatec.logicserver.modular.gang.member.GangMember;
import com.taldatec.net.socket.codec.IMessage;
import com.taldatec.net.socket.codec.MessageHelper;
import com.taldatec.net.socket.command.Cmd;
import com.taldatec.net.socket.command.RequestCommand;
import com.taldatec.protocol.C2S_Protocol;
import com.taldatec.protocol.S2C_Protocol;

import org.apache.mina.core.session.IoSession;

@Cmd(C2S_CommandEnum.C2S_GANG_SHOP_BUY)
public class C2S_GANG_SHOP_BUY   extends RequestCommand<GamePlayer, GangModular>{

	@Override
	public void exec(IoSession session, IMessage message, GamePlayer player, GangModular module) throws Exception {

		C2S_Protocol.BuyShopGoods buyShopGoods = C2S_Protocol.BuyShopGoods.parseFrom(message.getBody());
		// Both lookups are keyed on joinGameRoleId and go through player.gangModular.
		Gang playerGang = player.gangModular.getGangByPlayerId(player.joinGameRoleId);
		if (playerGang == null) {
			IMessage repMessage = MessageHelper.buildQueueErrorRepMessage(ErrorCodeDefData.GANG_YOU_NOT_JOIN, player);
			MessageHelper.sendMessage(player.session, repMessage);
			return;
		}
		// A gang can be found while the member record is missing. That case gets the same error
		// code as having no gang, so the client cannot tell the two apart.
		GangMember playerGangMember = player.gangModular.getGangMemberByPlayerId(player.joinGameRoleId);
		if (playerGangMember == null) {
			IMessage repMessage = MessageHelper.buildQueueErrorRepMessage(ErrorCodeDefData.GANG_YOU_NOT_JOIN, player);
			MessageHelper.sendMessage(player.session, repMessage);
			return;
		}
		// Tag, refId and count come from the body unchecked, so validating the count and the item
		// is left to shopBuy.
		S2C_Protocol.MagicShopBuyReturn.Builder buildResult = module.shopBuy(player, buyShopGoods.getTag(), buyShopGoods.getRefId(), buyShopGoods.getCount());
		IMessage repMessage = MessageHelper.buildQueueRepMessage(S2C_CommandEnum.S2C_GANG_SHOP_BUY_RETURN.getId(), buildResult.build(), player);
		MessageHelper.sendMessage(player.session, repMessage);
	}

}
