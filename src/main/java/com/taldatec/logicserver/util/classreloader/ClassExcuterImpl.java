/*
 * Forces all player and global data to be saved, blocking until each save completes. It starts
 * saving every player, then waits on each player in turn. After that it latches and waits on each
 * global module, one after another. Any exception is logged by message only, and the completion
 * lines are logged either way.
 */
package com.taldatec.logicserver.util.classreloader;

import com.taldatec.net.ApplicationContext;
import com.taldatec.net.modular.GlobalModular;
import com.taldatec.net.player.BasePlayer;

import java.util.Collection;

import org.apache.log4j.Logger;

public class ClassExcuterImpl {
	static Logger logger = Logger.getLogger(ClassExcuterImpl.class);
	public void excute(){
		ApplicationContext.playerContext.saveAllPlayer();
		try{
			// 角色数据保存
			Collection<BasePlayer> allPlayers = ApplicationContext.playerContext.userIdPlayerPair.values();
			
			for(BasePlayer basePlayer:allPlayers){
				basePlayer.awaitDataHold();
			}
			
			//全局数据
			for (GlobalModular globalModular : ApplicationContext.globalModularList) {
				globalModular.latchSave();
				globalModular.awaitDataHold();
			}
		} catch(Exception e) {
			logger.error(e.getMessage());
		}
		 
		logger.info("All Data syn finished!!!");
		logger.error("ClassExcuterImpl=========================执行成功！！！！");
	}

}
