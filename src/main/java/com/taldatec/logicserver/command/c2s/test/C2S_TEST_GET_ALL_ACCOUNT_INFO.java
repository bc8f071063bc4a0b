/*
 * Declares a test request command bound to the user modular whose exec does nothing.
 */
package com.taldatec.logicserver.command.c2s.test;

import com.taldatec.logicserver.GamePlayer;
import com.taldatec.logicserver.modular.user.UserModular;
import com.taldatec.net.socket.codec.IMessage;
import com.taldatec.net.socket.command.RequestCommand;

import org.apache.mina.core.session.IoSession;

public class C2S_TEST_GET_ALL_ACCOUNT_INFO extends RequestCommand<GamePlayer, UserModular>
{

    /**
     * Returns at once without reading the message and without sending any reply.
     */
    @Override
    public void exec(IoSession session, IMessage reqMessage, GamePlayer player, UserModular param) throws Exception
    {
    }
}
