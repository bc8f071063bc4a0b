/*
 * Row-level access to chat-cache beans by role id; update and delete return affected row counts.
 */
package com.taldatec.dao.sql.logic.chatcache;

import java.util.List;

public interface IChatCacheDao {

    void addChatCacheBean(ChatCacheBean chatCacheBean);

    int updateChatCacheBean(ChatCacheBean chatCacheBean);

    int deleteChatCacheBean(ChatCacheBean chatCacheBean);

    List<ChatCacheBean> getChatCacheBeanList(long roleId);
}
