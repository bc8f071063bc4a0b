/*
 * Strengthens an outfit and reports the full outcome. The module's strengthen returns an
 * OutfitStrengthenResult, and any positive attempt count is sent on as a task event. A success
 * that gained no level is turned into a strengthen failure code; only a real level gain pushes an
 * outfit update. The reply carries the final code, the guid, the upgrade, the attempt count and
 * the crit count.
 */
package com.taldatec.logicserver.command.c2s.outfit;

import com.taldatec.data.enumflag.ETaskAchieveType;
import com.taldatec.data.errorcode.ErrorCodeDefData;
import com.taldatec.logicserver.GamePlayer;
import com.taldatec.logicserver.command.C2S_CommandEnum;
import com.taldatec.logicserver.command.S2C_CommandEnum;
import com.taldatec.logicserver.event.UpdateTaskEvent;
import com.taldatec.logicserver.modular.outfit.OutfitModular;
import com.taldatec.logicserver.modular.outfit.OutfitStrengthenResult;
import com.taldatec.net.socket.codec.IMessage;
import com.taldatec.net.socket.codec.MessageHelper;
import com.taldatec.net.socket.command.Cmd;
import com.taldatec.net.socket.command.RequestCommand;
import com.taldatec.protocol.C2S_Protocol;
import com.taldatec.protocol.S2C_Protocol;

import org.apache.mina.core.session.IoSession;

@Cmd(C2S_CommandEnum.C2S_OUTFIT_STRENGTHEN)
public class C2S_OUTFIT_STRENGTHEN extends RequestCommand<GamePlayer, OutfitModular>
{

    @Override
    public void exec(IoSession session, IMessage msg, GamePlayer player,
        OutfitModular modular) throws Exception
    {
        com.taldatec.protocol.C2S_Protocol.OutfitStrengthen outfitStrengthen = C2S_Protocol.OutfitStrengthen
            .parseFrom(msg.getBody());
        OutfitStrengthenResult result = modular.strengthen(outfitStrengthen.getGuid(),outfitStrengthen);
        
        //任务成就
        int times = result.getTimes();
        // The event fires before the code is checked, so attempts that did not raise the level
        // still count toward tasks. 1006 is passed exactly as written.
        if(times > 0)
        {
            player.selfListenerContext.notifyEvent(new UpdateTaskEvent(1006, ETaskAchieveType.StrengthenOutfit, times));
        }
        
        if (result.getReturnCode() == ErrorCodeDefData.SUCCESS)
        {
            // For example, SUCCESS with upGrade 0 becomes OUTFIT_STRENGTHRN_FAIL. SUCCESS with
            // upGrade 2 stays SUCCESS and refreshes that outfit on the client.
            if  (result.getUpGrade() == 0)
            {
            	// This overwrites the code held in result, and the reply below reads the changed
            	// value.
            	result.setReturnCode(ErrorCodeDefData.OUTFIT_STRENGTHRN_FAIL);
            }
            else
            {
            	modular.sendOutfitUpdateMsg(outfitStrengthen.getGuid());
            }
        }
        S2C_Protocol.OutfitStrengthen.Builder returnOutfitStrengthen = S2C_Protocol.OutfitStrengthen
            .newBuilder();
        // The attempt and crit counts are still reported when the code is a failure.
        returnOutfitStrengthen.setReturnCode(result.getReturnCode());
        returnOutfitStrengthen.setGuid(outfitStrengthen.getGuid());
        returnOutfitStrengthen.setUpgrade(result.getUpGrade());
        returnOutfitStrengthen.setTimes(result.getTimes());
        returnOutfitStrengthen.setCritTimes(result.getCritTimes());
        
        IMessage returnMsg = MessageHelper.buildQueueRepMessage(S2C_CommandEnum.S2C_OUTFIT_STRENGTHEN.getId(),returnOutfitStrengthen.build(), player);
        MessageHelper.sendMessage(player.session, returnMsg);
    }
}
