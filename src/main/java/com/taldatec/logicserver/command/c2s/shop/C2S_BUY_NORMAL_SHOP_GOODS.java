/*
 * Handles a client purchase from the normal shop. The item ref id and count from the BuyShopGoods
 * body go to the modular, which carries out the purchase and returns a result code. That code
 * alone is sent back as the normal-shop buy return.
 */
package com.taldatec.logicserver.command.c2s.shop;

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
 * 购买普通商店中的商品
 */
@Cmd(C2S_CommandEnum.C2S_BUY_NORMAL_SHOP_GOODS)
public class C2S_BUY_NORMAL_SHOP_GOODS extends RequestCommand<GamePlayer,RoleShopModular> {
    @Override
    public void exec(IoSession session, IMessage msg, GamePlayer entry, RoleShopModular roleShopModular) throws Exception {
        C2S_Protocol.BuyShopGoods buyShopGoods = C2S_Protocol.BuyShopGoods.parseFrom(msg.getBody());
        // No check on the count is made here; how it is handled is left to normalShopBuy.
        int returnCode = roleShopModular.normalShopBuy(buyShopGoods.getRefId(),buyShopGoods.getCount());
        IMessage message = MessageHelper.buildQueueResultRepMessage(S2C_CommandEnum.S2C_NORMAL_SHOP_BUY_RETURN.getId(),returnCode, entry);
        MessageHelper.sendMessage(entry.session,message);
    }
}
