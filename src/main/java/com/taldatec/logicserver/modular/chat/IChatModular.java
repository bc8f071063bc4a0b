/*
 * Lets other code queue a cached chat or drop all chats from one sender.
 */
package com.taldatec.logicserver.modular.chat;

import com.taldatec.dao.sql.logic.chatcache.ChatCacheBean;

public interface IChatModular {
	public void addChat(final ChatCacheBean bean);

	public void removeChat(final long sender);
}
