/*
 * Abstract base for one tab of a player's activity. It holds the owning player, the activity
 * instance key, the activity type and the tab id. Loading, saving, daily reset, ticking,
 * invalidation, red-dot state and the client tab message are left to subclasses. The shared
 * sendStageChange pushes one state change for a single data row of this tab to the owner's
 * session.
 */
package com.taldatec.logicserver.modular.activity.base;

import com.taldatec.data.activityxmldef.ActivityXmlManager;
import com.taldatec.data.enumflag.EActivityType;
import com.taldatec.logicserver.GamePlayer;
import com.taldatec.logicserver.command.S2C_CommandEnum;
import com.taldatec.net.socket.codec.IMessage;
import com.taldatec.net.socket.codec.MessageHelper;
import com.taldatec.protocol.S2C_Protocol;

import org.apache.log4j.Logger;

public abstract class BaseTabInfo {
	protected static final Logger logger = Logger.getLogger(BaseTabInfo.class);
	protected GamePlayer owner;
	public long activityPkId;
	/**
	 * Together with activityPkId, this selects the alive activity definition that subclasses look
	 * up.
	 */
	public EActivityType activityType;
	public ActivityXmlManager activityXmlManager = ActivityXmlManager.getInstance();
	
	public int tabId;//页签id
	
	
    public BaseTabInfo(GamePlayer owner, long activityPkId, EActivityType activityType, int tabId) {
        this.owner = owner;
        this.activityPkId = activityPkId;
        this.activityType = activityType;
        this.tabId = tabId;
    }
	
	public abstract void load();
	
	public abstract void save();
	
	public abstract void dailyReset();
	
	public abstract void tick();
	
	public abstract void invalid();
	
	public abstract boolean hasRedStage();
	
	public abstract S2C_Protocol.Tab getTabMsg();

	/**
	 * 状态改变（红点改变）
	 */
	public void sendStageChange(long dataPkId, int state) {
		S2C_Protocol.ActivityStateChange.Builder builder = S2C_Protocol.ActivityStateChange.newBuilder();
		builder.setActivityType(activityType.getValue());
		builder.setActivityPkId(activityPkId);
		builder.setPkId(dataPkId);
		builder.setTabId(tabId);
		builder.setState(state);
		// Type, activity key, row key and tab id together let the client find the one row whose
		// state changed.
		IMessage msg = MessageHelper.buildDirectRepMessage(S2C_CommandEnum.S2C_ACTIVITY_STAGE_CHANGE.getId(), builder.build());
		MessageHelper.sendMessage(owner.session, msg);
	}
}
