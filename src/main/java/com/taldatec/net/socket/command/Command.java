package com.taldatec.net.socket.command;

import com.taldatec.net.player.BasePlayer;
import com.taldatec.net.socket.codec.IMessage;

import org.apache.mina.core.session.IoSession;

/**
 *
 * <p>
 * Title :Command.java
 * </p>
 *
 * <p>
 * Description : 命令接口
 * </p>
 *
 */
public interface Command {

    /**
     * Called on the network side for each received message; implementations decide whether and how
     * the work is queued.
     */
    void execute(BasePlayer player, IoSession session, IMessage message) throws Exception;
}
