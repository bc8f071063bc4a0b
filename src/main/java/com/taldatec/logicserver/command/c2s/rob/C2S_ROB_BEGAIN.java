/*
 * Starts a single rob battle. It builds the caller's BattleInfo, resolves the opponent as a live
 * player or a robot, and records the battle start. It then asks RobModular.robBegain to start the
 * rob for the requested item and count. One RobBegainReturn carrying both the battle-start data
 * and the rob result code is sent back, and a task update fires only when the rob starts
 * successfully.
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
import com.taldatec.logicserver.modular.rob.RobModular;
import com.taldatec.net.ApplicationContext;
import com.taldatec.net.socket.codec.IMessage;
import com.taldatec.net.socket.codec.MessageHelper;
import com.taldatec.net.socket.command.Cmd;
import com.taldatec.net.socket.command.RequestCommand;
import com.taldatec.protocol.C2S_Protocol;
import com.taldatec.protocol.S2C_Protocol;

import org.apache.mina.core.session.IoSession;

@Cmd(C2S_CommandEnum.C2S_ROB_BEGAIN)
public class C2S_ROB_BEGAIN extends RequestCommand<GamePlayer, RobModular>
{
    @Override
    public void exec(IoSession session, IMessage messageData, GamePlayer player, RobModular MODULE) throws Exception
    {
        C2S_Protocol.RobBegain robBegain = C2S_Protocol.RobBegain.parseFrom(messageData.getBody());

        S2C_Protocol.RobBegainReturn.Builder builder = S2C_Protocol.RobBegainReturn.newBuilder();

        BattleInfo battleInfo = BattleUtil.createBattleInfo(player);

        GamePlayer oppositePlayer = null;
        // A positive GUID is looked up among players, e.g. 1024 goes to searchPlayer(1024); a zero
        // or negative one, e.g. -3, is passed to getRobot(-3).
        if (robBegain.getBattleBegain().getPlayerGUID() > 0) // 现有用户
        {
            oppositePlayer = (GamePlayer)ApplicationContext.playerContext.searchPlayer(robBegain.getBattleBegain().getPlayerGUID());
        } else
        {
            oppositePlayer = MODULE.getRobot(robBegain.getBattleBegain().getPlayerGUID());
        }

        // battleBegain runs before robBegain on the same BattleInfo, so its start data is in the
        // reply even when robBegain then fails.
        builder.setBattleBegainReturn(BattleUtil.battleBegain(battleInfo, robBegain.getBattleBegain().getBattleID(), oppositePlayer));

        // false marks a single rob; the sweep handler passes true here.
        int resultCode = MODULE.robBegain(robBegain.getItemDefID(), battleInfo, robBegain.getCount(), false);

        if (resultCode == ErrorCodeDefData.SUCCESS)
        {
            player.selfListenerContext.notifyEvent(new UpdateTaskEvent(1006, ETaskAchieveType.Rob, 1, new int[0]));
        }

        builder.setResultCode(resultCode);

        // The reply goes out on both the success and the failure path.
        IMessage message = MessageHelper.buildQueueRepMessage(S2C_CommandEnum.S2C_ROB_BEGAIN_RETURN.getId(), builder.build(), player);
        MessageHelper.sendMessage(player.session, message);
    }

}
