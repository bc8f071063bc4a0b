/*
 * Definition data holding one static Version number shared by every instance.
 */
package com.taldatec.data.dataversion;

import com.taldatec.data.BaseDefData;

public class VersionData extends BaseDefData {
    public static int Version;
    
    public VersionData(){
    }
}
