/*
 * Breaks down several outfits in one request. All ids go to the outfit module's outfitDecompose in
 * a single call. Its single code comes back as a result reply under the equip decompose return id.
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

import java.util.List;

import org.apache.mina.core.session.IoSession;

/**
 * --------------------------------------------------------------------------<br>
 * @Description 装备分解
 * ==========================================================================<br>
 */
@Cmd(C2S_CommandEnum.C2S_OUTFIT_DECOMPOSE)
public class C2S_OUTFIT_DECOMPOSE extends RequestCommand<GamePlayer, OutfitModular>
{
    @Override
    public void exec(IoSession session, IMessage msg, GamePlayer player, OutfitModular modular) throws Exception
    {
        C2S_Protocol.OutfitDecompose outfitDecompose = C2S_Protocol.OutfitDecompose.parseFrom(msg.getBody());
        // The list goes through as parsed, so empty lists and repeated ids are left to
        // outfitDecompose. Protobuf repeated-field getters return an unmodifiable list, so it
        // cannot be changed in place.
        List<Long> outfitIds = outfitDecompose.getOutfitIdsList();
        //装备分解
        int result = modular.outfitDecompose(outfitIds);
        //装备分解返回
        IMessage retmsg = MessageHelper.buildQueueResultRepMessage(S2C_CommandEnum.S2C_EQUIP_DECOMPOSE_RET.getId(), result, player);
        // There is one code for the whole batch, so the client cannot tell which id caused a
        // failure.
        MessageHelper.sendMessage(player.session, retmsg);
    }
}
