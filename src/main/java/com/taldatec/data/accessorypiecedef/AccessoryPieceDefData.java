/*
 * One accessory piece record: its own ID, owning AccessoryID, name, description and position.
 */
package com.taldatec.data.accessorypiecedef;

import com.taldatec.data.BaseDefData;

public class AccessoryPieceDefData extends BaseDefData {
    public int ID;
    //所属饰品id
    public int AccessoryID;
    public String Name;
    public String Description;
    public int Pos;
}
