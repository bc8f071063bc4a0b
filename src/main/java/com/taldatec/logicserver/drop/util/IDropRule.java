/*
 * Contract for rolling one drop group by id and freeing the rule afterwards.
 */
package com.taldatec.logicserver.drop.util;

public interface IDropRule {
    
	
	/**
	 * 按掉落组ID执行掉落
	 */
	public void drop(int dropGroupId);

	
	/**
	 * 释放所使用的资源
	 */
	public void release();
}
