/*
 * Handles a request to patrol one fairy gate using a chosen card and mode. The parsed gate
 * reference id, cardPkId and mode reference id are passed to FairyPalaceModular.patrol, whose
 * result code gates the follow-up messages. On a positive code the requester gets the gate's
 * refreshed summary and then its detail. Every request ends with an S2C_PATROL_RETURN message
 * carrying the code.
 */
package com.taldatec.logicserver.command.c2s.fairypalace;

import com.taldatec.logicserver.GamePlayer;
import com.taldatec.logicserver.command.C2S_CommandEnum;
import com.taldatec.logicserver.command.S2C_CommandEnum;
import com.taldatec.logicserver.modular.fairypalace.FairyPalaceModular;
import com.taldatec.net.socket.codec.IMessage;
import com.taldatec.net.socket.codec.MessageHelper;
import com.taldatec.net.socket.command.Cmd;
import com.taldatec.net.socket.command.RequestCommand;
import com.taldatec.protocol.C2S_Protocol;
import com.taldatec.protocol.S2C_Protocol;

import org.apache.mina.core.session.IoSession;

/**
 * 探查妖精门
 * @ClassName: C2S_PATROL 
 * @Description: C2S_探查妖精门
 */
@Cmd(C2S_CommandEnum.C2S_PATROL)
public class C2S_PATROL extends RequestCommand<GamePlayer, FairyPalaceModular> {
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
        C2S_Protocol.Patrol patrol = C2S_Protocol.Patrol.parseFrom(request.getBody());
        int fairyRefId = patrol.getFairyRefId();
        long cardPkId = patrol.getCardPkId();
        int modeRefId = patrol.getModeRefId();
        //进行妖精门的探查
        int resultCode = fairyPalaceModular.patrol(fairyRefId, cardPkId, modeRefId);
        // Zero or negative codes skip both refresh messages but are still reported by the return
        // message below, so the client still receives the failure code.
        if(resultCode>0){
        	//1.通知客户端摘要信息
        	 S2C_Protocol.FairySummaryInfo.Builder builder = fairyPalaceModular.getFairySummary(fairyRefId);
             if (builder != null) {
                 IMessage remMessage = MessageHelper.buildQueueRepMessage(S2C_CommandEnum.S2C_FAIRY_SUMMARY_INFO.getId(),
                		 builder.build(), gamePlayer);
                 MessageHelper.sendMessage(gamePlayer.session, remMessage);
             }
        	 //2.通知客户端详细信息
        	 S2C_Protocol.FairyDetailInfo.Builder detailInfo = fairyPalaceModular.getFairyDetail(fairyRefId);
             // Each builder is checked separately; a null detail does not suppress the summary
             // already sent.
             if (detailInfo != null) {
                 IMessage repMessage = MessageHelper.buildQueueRepMessage(S2C_CommandEnum.S2C_FAIRY_DETAIL_INFO.getId(),
                		 detailInfo.build(), gamePlayer);
                 MessageHelper.sendMessage(gamePlayer.session, repMessage);
             }
        }
        
        // The return message is sent last, after any state refresh, on the requester's own
        // session.
        IMessage returnMessage = MessageHelper.buildQueueResultRepMessage(S2C_CommandEnum.S2C_PATROL_RETURN.getId(),
        		resultCode, gamePlayer);
        MessageHelper.sendMessage(gamePlayer.session, returnMessage);
    }
}
