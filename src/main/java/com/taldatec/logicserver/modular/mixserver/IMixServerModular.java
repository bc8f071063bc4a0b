package com.taldatec.logicserver.modular.mixserver;

public interface IMixServerModular {
    /**
     * 根据userType获取渠道Id
     * @param userType
     */
    int getGameId(int userType);
    /**
     * 检查userType是否被允许
     * @param userType
     */
    boolean userTypeCheck(int userType);
}
