/*
 * Handles a client request for a special shop's base info. The tag from a ShopRefresh body selects
 * the shop through ETab, and the modular builds and sends the reply itself, so nothing is sent
 * from here.
 */
package com.taldatec.logicserver.command.c2s.shop;

import com.taldatec.data.enumflag.ETab;
import com.taldatec.logicserver.GamePlayer;
import com.taldatec.logicserver.command.C2S_CommandEnum;
import com.taldatec.logicserver.modular.shop.RoleShopModular;
import com.taldatec.net.socket.codec.IMessage;
import com.taldatec.net.socket.command.Cmd;
import com.taldatec.net.socket.command.RequestCommand;
import com.taldatec.protocol.C2S_Protocol;

import org.apache.mina.core.session.IoSession;

/**
 * 请求特殊商店基本信息
 */
@Cmd(C2S_CommandEnum.C2S_SPECIAL_SHOP_BASE_INFO)
public class C2S_SPECIAL_SHOP_BASE_INFO extends RequestCommand<GamePlayer,RoleShopModular> {
    @Override
    public void exec(IoSession session, IMessage msg, GamePlayer entry, RoleShopModular roleShopModular) throws Exception {
        C2S_Protocol.ShopRefresh baseInfoRequest = C2S_Protocol.ShopRefresh.parseFrom(msg.getBody());
        // The request reuses the ShopRefresh message only for its tag.
        roleShopModular.sendSpecialShopBaseInfo(ETab.valueOf(baseInfoRequest.getTag()));
    }
}
