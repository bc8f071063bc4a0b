/*
 * Keeps a bounded pool of LuaState instances, each loaded with the server Lua scripts, and drives
 * the startup load of table and object data. initLuaState rebuilds the pool and stamps a version
 * time. init holds the shared write lock while it rebuilds the pool, borrows one state and runs
 * the loaders. Callers borrow with takeLuaState and give states back through returnLuaState, which
 * closes states older than the latest rebuild and replaces only those that checkClose flags.
 */
package com.taldatec.data.util;

import com.taldatec.logicserver.battle.luafuntion.CalculateAboutBattle;
import com.taldatec.net.util.SpringContextHolder;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import org.keplerproject.luajava.LuaState;
import org.keplerproject.luajava.LuaStateFactory;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DataManager {
	private final static Logger logger = LoggerFactory.getLogger(DataManager.class);
	
	/**
	 * Used as a direct string prefix for the require search path and for Script/Server.lua, so it
	 * needs a trailing separator: "/srv/lua/" gives "/srv/lua/?.lua".
	 */
	public String luaFilePath;
	public String xmlFilePath;
	/**
	 * 表格数据的读写锁
	 */
	public static final ReadWriteLock dataLock = new ReentrantReadWriteLock();
	/**
	 * 表格lua数据写锁
	 */
	public static final Lock dataWriteLock = dataLock.writeLock();
	/**
	 * 表格lua数据读锁
	 */
	public static final Lock dataReadLock = dataLock.readLock();
	
	BlockingQueue<LuaStateInfo> useableLuaStateQueue;
	
	private int queueSize;
	
	private long  version;
	
	public synchronized void initLuaState(){
		try {
			// Pool size is half the configured core count, but at least one state.
			queueSize = Math.max(1, SpringContextHolder.getServerConfig().getCpuCoreNum()/2);
			if (useableLuaStateQueue != null) {
				while(true){
					// Drains idle states without blocking; borrowed states are closed when returned.
					LuaStateInfo luaStateInfo = useableLuaStateQueue.poll();
					if (luaStateInfo == null) {
						break;
					}
					luaStateInfo.getLuaState().close();
					if (useableLuaStateQueue.size() <= 0) {
						break;
					}
				}
			}
			// Stamped before the new states are created, so each new state has a creation time at
			// or after version, while states borrowed earlier fall below it and are closed on
			// return.
			version = System.currentTimeMillis();
			// Assigned before createLuaState runs because that method logs this queue's size.
			useableLuaStateQueue = new LinkedBlockingDeque<>(queueSize);
			for(int i = 0; i < queueSize; i++){
				LuaStateInfo luaStateInfo = createLuaState();
				useableLuaStateQueue.offer(luaStateInfo);
			}
		} catch (Exception e) {
			logger.error("initLuaState错误！");
		}
		
		
	}
	
	/** 初始化数据 */
	public void init() {
		LuaStateInfo luaStateInfo =null;
		try {
			// Held across the rebuild and all loaders, so code that takes dataReadLock waits until
			// loading has finished.
			dataWriteLock.lock();
			initLuaState();
			luaStateInfo = takeLuaState();
			LuaState luaState = luaStateInfo.getLuaState();
			if(!TableDataLoader.loadData(luaState)){
				// A failure in any of the loaders ends the process with status 0.
				System.exit(0);
			}
			if(!TableDataLoader.handlerData()){
				System.exit(0);
			}
			if(!ObjDataLoader.loadData(luaState)){
				System.exit(0);
			}
		} catch (InterruptedException e) {
			e.printStackTrace();
		}finally{
			// If take was interrupted, luaStateInfo is null; returnLuaState then throws internally
			// and catches and prints that exception itself.
			returnLuaState(luaStateInfo);
			dataWriteLock.unlock();
		}
		// Runs after the write lock has been released.
		XmlDataLoader.refreshXml();
	}
	
	public void destroy() {
		logger.info(String.format("destory DataManager"));
	}



	public String getLuaFilePath() {
		return luaFilePath;
	}


	public void setLuaFilePath(String luaFilePath) {
		this.luaFilePath = luaFilePath;
	}

	public String getXmlFilePath() {
		return xmlFilePath;
	}

	public void setXmlFilePath(String xmlFilePath) {
		this.xmlFilePath = xmlFilePath;
	}
	
	public LuaStateInfo takeLuaState() throws InterruptedException{
		// Blocks until a state is free. A taken state that never comes back through returnLuaState
		// leaves the pool one short until the next initLuaState.
		LuaStateInfo luaStateInfo = useableLuaStateQueue.take();
		return luaStateInfo;
	}
	
	public synchronized void returnLuaState(LuaStateInfo luaStateInfo){
		try {
			LuaState luaState = luaStateInfo.getLuaState();
			// States created before the latest initLuaState are closed instead of pooled, since
			// the rebuilt queue already holds a full set.
			if (luaStateInfo.getCreateMills() < version) {
				closeLuaState(luaState,"lua过期不用归还，close掉！！！！！！！！");
				return;
			}else if(luaStateInfo.checkClose()){
				closeLuaState(luaState,"lua数据异常，close掉！！！！！！！！");
				// The replacement keeps the pool at its size after a flagged state is closed.
				luaStateInfo = createLuaState();
				logger.error("~~~~~~~~~~~~~~~~~~创建新的LuaState");
			}
			useableLuaStateQueue.offer(luaStateInfo);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public void closeLuaState(LuaState luaState, String errorMethod){
		if (luaState == null || luaState.isClosed()) {
			return;
		}
		try {
			// gc(3, 0) is Lua's count option, the memory in use in kilobytes.
			logger.error("luaState关闭:"+"方法名："+errorMethod +"   luaState大小："+luaState.gc(3, 0)+" -1栈内容："+(luaState.getTop()!=0?luaState.toString(-1):""));
			CalculateAboutBattle.stackPrint(errorMethod, luaState);
			
		} catch (Exception e) {
			e.printStackTrace();
		}finally {
			try{
				// Closing sits in finally, so the state is released even when logging or stack
				// printing throws.
				luaState.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	private LuaStateInfo createLuaState(){
		LuaState luaState = LuaStateFactory.newLuaState();
		luaState.openLibs();
		luaState.getGlobal("package");
		luaState.pushString(luaFilePath +"?.lua");
		luaState.setField(-2, "path");
		luaState.pop(1);
		// A script error is logged and its message popped, but the state is still wrapped and
		// returned.
		int error = luaState.LdoFile(luaFilePath+"Script/Server.lua");
		if(error != 0){
			logger.error(luaState.toString(-1));
			luaState.pop(1);
			logger.error("lua数据源文件读取异常");
		}
		LuaStateInfo newLuaStateInfo = new LuaStateInfo(luaState,System.currentTimeMillis());
		logger.error("!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!创建luaState大小"+(newLuaStateInfo.creatSize/1000)+"M QueueSize:"+useableLuaStateQueue.size());
		return newLuaStateInfo;
	}
}
