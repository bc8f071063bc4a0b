/*
 * Routes log beans to per-type providers and flushes their partial batches. Every provider call is
 * wrapped, so a failure is logged and swallowed instead of reaching the caller. awaitLogComplelte
 * flushes first and then waits on the log executor's default queue.
 */
package com.taldatec.logicserver.util;

import com.taldatec.dao.BaseLogBean;
import com.taldatec.dao.emumflag.ELogType;
import com.taldatec.dao.sql.log.ILogProvider;
import com.taldatec.dao.sql.log.dropgroup.DropGroupProvider;
import com.taldatec.dao.sql.log.login.LoginProvider;
import com.taldatec.net.ApplicationContext;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 日志写入入口：日志交给对应类型的ILogProvider缓存，满批量后由日志线程写库；
 * 定时任务和停服时把各Provider剩余的日志写出
 */
public class LogUtil {

	private static final Logger logger = LoggerFactory.getLogger(LogUtil.class);

	private LogUtil() {
	}

	/**
	 * 记录一条日志；写入失败只记错误，不影响业务
	 */
	public static void addLog(ELogType logType, BaseLogBean logBean) {
		try {
			logType.getProvider().addLogBean(logBean);
		} catch (Exception e) {
			logger.error("记录日志出现异常：" + logType, e);
		}
	}

	/**
	 * 把所有日志Provider中不足一批的日志排入日志线程写库（包括不经ELogType直接写入的登录和掉落组日志）
	 */
	public static void periodSaveLog() {
		for (ELogType logType : ELogType.values()) {
			checkLeft(logType.getProvider());
		}
		checkLeft(LoginProvider.getInstance());
		checkLeft(DropGroupProvider.getInstance());
	}

	/**
	 * 停服时调用：写出剩余日志并等待日志线程处理完毕
	 */
	public static void awaitLogComplelte() {
		periodSaveLog();
		// Flushing must come first; waiting before it would let leftover beans be queued after the
		// wait returns.
		ApplicationContext.logTaskExecutor.defaultQueue.awaitTaskComplete();
		logger.info("日志保存完毕");
	}

	private static void checkLeft(ILogProvider provider) {
		try {
			// Each provider is guarded separately, so one failing flush does not stop the rest of
			// the loop.
			provider.checkLeft();
		} catch (Exception e) {
			logger.error("保存日志出现异常：" + provider.getClass().getSimpleName(), e);
		}
	}
}
