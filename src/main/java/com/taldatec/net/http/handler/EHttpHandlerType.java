package com.taldatec.net.http.handler;

/**
 * @describe:http handler 类型
 */
public enum EHttpHandlerType {
    /**
     * Chooses which shared IHttpHandler HttpServer.start installs.
     */
    Json,
    Gm;
    private EHttpHandlerType() {}
}
