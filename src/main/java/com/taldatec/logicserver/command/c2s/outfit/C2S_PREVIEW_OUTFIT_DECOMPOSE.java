/*
 * Previews decomposing a list of outfits by calling the module's outfitDecomposePreview with the
 * parsed ids. A negative return is sent back as an error reply. Any other value ends the handler
 * without sending anything, so a successful preview reply comes from inside the module.
 */
package com.taldatec.logicserver.command.c2s.outfit;

import com.taldatec.logicserver.GamePlayer;
import com.taldatec.logicserver.command.C2S_CommandEnum;
import com.taldatec.logicserver.modular.outfit.OutfitModular;
import com.taldatec.net.socket.codec.IMessage;
import com.taldatec.net.socket.codec.MessageHelper;
import com.taldatec.net.socket.command.Cmd;
import com.taldatec.net.socket.command.RequestCommand;
import com.taldatec.protocol.C2S_Protocol;

import java.util.List;

import org.apache.mina.core.session.IoSession;

/**
 * --------------------------------------------------------------------------<br>
 * @Description 装备分解预览
 * ==========================================================================<br>
 */
@Cmd(C2S_CommandEnum.C2S_PREVIEW_OUTFIT_DECOMPOSE)
public class C2S_PREVIEW_OUTFIT_DECOMPOSE extends RequestCommand<GamePlayer, OutfitModular>
{

    @Override
    public void exec(IoSession session, IMessage msg, GamePlayer player, OutfitModular modular) throws Exception
    {
        C2S_Protocol.PreviewOutfitDecompose previewOutfitDecompose = C2S_Protocol.PreviewOutfitDecompose.parseFrom(msg.getBody());
        // The list is passed as parsed; an empty list or repeated ids are left to
        // outfitDecomposePreview.
        List<Long> outfitIds = previewOutfitDecompose.getOutfitIdsList();
        //装备分解预览
        int result = modular.outfitDecomposePreview(outfitIds);
        // Zero counts as success here, just like a positive value; only codes below zero produce a
        // reply from this handler.
        if(result < 0)
        {
            //装备分解预览失败
            IMessage retmsg = MessageHelper.buildQueueErrorRepMessage(result, player);
            MessageHelper.sendMessage(player.session, retmsg);
        }
    }

}
