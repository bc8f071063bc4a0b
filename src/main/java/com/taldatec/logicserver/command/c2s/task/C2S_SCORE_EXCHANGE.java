/*
 * Handles a request to exchange daily-task score: reads an index from the body, passes it to the
 * daily task manager's scoreExchange, and sends the returned code back as a queued result message.
 */
package com.taldatec.logicserver.command.c2s.task;

import com.taldatec.logicserver.GamePlayer;
import com.taldatec.logicserver.command.C2S_CommandEnum;
import com.taldatec.logicserver.command.S2C_CommandEnum;
import com.taldatec.logicserver.modular.task.TaskModular;
import com.taldatec.net.socket.codec.IMessage;
import com.taldatec.net.socket.codec.MessageHelper;
import com.taldatec.net.socket.command.Cmd;
import com.taldatec.net.socket.command.RequestCommand;
import com.taldatec.protocol.C2S_Protocol;

import org.apache.mina.core.session.IoSession;

@Cmd(value = C2S_CommandEnum.C2S_SCORE_EXCHANGE)
public class C2S_SCORE_EXCHANGE extends RequestCommand<GamePlayer, TaskModular>
{
    @Override
    public void exec(IoSession session, IMessage reqMessage, GamePlayer player, TaskModular taskModular) throws Exception 
    {
        C2S_Protocol.ScoreExchange request = C2S_Protocol.ScoreExchange.parseFrom(reqMessage.getBody());
        int index = request.getIndex();

        // The client index is forwarded as is; any range check and the choice of result code
        // belong to scoreExchange.
        int ret = taskModular.getDailyTaskManager().scoreExchange(index);

        
        // This is the only reply, sent for success and failure codes alike.
        IMessage msg = MessageHelper.buildQueueResultRepMessage(S2C_CommandEnum.S2C_SCORE_EXCHANGE_RETURN.getId(), ret, player);
        MessageHelper.sendMessage(player.session, msg);
        return;
    }

}
