package com.taldatec.logicserver.modular.tower;

import com.taldatec.logicserver.drop.util.DropGroup;

import java.util.List;

/***
 * Description: 妖塔模块接口
 */
public interface ITowerModular {
    /**
     * 发送妖塔信息
     */
    public void sendTowerInfoMsg();

    /***
     *  完成
     * @param stageId 关卡id
     * @param issucess 是否成功
     * @param isCurStage 是否是当前关卡 --> 第一次点开关卡战斗才是当前关卡
     */
    public List<DropGroup> finishStage(int stageId, boolean issucess, boolean isCurStage);

    /**
     * Sends the player's remaining elite-tower attempt count; what it sends is up to the
     * implementation.
     */
    public void sendTowerEliteTimes();

    /**
     * Gives the live Tower, so changes made through it alter persisted state.
     */
    public Tower getTower();

}
