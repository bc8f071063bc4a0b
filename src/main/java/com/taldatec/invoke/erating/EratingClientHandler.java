/*
 * Turns each framed erating packet into a PDUMessage by reading its fixed header, body, reserved
 * short and checksum in wire order. It then passes the packet to the erating client's
 * messageResponse and looks up a handler by command id in a static map. The handler gets both the
 * received PDU and the PDU that messageResponse returned. Afterwards, if the player matching that
 * returned PDU's roleId is waiting on an erating-join task, a queue confirmation is sent to that
 * player's session. Static helpers read fixed-width UTF-8 string fields for the handlers.
 */
package com.taldatec.invoke.erating;

import com.taldatec.invoke.erating.handler.ActivityItemQueryExHandler;
import com.taldatec.invoke.erating.handler.ActivityItemQueryHandler;
import com.taldatec.invoke.erating.handler.AppMsgPushHandler;
import com.taldatec.invoke.erating.handler.BindResHandler;
import com.taldatec.invoke.erating.handler.ChangePwdHandler;
import com.taldatec.invoke.erating.handler.ChargeRebateHandler;
import com.taldatec.invoke.erating.handler.CreateGroupHandler;
import com.taldatec.invoke.erating.handler.CreateRoleHandler;
import com.taldatec.invoke.erating.handler.CreateRoleWithIdHandler;
import com.taldatec.invoke.erating.handler.CreateUserHandler;
import com.taldatec.invoke.erating.handler.DataReportResHandler;
import com.taldatec.invoke.erating.handler.DeleteGroupHandler;
import com.taldatec.invoke.erating.handler.DeleteRoleHandler;
import com.taldatec.invoke.erating.handler.DeleteUserCashExchangeHandler;
import com.taldatec.invoke.erating.handler.DeleteUserIBPayHandler;
import com.taldatec.invoke.erating.handler.GenerateRoleNameHandler;
import com.taldatec.invoke.erating.handler.GetNewUserIdHandler;
import com.taldatec.invoke.erating.handler.HandsetHandler;
import com.taldatec.invoke.erating.handler.JointAuthenHandler;
import com.taldatec.invoke.erating.handler.PDUMessageHandler;
import com.taldatec.invoke.erating.handler.RecordPluginInfoHandler;
import com.taldatec.invoke.erating.handler.RenameRoleHandler;
import com.taldatec.invoke.erating.handler.RenameUserHandler;
import com.taldatec.invoke.erating.handler.RoleEnterGameHandler;
import com.taldatec.invoke.erating.handler.RoleStateQueryHandler;
import com.taldatec.invoke.erating.handler.TransferGroupHandler;
import com.taldatec.invoke.erating.handler.UnBindResHandler;
import com.taldatec.invoke.erating.handler.UserAddFreeMoneyHandler;
import com.taldatec.invoke.erating.handler.UserAuthHandler;
import com.taldatec.invoke.erating.handler.UserBalanceInfoHandler;
import com.taldatec.invoke.erating.handler.UserBalanceInfoeExHandler;
import com.taldatec.invoke.erating.handler.UserCashExchangeHandler;
import com.taldatec.invoke.erating.handler.UserIBPayEx1Handler;
import com.taldatec.invoke.erating.handler.UserIBPayHandler;
import com.taldatec.invoke.erating.handler.UserItemMinusExHandler;
import com.taldatec.invoke.erating.handler.UserItemMinusHandler;
import com.taldatec.invoke.erating.handler.UserLogoutHandler;
import com.taldatec.invoke.erating.handler.UserRegistWithIdHandler;
import com.taldatec.logicserver.command.C2S_CommandEnum;
import com.taldatec.net.ApplicationContext;
import com.taldatec.net.player.BasePlayer;
import com.taldatec.net.socket.codec.IMessage;
import com.taldatec.net.socket.codec.MessageHelper;
import com.taldatec.net.util.SpringContextHolder;

import java.io.UnsupportedEncodingException;
import java.nio.charset.CharacterCodingException;
import java.nio.charset.Charset;
import java.nio.charset.CharsetDecoder;
import java.util.HashMap;
import java.util.Map;

import org.apache.mina.core.buffer.IoBuffer;
import org.apache.mina.core.service.IoHandlerAdapter;
import org.apache.mina.core.session.IoSession;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class EratingClientHandler extends IoHandlerAdapter
{
    /**
     * One decoder instance is shared by every call to the three string helpers below.
     */
    protected static final CharsetDecoder CHARSETDECODER = Charset.forName("UTF-8").newDecoder();

    /**
     * Field widths in bytes for fixed-size string fields: 32 for getString32 and 64 for
     * getSting64.
     */
    private static final int STRING_DATA_LENGTH = 4 * 8;
    private static final int LONG_STRING_DATA_LENGTH = 8 * 8;

    /**
     * Only logs the failure; nothing here closes the session or clears any pending state.
     */
    @Override
    public void exceptionCaught(IoSession session, Throwable cause) throws Exception
    {
        log.error(String.format("erating client error"), cause);
    }

    /**
     * Each message is expected to be one complete frame as produced by EratingDecoder, starting
     * with its own two-byte length prefix.
     */
    @Override
    public void messageReceived(IoSession session, Object message) throws Exception
    {
        // Anything that is not an IoBuffer is dropped without logging.
        if (!(message instanceof IoBuffer))
        {
            return;
        }
        PDUMessage pdu = new PDUMessage();
        IoBuffer data = (IoBuffer) message;
        // The length counts the whole frame, prefix included, because the decoder copies exactly
        // this many bytes starting at the prefix.
        int len = data.getUnsignedShort();
        pdu.totalLength = len;
        pdu.version = data.getUnsigned();
        pdu.remainPackages = data.getUnsigned();
        pdu.commandId = data.getUnsignedInt();
        pdu.sequenceId = data.getUnsignedInt();
        pdu.gameId = data.getUnsignedInt();
        pdu.gatewayId = data.getUnsignedInt();
        // The header is 20 bytes (2 length + 1 version + 1 remainPackages + four 4-byte ids),
        // hence 4 * 5, and the trailer is 4 bytes (reserved short + checksum). For example, len =
        // 60 gives a 36-byte body.
        int bodyLength = len - 4 * 5 - 4;
        // Rejects a length too small to hold the header and trailer, or a buffer that ends before
        // body plus trailer; such frames are logged and discarded.
        if (bodyLength < 0 || data.remaining() < bodyLength + 4)
        {
            log.error(String.format("erating message length invalid,len=%d,remaining=%d", len, data.remaining()));
            return;
        }
        byte[] gameData = new byte[bodyLength];
        data.get(gameData);
        pdu.body = gameData;
        // The reserved field is read signed and the checksum unsigned; both are only stored on the
        // PDU.
        pdu.resv = data.getShort();
        pdu.checkSum = data.getUnsignedShort();
        processMessage(pdu);
    }

    /**
     * The PDU returned by messageResponse is used twice: it goes to the handler as its second
     * argument, and its roleId later selects the player to confirm.
     */
    private void processMessage(PDUMessage pdu) throws UnsupportedEncodingException
    {
        PDUMessage requestMessage = SpringContextHolder.getEratingClient().messageResponse(pdu);
        // Command ids with no registered handler are skipped entirely, so no handler runs and no
        // queue confirmation is sent for them.
        PDUMessageHandler messageHandler = handlers.get(pdu.commandId);
        if (messageHandler != null)
        {
            try
            {
                log.info("平台handler:"+messageHandler.getClass().getName());
                messageHandler.handleMessage(pdu, requestMessage);
                if (log.isDebugEnabled())
                {
                    log.debug(pdu.toString());
                }
            }
            catch (RuntimeException e)
            {
                log.error(String.format("process erating response error,%s",
                        pdu == null ? "" : pdu.toString()), e);
            }finally {
                // With no player context, for example when no game players are managed in this
                // process, the confirmation step is skipped.
                if(ApplicationContext.playerContext == null) {
                    return;
                }
                BasePlayer player = ApplicationContext.playerContext
                        .roleIdPlayerPair.get(requestMessage.roleId);
                // The confirmation goes out only when the player's currently queued task is an
                // erating-join command, which lets that queue continue.
                if (player != null && C2S_CommandEnum.isEratingJoin(player.reqCommandTaskQueue.taskId))
                {
                    IMessage confirmMessage = MessageHelper.buildQueueRepMessage(
                            player.reqCommandTaskQueue.taskId, null, player);

                    MessageHelper.sendMessage(player.session, confirmMessage);
                    log.info("roleId : "+player.joinGameRoleId+" <finally>确认消息messageId："+confirmMessage.getMessageId()+"~~~~~~~~~~~~~~~~~~!!!");
                }
            }
        }

    }

    @Override
    public void messageSent(IoSession session, Object message) throws Exception
    {
    }

    private static final Logger log = LoggerFactory.getLogger("erating_log");

    /**
     * Reads one 32-byte field. MINA's fixed-size getString stops the text at a NUL but still
     * advances past the whole field. On a decoding error it prints the stack trace and returns an
     * empty string.
     */
    public static String getString32(IoBuffer in)
    {
        try
        {
            return in.getString(STRING_DATA_LENGTH, CHARSETDECODER);
        }
        catch (CharacterCodingException e)
        {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Same as getString32 but over a 64-byte field.
     */
    public static String getSting64(IoBuffer in)
    {
        try
        {
            return in.getString(LONG_STRING_DATA_LENGTH, CHARSETDECODER);
        }
        catch (CharacterCodingException e)
        {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Same decoding and empty-string fallback as above, for a caller-chosen field size in bytes.
     */
    public static String getString(IoBuffer in, int size)
    {
        try
        {
            return in.getString(size, CHARSETDECODER);
        }
        catch (CharacterCodingException e)
        {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Filled once in the static block and shared by all handler instances; each handler object is
     * reused for every packet with its command id.
     */
    private static Map<Long, PDUMessageHandler> handlers = new HashMap<Long, PDUMessageHandler>();

    /**
     * Keys are long because commandId is read as an unsigned 32-bit value. Putting a repeated key
     * would replace the earlier handler.
     */
    static
    {
        handlers.put(536870913L, new BindResHandler());
        handlers.put(536870914L, new UnBindResHandler());
        handlers.put(536879107L, new DataReportResHandler());
        handlers.put(536883216L, new ChangePwdHandler());
        handlers.put(536883207L, new RenameUserHandler());
        handlers.put(536883458L, new CreateRoleHandler());
        handlers.put(536883464L, new CreateRoleWithIdHandler());
        handlers.put(536883459L, new DeleteRoleHandler());
        handlers.put(536883481L, new RoleEnterGameHandler());
        handlers.put(536883463L, new RenameRoleHandler());
        handlers.put(536884485L, new UserItemMinusHandler());
        handlers.put(536884489L, new ActivityItemQueryHandler());
        handlers.put(536883987L, new UserAuthHandler());
        handlers.put(536885250L, new JointAuthenHandler());
        handlers.put(536883971L, new UserLogoutHandler());
        handlers.put(536883460L, new RoleStateQueryHandler());
        handlers.put(536884993L, new UserIBPayHandler());
        handlers.put(536883208L, new GetNewUserIdHandler());
        handlers.put(536883209L, new UserRegistWithIdHandler());
        handlers.put(536883205L, new CreateUserHandler());
        handlers.put(536885505L, new CreateGroupHandler());
        handlers.put(536885506L, new DeleteGroupHandler());
        handlers.put(536885507L, new TransferGroupHandler());
        handlers.put(536883984L, new RecordPluginInfoHandler());
        handlers.put(536883476L, new GenerateRoleNameHandler());
        handlers.put(536884232L, new UserBalanceInfoeExHandler());
        handlers.put(536885015L, new UserIBPayEx1Handler());
        handlers.put(536885013L, new UserCashExchangeHandler());
        handlers.put(536885014L, new DeleteUserCashExchangeHandler());
        handlers.put(536884502L, new ChargeRebateHandler());
        handlers.put(536885012L, new DeleteUserIBPayHandler());
        handlers.put(536883985L, new AppMsgPushHandler());
        handlers.put(536884241L, new UserBalanceInfoHandler());
        handlers.put(536884242L, new UserAddFreeMoneyHandler());
        handlers.put(536884498L, new ActivityItemQueryExHandler());
        handlers.put(536884486L, new UserItemMinusExHandler());
        handlers.put(536875009L, new HandsetHandler());

    }
}
