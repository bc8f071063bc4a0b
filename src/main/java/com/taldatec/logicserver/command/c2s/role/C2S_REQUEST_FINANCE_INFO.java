/*
 * Answers a client request for the player's finance info. It builds the base FinanceInfo message
 * through the static FinanceModular.getFinanceInfoMsg, then appends recover info for the POWER,
 * ENERGY and YIXING entries held by the player's own finance module. The result is sent back on
 * the player's session as an S2C_FINANCE_INFO_UPDATE message, with finance state read through
 * player.financeModular.
 */
package com.taldatec.logicserver.command.c2s.role;

import com.taldatec.logicserver.GamePlayer;
import com.taldatec.logicserver.command.C2S_CommandEnum;
import com.taldatec.logicserver.command.S2C_CommandEnum;
import com.taldatec.logicserver.modular.finance.FinanceInfo;
import com.taldatec.logicserver.modular.finance.FinanceModular;
import com.taldatec.logicserver.modular.finance.FinanceType;
import com.taldatec.logicserver.modular.finance.specialtype.IRecoverableFinance;
import com.taldatec.net.socket.codec.IMessage;
import com.taldatec.net.socket.codec.MessageHelper;
import com.taldatec.net.socket.command.Cmd;
import com.taldatec.net.socket.command.RequestCommand;
import com.taldatec.protocol.S2C_Protocol;

import org.apache.mina.core.session.IoSession;

/**
 * descr: 获取 玩家 特殊属性信息
 */
@Cmd(C2S_CommandEnum.C2S_REQUEST_FINANCE_INFO)
public class C2S_REQUEST_FINANCE_INFO extends RequestCommand<GamePlayer, FinanceModular> {


    @Override
    public void exec(IoSession ioSession, IMessage message, GamePlayer player, FinanceModular financeModular) throws Exception {
        // The base message is keyed by joinGameRoleId, so it reflects the role the player has
        // joined.
        S2C_Protocol.FinanceInfo.Builder finance=FinanceModular.getFinanceInfoMsg(player.joinGameRoleId);
        FinanceInfo power=player.financeModular.getFinanceInfo(FinanceType.POWER);
        // A type the player has no entry for is skipped, so the list holds zero to three items,
        // always in POWER, ENERGY, YIXING order.
        if(null!=power){
            // Entries of this type are expected to implement IRecoverableFinance; the cast throws
            // ClassCastException otherwise, and no reply is sent.
            finance.addRecoverInfoList(((IRecoverableFinance)power).getRecoverInfo(player));
        }
        FinanceInfo energy=player.financeModular.getFinanceInfo(FinanceType.ENERGY);
        if(null!=energy){
            finance.addRecoverInfoList(((IRecoverableFinance)energy).getRecoverInfo(player));
        }
        FinanceInfo yixing=player.financeModular.getFinanceInfo(FinanceType.YIXING);
        if(null!=yixing){
            finance.addRecoverInfoList(((IRecoverableFinance)yixing).getRecoverInfo(player));
        }
        // The built protobuf is wrapped under the S2C_FINANCE_INFO_UPDATE id for this player, then
        // written to player.session rather than to the ioSession argument.
        IMessage repMessage= MessageHelper.buildQueueRepMessage(S2C_CommandEnum.S2C_FINANCE_INFO_UPDATE.getId(),finance.build(),player);
        MessageHelper.sendMessage(player.session,repMessage);

    }
}
