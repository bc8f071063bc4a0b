/*
 * Answers the client's request for the role's mail list by calling the mail module with true. The
 * request body is not read. The mail data goes out from inside the module, so this handler sends
 * no reply of its own.
 */
package com.taldatec.logicserver.command.c2s.mail;

import com.taldatec.logicserver.GamePlayer;
import com.taldatec.logicserver.command.C2S_CommandEnum;
import com.taldatec.logicserver.modular.mail.RoleMailModular;
import com.taldatec.net.socket.codec.IMessage;
import com.taldatec.net.socket.command.Cmd;
import com.taldatec.net.socket.command.RequestCommand;

import org.apache.mina.core.session.IoSession;

@Cmd(C2S_CommandEnum.C2S_REQUEST_ALL_MAIL_INFO)
public class C2S_REQUEST_ALL_MAIL_INFO extends RequestCommand<GamePlayer, RoleMailModular>
{

    /**
     * Sends the mail list and marks the sent mails read.
     */
    @Override
    public void exec(IoSession session, IMessage msg, GamePlayer player, RoleMailModular modular) throws Exception
    {
        //请求邮件
        modular.sendAllMailInfo(true);
    }
    
}
