package com.taldatec.logicserver.modular.globaldata;

/**
 * The implementation creates missing data inside changeData. getGloblalData returns null for types
 * that are absent.
 */
public interface IGlobalDataModular {

	/***
	 * 刷新全服数据
	 * @param type 数据类型
	 * @param change 修改回调
	 * @return true为修改成功,false为修改失败，修改会失败可能添加道具这些返回false
	 */
	public boolean changeData(EGlobalDataType type, GlobalDataModular.IChange change);

	/***
	 * 获取全服数据缓存
	 * @param type 数据类型
	 * @return
	 */
	public GlobalData getGloblalData(EGlobalDataType type);
}
