/*
 * Definition row, keyed by ID, linking a CurLevel and a Percent value to a LevelUp value.
 */
package com.taldatec.data.destinylevelupdef;

import com.taldatec.data.BaseDefData;

public class DestinyLevelupDefData extends BaseDefData {
    public int ID;
    public int CurLevel;
    public int Percent;
    public int LevelUp;
    
    public DestinyLevelupDefData(){
    }
}
