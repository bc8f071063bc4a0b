/*
 * Strengthens a partner equipment piece. The equip id and the request go to the outfit module's
 * strengthen, which returns an OutfitStrengthenResult. Only its return code is sent back, as a
 * result reply. Unlike the outfit strengthen handler, this one does not report the upgrade,
 * attempt or crit counts and fires no task event.
 */
package com.taldatec.logicserver.command.c2s.outfit;

import com.taldatec.logicserver.GamePlayer;
import com.taldatec.logicserver.command.C2S_CommandEnum;
import com.taldatec.logicserver.command.S2C_CommandEnum;
import com.taldatec.logicserver.modular.outfit.OutfitModular;
import com.taldatec.logicserver.modular.outfit.OutfitStrengthenResult;
import com.taldatec.net.socket.codec.IMessage;
import com.taldatec.net.socket.codec.MessageHelper;
import com.taldatec.net.socket.command.Cmd;
import com.taldatec.net.socket.command.RequestCommand;
import com.taldatec.protocol.C2S_Protocol;

import org.apache.mina.core.session.IoSession;

/**
 * --------------------------------------------------------------------------<br>
 * @Description 伙伴强化
 * ==========================================================================<br>
 */
@Cmd(C2S_CommandEnum.C2S_ACCESSORY_STRENGTH)
public class C2S_ACCESSORY_STRENGTHEN extends RequestCommand<GamePlayer, OutfitModular>
{
    @Override
    public void exec(IoSession session, IMessage msg, GamePlayer player, OutfitModular modular) throws Exception
    {
        C2S_Protocol.AccessoryStrength accessoryStrength = C2S_Protocol.AccessoryStrength.parseFrom(msg.getBody());
        // The return code is read right after this call, so strengthen must return a result object
        // on failure as well as on success.
        OutfitStrengthenResult result = modular.strengthen(accessoryStrength.getEquipId(), accessoryStrength);
        // 发送强化结果
        IMessage returnMsg = MessageHelper.buildQueueResultRepMessage(S2C_CommandEnum.S2C_ACCESSORY_STRENGTH_RETURN.getId(),result.getReturnCode(), player);
        MessageHelper.sendMessage(player.session, returnMsg);
    }
}
