/*
 * Pairs a pooled LuaState with its creation time and its memory use at creation, and decides
 * whether a returned state is fit for reuse.
 */
package com.taldatec.data.util;

import org.keplerproject.luajava.LuaState;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class LuaStateInfo {
	private final static Logger logger = LoggerFactory.getLogger(LuaStateInfo.class);
	
	private LuaState luaState;
	private long createMills;
	
	/**
	 * Kilobytes in use right after the scripts loaded, taken from Lua's count option; checkGC
	 * measures against it.
	 */
	public final int creatSize;
	
	public LuaStateInfo(LuaState luaState,long createMills) {
		super();
		this.luaState = luaState;
		this.createMills = createMills;
		this.creatSize = luaState.gc(3, 0);
	}

	public LuaState getLuaState() {
		return luaState;
	}

	public void setLuaState(LuaState luaState) {
		this.luaState = luaState;
	}

	public long getCreateMills() {
		return createMills;
	}

	public void setCreateMills(long createMills) {
		this.createMills = createMills;
	}
	
	/**
	 * Returns true, meaning discard, when the state is null, closed, has values left on its stack,
	 * or fails checkGC.
	 */
	public boolean checkClose(){
		if(luaState != null && !luaState.isClosed() && luaState.getTop() == 0){
			return checkGC();
		}
		return true;
	}
	
	private boolean checkGC(){
		int size1 = luaState.gc(3, 0);
		// Example: with a baseline of 2000 KB, 4100 KB triggers a full collection. The state is
		// kept if it then falls below 4000 KB and discarded otherwise.
		if (size1 >= creatSize*2) {
			luaState.gc(2, 0);
			int size2 = luaState.gc(3, 0);
			logger.error("~~~~~~~~~~~~~~~~~~LuaState  GC~~~~~~~~~~~~~~~~~~before:"+ size1+"  after:"+size2);
			if (size2 >= creatSize*2) {
				return true;
			}
		}
		return false;
	}
}
