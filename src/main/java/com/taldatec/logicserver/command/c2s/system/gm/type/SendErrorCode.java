/*
 * Builds a queue error reply carrying the integer code from args[1] for this player and writes it
 * to the player's session.
 */
package com.taldatec.logicserver.command.c2s.system.gm.type;

import com.taldatec.logicserver.GamePlayer;
import com.taldatec.logicserver.command.c2s.system.gm.AbstractGM;
import com.taldatec.net.socket.codec.IMessage;
import com.taldatec.net.socket.codec.MessageHelper;

public class SendErrorCode extends AbstractGM {

    @Override
    public void gm(GamePlayer gamePlayer, String[] args) {
        IMessage err = MessageHelper.buildQueueErrorRepMessage(Integer.parseInt(args[1]), gamePlayer);
        MessageHelper.sendMessage(gamePlayer.session, err);
    }
}
