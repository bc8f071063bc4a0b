/*
 * Sends a friend application by name or by id. exec decodes both fields and rejects requests aimed
 * at the caller. It prefers the name when one is given and always replies with an apply-friend
 * result code.
 */
package com.taldatec.logicserver.command.c2s.friend;

import com.taldatec.data.errorcode.ErrorCodeDefData;
import com.taldatec.logicserver.GamePlayer;
import com.taldatec.logicserver.command.C2S_CommandEnum;
import com.taldatec.logicserver.command.S2C_CommandEnum;
import com.taldatec.logicserver.modular.friend.FriendModular;
import com.taldatec.net.socket.codec.IMessage;
import com.taldatec.net.socket.codec.MessageHelper;
import com.taldatec.net.socket.command.Cmd;
import com.taldatec.net.socket.command.RequestCommand;
import com.taldatec.protocol.C2S_Protocol;

import org.apache.mina.core.session.IoSession;

/**
 * 尝试添加好友
 * */
@Cmd(C2S_CommandEnum.C2S_TRY_ADD_FRIEND)
public class C2S_TRY_ADD_FRIEND extends RequestCommand<GamePlayer,FriendModular>{
	@Override
	public void exec(final IoSession session,IMessage message,final GamePlayer gamePlayer,FriendModular modular) throws Exception{
        C2S_Protocol.TryAddFriend ret=C2S_Protocol.TryAddFriend.parseFrom(message.getBody());
        long roleId=ret.getPlayerId();
        String roleName=ret.getPlayerName();
        // Null is mapped to the empty string, so the equals calls below cannot throw.
        roleName=(roleName==null)?"":roleName;
        // Default result: if the name is empty and the id is zero or negative, neither branch
        // below applies and this code is what gets sent.
        int result= ErrorCodeDefData.FRIEND_NO_SEARCH_RESULT;

        // Either match marks a self request. For example, id 0 with the caller's own name, or the
        // caller's own id with an empty name, both yield CAN_NOT_ADD_FRIEND_SELF.
        if(roleId!=gamePlayer.joinGameRoleId && !roleName.equals(gamePlayer.roleModular.getRoleName())){
            // A non-empty name wins over the id, so a request that carries both searches by name
            // only.
            if(!roleName.equals("")){
                result=modular.applyFor(roleName);
            }
            else if(roleId>0){
                result=modular.applyFor(roleId);
            }
        }else{
            result=ErrorCodeDefData.CAN_NOT_ADD_FRIEND_SELF;
        }
        IMessage msg=MessageHelper.buildQueueResultRepMessage(S2C_CommandEnum.S2C_APPLY_FRIEND_RET.getId(),result,gamePlayer);
        MessageHelper.sendMessage(gamePlayer.session,msg);
	}
}
