/*
 * Holds two GM allowlists read from text files, one of user names and one of IP addresses, each as
 * a set of trimmed non-comment lines. isGM tests membership in an instance's set. reload swaps
 * both static instances for freshly read ones, and ReloadType.GM calls it during a data reload.
 */
package com.taldatec.logicserver.util.gm;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashSet;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class GMInfo {
	protected static final Logger logger = LoggerFactory.getLogger(GMInfo.class);
	
	/** 玩家userName为gm账号 */
	public static GMInfo gmPlayer = newGMInfo("gm/gm_userName.txt");
	public static GMInfo gmIP = newGMInfo("gm/gm_ip.txt");
	
	/** GM信息存储 */
	private Set<String> gmSet = new HashSet<>();
	
	/**
	 * New instances are assigned rather than the old sets changed, so a caller still holding an
	 * old instance keeps checking against the old list.
	 */
	public static void reload() {
		gmPlayer = newGMInfo("gm/gm_userName.txt");
		gmIP = newGMInfo("gm/gm_ip.txt");		
	}
	
	public static GMInfo newGMInfo(String fileDir) {
		GMInfo gmPlayer = new GMInfo();
		gmPlayer.loadGMUserNameFile(fileDir);
		return gmPlayer;
	}
	
	/**
	 * An unreadable or empty file leaves the default empty set, so isGM then returns false for
	 * everything.
	 */
	private void loadGMUserNameFile(String fileName) {
		HashSet<String> userNameSet = readFile(fileName);
		if (userNameSet == null || userNameSet.isEmpty()) {
			return;
		}
		// 新的GM列表
		gmSet = userNameSet;
	}
	
	/**
	 * 加载文本
	 * @Title: readFile 
	 * @param fileName 文件名
	 * @return 读取到的非空、非注释行
	 */
	private HashSet<String> readFile(String fileName) {
		HashSet<String> gmSet = new HashSet<>();
		InputStream inputStream = null;
		InputStreamReader inputStreamReader = null;
		BufferedReader br = null;
		try {
			File file 			= new File(fileName);
			inputStream 		= new FileInputStream(file);
			inputStreamReader 	= new InputStreamReader(inputStream, "UTF-8");
			br = new BufferedReader(inputStreamReader);
			String temp 		= null;
			while ((temp = br.readLine()) != null) {
				// A line counts as a comment only when "//" is at its very start; "  //x" is kept
				// as "//x" after trimming, and blank lines are skipped.
				if (!temp.startsWith("//") && temp.trim().length() > 0) {
					gmSet.add(temp.trim());
				}
			}
		} catch (Exception e) {
			logger.error("出异常了！", e);
		} finally {
			try {
				if (br != null) {
					br.close();
				}
				if (inputStreamReader != null) {
					inputStreamReader.close();
				}
				if (inputStream != null) {
					inputStream.close();
				}
			} catch (Exception e) {
				logger.error("出异常了！", e);
			}
		}
		return gmSet;
	}
	
	/** 验证是否为GM */
	public boolean isGM(String checkInfo){
		if (gmSet == null || gmSet.isEmpty()){
			return false;
		}else {
			return gmSet.contains(checkInfo);
		}
	}
}
