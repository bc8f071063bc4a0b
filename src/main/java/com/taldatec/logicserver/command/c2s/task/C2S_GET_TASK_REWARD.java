/*
 * Handles a client request to claim a task reward. It parses the protobuf body and picks a handler
 * by task content type: the activity modular, the seven-day activity modular or the task modular.
 * It then sends the returned code back as a queued result message on the player's session. Only
 * the activity branch reads the activity type and activity id; the other branches use just the
 * task id and index.
 */
package com.taldatec.logicserver.command.c2s.task;

import com.taldatec.data.enumflag.EActivityType;
import com.taldatec.data.enumflag.ETaskContentType;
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

@Cmd(value = C2S_CommandEnum.C2S_GET_TASK_REWARD)
public class C2S_GET_TASK_REWARD extends RequestCommand<GamePlayer, TaskModular>
{
    @Override
    public void exec(IoSession session, IMessage reqMessage, GamePlayer player, TaskModular taskModular) throws Exception 
    {
        C2S_Protocol.GetTaskReward request = C2S_Protocol.GetTaskReward.parseFrom(reqMessage.getBody());
        int type = request.getTaskContentType();
        int activityType = request.getActivityType();
        long activityId = request.getActivityPkId();
        long taskId = request.getPkId();
        int index = request.getIndex();
        int ret;
        // Activity tasks are keyed by activity type and activity id as well as task id, so they
        // never reach the content-type switch below.
        if (type == ETaskContentType.Activity.getValue())
        {
        	EActivityType eActivityType = EActivityType.valueOf(activityType);
        	ret = player.activityModular.awardTask(eActivityType, activityId, taskId, index);
        }
        else
        {
        	ETaskContentType eType = ETaskContentType.valueOf(type);
        	// Only Day7 goes to the seven-day activity modular; every other content type falls to
        	// the task modular's award.
        	switch(eType)
        	{
        	case Day7:
        		ret = player.activity7DayModular.awardTask(taskId, index);
        		break;
        	default:
        		ret = taskModular.award(ETaskContentType.valueOf(type), taskId, index);
        		break;
        		
        	}
        }
        // The reply is built from ret whatever its value, so success and failure codes both reach
        // the client through this single message.
        IMessage msg = MessageHelper.buildQueueResultRepMessage(S2C_CommandEnum.S2C_GET_TASK_REWARD_RETURN.getId(), ret, player);
        MessageHelper.sendMessage(player.session, msg);
    }

}
