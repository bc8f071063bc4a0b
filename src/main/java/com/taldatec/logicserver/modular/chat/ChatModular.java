/*
 * Holds the chat messages cached for a player and delivers them later. load groups stored
 * ChatCacheBeans by sender id into roleUnreceived, addChat appends new ones with a per-sender cap,
 * and removeChat drops one sender's queue. synChat pushes P2P messages to the player's session,
 * then empties the queue. Entries taken out of the queue go to deleted, and save writes both the
 * pending messages and the removed ones through ChatCacheProvider.
 */
package com.taldatec.logicserver.modular.chat;

import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.taldatec.dao.OperateType;
import com.taldatec.dao.sql.logic.chatcache.ChatCacheBean;
import com.taldatec.dao.sql.logic.chatcache.ChatCacheProvider;
import com.taldatec.data.constant.ConstantDefData;
import com.taldatec.data.enumflag.EChatType;
import com.taldatec.data.errorcode.ErrorCodeDefData;
import com.taldatec.logicserver.GamePlayer;
import com.taldatec.logicserver.command.S2C_CommandEnum;
import com.taldatec.logicserver.util.SceneRoleProducer;
import com.taldatec.net.ApplicationContext;
import com.taldatec.net.execution.Task;
import com.taldatec.net.modular.ResidentModular;
import com.taldatec.net.socket.codec.IMessage;
import com.taldatec.net.socket.codec.MessageHelper;
import com.taldatec.protocol.S2C_Protocol;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import org.apache.mina.core.session.IoSession;

public class ChatModular extends ResidentModular implements IChatModular {
	/**
	 * Pending messages per sender role id, kept in insertion order until addChat sorts a list by
	 * chat time.
	 */
	private Map<Long, List<ChatInfo>> roleUnreceived;
	/**
	 * Messages taken out of roleUnreceived, saved as a second batch on each save.
	 */
	private List<ChatInfo> deleted;

	public ChatModular() {
		this.roleUnreceived = Maps.newHashMap();
		this.deleted = Lists.newArrayList();
	}

	@Override
	public int load() {
		// Loads rows for the role now in game; a null or empty result leaves the map empty and
		// still returns SUCCESS.
		long roleId = this.player.getJoinGameRoleId();
		List<ChatCacheBean> beans = ChatCacheProvider.getInstance().getChatCacheBeans(roleId);
		if (beans != null && beans.size() > 0) {
			for (ChatCacheBean bean : beans) {
				List<ChatInfo> list = this.roleUnreceived.get(bean.getSenderId());
				if (list == null) {
					list = Lists.newArrayList();
					this.roleUnreceived.put(bean.getSenderId(), list);
				}
				list.add(new ChatInfo(bean));
			}
		}
		return ErrorCodeDefData.SUCCESS;
	}

	@Override
	public void onRoleJoinGame() {
	}

	@Override
	public void save() {
		// Flattens every sender's list into one batch, then saves the removed entries as a second
		// batch.
		final List<ChatInfo> list = Lists.newArrayList();
		for (final Map.Entry<Long, List<ChatInfo>> entry : this.roleUnreceived.entrySet()) {
			list.addAll(entry.getValue());
		}
		ChatCacheProvider.getInstance().savePojos(list);
		ChatCacheProvider.getInstance().savePojos(this.deleted);
	}

	@Override
	public void registerListener() {
	}

	@Override
	public void addChat(final ChatCacheBean bean) {
		List<ChatInfo> list = this.roleUnreceived.get(bean.getSenderId());
		if (list == null) {
			list = Lists.newArrayList();
			this.roleUnreceived.put(bean.getSenderId(), list);
		}
		// At the cap, the list is sorted by chat time and the oldest entry dropped, so each sender
		// keeps at most MAX_CHAT_4_OFF_LINE_PLAYER messages; e.g. with a cap of 3 and three
		// stored, the earliest goes before the new one is added. The dropped entry is marked DELETE
		// so the next save removes its stored row as well.
		if (list.size() > 0 && list.size() >= ConstantDefData.MAX_CHAT_4_OFF_LINE_PLAYER) {
			Collections.sort(list, new Comparator<ChatInfo>() {
				@Override
				public int compare(final ChatInfo o1, final ChatInfo o2) {
					return Long.compare(o1.getBean().getChatTime().getTime(), o2.getBean().getChatTime().getTime());
				}
			});
			final ChatInfo oldest = list.remove(0);
			oldest.getBean().setOperatorType(OperateType.DELETE);
			this.deleted.add(oldest);
		}
		list.add(new ChatInfo(bean));
	}

	@Override
	public void removeChat(final long sender) {
		// An unknown sender does nothing; otherwise the whole queue leaves the map and each entry
		// becomes a DELETE for the next save.
		if (this.roleUnreceived.containsKey(sender)) {
			final List<ChatInfo> infos = this.roleUnreceived.remove(sender);
			if (infos != null) {
				for (final ChatInfo info : infos) {
					this.deleted.add(info);
					info.getBean().setOperatorType(OperateType.DELETE);
				}
			}
		}
	}

	public void synChat() {
		if (this.roleUnreceived != null && this.roleUnreceived.size() > 0) {
			for (final Map.Entry<Long, List<ChatInfo>> entry : this.roleUnreceived.entrySet()) {
				// Senders are looked up among players in memory; one not found is skipped, so its
				// messages are neither sent nor marked DELETE in this loop.
				final GamePlayer sender = (GamePlayer)(ApplicationContext.playerContext.searchPlayer(entry.getKey()));
				if (sender == null) { continue; }
				for (final ChatInfo info : entry.getValue()) {
					final String content = info.getBean().getContent();
					final int chatType = info.getBean().getChatType();
					final EChatType enumChatType = EChatType.valueOf(chatType);
					// The sender's sociality profile is built for each message from the live
					// player object, not from the cached row.
					final S2C_Protocol.SocialityRole.Builder senderSociality = SceneRoleProducer.getSocialityRoleMsg(sender);
					final S2C_Protocol.ChatInfo.Builder builder = S2C_Protocol.ChatInfo.newBuilder();
					builder.setContent(content);
					builder.setSocialityRole(senderSociality);
					builder.setTime(info.getBean().getChatTime().getTime());
					builder.setEChatType(chatType);
					builder.setReceiveRoleId(this.player.getJoinGameRoleId());
					final IMessage respMessage = MessageHelper.buildDirectRepMessage(S2C_CommandEnum.S2C_CHAT_INFO.getId(), builder.build());
					// Captured as a final local so the anonymous Task can use it after this method
					// returns.
					final IoSession session = player.session;
					// Only P2P chats are sent; other types produce no message but are still marked
					// DELETE below.
					switch (enumChatType) {
						case P2P: {
							// The send runs as a Task on the chat executor's default queue rather
							// than on the calling thread.
							new Task(ApplicationContext.chatTaskExecutor.defaultQueue) {
								@Override
								protected void taskContent() throws Exception {
									MessageHelper.sendMessage(session, respMessage);
								}
							}.getIn();
						}
						break;
						default:
							break;
					}
					info.getBean().setOperatorType(OperateType.DELETE);
				}
			}
			// Every list, sent or skipped, moves to deleted and the map is emptied, so later saves
			// no longer write these as pending.
			for (final Map.Entry<Long, List<ChatInfo>> entry : this.roleUnreceived.entrySet()) {
				this.deleted.addAll(entry.getValue());
			}
			this.roleUnreceived.clear();
		}
	}
}
