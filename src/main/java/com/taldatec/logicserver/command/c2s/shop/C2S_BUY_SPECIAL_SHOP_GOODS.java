/*
 * Handles a client purchase from one of the special shops. The tag picks the shop through ETab,
 * the ref id picks the item, and the modular's result code is sent back as the special-shop buy
 * return.
 */
package com.taldatec.logicserver.command.c2s.shop;

import com.taldatec.data.enumflag.ETab;
import com.taldatec.logicserver.GamePlayer;
import com.taldatec.logicserver.command.C2S_CommandEnum;
import com.taldatec.logicserver.command.S2C_CommandEnum;
import com.taldatec.logicserver.modular.shop.RoleShopModular;
import com.taldatec.net.socket.codec.IMessage;
import com.taldatec.net.socket.codec.MessageHelper;
import com.taldatec.net.socket.command.Cmd;
import com.taldatec.net.socket.command.RequestCommand;
import com.taldatec.protocol.C2S_Protocol;

import org.apache.mina.core.session.IoSession;

/**
 * 购买特殊商店中的商品
 */
@Cmd(C2S_CommandEnum.C2S_BUY_SPECIAL_SHOP_GOODS)
public class C2S_BUY_SPECIAL_SHOP_GOODS extends RequestCommand<GamePlayer,RoleShopModular> {
    @Override
    public void exec(IoSession session, IMessage msg, GamePlayer entry, RoleShopModular roleShopModular) throws Exception {
        C2S_Protocol.BuyShopGoods buyShopGoods = C2S_Protocol.BuyShopGoods.parseFrom(msg.getBody());
        // Unlike the normal shop, this command never reads the count field of the shared
        // BuyShopGoods message, so the client's count has no effect here; the tag goes through
        // ETab.valueOf before the modular sees it.
        int returnCode = roleShopModular.specialShopBuy(ETab.valueOf(buyShopGoods.getTag()),buyShopGoods.getRefId());
        IMessage message = MessageHelper.buildQueueResultRepMessage(S2C_CommandEnum.S2C_SPECIAL_SHOP_BUY_RETURN.getId(),returnCode, entry);
        MessageHelper.sendMessage(entry.session,message);
    }
}
