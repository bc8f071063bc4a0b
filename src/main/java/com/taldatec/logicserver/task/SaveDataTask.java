/*
 * Periodic save that first saves all players through the player context, then calls latchSave on
 * each global module. Each global module has its own try, so one failing module does not stop the
 * rest, while an exception from saveAllPlayer skips the global modules entirely and is logged as
 * saveDataError.
 */
package com.taldatec.logicserver.task;

import com.taldatec.logicserver.util.GameUtil;
import com.taldatec.net.ApplicationContext;
import com.taldatec.net.execution.DelayTask;
import com.taldatec.net.modular.GlobalModular;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * save data
 */
public class SaveDataTask extends DelayTask {

    private static Logger logger = LoggerFactory.getLogger(SaveDataTask.class);

    public SaveDataTask(long initialDelay, long period, boolean isRepeat) {
        super(ApplicationContext.delayTaskExecutor.defaultQueue, initialDelay, period, isRepeat);
    }

    @Override
    protected void taskContent() throws InterruptedException {
        try{
            ApplicationContext.playerContext.saveAllPlayer();

            for(GlobalModular globalModular : ApplicationContext.globalModularList){
                try{
                    globalModular.latchSave();
                }catch (Exception e){
                    // The module is logged through GameUtil.toString so the failing one can be
                    // identified.
                    logger.error(GameUtil.toString(globalModular)+"全局模块数据保持出现异常：",e);
                }
            }

        }catch (Exception e){
            logger.error("saveDataError",e);
        }
    }
}
