/*
 * Refines a partner equipment piece. Its equip id and the whole parsed request go to the outfit
 * module's refine, and the returned code is sent back as a result reply under the accessory refine
 * return id.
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
 * @Description 伙伴精炼
 * ==========================================================================<br>
 */
@Cmd(C2S_CommandEnum.C2S_ACCESSORY_REFINE)
//伙伴精炼
public class C2S_ACCESSORY_REFINE extends RequestCommand<GamePlayer, OutfitModular>
{
    @Override
    public void exec(IoSession session, IMessage msg, GamePlayer player, OutfitModular modular) throws Exception
    {
        // The full message is passed along with the id, so refine can read any further fields it
        // needs. The outfit refine handler calls refine with its own request type instead.
        C2S_Protocol.AccessoryRefine accessoryRefine = C2S_Protocol.AccessoryRefine.parseFrom(msg.getBody());
        //伙伴精炼
        int result = modular.refine(accessoryRefine.getEquipId(),accessoryRefine);
        // 发送精炼结果
        IMessage returnMsg = MessageHelper.buildQueueResultRepMessage(S2C_CommandEnum.S2C_ACCESSORY_REFINE_RETURN.getId(),result, player);
        MessageHelper.sendMessage(player.session, returnMsg);
    }
}
