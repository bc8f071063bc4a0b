/*
 * Keeps one player's settings in memory, keyed by setting type. They are loaded from the data
 * provider by role id, or from given beans for a robot, and every held setting is saved back
 * through the same provider. A change is validated first, then either creates a new row or updates
 * the existing one. The full set is pushed to the client when the role joins the game and on
 * request.
 */
package com.taldatec.logicserver.modular.rolesetting;

import com.taldatec.dao.sql.logic.rolesetting.RoleSettingBean;
import com.taldatec.dao.sql.logic.rolesetting.RoleSettingDataProvider;
import com.taldatec.data.enumflag.EUserSetting;
import com.taldatec.data.enumflag.EVipType;
import com.taldatec.data.errorcode.ErrorCodeDefData;
import com.taldatec.data.vipdef.VipDefDataManager;
import com.taldatec.logicserver.command.S2C_CommandEnum;
import com.taldatec.net.modular.ResidentModular;
import com.taldatec.net.socket.codec.IMessage;
import com.taldatec.net.socket.codec.MessageHelper;
import com.taldatec.protocol.S2C_Protocol;

import java.util.Arrays;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

/**
 * 玩家设置
 */
public class RoleSettingModular extends ResidentModular implements
		IRoleSettingModular {
	private RoleSettingDataProvider roleSettingDataProvider=RoleSettingDataProvider.getInstance();
	
	/**
	 * EnumMap iterates in the enum's declaration order and holds at most one setting per type, so
	 * a later bean of the same type replaces an earlier one.
	 */
	private Map<EUserSetting, RoleSetting>roleSettingMap= new EnumMap<EUserSetting, RoleSetting>(EUserSetting.class) ;

	@Override
	public int load() {
		List<RoleSettingBean>roleSettingBeanList=RoleSettingDataProvider.getInstance().getRoleSettingBeanList(player.getJoinGameRoleId());
		init(roleSettingBeanList);
		return ErrorCodeDefData.SUCCESS;
	}
	
	private void init(List<RoleSettingBean>roleSettingBeanList){
		if(roleSettingBeanList!=null &&roleSettingBeanList.size()>0){
			for(RoleSettingBean data:roleSettingBeanList){
				roleSettingMap.put(EUserSetting.valueOf(data.getType()), new RoleSetting(data));
			}
		}
	}

	@Override
	public void registerListener() {
	}

	@Override
	public void save() {
		roleSettingDataProvider.savePojos(roleSettingMap.values());
	}


	@Override
	public void onRoleJoinGame() {
		sendRoleSettingInfo();
	}
	
	@Override
	public boolean initRobot(RoleSettingBean... beans) {
		try {
			// Any exception raised while building the map is logged and reported as false instead
			// of propagating.
			init(Arrays.asList(beans));
		} catch (Exception e) {
			logger.error("初始化机器人设置数据出现异常：", e);
			return false;
		}
		return true;
	}

	@Override
	public int changgedRoleSetting(int roleSettingType, int value, int value1,
			int value2) {
		EUserSetting type=EUserSetting.valueOf(roleSettingType);
		// Validation runs before any lookup, so a rejected change leaves the map untouched.
		int checkResult=checkChange(type, value, value1, value2);
		if(checkResult!=ErrorCodeDefData.SUCCESS)return checkResult;
		
		RoleSetting roleSetting = roleSettingMap.get(type);
		if(roleSetting==null){
			// A type never set before becomes a new row flagged for insertion; an existing one is
			// updated in place and flagged for update.
			roleSetting=new RoleSetting(player.joinGameRoleId, (byte)roleSettingType, value, value1, value2);
			roleSettingMap.put(EUserSetting.valueOf(roleSettingType), roleSetting);
		}else{
			roleSetting.setValue(value, value1, value2);
		}
		return checkResult;
	}

	private int checkChange(EUserSetting type,int value,int value1,int value2){
		switch (type) {
		case speed:
			// The speed value may not exceed the VIP BattleSpeed value the player is entitled to;
			// other setting types pass unchecked.
			if(value>VipDefDataManager.getInstance().getVipDataValue(EVipType.BattleSpeed,value,player)){
				return ErrorCodeDefData.VIP_FUNCTION_NO_OPEN;
			}
			break;

		default:
			break;
		}
		return ErrorCodeDefData.SUCCESS;
	}
	
	@Override
	public void sendRoleSettingInfo() {
		
		S2C_Protocol.AllUserSetting.Builder roleSettingInfo = S2C_Protocol.AllUserSetting.newBuilder();
		if(roleSettingMap==null)return;
		// Every setting type is sent, including ones never set, which carry only their type and
		// the builder's default values.
		for(EUserSetting type:EUserSetting.values()){
			roleSettingInfo.addUserSetting(getUserSetting(type));
		}
		
		IMessage resMessage = MessageHelper.buildQueueRepMessage(
				S2C_CommandEnum.S2C_ROLE_SETTING_RETURN.getId(),
				roleSettingInfo.build(), player);
		MessageHelper.sendMessage(player.session, resMessage);
	}
	
	public S2C_Protocol.UserSetting.Builder getUserSetting(EUserSetting type) {
		
		S2C_Protocol.UserSetting.Builder roleSettingInfo = S2C_Protocol.UserSetting.newBuilder();
		
		roleSettingInfo.setSettingType(type.getValue());
		RoleSetting roleSetting = roleSettingMap.get(type);
		if(roleSetting!=null){
			RoleSettingBean roleSettingBean =roleSetting.getBean();
			roleSettingInfo.setValue(roleSettingBean.getValue());
			roleSettingInfo.setValue1(roleSettingBean.getValue1());
			roleSettingInfo.setValue2(roleSettingBean.getValue2());
		}
		
		return roleSettingInfo;
	}

}
