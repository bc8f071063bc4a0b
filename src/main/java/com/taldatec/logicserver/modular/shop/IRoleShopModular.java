package com.taldatec.logicserver.modular.shop;

/**
 * 玩家商店模块接口
 */
public interface IRoleShopModular {
    
    /**
     * 发送常规商店信息更新
     */
    public void sendAllNormalShopInfo();
    
    /**
     * 发送特殊商店信息更新
     */
    public void sendAllSpecialShopInfo();
}
