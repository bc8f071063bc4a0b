package com.taldatec.net.socket;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import org.apache.mina.core.session.IoSession;

/**
 * 说明：会话上下文， 管理该服务器上的所有会话关系
 */
public class SessionContext {

    // 与前服的连接
    public IoSession clientLinkToFront;
    
    // 所有客户端连接
    public ConcurrentHashMap<Long, IoSession> frontLinkToClients = new ConcurrentHashMap<>();
    
    //服务端未收到心跳计数
    public ConcurrentHashMap<IoSession, AtomicInteger> asServerErrorHeartBeat = new ConcurrentHashMap<>();
    //客户端未收到心跳计数
    public ConcurrentHashMap<IoSession, AtomicInteger> asClientErrorHeartBeat = new ConcurrentHashMap<>();

}
