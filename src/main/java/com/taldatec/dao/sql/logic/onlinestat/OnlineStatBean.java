/*
 * Holds one row of online statistics: a server id, its online count and an update time. The
 * two-argument constructor fills only the id and the count, so update_time stays null until it is
 * set. setServer_id takes an int, which is widened into the long field.
 */
package com.taldatec.dao.sql.logic.onlinestat;

import com.taldatec.dao.BaseBean;

import java.util.Date;

public class OnlineStatBean extends BaseBean {
    private long server_id;
    private int online_number;
    private Date update_time;

    public OnlineStatBean(){}

    public OnlineStatBean(long server_id,int online_number){
        this.server_id = server_id;
        this.online_number = online_number;
    }
    public long getServer_id() {
        return server_id;
    }
    public void setServer_id(int server_id) {
        this.server_id = server_id;
    }
    public int getOnline_number() {
        return online_number;
    }
    public void setOnline_number(int online_number) {
        this.online_number = online_number;
    }
    public Date getUpdate_time() {
        return update_time;
    }
    public void setUpdate_time(Date update_time) {
        this.update_time = update_time;
    }

}
