/*
 * Applies a role-rename response. The result code comes from the body, the new name and rename
 * type from the request's data map, and the player from the request's role id. On success the role
 * name is changed in the player's role module, and a result message is then sent whatever the
 * outcome.
 */
package com.taldatec.invoke.erating.handler;

import com.taldatec.data.errorcode.ErrorCodeDefData;
import com.taldatec.invoke.erating.PDUMessage;
import com.taldatec.logicserver.GamePlayer;
import com.taldatec.logicserver.command.S2C_CommandEnum;
import com.taldatec.net.ApplicationContext;
import com.taldatec.net.socket.codec.IMessage;
import com.taldatec.net.socket.codec.MessageHelper;

import java.util.Map;

import org.apache.mina.core.buffer.IoBuffer;

public class RenameRoleHandler extends AbstractPDUMessageHandler {

    // 1 绑定角色名
    public static final int RENAME_ROLE_TYPE_BIND = 1;
    // 2 正常修改角色名
    public static final int RENAME_ROLE_TYPE_REANME = 2;

    public static final int BIND_NAME_FLAG = 1;

    @Override
    public void handleMessage(final PDUMessage message, final PDUMessage requestMessage) {
        byte[] byteArray = message.body;
        IoBuffer buffer = IoBuffer.allocate(byteArray.length);
        buffer.put(byteArray);
        buffer.flip();
        int result = buffer.getInt();

        @SuppressWarnings("unchecked")
        Map<String, Object> map = (Map<String, Object>) requestMessage.data;
        Integer type = (Integer) map.get("type");
        String roleName = (String) map.get("role_name");
        // Logged at error level on every call, success included.
        log.error(String.format("role change name result : %s | %s | %s |", result, type, roleName));
        // The player must be present in the context: the result is dereferenced for the role
        // module and the session below.
        GamePlayer player = (GamePlayer) ApplicationContext.playerContext.searchPlayer(requestMessage.roleId);
        if (result == ErrorCodeDefData.SUCCESS) {
            // modify the name
            player.roleModular.changeRoleName(roleName);
        }
        // 回复客户端
        IMessage repMessage = MessageHelper.buildQueueResultRepMessage(S2C_CommandEnum.S2C_CHANGE_NAME_RESULT.getId(),
                retMap.get(result) == null ? ErrorCodeDefData.USER_ERROR_NAME_ALREADY_EXIST : retMap.get(result),
                player);
        MessageHelper.sendMessage(player.session, repMessage);
    }
}
