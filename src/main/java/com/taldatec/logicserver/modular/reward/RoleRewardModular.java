/*
 * Per-player reward module that merges world rewards, cached from refresh calls, with personal
 * rewards persisted through RoleReward into one client list. load restores or creates the
 * RoleReward and must run before any method that reads it; save writes it back. sendAllRewardInfo
 * numbers world rewards first and personal ones after, and receiveReward maps a client index back
 * through that same layout. A world reward is claimed in two steps: tryRewardWoldReward only sends
 * a request through EratingInvoker, and rewardWoldReward later grants and removes it by activity
 * id.
 */
package com.taldatec.logicserver.modular.reward;

import com.taldatec.dao.OperateType;
import com.taldatec.dao.emumflag.EPlayType;
import com.taldatec.dao.sql.logic.reward.RewardBean;
import com.taldatec.dao.sql.logic.reward.RewardDataProvider;
import com.taldatec.data.errorcode.ErrorCodeDefData;
import com.taldatec.invoke.erating.EratingInvoker;
import com.taldatec.logicserver.command.S2C_CommandEnum;
import com.taldatec.logicserver.drop.util.DropGroup;
import com.taldatec.logicserver.info.change.ChangeInfo;
import com.taldatec.net.modular.ResidentModular;
import com.taldatec.net.socket.codec.IMessage;
import com.taldatec.net.socket.codec.MessageHelper;
import com.taldatec.net.util.SpringContextHolder;
import com.taldatec.protocol.S2C_Protocol;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.SortedMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentSkipListMap;

public class RoleRewardModular extends ResidentModular implements IRoleRewardModular
{
    private RewardDataProvider roleRewardDataProvider = RewardDataProvider.getInstance();

    /**
     * 全服奖励
     */
    private SortedMap<Long, RoleRewardInfo> roleWorldRewardMap = new ConcurrentSkipListMap<>();

    /**
     * Keyed by reward id like the world map, but never sent to the client; only rewardWoldReward
     * reads it.
     */
    private Map<Long, RoleRewardInfo> roleDictWorldRewardMap = new ConcurrentHashMap<>();

    private RoleReward roleReward;

    @Override
    public int load()
    {
        // Null means the role has no stored row, so a fresh bean gets the role id and is tagged
        // ADD. Otherwise the constructor decodes the stored lists.
        RewardBean rewardBean = roleRewardDataProvider.getRewardBean(player.getJoinGameRoleId());
        if (rewardBean != null)
        {
            roleReward = new RoleReward(rewardBean);
        }
        else
        {
            roleReward = new RoleReward();
            roleReward.getBean().setRoleId(player.getJoinGameRoleId());
            roleReward.getBean().setOperatorType(OperateType.ADD);
        }

        return ErrorCodeDefData.SUCCESS;
    }

    /**
     * 最新获取到的全服奖励 字典刷新
     */
    @Override
    public synchronized void refreshDictWorldReward(List<RoleRewardInfo> roleRewardInfoList)
    {
        // Replaces rather than merges; when two entries share an id, the first one in the list is
        // kept.
        roleDictWorldRewardMap.clear();

        for (RoleRewardInfo roleRewardInfo : roleRewardInfoList)
        {
            if (roleDictWorldRewardMap.containsKey(roleRewardInfo.getId()))
            {
                continue;
            }

            roleDictWorldRewardMap.put(roleRewardInfo.getId(), roleRewardInfo);
        }
    }

    /**
     * 最新获取到的全服奖励
     */
    @Override
    public synchronized void refreshWorldReward(List<RoleRewardInfo> roleRewardInfoList)
    {
        // Skip-list keys keep world rewards in ascending id order, which fixes their positions in
        // the client list. The refreshed list is pushed to the client at once.
        roleWorldRewardMap.clear();

        for (RoleRewardInfo roleRewardInfo : roleRewardInfoList)
        {
            if (roleWorldRewardMap.containsKey(roleRewardInfo.getId()))
            {
                continue;
            }

            roleWorldRewardMap.put(roleRewardInfo.getId(), roleRewardInfo);
        }

        sendAllRewardInfo();
    }

    @Override
    public void registerListener()
    {
    }



    @Override
    public void save()
    {
        roleRewardDataProvider.savePojo(roleReward);
    }

    @Override
    public void onRoleJoinGame()
    {
        // 请求全服领取状态信息
        SpringContextHolder.getEratingInvoker().activityItemQueryEx(player, 0, 0, 0L);

        sendAllRewardInfo();
    }

    @Override
    public void addReward(RoleRewardInfo roleRewardInfo)
    {
        if (roleRewardInfo != null)
        {
            roleReward.addRoleRewardData(roleRewardInfo);
        }

        sendAllRewardInfo();
    }

    @Override
    public void addReward(String title, String des,int dropGroupId, EPlayType playType)
    {
        // Goods are taken from the drop group now and stored in the reward, so they are fixed when
        // it is added. The drop group is built with EPlayType.RoleReward, while the stored reward
        // keeps the playType argument.
        DropGroup dropGroup = new DropGroup(player, dropGroupId, EPlayType.RoleReward);
        long createTime = System.currentTimeMillis();

        addReward(new RoleRewardInfo(title, des, createTime, dropGroup.getAllDropGoodsInfo(), playType));
    }

    @Override
    public void addReward(String title, String des, EPlayType playType, ChangeInfo... changeInfos)
    {
        // Arrays.asList wraps the varargs array in a fixed-size list; with no changeInfos the
        // reward has an empty goods list.
        RoleRewardInfo roleRewardInfo = new RoleRewardInfo(title, des, System.currentTimeMillis(), Arrays.asList(changeInfos), playType);

        addReward(roleRewardInfo);
    }

    /**
     * 奖励领取
     */
    public synchronized int receiveReward(int index)
    {
        // Indices follow sendAllRewardInfo. With 3 world and 2 personal rewards, index 1 picks the
        // second world reward, and index 4 gives 4 - 3 = 1, the second personal one. An index past
        // both lists falls through to SUCCESS without granting.
        int roleRewardIndex = index - roleWorldRewardMap.size();

        // 是全服奖励
        if (roleWorldRewardMap.size() >= index + 1)
        {
            List<RoleRewardInfo> temp = new ArrayList<>(roleWorldRewardMap.values());

            // Copies the values in key order to reach the index. This only starts the claim; the
            // reward stays in the map until rewardWoldReward.
            tryRewardWoldReward(temp.get(index));
        }
        else if (roleReward.getRoleRewardDataList().size() >= roleRewardIndex + 1)
        {
            RoleRewardInfo roleRewardInfo = roleReward.getRoleRewardDataList().get(roleRewardIndex);

            // The reward is removed and re-encoded, and the shortened list sent, before the goods
            // are granted; the grant's code is returned.
            if (roleRewardInfo != null && roleReward.receiveRoleRewardData(roleRewardIndex))
            {
                sendAllRewardInfo();
                return roleRewardInfo.receiveReward(player);
            }
        }

        return ErrorCodeDefData.SUCCESS;
    }

    @Override
    public void tryRewardWoldReward(RoleRewardInfo roleRewardInfo)
    {
        EratingInvoker eratingInvoker = SpringContextHolder.getEratingInvoker();

        List<Long> activityIdList = new ArrayList<>();
        List<String> itemCodeList = new ArrayList<>();
        List<Integer> itemNumList = new ArrayList<>();

        // Fills three parallel lists with one entry per goods item, repeating the reward id each
        // time. Drop type value 2 with ref id 1001 gives the item code 2-1001.
        for (int i = 0; i < roleRewardInfo.getRewardGoodsList().size(); i++)
        {
            activityIdList.add(roleRewardInfo.getId());

            ChangeInfo changeInfo = roleRewardInfo.getRewardGoodsList().get(i);
            itemCodeList.add(changeInfo.getDropType().getValue() + "-" + changeInfo.getRefId());
            itemNumList.add(changeInfo.getCount());
        }

        // 请求全服条领取
        eratingInvoker.userItemMinusEx(player, roleRewardInfo.getRewardGoodsList().size(), activityIdList, itemCodeList, itemNumList);
    }

    @Override
    public synchronized void rewardWoldReward(long activityId)
    {
        // The two maps are checked independently. Only the world branch resends the full list,
        // since only that map feeds it.
        if (roleDictWorldRewardMap.containsKey(activityId))
        {
            RoleRewardInfo roleRewardInfo = roleDictWorldRewardMap.get(activityId);
            roleRewardInfo.receiveReward(player);

            roleDictWorldRewardMap.remove(activityId);

            IMessage repMessage = MessageHelper.buildQueueResultRepMessage(S2C_CommandEnum.S2C_RECEIVE_REWARD_RETURN.getId(), ErrorCodeDefData.SUCCESS, player);

            MessageHelper.sendMessage(player.session, repMessage);
        }

        if (roleWorldRewardMap.containsKey(activityId))
        {
            RoleRewardInfo roleRewardInfo = roleWorldRewardMap.get(activityId);
            roleRewardInfo.receiveReward(player);

            roleWorldRewardMap.remove(activityId);

            sendAllRewardInfo();

            IMessage repMessage = MessageHelper.buildQueueResultRepMessage(S2C_CommandEnum.S2C_RECEIVE_REWARD_RETURN.getId(), ErrorCodeDefData.SUCCESS, player);

            MessageHelper.sendMessage(player.session, repMessage);
        }
    }

    public void sendAllRewardInfo()
    {
        S2C_Protocol.AllRewardInfo.Builder allRewardInfo = S2C_Protocol.AllRewardInfo.newBuilder();

        // World rewards come first in ascending id order, then personal rewards in stored order.
        // Each position becomes the rewardId that receiveReward later takes as its index.
        List<RoleRewardInfo> roleAllRewardList = new ArrayList<>();
        roleAllRewardList.addAll(roleWorldRewardMap.values());

        if (roleReward.getRoleRewardDataList() != null)
        {
            roleAllRewardList.addAll(roleReward.getRoleRewardDataList());
        }

        allRewardInfo.setListSize(roleAllRewardList.size());
        int index = 0;
        for (; index < roleAllRewardList.size(); index++)
        {
            RoleRewardInfo roleRewardInfo = roleAllRewardList.get(index);

            allRewardInfo.addAllRewardInfo(getRewardInfo(index, roleRewardInfo));
        }

        IMessage repMessage = MessageHelper.buildDirectRepMessage(S2C_CommandEnum.S2C_ALL_REWARD_INFO.getId(), allRewardInfo.build());

        MessageHelper.sendMessage(player.session, repMessage);
    }

    public S2C_Protocol.RewardInfo.Builder getRewardInfo(int rewardId, RoleRewardInfo roleRewardInfo)
    {
        S2C_Protocol.RewardInfo.Builder rewardInfo = S2C_Protocol.RewardInfo.newBuilder();

        rewardInfo.setRewardId(rewardId);
        rewardInfo.setTitle(roleRewardInfo.getTitle());
        rewardInfo.setDes(roleRewardInfo.getDes());
        rewardInfo.setTime(roleRewardInfo.getCreateTime());

        // Begin and end times come from the first goods item only; an empty or null goods list
        // leaves them unset.
        if (roleRewardInfo.getRewardGoodsList() != null && roleRewardInfo.getRewardGoodsList().size() > 0)
        {
            rewardInfo.setBeginTime(roleRewardInfo.getRewardGoodsList().get(0).getAliveBeginTime());
            rewardInfo.setEndTime(roleRewardInfo.getRewardGoodsList().get(0).getAliveEndTime());
            for (ChangeInfo addGoodsInfo : roleRewardInfo.getRewardGoodsList())
            {
                rewardInfo.addAllRewardGoods(addGoodsInfo.getGoodInfoMsgList());
            }
        }

        return rewardInfo;
    }

    @Override
    public boolean canReceivePlatformReward(String rewardDesc)
    {
        if (rewardDesc == null || "".equals(rewardDesc))
        {
            return true;
        }

        // Matching is case-insensitive and by substring, so any letter v in the text counts as the
        // marker. The text must then contain v followed by appVersion: with appVersion 12, Gift
        // V12 passes and Gift v11 fails.
        rewardDesc = rewardDesc.toLowerCase();

        // 不含标记则可以领取
        if (!rewardDesc.contains(UPDATE_CLIENT_REWARD_SIGN))
        {
            return true;
        }

        String rewardSign = UPDATE_CLIENT_REWARD_SIGN + player.appVersion;

        // 含有当前版本的标记
        return rewardDesc.contains(rewardSign);
    }

}
