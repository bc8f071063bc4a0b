/*
 * Declares the VIP operations that other modules call on a role: setting or adding VIP money (the
 * experience that drives the level), forcing or reading the level, reading the previous level,
 * converting dropped goods, and building the client info message.
 */
package com.taldatec.logicserver.modular.vip;

import com.taldatec.dao.emumflag.EPlayType;
import com.taldatec.logicserver.info.change.ChangeInfo;
import com.taldatec.protocol.S2C_Protocol;

import java.util.List;

public interface IRoleVipModular {

    /**
     * 修改vip经验
     * @param money
     */
    public void setExp(int money);

    /**
     * 增量
     * @param money
     */
    public void addMoney(int money);

    /**
     * 修改vip等级
     * @param level
     */
    public void modifyVipLevel(int level);

    /**
     * 获得vip等级
     * @return
     */
    public int getVipLevel();

    /**
     * 获取上一次的vip等级
     * @return
     */
    public int getLastVipLevel();

	public void addDropGoods(List<ChangeInfo> goodsList, EPlayType addGoodType);

	public S2C_Protocol.VipInfo getVipInfoMsg();
}
