/*
 * Answers the client's request for the role's full outfit list by passing it to the outfit module,
 * which builds and sends the reply. The message body is never read. This handler adds no checks
 * and sends nothing itself.
 */
package com.taldatec.logicserver.command.c2s.outfit;

import com.taldatec.logicserver.GamePlayer;
import com.taldatec.logicserver.command.C2S_CommandEnum;
import com.taldatec.logicserver.modular.outfit.OutfitModular;
import com.taldatec.net.socket.codec.IMessage;
import com.taldatec.net.socket.command.Cmd;
import com.taldatec.net.socket.command.RequestCommand;

import org.apache.mina.core.session.IoSession;

/**
 * 请求所有装备信息
 * 
 *  ==========================================================================<br>
 */
@Cmd(C2S_CommandEnum.C2S_REQUEST_ALL_OUTFIT_INFO)
public class C2S_REQUEST_ALL_OUTFIT_INFO extends RequestCommand<GamePlayer, OutfitModular>
{

    @Override
    public void exec(IoSession session, IMessage msg, GamePlayer player, OutfitModular modular) throws Exception
    {
        modular.sendAllOutfitInfo();
    }

}
