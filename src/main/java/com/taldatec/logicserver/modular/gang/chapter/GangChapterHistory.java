/*
 * Base for chapter records: it adds the acting role's id, name, quality type and a timestamp to a
 * Battle built from the given battle info, which may be null for stored records.
 */
package com.taldatec.logicserver.modular.gang.chapter;

import com.taldatec.logicserver.battle.Battle;
import com.taldatec.logicserver.battle.BattleInfo;

public class GangChapterHistory extends Battle {
    private long time;
    private long roleId;
    private String roleName;
    private int qualityType;

    public GangChapterHistory(long roleId, String roleName, int qualityType, long time, BattleInfo battleInfo){
        super(battleInfo);
        this.roleId = roleId;
        this.roleName = roleName;
        this.qualityType = qualityType;
        this.time = time;
    }

    /**
     * Time can change after construction so a finished battle can restamp itself. Both ordering
     * and attack-history keys depend on it.
     */
    public void setTime(long time) {
        this.time = time;
    }

    public long getTime() {
        return time;
    }

    public long getRoleId(){
        return roleId;
    }

    public String getRoleName(){
        return roleName;
    }

    public int getQualityType(){
        return qualityType;
    }

    @Override
    public void release(){
        super.release();
        // Only the name is dropped, along with whatever Battle releases. The numeric fields stay
        // readable after release.
        roleName = null;
    }
}
