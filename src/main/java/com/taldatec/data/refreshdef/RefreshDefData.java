/*
 * Holds one refresh row: a level and the Probabily threshold that the manager compares a
 * 10000-bound draw against.
 */
package com.taldatec.data.refreshdef;

import com.taldatec.data.BaseDefData;

//===============================================
public class RefreshDefData extends BaseDefData {
	
	// 数据属性
	public int                     ID;
	public int 					   Level;
	public int 					   Probabily;
}
//===============================================
