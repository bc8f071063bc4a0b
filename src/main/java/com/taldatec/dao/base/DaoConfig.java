/*
 * Builds two iBATIS DAO managers, one for the game database and one for the log database. Each
 * comes from a DBCP pool that is bound into an Apache naming JNDI context under a name read from
 * its properties file. init must run first, or the instance getters return null. The managers live
 * in static fields, so every DaoConfig instance shares the same pair. A separate static
 * SqlMapClient slot is filled and read only through its own static accessors.
 */
package com.taldatec.dao.base;

import com.ibatis.common.resources.Resources;
import com.ibatis.dao.client.DaoManager;
import com.ibatis.dao.client.DaoManagerBuilder;
import com.ibatis.sqlmap.client.SqlMapClient;

import java.io.FileInputStream;
import java.io.Reader;
import java.util.Properties;

import javax.naming.Context;

import org.apache.commons.dbcp.BasicDataSource;
import org.apache.commons.dbcp.BasicDataSourceFactory;
import org.apache.log4j.Logger;
import org.apache.naming.java.javaURLContextFactory;

public class DaoConfig {
	private static final Logger logger = Logger.getLogger(DaoConfig.class);

	
	public static final String GAME_SERVER_DAO = "com/taldatec/dao/base/serverDBDao.xml";
	public static final String GAME_SERVER_DS_CONFIG = "db/game-server-db.properties";
	
	
	public static final String LOG_SERVER_DAO = "com/taldatec/dao/base/logDBDao.xml";
	public static final String LOG_SERVER_DA_CONFIG = "db/log-server-db.properties";

	private static DaoManager gameServerDaoManager;
	private static DaoManager logServerDaoManager;

	
	
	public DaoManager getServerDaoManager() {
		return gameServerDaoManager;
	}

	public DaoManager getLogServerDaoManager() {
		return logServerDaoManager;
	}

	
	public static DaoManager newDaoManager(Properties props,String daoXmlPath){
		
		return null;
		
	}
	

	public void init() {
		try {

			// These settings make later JNDI lookups in this JVM use the Apache naming factory
			// that holds the bindings made below.
			System.setProperty("java.naming.factory.initial", "org.apache.naming.java.javaURLContextFactory");
			System.setProperty("java.naming.factory.url.pkgs", "org.apache.naming");
			Context context = new javaURLContextFactory().getInitialContext(null);

			Properties properties = new Properties();
			// FileInputStream resolves this path against the working directory, not the classpath,
			// unlike the DAO XML that Resources loads. The file must hold the
			// BasicDataSourceFactory settings and a jndi-name key.
			properties.load(new FileInputStream(GAME_SERVER_DS_CONFIG));
			BasicDataSource ds = (BasicDataSource) BasicDataSourceFactory.createDataSource(properties);
			// The pool is bound before the DAO XML is parsed. The game and log files should give
			// different jndi-name values.
			context.bind(properties.getProperty("jndi-name"), ds);

			Reader reader = Resources.getResourceAsReader(GAME_SERVER_DAO);
			gameServerDaoManager = DaoManagerBuilder.buildDaoManager(reader);
			reader.close();
			
			// The same three steps as above (pool, bind, build) are repeated for the log database.
			context = new javaURLContextFactory().getInitialContext(null);
			properties = new Properties();
			properties.load(new FileInputStream(LOG_SERVER_DA_CONFIG));
			ds = (BasicDataSource) BasicDataSourceFactory.createDataSource(properties);
			context.bind(properties.getProperty("jndi-name"), ds);

			reader = Resources.getResourceAsReader(LOG_SERVER_DAO);
			logServerDaoManager = DaoManagerBuilder.buildDaoManager(reader);
			reader.close();

		} catch (Exception e) {
			// An exception from either pass lands here and ends the process, even if the game
			// manager was already built.
			logger.error("初始化DAO失败", e);
			System.exit(0);
		}
	}

	/**
	 * init never sets this. It stays null until setGameDao is called.
	 */
	private static SqlMapClient gameDao;

	public static SqlMapClient getGameDao() {
		return gameDao;
	}

	public static void setGameDao(SqlMapClient gameDao) {
		DaoConfig.gameDao = gameDao;
	}

}
