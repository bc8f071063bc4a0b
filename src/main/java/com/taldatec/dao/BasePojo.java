/*
 * Wraps a BaseBean with a typed getter, plus a dissociate flag that other code sets and reads.
 */
package com.taldatec.dao;

public class BasePojo<B> {

	public BaseBean baseBean;
	private boolean dissociate=false; //角色是否脱离游戏系统，如果离线并且保存完数据 则为true,用来判断系统是否继续保存数据到数据库
	

	public BasePojo(BaseBean baseBean) {
		this.baseBean = baseBean;
	}

	/**
	 * The cast is unchecked, so a wrong B fails with ClassCastException only where the caller uses
	 * the result.
	 */
	public B getBean() {
		return (B) this.baseBean;
	}

	public void setBaseBean(BaseBean baseBean) {
		this.baseBean = baseBean;
	}

	@Override
	public String toString() {
		return "BasePojo [baseBean=" + baseBean + "]";
	}

	public boolean isDissociate() {
		return dissociate;
	}

	public void setDissociate(boolean dissociate) {
		this.dissociate = dissociate;
	}

}
