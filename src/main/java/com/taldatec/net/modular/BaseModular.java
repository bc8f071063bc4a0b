/*
 * Base for per-player game modules. Subclasses load and save their data and register event
 * listeners through the EventRegister. reset, release and tick do nothing unless overridden. The
 * owning player and the register are supplied through setters, and the player must be set before
 * initLogger.
 */
package com.taldatec.net.modular;

import com.taldatec.data.enumflag.EResetType;
import com.taldatec.logicserver.GamePlayer;
import com.taldatec.net.event.EventRegister;
import com.taldatec.net.player.BasePlayer;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 玩法模块基类
 */
public abstract class BaseModular {
	 
	protected GamePlayer player;
	
	protected EventRegister eventRegister;
	/**
	 * 加载模块数据
	 */
	public abstract int load();
	
	protected Logger logger;
	/**
	 * 初始化logger
	 */
    public void initLogger() { 
    	if(player==null) {
    		return;
    	}
    	// Replaces the logger with a proxy tied to the player's session. If no player is set, the
    	// logger field is left as it was, possibly null.
    	LoggerProxy loggerProxy = new LoggerProxy(LoggerFactory.getLogger(BaseModular.class),player.session);
		Logger proxy = loggerProxy.getProxy(Logger.class,Logger.class.getClassLoader(),new Class<?>[]{Logger.class});
		logger = proxy;
	} 
	
	/**
	 * 角色加入游戏后用于初始化数据
	 */
	public abstract void onRoleJoinGame();
	
	public void reset(EResetType resetType) {
		
	}
	
	public void release() {
		
	}
	
	/**
	 * 心跳
	 */
	public void tick() {
		
	}
	
	public abstract void save();
	
	public abstract void registerListener();
	
	public BasePlayer getPlayer() {
		return player;
	}

	public void setPlayer(GamePlayer player) {
		this.player = player;
	}

	public EventRegister getEventRegister() {
		return eventRegister;
	}

	public void setEventRegister(EventRegister eventRegister) {
		this.eventRegister = eventRegister;
	}
}
