/*
 * Keeps the Spring ApplicationContext in a static field once Spring calls setApplicationContext.
 * It offers static lookups by name, plus typed shortcuts for fixed bean names. Every lookup goes
 * through the static context, so calling one before Spring has injected it throws
 * NullPointerException.
 */
package com.taldatec.net.util;

import com.taldatec.dao.base.DaoConfig;
import com.taldatec.data.util.DataManager;
import com.taldatec.invoke.erating.EratingClient;
import com.taldatec.invoke.erating.EratingInvoker;
import com.taldatec.net.socket.NioSocketServer;
import com.taldatec.net.socket.ServerConfig;

import org.springframework.beans.BeansException;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;

/**
 * Spring上下文持有者，须作为applicationContext.xml中的第一个bean注册
 */
public class SpringContextHolder implements ApplicationContextAware {

	/**
	 * Static, so any class can reach the context without being a bean itself; one value is shared
	 * by all instances.
	 */
	private static ApplicationContext context;

	@Override
	public void setApplicationContext(ApplicationContext applicationContext) throws BeansException {
		SpringContextHolder.context = applicationContext;
	}

	public static ApplicationContext getContext() {
		return context;
	}

	/**
	 * 按名称获取bean，不存在时返回null
	 */
	public static Object getBean(String name) {
		// Checked first so that an unknown name gives null instead of Spring's
		// NoSuchBeanDefinitionException.
		if (!context.containsBean(name)) {
			return null;
		}
		return context.getBean(name);
	}

	/**
	 * 按名称获取指定类型的bean，不存在时返回null
	 */
	public static <T> T getBean(String name, Class<T> c) {
		if (!context.containsBean(name)) {
			return null;
		}
		// A bean that exists under this name but has another type still makes Spring throw.
		return context.getBean(name, c);
	}

	public static ServerConfig getServerConfig() {
		return getBean("serverConfig", ServerConfig.class);
	}

	public static DataManager getDataManager() {
		return getBean("dataManager", DataManager.class);
	}

	public static DaoConfig getDaoConfig() {
		return getBean("daoConfig", DaoConfig.class);
	}

	public static NioSocketServer getServer() {
		return getBean("nioSocketServer", NioSocketServer.class);
	}

	public static EratingClient getEratingClient() {
		return getBean("eratingClient", EratingClient.class);
	}

	public static EratingInvoker getEratingInvoker() {
		return getBean("eratingInvoker", EratingInvoker.class);
	}
}
