/*
 * Worldboss log record holding boss level, killer role id and boss primary id, with its own id and
 * log time overriding the BaseLogBean accessors.
 */
package com.taldatec.dao.sql.log.worldboss;

import com.taldatec.dao.BaseLogBean;

import java.util.Date;

public class WorldbossBean extends BaseLogBean {
    private long id;
    private int bossLevel;
    private long KillRoleId;
    private long bossPkId;
    private Date logDateTime;

    public WorldbossBean() {
    }

    /**
     * Fills the three boss fields and stamps logDateTime with the current time; id stays 0 until
     * it is set.
     */
    public WorldbossBean(int bossLevel, long killRoleId, long bossPkId) {
        super();
        this.bossLevel = bossLevel;
        this.KillRoleId = killRoleId;
        this.bossPkId = bossPkId;
        this.logDateTime = new Date();
    }

    /**
     * These overrides read and write this class's own id field, so callers of getId and setId on
     * this bean never reach storage in BaseLogBean.
     */
    @Override
    public long getId() {
        return id;
    }

    @Override
    public void setId(long id) {
        this.id = id;
    }

    public int getBossLevel() {
        return bossLevel;
    }

    public void setBossLevel(int bossLevel) {
        this.bossLevel = bossLevel;
    }

    public long getKillRoleId() {
        return KillRoleId;
    }

    public void setKillRoleId(long KillRoleId) {
        this.KillRoleId = KillRoleId;
    }

    @Override
    public Date getLogDateTime() {
        return logDateTime;
    }

    @Override
    public void setLogDateTime(Date logDateTime) {
        this.logDateTime = logDateTime;
    }

    public long getBossPkId() {
        return bossPkId;
    }

    public void setBossPkId(long bossPkId) {
        this.bossPkId = bossPkId;
    }

}
