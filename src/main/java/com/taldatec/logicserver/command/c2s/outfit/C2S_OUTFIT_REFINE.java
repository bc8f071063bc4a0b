/*
 * Refines an outfit. Its guid and the parsed request go to the module's refine, and the returned
 * code is sent back as a result reply under the outfit refine return id.
 */
package com.taldatec.logicserver.command.c2s.outfit;

import com.taldatec.logicserver.GamePlayer;
import com.taldatec.logicserver.command.C2S_CommandEnum;
import com.taldatec.logicserver.command.S2C_CommandEnum;
import com.taldatec.logicserver.modular.outfit.OutfitModular;
import com.taldatec.net.socket.codec.IMessage;
import com.taldatec.net.socket.codec.MessageHelper;
import com.taldatec.net.socket.command.Cmd;
import com.taldatec.net.socket.command.RequestCommand;
import com.taldatec.protocol.C2S_Protocol;

import org.apache.mina.core.session.IoSession;

/**
 * --------------------------------------------------------------------------<br>
 * @Description 装备精炼
 * ==========================================================================<br>
 */
@Cmd(C2S_CommandEnum.C2S_OUTFIT_REFINE)
//装备精炼
public class C2S_OUTFIT_REFINE extends RequestCommand<GamePlayer, OutfitModular>
{
    @Override
    public void exec(IoSession session, IMessage msg, GamePlayer player, OutfitModular modular) throws Exception
    {
        // A malformed body makes parseFrom throw before refine runs. Nothing here catches it, so
        // the exception passes out of exec to its caller.
        C2S_Protocol.OutfitRefine outfitRefine = C2S_Protocol.OutfitRefine.parseFrom(msg.getBody());
        //装备精炼
        int result = modular.refine(outfitRefine.getGuid(),outfitRefine);
        // 发送精炼结果
        IMessage returnMsg = MessageHelper.buildQueueResultRepMessage(S2C_CommandEnum.S2C_OUTFIT_REFINE_RETURN.getId(),result, player);
        MessageHelper.sendMessage(player.session, returnMsg);
    }
}
