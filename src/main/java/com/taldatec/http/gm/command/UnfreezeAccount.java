/*
 * Replies result 1 to every request; no parameter is read and no account or player state changes.
 */
package com.taldatec.http.gm.command;

import com.taldatec.http.gm.ReturnCode;
import com.taldatec.net.http.command.GmCommand;
import com.taldatec.net.util.logic.XmlTool;

import java.util.Map;

public class UnfreezeAccount extends GmCommand {
    @Override
    public String handlerRequest(Map<String, String> params) {
        ReturnCode returnCode = new ReturnCode();
        returnCode.result = 1;
        return XmlTool.objToXml(returnCode);
    }
}
