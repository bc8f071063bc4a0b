/*
 * Holds one attribute award row: an attribute type with Percent and AddNum values suffixed 3, 6
 * and 9.
 */
package com.taldatec.data.tower;

import com.taldatec.data.BaseDefData;
import com.taldatec.data.enumflag.AttributeType;

public class AttrAwardDefData extends BaseDefData
{

	public int ID;
	public AttributeType AttrType;
	public int Percent3;
	public int AddNum3;
	public int Percent6;
	public int AddNum6;
	public int Percent9;
	public int AddNum9;
}
