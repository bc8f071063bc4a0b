/*
 * Definition row holding an ID together with MaxCost and MinCost integers.
 */
package com.taldatec.data.destinydef;

import com.taldatec.data.BaseDefData;

public class DestinyDefData extends BaseDefData {
    public int ID;
    public int MaxCost;
    public int MinCost;
    
    public DestinyDefData(){
    }
}
