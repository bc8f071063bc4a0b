package com.taldatec.net.modular.special;

import com.taldatec.dao.BaseBean;

/**
 * 该接口用于判断是否有机器人的方法
 *
 * @param <T>
 */
public interface IRobotModular<T extends BaseBean> {

	/**
	 * 初始化机器数据.
	 * @param robots
	 */
	public boolean initRobot(T... robots);
}
