/*
 * Loads single-object Lua globals into definition objects. Each constant's name is the Lua global
 * it reads, and its class is the type that is instantiated and filled through DataLoaderUtil. The
 * first loadData walks the constants in declaration order and stores each result in the public
 * data field. The second loadData fills an object the caller supplies from a LuaObject already
 * obtained.
 */
package com.taldatec.data.util;

import com.taldatec.data.BaseDefData;
import com.taldatec.data.constant.ConstantDefData;
import com.taldatec.data.dataversion.VersionData;
import com.taldatec.data.errorcode.ErrorCodeDefData;

import org.keplerproject.luajava.LuaObject;
import org.keplerproject.luajava.LuaState;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public enum ObjDataLoader {
	
/** 错误码信息 */
	ErrorCode(ErrorCodeDefData.class,false),
	/** 版本信息 */
	DefineVersion(VersionData.class,false),
	/** 常量数据 */
	Constant(ConstantDefData.class,false),
	;
	private final static Logger logger = LoggerFactory.getLogger(ObjDataLoader.class);
	
	// 数据类
	private  Class<? extends BaseDefData> defData;
	// 是否打印数据
	private  boolean printData;
	/**
	 * Stays null until loadData succeeds for this constant; static per constant, so every caller
	 * sees the same instance.
	 */
	public BaseDefData data;
	
	ObjDataLoader(Class<? extends BaseDefData> defData, boolean printData) {
		this.defData = defData;
		this.printData = printData;
	}

	// 加载数据
	public static boolean loadData(LuaState L) {
		for (ObjDataLoader objDataLoader : values()) {
			try {
				// The enum name, such as "ErrorCode", is the global name looked up.
				L.getGlobal(objDataLoader.toString());
				L.toNumber(-1);
				LuaObject luaObject = L.getLuaObject(L.getTop());
				// The definition class needs an accessible no-argument constructor.
				BaseDefData data = objDataLoader.defData.newInstance();
				if (!DataLoaderUtil.getInstance().readObject(luaObject, -1, L, data)) {
					// On a parse failure the whole state is closed before returning false, so the
					// caller must not reuse it. An exception instead returns false with the state
					// open and the global still pushed.
					L.close();
					return false;
				}
				// Pops the global pushed by getGlobal, restoring the stack before the next
				// constant.
				L.pop(1);
				logger.info(String.format(objDataLoader + "------数据加载成功！"));
				objDataLoader.data = data;
				if (objDataLoader.printData) {
					logger.info(objDataLoader.data.toString());
				}
			} catch (Exception e) {
				logger.error(String.format(objDataLoader + "------数据加载-----失败！"), e);
				return false;
			}
		}
		logger.info(String.format("server All Data ready-----------------------全部数据加载---成功！"));
		return true;
	}
	public static boolean loadData(LuaObject luaObject, LuaState L, BaseDefData data){
		try {
			return DataLoaderUtil.getInstance().readObject(luaObject, -1, L, data);
		} catch (Exception e) {
			logger.error("数据解析失败", e);
		}
		return false;
	}
}
