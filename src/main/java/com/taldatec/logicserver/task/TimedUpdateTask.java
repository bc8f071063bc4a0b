/*
 * Periodic task that calls update() on the exorcism, gang and world-boss modules in that order,
 * looking each up by bean name. Only the exorcism update sits in a try, so its failure still lets
 * the others run, while an exception from the gang update skips the world-boss update and leaves
 * taskContent.
 */
package com.taldatec.logicserver.task;

import com.taldatec.logicserver.modular.exorcism.IExorcismModular;
import com.taldatec.logicserver.modular.gang.IGangModular;
import com.taldatec.logicserver.modular.worldboss.IWorldBossModular;
import com.taldatec.net.ApplicationContext;
import com.taldatec.net.execution.DelayTask;
import com.taldatec.net.util.SpringContextHolder;

/**
 * 驱魔、帮派、世界BOSS 定时更新
 */
public class TimedUpdateTask extends DelayTask {

    public TimedUpdateTask(long initialDelay, long period, boolean isRepeat) {
        super(ApplicationContext.delayTaskExecutor.defaultQueue, initialDelay, period, isRepeat);
    }

    @Override
    protected void taskContent() throws InterruptedException {
        //驱魔
    	try {
    		// The bean is cast to IExorcismModular, so a bean of another type also ends in the
    		// catch below.
    		IExorcismModular exorcismModular = (IExorcismModular)SpringContextHolder.getBean("exorcismModular");
            exorcismModular.update();
		} catch (Exception e) {
			e.printStackTrace();
		}
        //帮派
        IGangModular gangModular = (IGangModular)SpringContextHolder.getBean("gangModular");
        gangModular.update();
        //世界BOSS
        IWorldBossModular WorldBossModular = (IWorldBossModular)SpringContextHolder.getBean("worldBossModular");
        WorldBossModular.update();
    }
}
