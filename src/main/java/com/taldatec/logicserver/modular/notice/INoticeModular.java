package com.taldatec.logicserver.modular.notice;

import com.taldatec.data.enumflag.ENoticeType;

/**
 * Announcements pushed to online players, either built from game events or sent as free text to
 * the whole server.
 */
public interface INoticeModular {
	
	/**
	 * 根据游戏逻辑进行公告推送
	 * @param sActName
	 * @param sBeActName
	 * @param noticeType
	 * @param params
	 */
	void gameLogicNotice(String sActName, String sBeActName, ENoticeType noticeType, int... params);


    /**
     * 给全服发送系统公告
     *
     * @param content
     */
    void sendBulletinNotice(String content);
}
