/*
 * Handles a client request to collect the reward from a patrol of one fairy gate. The request body
 * is parsed for the gate's reference id, and FairyPalaceModular.getAward performs the claim. Only
 * a positive result code triggers refreshed summary and detail messages for that gate. Every
 * request, successful or not, ends with an S2C_AWARD_PATROL_RETURN message carrying the result
 * code, sent after any refreshes to the requesting player's own session.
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
 * 收获奖励探查
 * @ClassName: C2S_AWARD_PATROL 
 * @Description: C2S_得到探查奖励 
 */
@Cmd(C2S_CommandEnum.C2S_AWARD_PATROL)
public class C2S_AWARD_PATROL extends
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
        C2S_Protocol.AwardPatrol awardPatrol = C2S_Protocol.AwardPatrol.parseFrom(request.getBody());
        int fairyRefId = awardPatrol.getFairyRefId();
        
        // The result code from getAward is both the branch condition here and the payload of the
        // final return message, so any value of zero or below skips the state refresh but still
        // reaches the client.
        int resultCode = fairyPalaceModular.getAward(fairyRefId);
        if (resultCode > 0) {
            //1.通知妖精门摘要信息给客户端
            S2C_Protocol.FairySummaryInfo.Builder builder = fairyPalaceModular.getFairySummary(fairyRefId);
            // A null builder means the modular produced no summary for this gate; that message is
            // skipped while the detail and return messages still go out.
            if (builder != null) {
                IMessage remMessage = MessageHelper.buildQueueRepMessage(S2C_CommandEnum.S2C_FAIRY_SUMMARY_INFO.getId(),
                		builder.build(), gamePlayer);
                MessageHelper.sendMessage(gamePlayer.session, remMessage);
            }
            //2.通知妖精门详细信息给客户端
            S2C_Protocol.FairyDetailInfo.Builder builderDetial = fairyPalaceModular.getFairyDetail(fairyRefId);
            if (builderDetial != null) {
                IMessage repMessage = MessageHelper.buildQueueRepMessage(S2C_CommandEnum.S2C_FAIRY_DETAIL_INFO.getId(),
                		builderDetial.build(), gamePlayer);
                MessageHelper.sendMessage(gamePlayer.session, repMessage);
            }
        }
        IMessage returnMessage = MessageHelper.buildQueueResultRepMessage(S2C_CommandEnum.S2C_AWARD_PATROL_RETURN.getId(),
        		resultCode, gamePlayer);
        MessageHelper.sendMessage(gamePlayer.session, returnMessage);
    }
}
