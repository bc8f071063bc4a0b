/*
 * Contract for the per-player role module, built on the robot-module interface over RoleBean. A
 * role can be filled from stored beans or managed for a joined player. It exposes the role's
 * level, name, main card, position, fight score and charge total, and the calls that change them.
 */
package com.taldatec.logicserver.modular.role;

import com.taldatec.dao.emumflag.EPlayType;
import com.taldatec.dao.sql.logic.role.RoleBean;
import com.taldatec.logicserver.info.change.ChangeInfo;
import com.taldatec.net.modular.special.IRobotModular;
import com.taldatec.protocol.S2C_Protocol;

import java.util.List;

/**
 * 角色模块
 */
public interface IRoleModular extends IRobotModular<RoleBean> {

    /**
     * 角色是否可以重置
     */
    boolean canReset();

    void changeExp(int changeNum);

    int getLevel();

    long getMainCardId();

    String getRoleName();

    S2C_Protocol.RoleInfo.Builder getOnlineRoleInfoMsg();

    /**
     * Takes the drop entries granted to the role for the given play type; in RoleModular every
     * count is applied as experience only when the first entry is of the Exp type.
     */
    void addDropGoods(List<ChangeInfo> list, EPlayType playType);

    void setMainCardId(long mainCardId);

    int getOccupation();

    long getOfflineTime();

    Role getRole();

    int getFightNum();

    int getTopPvpRank();

    void updateFightNum();

    long getUserId();

    long getGameAreaId();

    S2C_Protocol.RolePositionInfo.Builder getRolePositionInfoMsg();

    int getSceneId();

    void recordChargeRmb(int rmb);

    int getChargeRmb();

    void changeRoleName(String roleName);
}
