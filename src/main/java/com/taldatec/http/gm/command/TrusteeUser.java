/*
 * Disconnects the player bound to a user id through the player context's kick, and answers result
 * 1.
 */
package com.taldatec.http.gm.command;

import com.taldatec.http.gm.ReturnCode;
import com.taldatec.net.ApplicationContext;
import com.taldatec.net.http.command.GmCommand;
import com.taldatec.net.player.BasePlayer;
import com.taldatec.net.util.logic.XmlTool;

import java.util.Map;

public class TrusteeUser extends GmCommand {
    @Override
    public String handlerRequest(Map<String, String> params) {
        long user_id = Long.parseLong(params.get("user_id"));
        // The lookup goes by account user id through userIdPlayerPair, not by role id.
        BasePlayer basePlayer = ApplicationContext.playerContext.userIdPlayerPair.get(user_id);

        ApplicationContext.playerContext.kickPlayer(basePlayer);

        ReturnCode returnCode = new ReturnCode();
        returnCode.result = 1;
        return XmlTool.objToXml(returnCode);
    }
}
