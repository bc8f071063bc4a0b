/*
 * Lists the kinds of data that can be reloaded at runtime, each constant overriding reload to call
 * its subsystem's reload entry point. des is a readable label used in log lines. DebugServer picks
 * constants from its settings file and calls reload on each, catching failures one type at a time.
 */
package com.taldatec.logicserver.util.gm;

import com.taldatec.logicserver.util.classreloader.ClassReloadManager;
import com.taldatec.logicserver.util.clientversion.MinVersionHandle;
import com.taldatec.logicserver.util.clientversion.MinVersionLogin;
import com.taldatec.logicserver.util.inputfilter.WordFilter;
import com.taldatec.net.util.SpringContextHolder;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 重载文件类型
 */
public enum ReloadType {
	ClientVersion("客户端版本相关同步") {
		public void reload() {
			MinVersionLogin.getInstance().reload();
			MinVersionHandle.getInstance().reload();
		}
	}, Client("策划数据同步") {
		public void reload() {
			SpringContextHolder.getDataManager().init();
		}
	}, Class("服务器class同步") {
		public void reload() {
			ClassReloadManager.getInstance().reloadClass();
		}
	}, GM("GM特权同步") {
		public void reload() {
			GMInfo.reload();
		}
	}, FilterWord("屏蔽字同步") {
		public void reload() {
			WordFilter.reload();
		}
	};
	
	protected final static Logger logger = LoggerFactory.getLogger(ReloadType.class);
	
	/** 重新加载 */
	public abstract void reload() throws Exception;
	
	/** 描述 */
	public String des;
	ReloadType(String des) {
		this.des = des;
	}
	
	/** 类型转换 */
	public static ReloadType getType(String value) {
		for (ReloadType type : ReloadType.values()) {
			if (type.name().equals(value)) {
				return type;
			}
		}
		return null;
	}
}
