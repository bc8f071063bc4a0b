/*
 * Tracks which database action is pending for a persisted bean, as state that several threads may
 * read or change. Changes go through a synchronized setter that refuses some transitions. Because
 * the field is public, assigning it directly skips those rules.
 */
package com.taldatec.dao;

import com.taldatec.logicserver.util.GameUtil;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class BaseBean {
	protected static final Logger logger = LoggerFactory.getLogger(BaseBean.class);

	public volatile OperateType operatorType = OperateType.NONE;

	/**
	 * 设置操作类型：添加后不再设置为更新，更新后不再设置为添加，删除后不再设置为添加或更新
	 * 
	 * @param operatorType
	 */
	public synchronized void setOperatorType(OperateType operatorType) {
		// Rules by current state: ADD ignores UPDATE, UPDATE ignores ADD, DELETE ignores both, and
		// NONE accepts anything. Example: ADD then UPDATE stays ADD, a later DELETE becomes
		// DELETE, then NONE becomes NONE.
		switch (this.operatorType) {
		case ADD: {
			// add-->update no effect
			if (operatorType != OperateType.UPDATE)
				this.operatorType = operatorType;
		}
			break;

		case UPDATE: {
			// update-->add no effect
			if (operatorType != OperateType.ADD)
				this.operatorType = operatorType;
		}
			break;

		case DELETE: {
			// delete-->update or add no effect
			if (!(operatorType == OperateType.ADD || operatorType == OperateType.UPDATE))
				this.operatorType = operatorType;
		}
			break;

		default:
			this.operatorType = operatorType;
			break;
		}
	}

	public synchronized OperateType getOperatorType() {
		return operatorType;
	}

	@Override
	public String toString() {
		return GameUtil.toString(BaseBean.this);
	}

}
