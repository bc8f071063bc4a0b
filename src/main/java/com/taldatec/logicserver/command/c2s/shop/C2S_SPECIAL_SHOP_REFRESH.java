/*
 * Handles a client request to refresh a special shop. The tag from the ShopRefresh body selects
 * the shop through ETab, and the modular performs the refresh. Its result code is the whole reply,
 * sent under the special-shop refresh return.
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
 * 刷新特殊商店
 */
@Cmd(C2S_CommandEnum.C2S_SPECIAL_SHOP_REFRESH)
public class C2S_SPECIAL_SHOP_REFRESH extends RequestCommand<GamePlayer,RoleShopModular> {
    @Override
    public void exec(IoSession session, IMessage msg, GamePlayer entry, RoleShopModular roleShopModular) throws Exception {

        C2S_Protocol.ShopRefresh refresh = C2S_Protocol.ShopRefresh.parseFrom(msg.getBody());
        // The same ShopRefresh message serves the base-info request; here the tag drives a refresh
        // instead of a read.
        int returnCode = roleShopModular.specialShopRefresh(ETab.valueOf(refresh.getTag()));
        IMessage message = MessageHelper.buildQueueResultRepMessage(S2C_CommandEnum.S2C_SPECIAL_SHOP_REFRESH_RETURN.getId(),returnCode, entry);
        MessageHelper.sendMessage(entry.session,message);

    }
}
