/*
 * Handles the client's request for every item the role owns by passing it straight to the item
 * module, which builds and sends the reply itself. The message body is never read, so an empty
 * request is enough and this handler sends nothing of its own.
 */
package com.taldatec.logicserver.command.c2s.item;

import com.taldatec.logicserver.GamePlayer;
import com.taldatec.logicserver.command.C2S_CommandEnum;
import com.taldatec.logicserver.modular.item.ItemModular;
import com.taldatec.net.socket.codec.IMessage;
import com.taldatec.net.socket.command.Cmd;
import com.taldatec.net.socket.command.RequestCommand;

import org.apache.mina.core.session.IoSession;

/**
 * 请求所有道具信息
 * ==========================================================================<br>
 */
@Cmd(C2S_CommandEnum.C2S_REQUEST_ALL_ITEM_INFO)
public class C2S_REQUEST_ALL_ITEM_INFO extends RequestCommand<GamePlayer, ItemModular>
{
    @Override
    public void exec(IoSession session, IMessage msg, GamePlayer player, ItemModular modular) throws Exception
    {
        modular.sendRoleAllItemInfo();
    }
}
