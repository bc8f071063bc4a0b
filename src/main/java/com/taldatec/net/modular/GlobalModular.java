/*
 * Module variant set up through init, which loads its data and registers listeners into the shared
 * globalListenContext, tagged with the GLOBAL code. init then adds the module to the application's
 * global module list. latchSave and awaitDataHold let another thread wait up to 30 minutes for a
 * save in progress.
 */
package com.taldatec.net.modular;

import com.taldatec.logicserver.GamePlayer;
import com.taldatec.net.ApplicationContext;
import com.taldatec.net.event.EventListener;
import com.taldatec.net.event.EventRegister;
import com.taldatec.net.event.ListenerContext;
import com.taldatec.net.util.SpringContextHolder;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.slf4j.LoggerFactory;

public abstract class GlobalModular extends BaseModular {

    private GamePlayer player;
    
    private CountDownLatch saveLatch;

    public void init() {
        try {
            logger = LoggerFactory.getLogger(GlobalModular.class);
            // An exception from load or from listener registration ends init, so the module is
            // then left out of the global list.
            this.load();
            this.eventRegister = new EventRegister() {
                @Override
                public void registListener(EventListener eventListener) {
                    ListenerContext listenerContext = SpringContextHolder.getBean("globalListenContext", ListenerContext.class);
                    listenerContext.registListener(eventListener.bindModularType(ModularType.GLOBAL.value));
                }
            };
            this.registerListener();
            ApplicationContext.globalModularList.add(this);
        } catch (Exception e) {
            logger.error("加载全局模块错误:",e);
        }
    }
    
    public void latchSave() {
        try {
            // A fresh latch is made for each save. awaitDataHold returns at once if no save has
            // started, and after 30 minutes even if the save is still running.
            saveLatch = new CountDownLatch(1);
            this.save();
        } catch (Exception e) {
            logger.error("全局保存数据错误 : ", e);
        } finally {
            // Counted down even when save throws, so waiting threads are always released.
            saveLatch.countDown();
        }
    }
    
    public void awaitDataHold() {
    	try {
    		if(saveLatch!=null) {
    			saveLatch.await(30, TimeUnit.MINUTES);
    		}
		} catch (Exception e) {
			logger.error("全局堵塞存盘因异常 ", e);
		}
    }

}
