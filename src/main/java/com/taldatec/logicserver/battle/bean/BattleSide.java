/*
 * Stands for one battle participant: either a human player known only by id, or a Robot held
 * directly. getGamePlayer turns either kind into a GamePlayer, and getTeamLogStr reads that
 * player's battle cards and equipped outfits into one log line. A battle data string can be
 * attached to the side, and release drops both it and the robot reference.
 */
package com.taldatec.logicserver.battle.bean;

import com.taldatec.logicserver.GamePlayer;
import com.taldatec.logicserver.modular.card.CardModular;
import com.taldatec.logicserver.modular.outfit.OutfitModular;
import com.taldatec.logicserver.robot.Robot;
import com.taldatec.net.ApplicationContext;
import com.taldatec.net.modular.ResidentModular;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class BattleSide {

    protected final static Logger logger = LoggerFactory.getLogger(BattleSide.class);
    /**
     * Stays -1 for a robot side, since the Robot constructor never sets it.
     */
    private long playerId = -1;
    private Robot robot = null;

    private String battleDataStr;

    public BattleSide(long playerId) {

        this.playerId = playerId;

    }

    public BattleSide(Robot robot) {

        this.robot = robot;

    }

    public long getPlayerId() {
        return playerId;
    }

    public String getBattleDataStr() {
        return battleDataStr;
    }

    public void setBattleDataStr(String battleDataStr) {
        this.battleDataStr = battleDataStr;
    }

    /**
     * The varargs list names the resident modules to pass straight to searchPlayer; if the lookup
     * throws, the error is logged and null is returned.
     */
    public GamePlayer getGamePlayer(Class<? extends ResidentModular>... modularImplClasses) {
        // A robot side is its own player; otherwise look the player up by id
        if (robot != null) {
            return robot;
        }
        try {
            return (GamePlayer) ApplicationContext.playerContext.searchPlayer(playerId,
                modularImplClasses);
        } catch (Exception e) {
            logger.error(
                "获取战斗参与者数据出现异常：robot--" + robot + "    playerId--" + playerId + "", e);
        }
        return null;
    }

    public String getTeamLogStr() {
        String teamLogStr = "";

        // Asks for both the card and the outfit modules, since the log line reads both.
        GamePlayer gamePlayer = getGamePlayer(CardModular.class, OutfitModular.class);

        // The result has the form: card log, a semicolon, then outfit log.
        teamLogStr += gamePlayer.cardModular.getAllBattleCardLogStr() + ";"
            + gamePlayer.outfitModular.getEquipOutfitLogStr();

        return teamLogStr;
    }

    public void release() {
        robot = null;
        battleDataStr = null;
    }
}
