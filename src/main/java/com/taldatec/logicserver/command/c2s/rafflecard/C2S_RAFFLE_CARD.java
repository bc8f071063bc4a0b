/*
 * Handles a card raffle request. It parses the raffle type, count and school and asks the raffle
 * module to draw. It replies with the drawn entries and a result code. A null result from the
 * module counts as failure, and the failure code is chosen by raffle type. On success,
 * sendRoleReffleCardInfo is also called before the reply is built.
 */
package com.taldatec.logicserver.command.c2s.rafflecard;

import com.taldatec.data.enumflag.ERaffleCardType;
import com.taldatec.data.errorcode.ErrorCodeDefData;
import com.taldatec.logicserver.GamePlayer;
import com.taldatec.logicserver.command.C2S_CommandEnum;
import com.taldatec.logicserver.command.S2C_CommandEnum;
import com.taldatec.logicserver.modular.rafflecard.RaffleCardModular;
import com.taldatec.net.socket.codec.IMessage;
import com.taldatec.net.socket.codec.MessageHelper;
import com.taldatec.net.socket.command.Cmd;
import com.taldatec.net.socket.command.RequestCommand;
import com.taldatec.protocol.C2S_Protocol;
import com.taldatec.protocol.S2C_Protocol;

import java.util.List;

import org.apache.mina.core.session.IoSession;

/**
 * 抽卡
 */
@Cmd(C2S_CommandEnum.C2S_RAFFLE_CARD)
public class C2S_RAFFLE_CARD extends RequestCommand<GamePlayer, RaffleCardModular> {

	@Override
	public void exec(IoSession mSession, IMessage message, GamePlayer mPlayer, RaffleCardModular module) throws Exception {
		C2S_Protocol.RaffleCard raffleCard = C2S_Protocol.RaffleCard.parseFrom(message.getBody());
		int type = raffleCard.getRaffleType();
		int times = raffleCard.getCount();
		int school = raffleCard.getSchool();
		S2C_Protocol.RaffleCardResult.Builder raffleCardResult = S2C_Protocol.RaffleCardResult.newBuilder();
		
		// The client's int type is mapped with ERaffleCardType.valueOf, and the same mapping is
		// done again in the failure branch.
		List<RaffleCardModular.RaffResult> addCardsId = module.raffleCard(ERaffleCardType.valueOf(type), times, school);
        //抽卡成功
		if(addCardsId != null){
			for(RaffleCardModular.RaffResult result : addCardsId){
				// Each result adds its raffle card info in the order the module returned it.
				raffleCardResult.addRaffIDs(result.getRaffleCardInfo());
			}
			raffleCardResult.setResultCode(ErrorCodeDefData.SUCCESS);
			module.sendRoleReffleCardInfo();
			
		}else {
			// For the Normal type, failure is reported as too few raffle goods; for every other
			// type it is reported as too little yuanbao.
			if(ERaffleCardType.valueOf(type) == ERaffleCardType.Normal){
				//抽卡失败，福利卡不够
				raffleCardResult.setResultCode(ErrorCodeDefData.SHOP_ERROR_RAFFLE_CARD_GOODS_LESS);
			}else{
				//抽卡失败，元宝不够
				raffleCardResult.setResultCode(ErrorCodeDefData.YUANBAO_LESS);
			}
			
		}
		// Both outcomes end here, with a single reply sent on the player's session.
		IMessage repMessage = MessageHelper.buildQueueRepMessage(S2C_CommandEnum.S2C_RAFFLE_CARD_RETURN.getId(), raffleCardResult.build(), mPlayer);
		MessageHelper.sendMessage(mPlayer.session,repMessage);
 
	}
}
