/*
 * Declares a player's reward operations: adding personal rewards, replacing the cached world
 * reward lists, and requesting and granting world rewards by activity id. It also checks a
 * platform reward's text against the client's version marker.
 */
package com.taldatec.logicserver.modular.reward;

import com.taldatec.dao.emumflag.EPlayType;
import com.taldatec.logicserver.info.change.ChangeInfo;

import java.util.List;

public interface IRoleRewardModular
{
    /**
     * 如果是指定更新平台奖励，需要在是否可以接收判断中加入标记
     */
    public static final String UPDATE_CLIENT_REWARD_SIGN = "v";

    public void addReward(RoleRewardInfo roleRewardInfo);

    void addReward(String title, String des, int dropGroupId, EPlayType playType);

    public void addReward(String title, String des, EPlayType playType, ChangeInfo... changeInfos);

    public void refreshWorldReward(List<RoleRewardInfo> roleRewardInfoList);

    public void refreshDictWorldReward(List<RoleRewardInfo> roleRewardInfoList);

    public void rewardWoldReward(long activityId);

    public void tryRewardWoldReward(RoleRewardInfo roleRewardInfo);

    public boolean canReceivePlatformReward(String rewardDesc);
}
