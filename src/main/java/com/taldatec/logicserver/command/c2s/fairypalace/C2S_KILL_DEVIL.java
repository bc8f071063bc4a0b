/*
 * Handles a request by the current player to help another player fight the devil at one of that
 * player's fairy gates. Two checks run in sequence: helpKillDevil on the helper's own modular,
 * then, only if that returns a positive code, beHelpedKillDevil on the helped player's modular
 * with the helper passed in. When both succeed, the helped player receives a refreshed summary of
 * that gate on their own session. The helper receives their own role summary wrapped in a
 * one-entry summary list, and always ends with an S2C_KILL_DEVIL_RETURN message.
 */
package com.taldatec.logicserver.command.c2s.fairypalace;

import com.taldatec.logicserver.GamePlayer;
import com.taldatec.logicserver.command.C2S_CommandEnum;
import com.taldatec.logicserver.command.S2C_CommandEnum;
import com.taldatec.logicserver.modular.fairypalace.FairyPalaceModular;
import com.taldatec.net.ApplicationContext;
import com.taldatec.net.socket.codec.IMessage;
import com.taldatec.net.socket.codec.MessageHelper;
import com.taldatec.net.socket.command.Cmd;
import com.taldatec.net.socket.command.RequestCommand;
import com.taldatec.protocol.C2S_Protocol;
import com.taldatec.protocol.S2C_Protocol;

import org.apache.mina.core.session.IoSession;

/**
 * 请求帮助打妖精
 * @ClassName: C2S_KILL_DEVIL 
 * @Description: C2S_请求帮助打妖精
 */
@Cmd(C2S_CommandEnum.C2S_KILL_DEVIL)
public class C2S_KILL_DEVIL extends
		RequestCommand<GamePlayer, FairyPalaceModular> {
	 /**
     * 执行命令
     *
     * @param session
     * @param request
     * @param gamePlayer
     * @param fairyPalaceModular
     * @throws Exception
     */
    @Override
    public void exec(IoSession session, IMessage request,
    		GamePlayer gamePlayer, FairyPalaceModular fairyPalaceModular)
            throws Exception {
        C2S_Protocol.KillDevil killDevil = C2S_Protocol.KillDevil.parseFrom(request.getBody());
        long beHelpedRoleId = killDevil.getBeHelpedRoleId();
        int fairyRefId = killDevil.getFairyRefId();
        
        int resultCode = fairyPalaceModular.helpKillDevil();
        if(resultCode>0){
        	GamePlayer beHelpPlayer = (GamePlayer) ApplicationContext.playerContext.searchPlayer(beHelpedRoleId, FairyPalaceModular.class);
        	// resultCode is overwritten here, so the return message carries the helper-side code
        	// if the first check fails and the helped-side code otherwise.
        	resultCode = beHelpPlayer.fairyPalaceModular.beHelpedKillDevil(gamePlayer,fairyRefId);
        	if(resultCode>0){
        		S2C_Protocol.FairySummaryInfo.Builder fairySummaryBuilder = beHelpPlayer.fairyPalaceModular.getFairySummary(fairyRefId);
        		if (fairySummaryBuilder != null) {
                    IMessage remMessage = MessageHelper.buildQueueRepMessage(S2C_CommandEnum.S2C_FAIRY_SUMMARY_INFO.getId(),
                    		fairySummaryBuilder.build(), beHelpPlayer);
                    // This message is built with beHelpPlayer and sent on beHelpPlayer.session, so
                    // the update reaches the player who was helped, not the requester.
                    MessageHelper.sendMessage(beHelpPlayer.session, remMessage);
                }
                S2C_Protocol.RoleFairyPalaceSummary.Builder selfRoleSummary = gamePlayer.fairyPalaceModular.getRoleFairyPalaceSummary();
                if (selfRoleSummary != null) {
                	// Wrapping the single role summary in a FairyPalaceSummaryList lets it go out
                	// under the same S2C_FAIRY_PALACE_SUMMARY_LIST id used by the summary list
                	// request, as a list with one entry.
                	S2C_Protocol.FairyPalaceSummaryList.Builder builder = S2C_Protocol.FairyPalaceSummaryList.newBuilder();
        			builder.addRoleFairyPalaceSummaryList(selfRoleSummary);
                    IMessage repMessage = MessageHelper.buildQueueRepMessage(S2C_CommandEnum.S2C_FAIRY_PALACE_SUMMARY_LIST.getId(),
                    		builder.build(), gamePlayer);
                    MessageHelper.sendMessage(gamePlayer.session, repMessage);
                }
        	}
        }
        IMessage returnMessage = MessageHelper.buildQueueResultRepMessage(S2C_CommandEnum.S2C_KILL_DEVIL_RETURN.getId(),
        		resultCode, gamePlayer);
        MessageHelper.sendMessage(gamePlayer.session, returnMessage);
    }
}
