/*
 * Holds one gang's record for a chapter of the gang boss challenge: the gang and chapter ids, the
 * id of the player credited with the kill, and three byte arrays. Each byte-array setter stores
 * its own copy of the argument, and each getter returns the stored array itself.
 */
package com.taldatec.dao.sql.logic.gangchapter;

import com.taldatec.dao.BaseBean;

/**
 * 异界魔宫（帮派挑战梦魇魔王章节信息）<br/>
 *
 */
public class GangChapterBean extends BaseBean
{

    /**
     * 帮派id
     */
    private long gangId;

    /**
     * 帮派挑战梦魇魔王的章节ID
     */
    private int chapterId;
    
    /**
     * 当前挑战梦魇魔王,最大血量击杀者的人的ID,用于派发奖励
     */
    private long killerId = -1;

    /**
     * 梦魇魔王信息
     */
    private byte[] chapterInfo;
    
    /**
     * 挑战历史信息
     */
    private byte[] chapterHistory;

    /**
     * Follows the same copy-on-set rule as the two arrays above.
     */
    private byte[] rewardReceived;

    /**
     * 帮派id
     * @return gang_id 帮派id
     */
    public long getGangId() {
        return gangId;
    }

    /**
     * 帮派id
     * @param gangId 帮派id
     */
    public void setGangId(long gangId) {
        this.gangId = gangId;
    }

    /**
     * 帮派挑战梦魇魔王的章节ID
     * @return chapter_id 帮派挑战梦魇魔王的章节ID
     */
    public int getChapterId() {
        return chapterId;
    }

    /**
     * 帮派挑战梦魇魔王的章节ID
     * @param chapterId 帮派挑战梦魇魔王的章节ID
     */
    public void setChapterId(int chapterId) {
        this.chapterId = chapterId;
    }

    /**
     * 当前挑战梦魇魔王,最大血量击杀者的人的ID,用于派发奖励
     * @return killer_id 当前挑战梦魇魔王,最大血量击杀者的人的ID,用于派发奖励
     */
    public long getKillerId() {
        // Returns -1, the field's initial value, until setKillerId is called.
        return killerId;
    }

    /**
     * 当前挑战梦魇魔王,最大血量击杀者的人的ID,用于派发奖励
     * @param killerId 当前挑战梦魇魔王,最大血量击杀者的人的ID,用于派发奖励
     */
    public void setKillerId(long killerId) {
        this.killerId = killerId;
    }

    /**
     * 梦魇魔王信息
     * @return chapter_info 梦魇魔王信息
     */
    public byte[] getChapterInfo() {
        // Returns the internal array, not a copy, so writing through the returned array changes
        // the bean.
        return chapterInfo;
    }

    /**
     * 梦魇魔王信息
     * @param chapterInfo 梦魇魔王信息
     */
    public void setChapterInfo(byte[] chapterInfo) {
        // The field is cleared first, so a null argument leaves it null instead of keeping the old
        // bytes.
        this.chapterInfo = null;
        if (chapterInfo != null)
        {
            this.chapterInfo = new byte[chapterInfo.length];
            // Because the input is copied, later changes to the caller's array do not reach the
            // bean. An empty array is stored as an empty array, not as null.
            System.arraycopy(chapterInfo, 0, this.chapterInfo, 0, chapterInfo.length);
        }
    }
    
    /**
     * 挑战历史信息
     * @return chapterHistory 挑战历史信息
     */
    public byte[] getChapterHistory() {
        return chapterHistory;
    }

    /**
     * 挑战历史信息
     * @param chapterHistory 挑战历史信息
     */
    public void setChapterHistory(byte[] chapterHistory) {
        // A null argument clears the history, while any other array is copied in the same way as
        // chapterInfo.
        this.chapterHistory = null;
        if (chapterHistory != null){
        	this.chapterHistory = new byte[chapterHistory.length];
        	System.arraycopy(chapterHistory, 0, this.chapterHistory, 0, chapterHistory.length);
        }
    }


    /**
     * Returns the stored array directly, like the other two array getters.
     */
    public byte[] getRewardReceived() {
        return rewardReceived;
    }


    public void setRewardReceived(byte[] rewardReceived) {
        // Clearing the field first means that passing null leaves no stale reward bytes behind.
        this.rewardReceived = null;
        if (rewardReceived != null){
        this.rewardReceived = new byte[rewardReceived.length];
        System.arraycopy(rewardReceived, 0, this.rewardReceived, 0, rewardReceived.length);
    }
    }

}
