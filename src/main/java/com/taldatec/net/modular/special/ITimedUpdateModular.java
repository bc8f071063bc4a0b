/*
 * Marks a module whose update method can be called on a timer.
 */
package com.taldatec.net.modular.special;

/**
 * 可定时更新的模块
 */
public interface ITimedUpdateModular {

	public void update();
}
