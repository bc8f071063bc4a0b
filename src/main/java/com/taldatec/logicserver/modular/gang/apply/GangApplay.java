/*
 * Wraps a GangApplyBean as a persistable pojo, either around a fresh empty bean or around one
 * already loaded.
 */
package com.taldatec.logicserver.modular.gang.apply;

import com.taldatec.dao.BasePojo;
import com.taldatec.dao.sql.logic.gangapply.GangApplyBean;

/**
 * 仙盟申请类
 */
public class GangApplay extends BasePojo<GangApplyBean> {
    public GangApplay() {
        super(new GangApplyBean());
    }



    public GangApplay(GangApplyBean gangApplyBean) {
        super(gangApplyBean);
    }

}
