/*
 * Stores one player's claim of a chapter kill reward: the slot index they picked and the drop
 * index actually awarded, together with the role id, name and quality from GangChapterHistory,
 * using time 0 and no battle. It converts to and from Blob.GangChapterRewardHistoryProto through
 * the second constructor and build().
 */
package com.taldatec.logicserver.modular.gang.chapter;

import com.taldatec.data.leagueleveldef.LeagueLevelDefDataManager;
import com.taldatec.protocol.Blob;

import java.io.IOException;
import java.util.List;

public class GangChapterRewardHistory extends GangChapterHistory {
	private int index = 0;
	private int dropIndex = 0;
	
	public GangChapterRewardHistory(long roleId, String roleName, int qualityType, int index, int dropIndex) {
		super(roleId, roleName, qualityType, 0L, null);
		this.index = index;
		this.dropIndex = dropIndex;
	}
	
	public GangChapterRewardHistory(Blob.GangChapterRewardHistoryProto in) throws IOException {
		super(in.getRoleId(), in.getRoleName(), in.getQualityType(), 0L, null);
		this.index = in.getIndex();
		this.dropIndex = in.getDropIndex();
	}
	
	public int getIndex() {
		return index;
	}
	
	public int getDropIndex() {
		return dropIndex;
	}
	
	/**
	 * Maps the stored drop index to a drop group id from the chapter's reward list, giving -1 when
	 * that entry is null. An index past the end of the list throws, as List.get does.
	 */
	public int getDropGroupId(int chapterId) {
		List<Integer> chapterRewards = LeagueLevelDefDataManager.getInstance().getGangChapterRewardsList(chapterId);
		Integer dropGroupId = chapterRewards.get(getDropIndex());
		return dropGroupId == null ? -1 : dropGroupId;
	}
	
	
	public Blob.GangChapterRewardHistoryProto build(){
		Blob.GangChapterRewardHistoryProto.Builder out = Blob.GangChapterRewardHistoryProto.newBuilder();
		out.setRoleId(getRoleId());
		out.setRoleName(getRoleName());
		out.setQualityType(getQualityType());
		out.setIndex(this.index);
		out.setDropIndex(this.dropIndex);
		return out.build();
	}
	
	@Override
	public void release() {
		super.release();
	}
}
