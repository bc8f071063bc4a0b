/*
 * Handles a client's chat send. It parses the request, masks filtered words with "*", and builds
 * one ChatInfo message carrying the sender's social profile, the server time, the chat type and
 * the receiver id. It then routes that message by chat type on the chat task executor. Private
 * chat clears the sender's cached offline chats with the receiver, caches the text for an offline
 * receiver, and queues delivery. World and School chat queue a loop over online players or gang
 * members. Each recipient is skipped if it is the sender or if its blacklist holds the sender.
 * Afterwards the sender gets the same ChatInfo echoed back, plus a SendChatContentReturn carrying
 * the server time.
 */
package com.taldatec.logicserver.command.c2s.chat;

import com.taldatec.dao.sql.logic.chatcache.ChatCacheBean;
import com.taldatec.data.enumflag.EChatType;
import com.taldatec.logicserver.GamePlayer;
import com.taldatec.logicserver.command.C2S_CommandEnum;
import com.taldatec.logicserver.command.S2C_CommandEnum;
import com.taldatec.logicserver.modular.friend.FriendBlack;
import com.taldatec.logicserver.modular.friend.FriendModular;
import com.taldatec.logicserver.modular.gang.Gang;
import com.taldatec.logicserver.util.SceneRoleProducer;
import com.taldatec.logicserver.util.inputfilter.WordFilter;
import com.taldatec.net.ApplicationContext;
import com.taldatec.net.execution.Task;
import com.taldatec.net.player.BasePlayer;
import com.taldatec.net.socket.codec.IMessage;
import com.taldatec.net.socket.codec.MessageHelper;
import com.taldatec.net.socket.command.Cmd;
import com.taldatec.net.socket.command.RequestCommand;
import com.taldatec.protocol.C2S_Protocol;
import com.taldatec.protocol.S2C_Protocol;

import java.util.List;
import java.util.Set;

import org.apache.mina.core.session.IoSession;

/**
 * Function: 客户端发送聊天信息，接受方玩家未上线时缓存为离线消息
 */
@Cmd(C2S_CommandEnum.C2S_SEND_CHAT_CONTENT)
public class C2S_SEND_CHAT_CONTENT extends RequestCommand<GamePlayer, FriendModular> {

    @Override
    public void exec(IoSession session, IMessage message, GamePlayer gamePlayer, FriendModular modular)
            throws Exception {
        // The request holds the receiver's role id, the raw text and the chat type as an int, and
        // the same int is copied into the outgoing ChatInfo.
        C2S_Protocol.SendChatContent sendChatContent = C2S_Protocol.SendChatContent.parseFrom(message.getBody());
        long playerId = sendChatContent.getPlayerId();
        String content = sendChatContent.getContent();
        int chatType = sendChatContent.getEChatType();
        EChatType type = EChatType.valueOf(chatType);
        S2C_Protocol.SocialityRole.Builder socialityRoleMsg = SceneRoleProducer.getSocialityRoleMsg(gamePlayer);
        S2C_Protocol.ChatInfo.Builder chatInfo = S2C_Protocol.ChatInfo.newBuilder();
        // The masked text replaces the raw text, so both the delivered message and any offline
        // cache entry hold only the filtered version.
        content = WordFilter.WordFilter_Chat.replaceFilterWord(content, "*");
        chatInfo.setContent(content);
        chatInfo.setSocialityRole(socialityRoleMsg);
        chatInfo.setTime(System.currentTimeMillis());
        chatInfo.setEChatType(chatType);
        chatInfo.setReceiveRoleId(playerId);
        // One message is built and shared by every recipient and by the sender's echo, so all of
        // them see identical content and timestamp.
        IMessage repDictMessage = MessageHelper.buildDirectRepMessage(S2C_CommandEnum.S2C_CHAT_INFO.getId(), chatInfo.build());
        // Types other than P2P, World and School deliver to nobody else, but the code after the
        // switch still echoes the message to the sender.
        switch (type) {
            case P2P:

                /**
                 * 发出消息后清除相关的离线消息缓存
                 */
                gamePlayer.chatModular.removeChat(playerId);
                // The receiver is looked up by the role id from the request and cast to GamePlayer
                // to reach its robot flag, chat module and session.
                GamePlayer targetPlayer = (GamePlayer) ApplicationContext.playerContext.searchPlayer(playerId);
                // 机器人或把发送方拉入黑名单的玩家不接收消息
                if (!targetPlayer.isRobot() && isCanSendMsgToTarget(targetPlayer, gamePlayer.joinGameRoleId)) {
                    // An offline receiver gets the chat stored through addChat for a later sync,
                    // and the send task below is still queued for it.
                    if (!targetPlayer.isOnline()) {
                        // Arguments are the chat type, the receiver's id, the sender's role id and
                        // the filtered text.
                        targetPlayer.chatModular.addChat(new ChatCacheBean(chatType, playerId, gamePlayer.getJoinGameRoleId(), content));
                    }
                    // Delivery runs on the chat executor's default queue, handed over by getIn(),
                    // so sending to the other player happens off the request path.
                    new Task(ApplicationContext.chatTaskExecutor.defaultQueue) {
                        @Override
                        protected void taskContent() throws Exception {
                            MessageHelper.sendMessage(targetPlayer.session, repDictMessage);
                        }
                    }.getIn();
                }
                break;
            case World:
                new Task(ApplicationContext.chatTaskExecutor.defaultQueue) {
                    @Override
                    protected void taskContent() throws Exception {
                        List<BasePlayer> allOnlinePlayers = ApplicationContext.playerContext.getAllOnlinePlayers();
                        for (BasePlayer player : allOnlinePlayers) {
                            // The sender is skipped by role id because its own copy is sent once
                            // after the switch.
                            if (player.joinGameRoleId == gamePlayer.joinGameRoleId)
                                continue;
                            GamePlayer p = (GamePlayer) player;
                            // A player whose blacklist contains the sender gets nothing.
                            if (isCanSendMsgToTarget(p, gamePlayer.joinGameRoleId)) {
                                MessageHelper.sendMessage(player.session, repDictMessage);
                            }
                        }
                    }
                }.getIn();
                break;
            case School:
                new Task(ApplicationContext.chatTaskExecutor.defaultQueue) {
                    @Override
                    protected void taskContent() throws Exception {
                        // The gang is looked up inside the task; a sender with no gang reaches no
                        // one but still gets the echo.
                        Gang gang = gamePlayer.gangModular.getGangByPlayerId(gamePlayer.joinGameRoleId);
                        if (gang != null) {
                            Set<Long> memberRoleIds = gang.getGangMemberData().keySet();
                            for (long memberRoleId : memberRoleIds) {
                                // Same self-skip as World chat.
                                if (memberRoleId == gamePlayer.joinGameRoleId) {
                                    continue;
                                }
                                // Each member is looked up by role id, with FriendModular.class
                                // passed to the search.
                                GamePlayer player = (GamePlayer) ApplicationContext.playerContext.searchPlayer(memberRoleId, FriendModular.class);
                                if (isCanSendMsgToTarget(player, gamePlayer.joinGameRoleId)) {
                                    MessageHelper.sendMessage(player.session, repDictMessage);
                                }
                            }
                        }
                    }
                }.getIn();

                break;
        }

        // 处理完毕后发送聊天请求的回复
        MessageHelper.sendMessage(gamePlayer.session, repDictMessage);

        // A second, separate reply carries only the server time and is sent after the chat echo.
        S2C_Protocol.SendChatContentReturn.Builder builder = S2C_Protocol.SendChatContentReturn.newBuilder();
        builder.setServerTime(System.currentTimeMillis());
        IMessage repMessage = MessageHelper.buildQueueRepMessage(S2C_CommandEnum.S2C_SEND_CONTENT_RETURN.getId(),
                builder.build(), gamePlayer);
        MessageHelper.sendMessage(gamePlayer.session, repMessage);
    }

    /**
     * 判断接受方玩家黑名单里是否有聊天的发起方，如果有的话拒绝聊天请求
     */
    public boolean isCanSendMsgToTarget(GamePlayer playerTarget, long playerId) {
        // Returns false only when the target has a blacklist and it contains playerId; a null
        // FriendBlack counts as an empty blacklist, so sending is allowed.
        FriendBlack friendBlack = playerTarget.friendModular.getFriendBlack();
        if (friendBlack != null) {
            boolean playerInBlackList = friendBlack.isPlayerInBlackList(playerId);
            if (playerInBlackList) {
                return false;
            }
        }
        return true;
    }
}
