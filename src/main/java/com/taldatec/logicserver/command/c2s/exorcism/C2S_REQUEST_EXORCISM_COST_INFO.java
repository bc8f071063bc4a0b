/*
 * Answers a request for exorcism attack costs. It fills an ExorcismCostInfo with the begin and end
 * times of the discount window and of the double-reward window, whether each window is open now,
 * and the current cost of a normal and an all-out attack. All of these values come from static
 * members of AttackType, and the message goes back as one queued reply.
 */
package com.taldatec.logicserver.command.c2s.exorcism;

import com.taldatec.logicserver.GamePlayer;
import com.taldatec.logicserver.command.C2S_CommandEnum;
import com.taldatec.logicserver.command.S2C_CommandEnum;
import com.taldatec.logicserver.modular.exorcism.AttackType;
import com.taldatec.logicserver.modular.exorcism.ExorcismModular;
import com.taldatec.net.socket.codec.IMessage;
import com.taldatec.net.socket.codec.MessageHelper;
import com.taldatec.net.socket.command.Cmd;
import com.taldatec.net.socket.command.RequestCommand;
import com.taldatec.protocol.S2C_Protocol;

import org.apache.mina.core.session.IoSession;

/**
 * Function: 获取降魔时的消耗信息
 */
@Cmd(C2S_CommandEnum.C2S_REQUEST_EXORCISM_COST_INFO)
public class C2S_REQUEST_EXORCISM_COST_INFO extends RequestCommand<GamePlayer, ExorcismModular> {

	@Override
	public void exec(IoSession session, IMessage message, GamePlayer gamePlayer, ExorcismModular modular)
			throws Exception {
        S2C_Protocol.ExorcismCostInfo.Builder exorcismCostInfo = S2C_Protocol.ExorcismCostInfo.newBuilder();
        // getOffBegain and getOffEnd take a window list (offTimes or doubleRewardTimes) and return
        // date objects, sent as millisecond times.
        exorcismCostInfo.setSaleBegainTime(AttackType.getOffBegain(AttackType.offTimes).getTime());
        exorcismCostInfo.setSaleEndTime(AttackType.getOffEnd(AttackType.offTimes).getTime());
        exorcismCostInfo.setDoubleBegainTime(AttackType.getOffBegain(AttackType.doubleRewardTimes).getTime());
        exorcismCostInfo.setDoubleEndTime(AttackType.getOffEnd(AttackType.doubleRewardTimes).getTime());
        // Open flags are computed by inActivityTimes against the current time, separately for each
        // window list.
        exorcismCostInfo.setDoubleRewardOpen(AttackType.inActivityTimes(System.currentTimeMillis(), AttackType.doubleRewardTimes));
        exorcismCostInfo.setSaleCostOpen(AttackType.inActivityTimes(System.currentTimeMillis(), AttackType.offTimes));
        // Costs are read at the current time, so within the discount window they may differ from
        // the cost outside it.
        exorcismCostInfo.setPuTongCost(AttackType.Normal.getYixingCost(System.currentTimeMillis()));
        exorcismCostInfo.setQuanLiCost(AttackType.Allout.getYixingCost(System.currentTimeMillis()));
        IMessage repMessage = MessageHelper.buildQueueRepMessage(S2C_CommandEnum.S2C_EXORCISM_COST_INFO.getId(), exorcismCostInfo.build(), gamePlayer);
        MessageHelper.sendMessage(gamePlayer.session, repMessage);
	}
}
