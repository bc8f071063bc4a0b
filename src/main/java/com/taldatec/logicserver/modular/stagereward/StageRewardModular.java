/*
 * Manages a player's stage chest rewards: load fills a map keyed by stage id from the role's
 * stored rows, save writes all of them back, and joining the game pushes the full state to the
 * client. A claim looks up the stage's record, or builds a new one flagged for insertion, checks
 * it with isRewardAble, stores it, pays out the chest and then sends only that stage's updated
 * entry. Both push paths build their entries through getStageRewardInfoMsg, which can only
 * describe stages already in the map.
 */
package com.taldatec.logicserver.modular.stagereward;

import com.taldatec.dao.OperateType;
import com.taldatec.dao.sql.logic.stagereward.StageRewardBean;
import com.taldatec.dao.sql.logic.stagereward.StageRewardDataProvider;
import com.taldatec.data.errorcode.ErrorCodeDefData;
import com.taldatec.logicserver.command.S2C_CommandEnum;
import com.taldatec.net.modular.TransientModular;
import com.taldatec.net.socket.codec.IMessage;
import com.taldatec.net.socket.codec.MessageHelper;
import com.taldatec.protocol.S2C_Protocol;

import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class StageRewardModular extends TransientModular implements IStageRewardModular {


    /**
     * 存放所有关卡奖励
     */
    private Map<Integer, StageReward> allStageRewards;


    private StageRewardDataProvider stageRewardDataProvider;

    public StageRewardModular() {
        allStageRewards = new ConcurrentHashMap<Integer, StageReward>();
        stageRewardDataProvider = StageRewardDataProvider.getInstance();
    }


    @Override
    public int load() {
        // Clearing first means a repeated load replaces the map instead of merging old and new
        // rows.
        allStageRewards.clear();
        List<StageRewardBean> roleStageRewardList = StageRewardDataProvider.getInstance().getStageRewardBeanList(player.getJoinGameRoleId());
        // A null or empty list simply leaves the role with no stage records.
        if (roleStageRewardList != null && roleStageRewardList.size() > 0) {
            for (StageRewardBean stageRewardBean : roleStageRewardList) {
                StageReward stageReward = new StageReward(stageRewardBean);
                allStageRewards.put(stageRewardBean.getStageId(), stageReward);
            }
        }
        return ErrorCodeDefData.SUCCESS;
    }

    @Override
    public void registerListener() {

    }

    @Override
    public void save() {
        // Passes every record, changed or not, to the provider.
        stageRewardDataProvider.savePojos(allStageRewards.values());
    }

    @Override
    public void onRoleJoinGame() {
        sendRoleAllStageRewardInfo();
    }


    public StageReward getStageRewardById(int stageId) {
        return allStageRewards.get(stageId);
    }


    /**
     * 获取关卡奖励信息
     */
    public StageReward getStageRewardInfo(int StageId) {
        return allStageRewards.get(StageId);
    }


    /**
     * 领取奖励
     */
    public int receiveStageReward(int stageId, int index) {
        // A stage with no record gets a fresh one flagged ADD, with all chests unclaimed, but it
        // is only kept once the claim check passes.
        StageReward stageReward = getStageRewardById(stageId);
        if (stageReward == null) {
            stageReward = new StageReward();
            stageReward.getBean().setRoleId(player.getJoinGameRoleId());
            stageReward.getBean().setStageId(stageId);
            stageReward.getBean().setOperatorType(OperateType.ADD);
        }
        if (!stageReward.isRewardAble(player, index)) {
            return ErrorCodeDefData.CHAPTER_ERROR_ILLEAGLE_STAGE_REWARD;
        }
        // Adding it only after the check means a refused claim leaves no empty record to be saved.
        if (getStageRewardById(stageId) == null) {
            allStageRewards.put(stageId, stageReward);
        }

        // The record must be in the map before this point, because updateStageRewardMsg looks it
        // up by stage id.
        stageReward.reward(player, index);

        updateStageRewardMsg(stageId);
        return ErrorCodeDefData.SUCCESS;
    }


    /**
     * 发送所有关卡奖励信息
     */
    @Override
    public void sendRoleAllStageRewardInfo() {
        S2C_Protocol.RoleStageRewardInfo.Builder roleStageRewardInfo = S2C_Protocol.RoleStageRewardInfo.newBuilder();
        Collection<StageReward> allStageRewards = this.allStageRewards.values();
        if (allStageRewards != null && allStageRewards.size() > 0) {
            for (StageReward stageReward : allStageRewards) {
                // Each stage id comes from a stored record, so the lookup in getStageRewardInfoMsg
                // finds it.
                roleStageRewardInfo.addRoleStageRewardInfo(getStageRewardInfoMsg(stageReward.getBean().getStageId()));
            }
        }
        // 构建消息
        IMessage repMessage = MessageHelper.buildQueueRepMessage(S2C_CommandEnum.S2C_ROLE_STAGE_INFO.getId(),
                roleStageRewardInfo.build(), player);
        // 发送消息
        MessageHelper.sendMessage(player.session, repMessage);
    }

    public S2C_Protocol.StageRewardInfo.Builder getStageRewardInfoMsg(int stageId) {
        StageReward s = getStageRewardInfo(stageId);
        // Returns null for a stage that isn't stored, so callers should pass only stage ids held
        // in the map.
        if (s == null) {
            return null;
        }
        S2C_Protocol.StageRewardInfo.Builder ss = S2C_Protocol.StageRewardInfo.newBuilder();
        ss.setStageId(s.getBean().getStageId());
        ss.setChest1(s.getBean().getChest1());
        ss.setChest2(s.getChest2());
        ss.setChest3(s.getChest3());
        return ss;
    }

    /**
     * 当进度发生变化，只发送变化的那个，客户端更新
     */
    public void updateStageRewardMsg(int stageId) {
        // Uses the same command and message type as the full list, but carries one entry, for the
        // claimed stage.
        S2C_Protocol.RoleStageRewardInfo.Builder roleStageRewardInfo = S2C_Protocol.RoleStageRewardInfo.newBuilder();
        roleStageRewardInfo.addRoleStageRewardInfo(getStageRewardInfoMsg(stageId));
        // 构建消息
        IMessage repMessage = MessageHelper.buildQueueRepMessage(S2C_CommandEnum.S2C_ROLE_STAGE_INFO.getId(),
                roleStageRewardInfo.build(), player);
        // 发送消息
        MessageHelper.sendMessage(player.session, repMessage);
    }

}
