/*
 * Holds one name table row with a family part and a given part, either of which may be blank.
 */
package com.taldatec.data.randomnamedef;

import com.taldatec.data.BaseDefData;

//===============================================
public class RandomNameDefData extends BaseDefData {
	
	// 数据属性
	public int                     ID;
	public String 				   familyName;
	public String                  givenName;
}
//===============================================
