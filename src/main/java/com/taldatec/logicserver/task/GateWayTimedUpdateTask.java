/*
 * Periodic task that has the mix-server module report the online count, then writes an Online log
 * entry holding the number of players online right now.
 */
package com.taldatec.logicserver.task;

import com.taldatec.dao.emumflag.ELogType;
import com.taldatec.dao.sql.log.online.OnlineBean;
import com.taldatec.logicserver.modular.mixserver.MixServerModular;
import com.taldatec.logicserver.util.LogUtil;
import com.taldatec.net.ApplicationContext;
import com.taldatec.net.execution.DelayTask;
import com.taldatec.net.util.SpringContextHolder;

/**
 * 更新 网关 通知 逻辑服 信息 的 延迟任务
 * 
 */
public class GateWayTimedUpdateTask extends DelayTask {

	public GateWayTimedUpdateTask(long initialDelay, long period, boolean isRepeat) {
		super(ApplicationContext.delayTaskExecutor.defaultQueue, initialDelay, period, isRepeat);
	}

	@Override
	protected void taskContent() throws InterruptedException {
		// The bean lookup and report run outside the try, so an exception here also skips the log
		// entry below.
		MixServerModular mixServerModular = (MixServerModular) SpringContextHolder.getBean("mixServerModular");
		mixServerModular.reportOnlineCount();

		try {
			// The count is the size of the online-player list at this moment; for example, 120
			// online players gives an OnlineBean of 120.
			int onlineNums = ApplicationContext.playerContext.getAllOnlinePlayers().size();
			OnlineBean onlineBean = new OnlineBean(onlineNums);
			LogUtil.addLog(ELogType.Online, onlineBean);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

}
