package com.taldatec.net.socket;

/**
 * Order of the states: NOT_START, then NOT_OPEN, then RUNNING, then END. Signals are ignored in
 * NOT_START and END.
 */
public enum ServerStateEnume {
   NOT_START         ,    //服务器未启动
   NOT_OPEN          ,    //服务器暂未开放
   RUNNING           ,    //服务器已开放开放
   END;                   //服务器下线维护
}
