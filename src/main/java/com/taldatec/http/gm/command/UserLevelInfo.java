/*
 * Reports the level of a role found in the player context. It replies result 1 with level_info, or
 * result -1 without it when the role is not found.
 */
package com.taldatec.http.gm.command;

import com.taldatec.logicserver.GamePlayer;
import com.taldatec.net.ApplicationContext;
import com.taldatec.net.http.command.GmCommand;
import com.taldatec.net.player.BasePlayer;
import com.taldatec.net.util.logic.XmlTool;
import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.util.Map;

public class UserLevelInfo extends GmCommand {
    @XStreamAlias("Response")
    static class Return {
        public int result;
        @XStreamAlias("level_info")
        public LevelInfo levelInfo;
    }

    /**
     * Serialized as level_info holding a single level element.
     */
    static class LevelInfo {
        public int level;
    }

    @Override
    public String handlerRequest(Map<String, String> params) {
        Return aReturn = new Return();
        long roleId = Long.parseLong(params.get("role_id"));
        BasePlayer roleIdPlayers = ApplicationContext.playerContext.searchPlayer(roleId);

        if (roleIdPlayers == null) {
            aReturn.result = -1;
            return XmlTool.objToXml(aReturn);
        }

        // The cast is needed because roleModular is reached through GamePlayer, not BasePlayer.
        GamePlayer gamePlayer = (GamePlayer) roleIdPlayers;

        aReturn.result = 1;
        aReturn.levelInfo = new LevelInfo();
        aReturn.levelInfo.level = gamePlayer.roleModular.getLevel();

        return XmlTool.objToXml(aReturn);
    }
}
