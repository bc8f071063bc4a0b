/*
 * Settles a finished rob battle. The RobInfo kept under the player's role id supplies the
 * BattleInfo that battleEnd settles with the client's end data. robFinish is then called with the
 * star level read from that BattleInfo. The reply always carries a return code, while drop data is
 * added and the RobInfo released only when that code is SUCCESS.
 */
package com.taldatec.logicserver.command.c2s.rob;

import com.taldatec.data.errorcode.ErrorCodeDefData;
import com.taldatec.logicserver.GamePlayer;
import com.taldatec.logicserver.battle.BattleUtil;
import com.taldatec.logicserver.command.C2S_CommandEnum;
import com.taldatec.logicserver.command.S2C_CommandEnum;
import com.taldatec.logicserver.info.rob.RobInfo;
import com.taldatec.logicserver.modular.rob.RobModular;
import com.taldatec.net.socket.codec.IMessage;
import com.taldatec.net.socket.codec.MessageHelper;
import com.taldatec.net.socket.command.Cmd;
import com.taldatec.net.socket.command.RequestCommand;
import com.taldatec.protocol.C2S_Protocol;
import com.taldatec.protocol.S2C_Protocol;

import org.apache.mina.core.session.IoSession;

/**
 * 战斗结束
 */
@Cmd(C2S_CommandEnum.C2S_ROB_FINISH)
public class C2S_ROB_FINISH extends RequestCommand<GamePlayer, RobModular> {
    @Override
    public void exec(IoSession session, IMessage messageData, GamePlayer player, RobModular MODULE) throws Exception {
        C2S_Protocol.RobFinish robFinish = C2S_Protocol.RobFinish.parseFrom(messageData.getBody());

        S2C_Protocol.RobEndReturn.Builder robReturn = S2C_Protocol.RobEndReturn.newBuilder();

        RobInfo robInfo = MODULE.getRobInfo(player.getJoinGameRoleId());

        // 战斗结束结算
        robReturn.setBattleEndReturn(BattleUtil.battleEnd(robInfo.getBattleInfo(), robFinish.getBattleEnd()));

        // 按战斗星级完成抢夺
        robInfo = MODULE.robFinish(player.getJoinGameRoleId(), robInfo.getBattleInfo().getStarLevel());

        // A null result from robFinish is reported as ROB_ERROR; otherwise the code stored in the
        // returned RobInfo is used.
        if (robInfo == null) {
            robReturn.setReturnCode(ErrorCodeDefData.ROB_ERROR);
        } else {
            robReturn.setReturnCode(robInfo.getResultCode());
        }

        // Failures reply with only the code and return early, skipping both the drop data and
        // release.
        if (robReturn.getReturnCode() != ErrorCodeDefData.SUCCESS) {
            IMessage message = MessageHelper.buildQueueRepMessage(S2C_CommandEnum.S2C_ROB_FINISH_RETURN.getId(), robReturn.build(), player);
            MessageHelper.sendMessage(player.session, message);
            return;
        }

        // 把掉落信息加入返回消息
        robInfo.addDropMsg(robReturn, false);

        IMessage message = MessageHelper.buildQueueRepMessage(S2C_CommandEnum.S2C_ROB_FINISH_RETURN.getId(), robReturn.build(), player);

        // release comes only after the drop data has been put into the built reply and sent.
        MessageHelper.sendMessage(player.session, message);

        // 释放数据
        robInfo.release();
    }
}
