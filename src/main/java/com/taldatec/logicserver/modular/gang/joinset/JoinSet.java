/*
 * Holds a gang's join condition as a condition type plus an optional numeric threshold, built
 * either from a stored string such as "3_5000" or from the two values directly. getJoinSetInfo and
 * getJoinSetInfoMsg write the threshold only for NeedBattlePower, so other types are stored and
 * sent as their type code alone. joinDirect decides whether an applicant enters without approval.
 */
package com.taldatec.logicserver.modular.gang.joinset;

import com.taldatec.data.enumflag.ECondTypes;
import com.taldatec.logicserver.GamePlayer;
import com.taldatec.protocol.S2C_Protocol;

/**
 * Description : 入帮条件设置
 */
public class JoinSet {
    private ECondTypes type;
    private int value;

    public JoinSet(String joinSetInfo) {
        // "3_5000" splits into type code 3 and value 5000, while "3" leaves value at 0; a part
        // that is not a number throws NumberFormatException.
        String[] strVale = joinSetInfo.split("_");
        this.type = ECondTypes.valueOf(Integer.valueOf(strVale[0]));
        if (strVale.length > 1) {
            this.value = Integer.valueOf(strVale[1]);
        }
    }

    public JoinSet(ECondTypes type, int value) {
        this.type = type;
        this.value = value;
    }

    public String getJoinSetInfo() {
        StringBuffer sb = new StringBuffer();
        sb.append(type.getValue());
        if (type == ECondTypes.NeedBattlePower) {
            sb.append("_").append(value);
        }
        return sb.toString();
    }

    /**
     * 是否可以直接加入帮派
     */
    public boolean joinDirect(GamePlayer requester) {
        // NeedConfim and any other type return false, meaning the request needs approval.
        switch (type) {
            case AllAccept:
                return true;
            case NeedBattlePower:
                // The comparison is inclusive: a threshold of 5000 admits a fight value of exactly
                // 5000.
                return requester.roleModular.getFightNum() >= this.value;
            case NeedConfim:
                return false;
            default:
                return false;
        }
    }

    public S2C_Protocol.IntRepeatedValue.Builder getJoinSetInfoMsg() {
        S2C_Protocol.IntRepeatedValue.Builder builder = S2C_Protocol.IntRepeatedValue.newBuilder();
        builder.addIntRepeatedValue(type.getValue());
        if (type == ECondTypes.NeedBattlePower) {
            builder.addIntRepeatedValue(value);
        }
        return builder;
    }

}
