/*
 * Plain config row holding an ID, name, module type, level and chapter ID.
 */
package com.taldatec.data.opencontroldef;

import com.taldatec.data.BaseDefData;
import com.taldatec.data.enumflag.EOpenModularType;

public class OpenControlDefData extends BaseDefData {
	public int ID;
    public String Name;
    public EOpenModularType ModularType;
    public int Level;
    public int ChapterID;
}
