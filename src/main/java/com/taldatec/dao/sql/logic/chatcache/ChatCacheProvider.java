/*
 * Writes chat-cache beans to the database and reads them back by role id, through a DAO looked up
 * once from the server DAO manager. savePojo reads the bean's operator type and sends it to the
 * add, update or delete method. Each of those methods resets the type to NONE after a DAO call
 * that does not throw. savePojos saves each pojo in turn and uses that reset to take deleted pojos
 * out of the caller's collection. Errors are logged, not rethrown, so callers learn of a failure
 * only from a boolean or a null result.
 */
package com.taldatec.dao.sql.logic.chatcache;

import com.taldatec.dao.BaseDataProvider;
import com.taldatec.dao.BasePojo;
import com.taldatec.dao.OperateType;
import com.taldatec.net.util.SpringContextHolder;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Logger;

public class ChatCacheProvider extends BaseDataProvider {
    private static ChatCacheProvider instance;
    private ChatCacheProvider(){}
    public static ChatCacheProvider getInstance() {
        if (instance == null) {
            instance = new ChatCacheProvider();
        }
        return instance;
    }
    private Logger logger = Logger.getLogger(ChatCacheProvider.class);
    /**
     * This initializer runs inside the private constructor, so the DAO is looked up once, when
     * getInstance first builds the singleton.
     */
    private IChatCacheDao dao = (IChatCacheDao) SpringContextHolder.getDaoConfig().getServerDaoManager().
                                                getDao(IChatCacheDao.class);
    /**
     * Any type other than ADD, UPDATE or DELETE, including NONE, writes nothing. A bean that is
     * not a ChatCacheBean, or a null operator type, throws inside the try and is only logged.
     */
    public void savePojo(BasePojo pojo) {
        if (pojo == null) {
            return;
        }
        try {
            ChatCacheBean chatCacheBean = ((ChatCacheBean)pojo.getBean());
            OperateType curType = chatCacheBean.getOperatorType();
            switch (curType) {
            case ADD:
                this.addChatCacheBean(chatCacheBean);
                break;
            case UPDATE:
                this.updateChatCacheBean(chatCacheBean);
                break;
            case DELETE:
                this.deleteChatCacheBean(chatCacheBean);
                break;
            default:
                break;
            }
        } catch (Exception e) {
            logger.error("【saveChatCacheBean(" + pojo.toString() + ")】【t_game_role_chat_cache】保存时抛出异常，异常信息：" + e.getMessage(), e);
        }
    }

    public void savePojos(Collection<? extends BasePojo> pojoList) {
        if (pojoList == null || pojoList.size() == 0) {
            return;
        }
        // Each pojo goes through savePojo on its own, so a failure on one pojo does not stop the
        // rest. The collection must support removal through its iterator.
        for (Iterator it = pojoList.iterator(); it.hasNext();) {
            BasePojo pojo = (BasePojo) it.next();
            // read the type before saving, since saving resets it to NONE
            OperateType curType = ((ChatCacheBean)pojo.getBean()).getOperatorType();
            this.savePojo(pojo);
            // Removal happens only when the delete did not throw; a delete that throws keeps its
            // DELETE type and is tried again by a later save.
            if (curType == OperateType.DELETE && ((ChatCacheBean)pojo.getBean()).getOperatorType() != OperateType.DELETE) {
                // Example: a DELETE pojo whose delete succeeds now reads NONE, so it is removed.
                // One whose delete throws still reads DELETE, so it stays.
                it.remove();
            }
        }

    }

    /**
     * The operation type is reset to NONE once the insert has run, so only an insert that throws
     * is tried again at the next save.
     */
    public boolean addChatCacheBean(ChatCacheBean chatCacheBean) {
        // The result is true whenever the DAO call does not throw. Only an exception sets it to
        // false.
        boolean bReturn = true;
        try {
            dao.addChatCacheBean(chatCacheBean);
            chatCacheBean.setOperatorType(OperateType.NONE);
        } catch (Exception e) {
            bReturn = false;
            logger.error("【addChatCacheBean(" + chatCacheBean.toString() + ")】【t_game_role_chat_cache】异常信息：" + e.getMessage(), e);
        }
        return bReturn;
    }

    /**
     * The row count from the DAO is ignored, so an update that matches no rows still returns true
     * and clears the type.
     */
    public boolean updateChatCacheBean(ChatCacheBean chatCacheBean) {
        boolean bReturn = true;
        try {
            dao.updateChatCacheBean(chatCacheBean);
            chatCacheBean.setOperatorType(OperateType.NONE);
        } catch (Exception e) {
            bReturn = false;
            logger.error("【updateChatCacheBean(" + chatCacheBean.toString() + ")】【t_game_role_chat_cache】异常信息：" + e.getMessage(), e);
        }
        return bReturn;
    }

    /**
     * The reset to NONE here is the signal savePojos reads to drop the pojo from its collection.
     */
    public boolean deleteChatCacheBean(ChatCacheBean chatCacheBean) {
        boolean bReturn = true;
        try {
            dao.deleteChatCacheBean(chatCacheBean);
            chatCacheBean.setOperatorType(OperateType.NONE);
        } catch (Exception e) {
            bReturn = false;
            logger.error("【deleteChatCacheBean(" + chatCacheBean.toString() + ")】【t_game_role_chat_cache】异常信息：" + e.getMessage(), e);
        }
        return bReturn;
    }

    /**
     * Returns null, not an empty list, when the query throws, so callers must check for null.
     */
    public List<ChatCacheBean> getChatCacheBeans(long roleId) {
        List<ChatCacheBean> chatCacheBeanList = null;
        try {
            chatCacheBeanList = dao.getChatCacheBeanList(roleId);
        } catch (Exception e) {
            logger.error("【getChatCacheBeanList(" + roleId + ")】【t_game_role_chat_cache】异常信息：" + e.getMessage(), e);
        }
        return chatCacheBeanList;
    }

}
