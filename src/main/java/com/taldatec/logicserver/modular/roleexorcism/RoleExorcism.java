/*
 * Wraps a role's stored exorcism row and keeps the claimed reward ids in a list that mirrors the
 * bean's protobuf IntListProto blob. The list is decoded once on construction from a bean and
 * re-encoded by build. Changes made to the list directly reach the bean only after build is
 * called.
 */
package com.taldatec.logicserver.modular.roleexorcism;

import com.taldatec.dao.BasePojo;
import com.taldatec.dao.OperateType;
import com.taldatec.dao.sql.logic.roleexorcism.RoleExorcismBean;
import com.taldatec.protocol.Blob;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class RoleExorcism extends BasePojo<RoleExorcismBean> {
	private static final Logger logger = LoggerFactory
			.getLogger(RoleExorcism.class);
	private List<Integer> rewardInfo=new ArrayList<Integer>();

	public RoleExorcism(RoleExorcismBean roleExorcismBean) {
		super(roleExorcismBean);
		parse();
	}
	
	public List<Integer> getRewardInfo() {
		return rewardInfo;
	}

	/**
	 * Appends the id, then re-encodes the list, which also marks the row for update.
	 */
	public void addRewardData(int reward){
		rewardInfo.add(reward);
		build();
	}
	
	public void parse(){
		// If the bean has no stored blob, the list stays empty.
		if(getBean().getRewardInfo()==null){
			return ;
		}
		try {
			Blob.IntListProto in=Blob.IntListProto.parseFrom(getBean().getRewardInfo());
			rewardInfo.addAll(in.getIntListList());
		} catch (Exception e) {
			logger.error("除魔秘境奖励数据解析错误",e);
		}
	}
	
	public void build(){
		if(rewardInfo!=null){
			try {
			getBean().setRewardInfo(Blob.IntListProto.newBuilder().addAllIntList(rewardInfo).build().toByteArray());
			getBean().setOperatorType(OperateType.UPDATE);
			} catch (Exception e) {
				logger.error(e.getMessage(),e);
			}
			
		}
	}
	/**
	 * Creates an empty row without decoding; RoleExorcismModular.load then fills in the role id
	 * and boss level and marks it for insert.
	 */
	public RoleExorcism() {
		super(new RoleExorcismBean());
	}
}
