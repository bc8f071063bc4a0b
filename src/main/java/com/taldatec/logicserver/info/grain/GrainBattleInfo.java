/*
 * Holds one Grain battle's drop goods in a single DropGroup tagged EPlayType.Grain, created on
 * first add and handed out by reward. It also carries two grain counts and a revenge PK id that
 * callers set and read. release discards the group before the base class releases its own state.
 */
package com.taldatec.logicserver.info.grain;

import com.taldatec.dao.emumflag.EPlayType;
import com.taldatec.logicserver.GamePlayer;
import com.taldatec.logicserver.battle.Battle;
import com.taldatec.logicserver.battle.BattleInfo;
import com.taldatec.logicserver.drop.util.DropGroup;
import com.taldatec.logicserver.info.change.ChangeInfo;

import java.util.List;

public class GrainBattleInfo  extends Battle {
	/**
	 * 抽取的
	 */
	private DropGroup normalGroup;
	
	private int robMovableGrain = 0;
	
	private int robFastenGrain = 0;
	/**
	 * 复仇PK id
	 */
	private long revengePkId;
	
	
	public GrainBattleInfo(BattleInfo battleInfo){
		super(battleInfo);
	}
	
	public void addNormalGood(GamePlayer owner,ChangeInfo dropGood){
		// The group is built on the first add, so it stays bound to the owner passed then and
		// ignores owners passed later.
		if(normalGroup==null){
			normalGroup=new DropGroup(owner, EPlayType.Grain);
		}
		normalGroup.addDropGoods(dropGood);
	}
	//一次性加入
	public void addNormalGoodList(GamePlayer owner,List<ChangeInfo> dropgoodList){
		// An empty list adds nothing, so the group stays null.
		for(ChangeInfo dropgood:dropgoodList){
			this.addNormalGood(owner,dropgood);
		}
	}
	
	public void reward(){
		// With no goods ever added the group is null and nothing is handed out.
		if(normalGroup!=null){
			normalGroup.reward();
		}
	}
	
	@Override
	public void release() {
		// Dropping the group first makes a later reward call do nothing.
		normalGroup=null;
		
		super.release();
	}

	public int getRobMovableGrain() {
		return robMovableGrain;
	}

	public void setRobMovableGrain(int robMovableGrain) {
		this.robMovableGrain = robMovableGrain;
	}

	public int getRobFastenGrain() {
		return robFastenGrain;
	}

	public void setRobFastenGrain(int robFastenGrain) {
		this.robFastenGrain = robFastenGrain;
	}
	
	public long getRevengePkId() {
		return revengePkId;
	}

	public void setRevengePkId(long revengePkId) {
		this.revengePkId = revengePkId;
	}
	public DropGroup getNormalGroup() {
		return normalGroup;
	}
}
