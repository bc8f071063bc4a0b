/*
 * Restores a partner outfit. The handler reads one outfit id from the request and lets the outfit
 * module perform the reduction. It then returns the module's code in a result reply under the
 * accessory reduction return id. The matching preview handler uses the same id field but replies
 * only on failure.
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
 * @Description 伙伴还原
 * ==========================================================================<br>
 */
@Cmd(C2S_CommandEnum.C2S_ACCESSORY_REDUCTION)
public class C2S_ACCESSORY_REDUCTION extends RequestCommand<GamePlayer, OutfitModular>
{
    @Override
    public void exec(IoSession session, IMessage msg, GamePlayer player, OutfitModular modular) throws Exception
    {
        C2S_Protocol.AccessoryReduction accessoryReduction = C2S_Protocol.AccessoryReduction.parseFrom(msg.getBody());
        // The id is used exactly as sent. Whether it exists and belongs to this role is left to
        // accessoryReduction.
        long id = accessoryReduction.getOutfitId();
        //伙伴还原
        int result = modular.accessoryReduction(id);
        //伙伴还原返回
        IMessage retmsg = MessageHelper.buildQueueResultRepMessage(S2C_CommandEnum.S2C_ACCESSORY_REDUCTION_RET.getId(), result, player);
        // The reply goes out on player.session rather than the session argument, so it uses
        // whatever session the player object holds at this point.
        MessageHelper.sendMessage(player.session, retmsg);
    }
}
