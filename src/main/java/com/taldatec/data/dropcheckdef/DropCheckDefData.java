/*
 * Definition row that ties a drop group ID to a cycle counted in days and a count limit.
 */
package com.taldatec.data.dropcheckdef;

import com.taldatec.data.BaseDefData;

public class DropCheckDefData extends BaseDefData{
	/**唯一ID*/
	public int ID;
	/**掉落组ID*/
	public int DropGroupID;
	/**循环（天）*/
	public int Cycle;
	/**最多数量*/
	public int Times;
	
	public DropCheckDefData() {
		
	}
}
