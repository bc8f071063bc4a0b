/*
 * Represents one reward: a title, description, creation time, play type and list of goods changes,
 * plus an id that world rewards are keyed by. It converts to and from the RoleRewardInfoProto that
 * RoleReward stores. receiveReward hands the goods list to ChangeUtil for the given player.
 */
package com.taldatec.logicserver.modular.reward;

import com.taldatec.dao.emumflag.EPlayType;
import com.taldatec.data.enumflag.EDropType;
import com.taldatec.data.errorcode.ErrorCodeDefData;
import com.taldatec.logicserver.GamePlayer;
import com.taldatec.logicserver.info.change.ChangeInfo;
import com.taldatec.logicserver.info.change.ChangeUtil;
import com.taldatec.logicserver.util.TypeFactory;
import com.taldatec.protocol.Blob;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class RoleRewardInfo
{
	private static final Logger logger = LoggerFactory.getLogger(RoleRewardInfo.class);
	
	public RoleRewardInfo(long id, String title, String des, long createTime, List<ChangeInfo> rewardGoodsList, EPlayType playType)
	{
		this(title, des, createTime, rewardGoodsList, playType);
		this.id = id;
		this.playType = playType;
	}
	
	public RoleRewardInfo(String title, String des, long createTime, List<ChangeInfo> rewardGoodsList, EPlayType playType)
	{
		this.title = title;
		this.des = des;
		this.createTime = createTime;
		this.rewardGoodsList = rewardGoodsList;
		this.playType = playType;
	}
	
	/**
	 * The proto carries no id, so a reward rebuilt from stored bytes keeps id -1. A parse error is
	 * logged and leaves whatever fields and goods were set before it.
	 */
	public RoleRewardInfo(Blob.RoleRewardInfoProto roleRewardInfoProto)
	{
		try
		{
			title = roleRewardInfoProto.getTitle();
			des = roleRewardInfoProto.getDes();
			createTime = roleRewardInfoProto.getCreateTime();
			playType = EPlayType.valueOf(roleRewardInfoProto.getPlayType());
			
			for (Blob.ChangeInfoProto changeInfoProto : roleRewardInfoProto.getChangeInfosList())
			{
				rewardGoodsList.add(TypeFactory.createChangeInfo(EDropType.valueOf(changeInfoProto.getDropType()), changeInfoProto.getRefId(), changeInfoProto.getCount(),
						changeInfoProto.getLevel()));
			}
		}
		catch (Exception e)
		{
			logger.error("奖励数据解析错误", e);
		}
	}
	
	/**
	 * Generated protobuf setters throw on null, so a null title, description or play type ends
	 * inside the try. The message is then returned with only the fields set so far; id is never
	 * written.
	 */
	public Blob.RoleRewardInfoProto build()
	{
		Blob.RoleRewardInfoProto.Builder roleRewardInfo = Blob.RoleRewardInfoProto.newBuilder();
		try
		{
			roleRewardInfo.setTitle(title);
			roleRewardInfo.setDes(des);
			roleRewardInfo.setCreateTime(createTime);
			roleRewardInfo.setPlayType(playType.getValue());
			for (ChangeInfo addGoodsInfo : rewardGoodsList)
			{
				roleRewardInfo.addChangeInfos(addGoodsInfo.build());
			}
		}
		catch (Exception e)
		{
			logger.error("奖励数据生成错误", e);
		}
		return roleRewardInfo.build();
	}

	/**
	 * Only grants and removes nothing, so callers must drop the reward from its list themselves. A
	 * null goods list still returns SUCCESS, and any exception while granting maps to
	 * REWARD_ERROR.
	 */
	public int receiveReward(GamePlayer gamePlayer)
	{
		try
		{
			if (rewardGoodsList != null)
			{
				ChangeUtil.addProcessWithMsg(gamePlayer, playType, rewardGoodsList);
			}

			return ErrorCodeDefData.SUCCESS;
		}
		catch (Exception e)
		{
			logger.error("奖励发放出现异常：", e);
			return ErrorCodeDefData.REWARD_ERROR;
		}

	}

	/**
	 * Stays -1 unless the id constructor sets it; RoleRewardModular keys its world reward maps by
	 * this value.
	 */
	private long id = -1;

	private String title;
	private String des;
	private long createTime;

	private EPlayType playType;

	private List<ChangeInfo> rewardGoodsList = new ArrayList<>();

	public long getId()
	{
		return id;
	}

	public String getTitle()
	{
		return title;
	}

	public String getDes()
	{
		return des;
	}

	public long getCreateTime()
	{
		return createTime;
	}

	public List<ChangeInfo> getRewardGoodsList()
	{
		return rewardGoodsList;
	}

}
