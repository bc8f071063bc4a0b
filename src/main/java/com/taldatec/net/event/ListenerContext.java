/*
 * Keeps one player's event listeners grouped by event type and dispatches events to them.
 * Registration and module-based removal change the map under the object's lock, and notifyEvent
 * iterates a snapshot taken under that same lock, so listeners can be added or removed during a
 * dispatch. An atomic counter tracks dispatches in progress, which awaitEventComplete polls so
 * another thread can wait for them to finish.
 */
package com.taldatec.net.event;

import com.taldatec.logicserver.util.GameUtil;
import com.taldatec.net.modular.ModularType;
import com.taldatec.net.player.BasePlayer;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 事件注册类
 * 
 *
 */
public class ListenerContext {

    private BasePlayer basePlayer;
	
	/**
	 * A list is created on the first registration for its type and stays in the map even after
	 * removals empty it.
	 */
	private Map<Integer, List<EventListener>> eventTypeListenerPair = new HashMap<Integer, List<EventListener>>();

    private AtomicInteger eventCounter = new AtomicInteger(0);

    private long awaitTimePoint;

    public ListenerContext(BasePlayer basePlayer) {
        this.basePlayer = basePlayer;
    }

    public ListenerContext() {

    }

    private static final Logger logger = LoggerFactory.getLogger(ListenerContext.class);
    

    public synchronized void registListener(final EventListener eventListener) {
		final int eventType = eventListener.eventType;
		List<EventListener> listeners = eventTypeListenerPair.get(eventType);
		if (listeners == null) {
			listeners = new ArrayList<EventListener>();
			eventTypeListenerPair.put(eventType, listeners);
		}
		// Duplicates are not filtered: registering the same listener twice makes it receive each
		// event twice.
		listeners.add(eventListener);
	}

    /**
     * 删除功能模块类型为modularType的事件
     * 
     * @param modularType
     */
    public synchronized void removeListenersByModularType(int modularType) {
        Collection<List<EventListener>> listeners = eventTypeListenerPair.values();
        for (List<EventListener> eventListeners: listeners) {
            if (eventListeners == null || eventListeners.isEmpty()) {
                continue;
            }

            Iterator<EventListener> iterator =  eventListeners.iterator();
            while (iterator.hasNext()) {
                EventListener eventListener = iterator.next();
                if (eventListener.modularType == modularType) {
                    iterator.remove();
                }
            }
        }
    }
	
	private synchronized List<EventListener> copyListeners(int eventType) {
		List<EventListener> registered = eventTypeListenerPair.get(eventType);
		// Returns null rather than an empty list for a type that was never registered, so callers
		// must check.
		return registered == null ? null : new ArrayList<EventListener>(registered);
	}

	/**
	 * 发布事件
	 * 
	 * @param event 事件
	 */
	public void notifyEvent(Event event) {
		try {
		    // Raised before anything else and lowered in finally, so awaitEventComplete counts
		    // this dispatch even when it returns early or throws.
		    eventCounter.incrementAndGet();
		    // Copied under the lock used by registListener and removeListenersByModularType.
		    List<EventListener> eventListeners = copyListeners(event.eventType);
            if (eventListeners == null || eventListeners.isEmpty()) {
                return;
            }
            // 事件1007触发时按需加载TRANSIENT类型模块
            if (event.eventType == 1007 && basePlayer != null && !basePlayer.transientLoadState.get()) {
                basePlayer.loadTypeModular(ModularType.TRANSIENT);
                // Copied again: the load registers the transient modules' listeners.
                eventListeners = copyListeners(event.eventType);
            }
            for (EventListener eventListener : eventListeners) {
                // Each listener's exception is logged and swallowed so the remaining listeners
                // still receive the event.
                try {
                    eventListener.onEvent(event);
                } catch (Exception e) {
                    logger.error("处理事件:" + event.eventType + "错误"+ GameUtil.toString(event) , e);
                }
            }			
        } catch (Exception e) {
			logger.error("处理事件错误:" , e);
		} finally {
		    eventCounter.decrementAndGet();
        }
	}

	/**
	* 给事件broadcast线程一些时间完成任务
	* 用于发起事件的请求处理完毕后,在tcpReader线程中让玩家的事件broadcast任务执行完毕后再进行下一个item的处理,避免线程同步问题
	*/
	public void awaitEventComplete() {
        // Worked case: while a dispatch stays counted, the first round sleeps 1 s and records the
        // start, each later round sleeps 1 s more, so the wait ends after about 61 s.
        if (awaitTimePoint > 0 && System.currentTimeMillis() - awaitTimePoint >= 1 * 60 * 1000) {
            return;
        }
        if (eventCounter.get() > 0) {
            try {
                Thread.sleep(1000);
                // awaitTimePoint is set once on the first round, so the one-minute limit is
                // measured from the start of the wait.
                if (awaitTimePoint == 0) {
                    awaitTimePoint = System.currentTimeMillis();
                }
                // Each round is a recursive call, so a full wait nests about sixty frames.
                awaitEventComplete();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Reached by every frame on the way out, including after a timeout in a deeper call, so
        // the next wait measures its own minute.
        awaitTimePoint = 0;
    }
}
