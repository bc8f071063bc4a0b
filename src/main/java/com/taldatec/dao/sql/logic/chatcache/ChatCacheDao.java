/*
 * Each method hands the bean or role id to a named statement in the iBatis SQL map, through the
 * insert, update, delete and queryForList helpers inherited from BaseSqlMapDao.
 */
package com.taldatec.dao.sql.logic.chatcache;

import com.ibatis.dao.client.DaoManager;
import com.taldatec.dao.base.BaseSqlMapDao;

import java.util.List;

public class ChatCacheDao extends BaseSqlMapDao implements IChatCacheDao{

    public ChatCacheDao(DaoManager daoManager) {
        super(daoManager);
    }

    public void addChatCacheBean(ChatCacheBean chatCacheBean) {
        this.insert("addChatCacheBean", chatCacheBean);
    }

    /**
     * Returns the number of rows the update matched, which can be zero.
     */
    public int updateChatCacheBean(ChatCacheBean chatCacheBean) {
        return this.update("updateChatCacheBean", chatCacheBean);
    }

    public int deleteChatCacheBean(ChatCacheBean chatCacheBean) {
        return this.delete("deleteChatCacheBean", chatCacheBean);
    }

    public List<ChatCacheBean> getChatCacheBeanList(long roleId) {
        // The role id is the statement parameter, so the list holds every cached row for that
        // role.
        return this.queryForList("getChatCacheBeanList", roleId);
    }

}
