/*
 * Wraps a RoleBean for storage and remembers whether the role was created in this session rather
 * than read from the database. Such a newly built role grants its birth drop group once, on the
 * first checkBirth call, and never again.
 */
package com.taldatec.logicserver.modular.role;

import com.taldatec.dao.BasePojo;
import com.taldatec.dao.emumflag.EPlayType;
import com.taldatec.dao.sql.logic.role.RoleBean;
import com.taldatec.data.constant.ConstantDefData;
import com.taldatec.logicserver.GamePlayer;
import com.taldatec.logicserver.drop.util.DropGroup;
import com.taldatec.protocol.S2C_Protocol;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 角色
 */
public class Role extends BasePojo<RoleBean> {

    /**
     * 是否第一次创建
     */
    private AtomicBoolean isNew = new AtomicBoolean(false);


    /**
     * 构造存储Pojo
     */
    public Role() {
        super(new RoleBean());
        // Only this constructor sets the flag; the bean-taking constructor leaves it false, so a
        // role loaded from the database never receives the birth drop.
        isNew.set(true);
    }

    /**
     * 从数据库获取Pojo
     */
    public Role(RoleBean roleBean) {
        super(roleBean);
    }

    /**
     * Copies the stored scene id and X, Z and R values into a fresh builder; the caller builds or
     * extends it.
     */
    public S2C_Protocol.RolePositionInfo.Builder getRolePositionInfoMsg() {
        S2C_Protocol.RolePositionInfo.Builder rolePositionInfo = S2C_Protocol.RolePositionInfo.newBuilder();
        rolePositionInfo.setSceneId(getBean().getSceneId());
        rolePositionInfo.setRoleX(getBean().getRoleX());
        rolePositionInfo.setRoleZ(getBean().getRoleZ());
        rolePositionInfo.setRoleR(getBean().getRoleR());
        return rolePositionInfo;
    }

    public void checkBirth(GamePlayer player) {
        if (isNew.get()) {
            // The flag is cleared before the drop is created, so every later call skips the drop.
            isNew.set(false);

            new DropGroup(player, ConstantDefData.BIRTH_DROP_GROUP, true, EPlayType.Birth);
        }
    }

}
