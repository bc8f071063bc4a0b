/*
 * Delivers a GM mail to one role. It locates the role's player with its mail and role modules,
 * hands a RoleMail built from the title and body to the mail module, and answers result 1.
 */
package com.taldatec.http.gm.command;

import com.taldatec.http.gm.ReturnCode;
import com.taldatec.logicserver.GamePlayer;
import com.taldatec.logicserver.modular.mail.RoleMail;
import com.taldatec.logicserver.modular.mail.RoleMailModular;
import com.taldatec.logicserver.modular.role.RoleModular;
import com.taldatec.net.ApplicationContext;
import com.taldatec.net.http.command.GmCommand;
import com.taldatec.net.util.logic.XmlTool;

import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SendMail extends GmCommand {
    private final static Logger logger = LoggerFactory.getLogger(SendMail.class);

    @Override
    public String handlerRequest(Map<String, String> params) {
        String body = params.get("body");
        String title = params.get("title");
        // A missing or non-numeric gateway_id, game_id or type makes these parses throw, ending
        // the request before any mail is sent.
        Long.parseLong(params.get("gateway_id"));
        long role_id = Long.parseLong(params.get("role_id"));
        Long.parseLong(params.get("game_id"));
        String sender_name = params.get("sender_name");
        Integer.parseInt(params.get("type"));
        String item_info = params.get("item_info");

        // searchPlayer is given the module classes that the mail delivery below works through.
        GamePlayer gamePlayer = (GamePlayer) ApplicationContext.playerContext.searchPlayer(role_id, RoleMailModular.class, RoleModular.class);
        gamePlayer.roleMailModular.receiveMail(new RoleMail().receiverId(role_id).title(title).content(body));

        ReturnCode returnCode = new ReturnCode();
        returnCode.result = 1;
        return XmlTool.objToXml(returnCode);
    }
}
