/*
 * Persistence actions tracked by BaseBean, which starts every bean at NONE.
 */
package com.taldatec.dao;

/**
 * 持久化操作，主要是数据库的添加，更新，删除
 * 
 *
 */
public enum OperateType {
	ADD, UPDATE, DELETE, NONE;
}
