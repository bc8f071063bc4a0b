/*
 * Runs a whole sweep rob in one request with no battle played. It builds the caller's BattleInfo,
 * resolves the opponent, and records the battle start without reporting it. It then starts the rob
 * in sweep mode and immediately finishes it at star level 1. Every outcome is answered as
 * S2C_ROB_FIVE_TIMES_RETURN, and the task update, drop data and release happen only when both
 * robBegain and robFinish succeed.
 */
package com.taldatec.logicserver.command.c2s.rob;

import com.taldatec.data.enumflag.ETaskAchieveType;
import com.taldatec.data.errorcode.ErrorCodeDefData;
import com.taldatec.logicserver.GamePlayer;
import com.taldatec.logicserver.battle.BattleInfo;
import com.taldatec.logicserver.battle.BattleUtil;
import com.taldatec.logicserver.command.C2S_CommandEnum;
import com.taldatec.logicserver.command.S2C_CommandEnum;
import com.taldatec.logicserver.event.UpdateTaskEvent;
import com.taldatec.logicserver.info.rob.RobInfo;
import com.taldatec.logicserver.modular.rob.RobModular;
import com.taldatec.net.ApplicationContext;
import com.taldatec.net.socket.codec.IMessage;
import com.taldatec.net.socket.codec.MessageHelper;
import com.taldatec.net.socket.command.Cmd;
import com.taldatec.net.socket.command.RequestCommand;
import com.taldatec.protocol.C2S_Protocol;
import com.taldatec.protocol.S2C_Protocol;

import org.apache.mina.core.session.IoSession;

/**
 * 五连扫荡协议
 */
@Cmd(C2S_CommandEnum.C2S_ROB_FIVE_TIMES)
public class C2S_ROB_SWEEP_BEGAIN extends RequestCommand<GamePlayer, RobModular> {
    @Override
    public void exec(IoSession session, IMessage messageData, GamePlayer player, RobModular MODULE) throws Exception {
        // The same RobBegain message as the single-rob request is parsed, including item id and
        // count.
        C2S_Protocol.RobBegain robBegain = C2S_Protocol.RobBegain.parseFrom(messageData.getBody());

        S2C_Protocol.RobEndReturn.Builder robReturn = S2C_Protocol.RobEndReturn.newBuilder();

        BattleInfo battleInfo = BattleUtil.createBattleInfo(player);

        GamePlayer oppositePlayer = null;
        // Opponent lookup matches the single rob: positive GUIDs are searched among players, and
        // zero or negative ones go to getRobot.
        if (robBegain.getBattleBegain().getPlayerGUID() > 0) {
            oppositePlayer = (GamePlayer) ApplicationContext.playerContext.searchPlayer(robBegain.getBattleBegain().getPlayerGUID());
        } else {
            oppositePlayer = MODULE.getRobot(robBegain.getBattleBegain().getPlayerGUID());
        }

        // 挑战开始，扫荡不返回开始结果
        BattleUtil.battleBegain(battleInfo, robBegain.getBattleBegain().getBattleID(), oppositePlayer);

        // true selects sweep mode; a failure here is answered with only the code, before robFinish
        // is reached.
        int resultCode = MODULE.robBegain(robBegain.getItemDefID(), battleInfo, robBegain.getCount(), true);
        if (resultCode != ErrorCodeDefData.SUCCESS) {
            robReturn.setReturnCode(resultCode);
            IMessage message = MessageHelper.buildQueueRepMessage(S2C_CommandEnum.S2C_ROB_FIVE_TIMES_RETURN.getId(), robReturn.build(), player);
            MessageHelper.sendMessage(player.session, message);
            return;
        }

        // No battle end is processed, so the star level is fixed at 1 instead of coming from the
        // BattleInfo.
        RobInfo robInfo = MODULE.robFinish(player.getJoinGameRoleId(), 1);

        // A null RobInfo becomes ROB_ERROR; otherwise its own result code is used.
        if (robInfo == null) {
            robReturn.setReturnCode(ErrorCodeDefData.ROB_ERROR);
        } else {
            robReturn.setReturnCode(robInfo.getResultCode());
        }

        if (robReturn.getReturnCode() != ErrorCodeDefData.SUCCESS) {
            IMessage message = MessageHelper.buildQueueRepMessage(S2C_CommandEnum.S2C_ROB_FIVE_TIMES_RETURN.getId(), robReturn.build(), player);
            MessageHelper.sendMessage(player.session, message);
            return;
        }

        // The single rob updates the task as soon as robBegain succeeds, but the sweep does so
        // only after robFinish also succeeds.
        player.selfListenerContext.notifyEvent(new UpdateTaskEvent(1006, ETaskAchieveType.Rob, 1, new int[0]));

        // 把掉落信息加入返回消息
        robInfo.addDropMsg(robReturn, true);

        // The reply is built after the drop data was added with the sweep flag true, and release
        // follows only once it is sent.
        IMessage message = MessageHelper.buildQueueRepMessage(S2C_CommandEnum.S2C_ROB_FIVE_TIMES_RETURN.getId(), robReturn.build(), player);
        MessageHelper.sendMessage(player.session, message);

        // 释放数据
        robInfo.release();
    }
}
