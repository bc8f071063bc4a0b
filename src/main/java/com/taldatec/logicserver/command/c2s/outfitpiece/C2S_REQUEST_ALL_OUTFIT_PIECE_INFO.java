/*
 * Answers the client's request for all outfit piece info by handing the work to the outfit-piece
 * module. The request body is not read.
 */
package com.taldatec.logicserver.command.c2s.outfitpiece;

import com.taldatec.logicserver.GamePlayer;
import com.taldatec.logicserver.command.C2S_CommandEnum;
import com.taldatec.logicserver.modular.outfitpiece.OutfitPieceModular;
import com.taldatec.net.socket.codec.IMessage;
import com.taldatec.net.socket.command.Cmd;
import com.taldatec.net.socket.command.RequestCommand;

import org.apache.mina.core.session.IoSession;

/**
 * 客户端请求所有装备碎片信息
 */
@Cmd(C2S_CommandEnum.C2S_REQUEST_ALL_OUTFIT_PIECE_INFO)
public class C2S_REQUEST_ALL_OUTFIT_PIECE_INFO extends RequestCommand<GamePlayer,OutfitPieceModular> {

	@Override
	public void exec(IoSession mSession, IMessage message, GamePlayer mPlayer,
			OutfitPieceModular module) throws Exception {
		// Nothing is sent from this method, so any reply to the client is left to the module.
		module.sendRoleAllOutfitPieceInfo();
	}


}
