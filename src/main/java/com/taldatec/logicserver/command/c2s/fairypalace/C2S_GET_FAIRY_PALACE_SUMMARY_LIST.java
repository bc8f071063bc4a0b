/*
 * Builds a list of fairy palace summaries, one entry per role, for the requesting client. A roleId
 * of -1 in the request selects the requester plus every role returned by the friend modular; any
 * other value selects just that one role, located through the player context. Each role's
 * getRoleFairyPalaceSummary result is appended only when it is not null. The final count decides
 * the reply: a non-empty list goes out as S2C_FAIRY_PALACE_SUMMARY_LIST, an empty one as a result
 * message with ErrorCodeDefData.FAIRY_CAN_FIND_DATA.
 */
package com.taldatec.logicserver.command.c2s.fairypalace;

import com.taldatec.data.errorcode.ErrorCodeDefData;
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

import java.util.List;

import org.apache.mina.core.session.IoSession;

/**
 * 获取妖精列表摘要信息
 * @ClassName: C2S_GET_FAIRY_PALACE_SUMMARY_LIST 
 * @Description: C2S_获取妖精列表摘要信息 （本人和朋友）
 */
@Cmd(C2S_CommandEnum.C2S_GET_FAIRY_PALACE_SUMMARY_LIST)
public class C2S_GET_FAIRY_PALACE_SUMMARY_LIST extends
		RequestCommand<GamePlayer, FairyPalaceModular> {

	
	 /**
	   * 	1.获取请求参数
	   * 	2.处理请求协议，得到返回结果
	   * 	3.把返回的结果返回给客户端
     * @param session
     * @param request
     * @param gamePlayer
     * @param modular
     * @throws Exception
     */
	@Override
	public void exec(IoSession session, IMessage request, GamePlayer gamePlayer,
			FairyPalaceModular modular) throws Exception {
		
		C2S_Protocol.GetFairyPalaceSummaryList getFairyPalaceSummaryList=C2S_Protocol.GetFairyPalaceSummaryList.parseFrom(request.getBody()); 
		
		long roleId = getFairyPalaceSummaryList.getRoleId();
		
		S2C_Protocol.FairyPalaceSummaryList.Builder returnFairyPalaceSummaryListBuilder = S2C_Protocol.FairyPalaceSummaryList.newBuilder();
		
		// -1 acts as a sentinel for the requester's own view; the requester's entry is added
		// first, so it is index 0 when present, followed by friends in the order getFriendRoleId
		// returns them.
		if(roleId==-1){
			//获取自己的不加入朋友的
			S2C_Protocol.RoleFairyPalaceSummary.Builder selfRoleFairyPalaceSummary = modular.getRoleFairyPalaceSummary();
			if(selfRoleFairyPalaceSummary!=null){
				returnFairyPalaceSummaryListBuilder.addRoleFairyPalaceSummaryList(selfRoleFairyPalaceSummary);
			}
			//获取朋友的
			List<Long> list = gamePlayer.friendModular.getFriendRoleId();
			// For example, with a self summary and three friends where one friend's summary is
			// null, the reply holds three entries: self, then the two friends with data.
			for (long temp : list) {
				GamePlayer findPlayer = (GamePlayer) ApplicationContext.playerContext.searchPlayer(temp, FairyPalaceModular.class);
				S2C_Protocol.RoleFairyPalaceSummary.Builder roleFairyPalaceSummary = findPlayer.fairyPalaceModular.getRoleFairyPalaceSummary();
				if(roleFairyPalaceSummary!=null){
					returnFairyPalaceSummaryListBuilder.addRoleFairyPalaceSummaryList(roleFairyPalaceSummary);
				}
			}
			
		}else{
			  GamePlayer findPlayer = (GamePlayer) ApplicationContext.playerContext.searchPlayer(roleId, FairyPalaceModular.class);
			  S2C_Protocol.RoleFairyPalaceSummary.Builder roleFairyPalaceSummary = findPlayer.fairyPalaceModular.getRoleFairyPalaceSummary();
			  if(roleFairyPalaceSummary!=null){
				  returnFairyPalaceSummaryListBuilder.addRoleFairyPalaceSummaryList(roleFairyPalaceSummary);
			  }
		}
        
		// The count check decides the message type, so a requester with no summary and no friends
		// with data receives the error result instead of an empty list.
		if(returnFairyPalaceSummaryListBuilder.getRoleFairyPalaceSummaryListCount()>0){
			IMessage repMessage = MessageHelper.buildQueueRepMessage(S2C_CommandEnum.S2C_FAIRY_PALACE_SUMMARY_LIST.getId(),
					returnFairyPalaceSummaryListBuilder.build(), gamePlayer);
	        MessageHelper.sendMessage(gamePlayer.session, repMessage);
		}else{
			IMessage resultMsg = MessageHelper.buildQueueResultRepMessage(S2C_CommandEnum.S2C_GET_FAIRY_PALACE_SUMMARY_LIST_RETURN.getId(),
					ErrorCodeDefData.FAIRY_CAN_FIND_DATA, gamePlayer);
			MessageHelper.sendMessage(gamePlayer.session, resultMsg);
		}
        
	}
}
