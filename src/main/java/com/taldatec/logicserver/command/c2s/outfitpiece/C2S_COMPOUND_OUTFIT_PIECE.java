/*
 * Handles the client's request to compound outfit pieces. It parses the requested outfit reference
 * ID and passes it to the outfit-piece module, which does the compounding. It then builds a reply
 * from the module's result code and outfit ID and sends it to the player.
 */
package com.taldatec.logicserver.command.c2s.outfitpiece;

import com.taldatec.logicserver.GamePlayer;
import com.taldatec.logicserver.command.C2S_CommandEnum;
import com.taldatec.logicserver.command.S2C_CommandEnum;
import com.taldatec.logicserver.modular.outfitpiece.OutfitPieceModular;
import com.taldatec.net.socket.codec.IMessage;
import com.taldatec.net.socket.codec.MessageHelper;
import com.taldatec.net.socket.command.Cmd;
import com.taldatec.net.socket.command.RequestCommand;
import com.taldatec.protocol.C2S_Protocol;
import com.taldatec.protocol.S2C_Protocol;

import org.apache.mina.core.session.IoSession;

/**
 * 合成装备碎片
 */
@Cmd(C2S_CommandEnum.C2S_COMPOUND_OUTFIT_PIECE)
public class C2S_COMPOUND_OUTFIT_PIECE extends
		RequestCommand<GamePlayer, OutfitPieceModular> {

	@Override
	public void exec(IoSession mSession, IMessage message, GamePlayer mPlayer,
			OutfitPieceModular module) throws Exception {
		C2S_Protocol.CompoundOutfitPiece compoundCardPiece = C2S_Protocol.CompoundOutfitPiece
				.parseFrom(message.getBody());
		S2C_Protocol.CompoundOutfitPieceReturn.Builder compoundOutfitPieceReturn = S2C_Protocol.CompoundOutfitPieceReturn.newBuilder();
		
		// The module returns an array in which slot 0 is read as the result code and slot 1 as the
		// outfit ID. An array with fewer than two slots would throw when it is read below.
		long[] resultInfo = module.compoundPiece(compoundCardPiece.getOutfitRefID());
	
		// The code arrives as a long and is narrowed to int to fit the reply field.
		compoundOutfitPieceReturn.setResultCode((int) resultInfo[0]);
		compoundOutfitPieceReturn.setOutfitID(resultInfo[1]);
		// The reply is built as a queued reply message for this player and is sent on the player's
		// own session.
		IMessage repMessage = MessageHelper.buildQueueRepMessage(S2C_CommandEnum.S2C_COMPOUND_OUTFIT_PIECE_RETURN.getId(),
				compoundOutfitPieceReturn.build(), mPlayer);
		MessageHelper.sendMessage(mPlayer.session,repMessage);
	}
}
