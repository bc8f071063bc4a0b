/*
 * Team log record that adds an int operate code to BaseLogBean, with OperateType listing the known
 * codes.
 */
package com.taldatec.dao.sql.log.team;

import com.taldatec.dao.BaseLogBean;

public class TeamBean extends BaseLogBean {

    public enum OperateType {
        CardChange(1),
        OutfitChange(2);

        private final int value;

        OperateType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    private int operate;

    public int getOperate() {
        return operate;
    }

    /**
     * Accepts any int; pass OperateType.getValue(), for example 2 for OutfitChange.
     */
    public void setOperate(int operate) {
        this.operate = operate;
    }
}
