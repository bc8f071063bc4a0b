/*
 * Completes a gang leadership transfer once the platform answers. A failed result sends a mapped
 * error to the requesting role if it is online, then stops. On success, fromRoleId is demoted to
 * common member and toRoleId promoted to leader in the gang found by gangId. The requester and, if
 * online, the new leader are then told. The ids come from the request's data map and the gang
 * module from the Spring context.
 */
package com.taldatec.invoke.erating.handler;

import com.taldatec.data.errorcode.ErrorCodeDefData;
import com.taldatec.invoke.erating.PDUMessage;
import com.taldatec.logicserver.GamePlayer;
import com.taldatec.logicserver.modular.gang.Gang;
import com.taldatec.logicserver.modular.gang.GangModular;
import com.taldatec.logicserver.modular.gang.member.GangDutyType;
import com.taldatec.net.ApplicationContext;
import com.taldatec.net.socket.codec.IMessage;
import com.taldatec.net.socket.codec.MessageHelper;
import com.taldatec.net.util.SpringContextHolder;

import java.util.Map;

import org.apache.mina.core.buffer.IoBuffer;

public class TransferGroupHandler extends AbstractPDUMessageHandler {
    @SuppressWarnings("unchecked")
    @Override
    public void handleMessage(final PDUMessage responseMessage, final PDUMessage requestMessage) {
        byte[] byteArray = responseMessage.body;
        IoBuffer responseBuffer = IoBuffer.allocate(byteArray.length);
        responseBuffer.put(byteArray).flip();
        final int resultCode = responseBuffer.getInt();
        GamePlayer player = (GamePlayer) ApplicationContext.playerContext.searchPlayer(requestMessage.roleId);
        if (resultCode != ErrorCodeDefData.SUCCESS) {
            // With a missing or offline requester the failure is dropped without any message.
            if (player == null || !player.isOnline()) {
                return;
            }
            IMessage errorMessage = MessageHelper.buildQueueErrorRepMessage(
                    retMap.get(resultCode) == null ? ErrorCodeDefData.GANG_ERROR : retMap.get(resultCode), player);
            MessageHelper.sendMessage(player.session, errorMessage);
            return;
        }
        // extract body
        IoBuffer buffer = IoBuffer.allocate(requestMessage.body.length);
        buffer.put(requestMessage.body).flip();
        Map<String, Long> map = (Map<String, Long>) requestMessage.data;
        Long gangId = (Long) map.get("gangId");
        Long fromRoleId = (Long) map.get("fromRoleId");
        Long toRoleId = (Long) map.get("toRoleId");
        GangModular gangModular = (GangModular) SpringContextHolder.getBean("gangModular");
        Gang gang = gangModular.getGangById(gangId);
        if (gang != null) {
            // The gang's duties change even when the requester has gone offline; only the replies
            // depend on who is online.
            gang.changeGangDuty(gang.getGangMember(fromRoleId), GangDutyType.GANG_DUTY_COMMON);
            gang.changeGangDuty(gang.getGangMember(toRoleId), GangDutyType.GANG_DUTY_LEADER);
        }
        if (player != null && player.isOnline()) {
            gangModular.sendChangeGangFormReturn(player, ErrorCodeDefData.SUCCESS);
        }

        // The new leader is sent refreshed gang info only when found in the gang and online.
        if (gang != null && gang.getGangMember(toRoleId) != null
                && gang.getGangMember(toRoleId).getGamePlayer().isOnline()) {
            gangModular.sendMyGangInfo(gang.getGangMember(toRoleId).getGamePlayer());
        }
    }

}
