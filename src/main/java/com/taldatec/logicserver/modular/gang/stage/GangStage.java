/*
 * Holds one gang's stage progress in a persisted bean. A new record starts both current and max
 * stage at the id getNextStageId returns for -1 and is marked ADD; a bean-loaded record is wrapped
 * as is. checkMaxPassStageId only ever raises the highest passed stage and pushes it to the gang
 * stage ranking, while reset moves the current stage by the bean's reset type and marks the record
 * UPDATE.
 */
package com.taldatec.logicserver.modular.gang.stage;

import com.taldatec.dao.BasePojo;
import com.taldatec.dao.OperateType;
import com.taldatec.dao.sql.logic.gangstage.GangStageBean;
import com.taldatec.data.enumflag.ERankingType;
import com.taldatec.data.leaguechapterdef.LeagueChapterDefDataManager;
import com.taldatec.logicserver.modular.rank.RankModular;
import com.taldatec.net.util.SpringContextHolder;

/**
 * 联盟进度缓存类
 * 
 */
public class GangStage extends BasePojo<GangStageBean> {
	/***
	 * 根据联盟ID，创建帮派进度，并且初始化
	 * @param gangId 帮派ID
	 */
	public GangStage(long gangId){
		super(new GangStageBean());
		getBean().setGangId(gangId);
		getBean().setCurrentStageId(LeagueChapterDefDataManager.getInstance().getNextStageId(-1));
		getBean().setMaxStageId(LeagueChapterDefDataManager.getInstance().getNextStageId(-1));
		getBean().setOperatorType(OperateType.ADD);
	}
	/***
	 * 用于从数据库创建记录
	 * @param gangStageBean
	 */
	public GangStage(GangStageBean gangStageBean){
		super(gangStageBean);
	}

	/**
	 * Only a strictly higher stage is stored and ranked; an equal or lower id is ignored. If the
	 * rank update throws, the error is printed and swallowed, and the new maximum stays set.
	 */
	public void checkMaxPassStageId(int passStageId){
		if(getBean().getMaxPassStageId() < passStageId){
			getBean().setMaxPassStageId(passStageId);
			try{
				RankModular rankModular = SpringContextHolder.getBean("rankModular", RankModular.class);
				rankModular.addOrUpdateRank(ERankingType.GangStageRank, getBean().getGangId(), passStageId);
			}catch (Exception e){
				e.printStackTrace();
			}
		}
	}

	/***
	 * 重置联盟副本
	 */
	public synchronized void reset(){
		getBean().setCurrentStageId(getResetStageId());
		getBean().setOperatorType(OperateType.UPDATE);
	}

	/***
	 * 获取帮派当前进度
	 * @return 帮派当前进度
	 */
	public synchronized int getCurrentStageId(){
		return getBean().getCurrentStageId();
	}

	/**
	 * Reset type 1 keeps the current stage. Otherwise, with current 5 and max 5 the result is
	 * getBeforeStageId(5), and with current 3 and max 5 it is 5.
	 */
	private int getResetStageId(){
		if(getBean().getStageResetType() == 1){
			return getCurrentStageId();
		} else {
			if(getCurrentStageId() == getBean().getMaxStageId()){
				return LeagueChapterDefDataManager.getInstance().getBeforeStageId(getCurrentStageId());
			} else {
				return getBean().getMaxStageId();
			}
		}
	}
}
