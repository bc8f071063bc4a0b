/*
 * Wraps a chat cache bean as a pojo; the constructor passes any BaseBean straight to BasePojo.
 */
package com.taldatec.logicserver.modular.chat;

import com.taldatec.dao.BaseBean;
import com.taldatec.dao.BasePojo;
import com.taldatec.dao.sql.logic.chatcache.ChatCacheBean;

public class ChatInfo extends BasePojo<ChatCacheBean> {

	public ChatInfo(final BaseBean baseBean) {
		super(baseBean);
	}
}
