/*
 * Holds one role's personal reward list and the ids of world rewards it has taken, and keeps both
 * serialized in a RewardBean. The bean constructor decodes the two byte fields into the lists
 * through parse. Each mutating method then calls build, which re-encodes both lists into the bean
 * and marks it for update. This keeps the bean matching the lists for whatever persists it.
 */
package com.taldatec.logicserver.modular.reward;

import com.taldatec.dao.BasePojo;
import com.taldatec.dao.OperateType;
import com.taldatec.dao.sql.logic.reward.RewardBean;
import com.taldatec.protocol.Blob;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 角色的奖励数据
 *
 */
public class RoleReward extends BasePojo<RewardBean>
{

    private static final Logger logger = LoggerFactory.getLogger(RoleReward.class);


    public RoleReward()
    {
        super(new RewardBean());
    }

    /**
     * The list fields are initialized after super returns and before this body runs, so parse
     * fills live lists even though they are declared further down.
     */
    public RoleReward(RewardBean handbookBean)
    {
        super(handbookBean);
        parse();
    }

    /**
     * 角色自己内部奖励
     */
    private List<RoleRewardInfo> roleRewardDataList = new ArrayList<RoleRewardInfo>();

    /**
     * Ids of world rewards already recorded as taken; receiveWordReward keeps each id in it at
     * most once.
     */
    private List<Integer> roleReceiveDataList = new ArrayList<>();

    public List<RoleRewardInfo> getRoleRewardDataList()
    {
        return roleRewardDataList;
    }

    public void addRoleRewardData(RoleRewardInfo roleRewardInfo)
    {
        roleRewardDataList.add(roleRewardInfo);
        build();
    }

    /**
     * Removes by position, not by value, because the argument is an int. An out-of-range index
     * throws, which is logged and reported as false with the bean left unchanged.
     */
    public boolean receiveRoleRewardData(int index)
    {
        try
        {
            roleRewardDataList.remove(index);
            build();
            return true;
        }
        catch (Exception e)
        {
            logger.error("个人奖励领取出现异常", e);
        }
        return false;
    }

    public List<Integer> getRoleReceiveDataList()
    {
        return roleReceiveDataList;
    }

    /**
     * A duplicate id returns false before anything is added or re-encoded; contains boxes the int,
     * so ids are compared by value.
     */
    public boolean receiveWordReward(int rewardId)
    {
        try
        {
            if (roleReceiveDataList.contains(rewardId))
            {
                return false;
            }

            roleReceiveDataList.add(rewardId);
            build();
            return true;
        }
        catch (Exception e)
        {
            logger.error("全服奖励领取出现异常", e);
        }
        return false;
    }


    public void parse()
    {
        // With no reward bytes the method returns before the received-id bytes are read, so both
        // lists stay empty.
        if (getBean().getRewardData() == null)
        {
            return;
        }

        try
        {
            Blob.RoleRewardInfoListProto listProto = Blob.RoleRewardInfoListProto.parseFrom(getBean().getRewardData());
            for (Blob.RoleRewardInfoProto roleRewardInfoProto : listProto.getRoleRewardInfosList())
            {
                roleRewardDataList.add(new RoleRewardInfo(roleRewardInfoProto));
            }
        }
        catch (Exception e)
        {
            logger.error("奖励数据解析错误", e);
        }

        // Each block has its own catch, so a corrupt reward blob still lets the received ids load.
        // A failure partway through the first loop keeps the entries added before it.
        try
        {
            Blob.IntListProto listProto = Blob.IntListProto.parseFrom(getBean().getReceiveData());
            roleReceiveDataList.addAll(listProto.getIntListList());
        }
        catch (Exception e)
        {
            logger.error("奖励领取数据解析错误", e);
        }
    }

    public void build()
    {
        if (roleRewardDataList != null)
        {
            try
            {
                Blob.RoleRewardInfoListProto.Builder builder = Blob.RoleRewardInfoListProto.newBuilder();

                for (RoleRewardInfo roleRewardInfo : roleRewardDataList)
                {
                    builder.addRoleRewardInfos(roleRewardInfo.build());
                }
                getBean().setRewardData(builder.build().toByteArray());
            }
            catch (Exception e)
            {
                logger.error("奖励数据生成错误", e);
            }

            try
            {
                Blob.IntListProto.Builder builder = Blob.IntListProto.newBuilder();

                builder.addAllIntList(roleReceiveDataList);

                getBean().setReceiveData(builder.build().toByteArray());
            }
            catch (Exception e)
            {
                logger.error("奖励领取数据生成错误", e);
            }
            getBean().setOperatorType(OperateType.UPDATE);
        }
    }
}
