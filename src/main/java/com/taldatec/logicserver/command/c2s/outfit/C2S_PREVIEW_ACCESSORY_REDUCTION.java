/*
 * Previews a partner reduction for one outfit id by calling the module's
 * accessoryReductionPreview. Only a negative return makes this handler send anything: an error
 * reply built from that code. On zero or a positive value the handler sends nothing, so any
 * successful preview reply comes from inside the module.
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

import org.apache.mina.core.session.IoSession;

/**
 * --------------------------------------------------------------------------<br>
 * @Description 伙伴还原预览
 * ==========================================================================<br>
 */
@Cmd(C2S_CommandEnum.C2S_PREVIEW_ACCESSORY_REDUCTION)
public class C2S_PREVIEW_ACCESSORY_REDUCTION extends RequestCommand<GamePlayer, OutfitModular>
{

    @Override
    public void exec(IoSession session, IMessage msg, GamePlayer player, OutfitModular modular) throws Exception
    {
        C2S_Protocol.PreviewAccessoryReduction previewAccessoryReduction = C2S_Protocol.PreviewAccessoryReduction.parseFrom(msg.getBody());
       
        // The id is passed unchecked; its existence and ownership are left to the preview call.
        long id = previewAccessoryReduction.getOutfitId();
        //伙伴还原预览
        int result = modular.accessoryReductionPreview(id);
        // For example, any negative code is sent back as an error reply, while 0 or 1 ends the
        // request with nothing sent from here.
        if(result < 0)
        {//伙伴还原预览失败
            IMessage retmsg = MessageHelper.buildQueueErrorRepMessage(result, player);
            MessageHelper.sendMessage(player.session, retmsg);
        }
    }

}
