package com.taldatec.logicserver.modular.rob;

import com.taldatec.logicserver.GamePlayer;
import com.taldatec.logicserver.robot.Robot;

/**
 * 劫掠接口
 */
public interface IRobModular {

    /**
     * 是否可以被劫掠
     *
     * @param roleId  角色id
     * @param robType 劫掠类型
     */
    boolean isRobbable(long roleId, int robType);

    /**
     * 发送免费劫掠cd
     */
    void sendFreeRobTimer(GamePlayer gamePlayer);

    /**
     * 获取机器人
     */
    Robot getRobot(long targetRobotRoleId);

}
