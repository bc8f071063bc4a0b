/*
 * Builds player objects with their global-scope modules already loaded: newPlayer makes a
 * GamePlayer bound to a task executor and a session, which is null for offline placeholders, and
 * newRobot makes a Robot tagged with a role id.
 */
package com.taldatec.net.player;

import com.taldatec.logicserver.GamePlayer;
import com.taldatec.logicserver.robot.Robot;
import com.taldatec.net.execution.TaskExecutor;
import com.taldatec.net.modular.BaseModular;
import com.taldatec.net.modular.ModularType;

import org.apache.mina.core.session.IoSession;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PlayerFactory {
    
    protected static final Logger logger = LoggerFactory.getLogger(BaseModular.class);
    
    public static BasePlayer newPlayer(TaskExecutor taskExecutor, IoSession session) {
        GamePlayer gamePlayer = new GamePlayer(taskExecutor, session);
        try {
            // A failed global load is logged and the player is still returned.
            gamePlayer.loadTypeModular(ModularType.GLOBAL);
        } catch (Exception e) {
            logger.error("加载全局模块错误：" + e);
        }
        return gamePlayer;
    }
    
    public static Robot newRobot(long roleId) {
        try {
            Robot robot = new Robot();
            robot.setJoinGameRoleId(roleId);
            robot.loadTypeModular(ModularType.GLOBAL);
            return robot;
        } catch (Exception e) {
            logger.error("机器人创建出现异常：", e);
        }
        // Reached only when robot creation threw, so callers get null.
        return null;
    }
}
