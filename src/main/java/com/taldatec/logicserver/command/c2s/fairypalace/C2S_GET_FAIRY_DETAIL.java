/*
 * Answers a request to view one fairy gate of any player, given that player's role id and the
 * gate's reference id. The target player is located through the player context with
 * FairyPalaceModular requested, and both the summary and the detail builders are read from that
 * player's modular before anything is sent. Replies go to the requester's session, not the viewed
 * player's. No result message is sent, so when both builders are null the client gets no reply at
 * all.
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
 * 获取指定妖精门的详细信息
 * @ClassName: C2S_GET_FAIRY_DETAIL 
 * @Description: C2S_获取指定妖精门的详细信息 
 */
@Cmd(C2S_CommandEnum.C2S_GET_FAIRY_DETAIL)
public class C2S_GET_FAIRY_DETAIL extends
		RequestCommand<GamePlayer, FairyPalaceModular> {
	/**
     * 执行命令
     *
     * @param session
     * @param request
     * @param gamePlayer
     * @param modular
     * @throws Exception
     */
    @Override
    public void exec(IoSession session, IMessage request,
    		GamePlayer gamePlayer, FairyPalaceModular modular)
            throws Exception {
        C2S_Protocol.GetFairyDetail getFairyDetail = C2S_Protocol.GetFairyDetail.parseFrom(request.getBody());
        long roleId = getFairyDetail.getRoleId();
        int fairyRefId = getFairyDetail.getFairyRefId();
        
        // Only the two getter calls are made on the viewed player's modular; the requester's own
        // modular argument is not consulted for the data.
        GamePlayer beLookedPlayer = (GamePlayer) ApplicationContext.playerContext.searchPlayer(roleId, FairyPalaceModular.class);
        S2C_Protocol.FairySummaryInfo.Builder summaryBuilder = beLookedPlayer.fairyPalaceModular.getFairySummary(fairyRefId);
        S2C_Protocol.FairyDetailInfo.Builder detailBuilder = beLookedPlayer.fairyPalaceModular.getFairyDetail(fairyRefId);
        
        // Summary is sent before detail, the same order the patrol and award handlers use, and
        // each is skipped independently when its builder is null.
        if(summaryBuilder!=null){
        	IMessage repMessage = MessageHelper.buildQueueRepMessage(S2C_CommandEnum.S2C_FAIRY_SUMMARY_INFO.getId(),
        			summaryBuilder.build(), gamePlayer);
            MessageHelper.sendMessage(gamePlayer.session, repMessage);
        }
        
        if(detailBuilder!=null){
        	IMessage repMessage = MessageHelper.buildQueueRepMessage(S2C_CommandEnum.S2C_FAIRY_DETAIL_INFO.getId(),
        			detailBuilder.build(), gamePlayer);
            MessageHelper.sendMessage(gamePlayer.session, repMessage);
        }
    }
}
