/*
 * Player settings contract: send every setting to the client, or change one type's three values
 * and return an error code.
 */
package com.taldatec.logicserver.modular.rolesetting;

import com.taldatec.dao.sql.logic.rolesetting.RoleSettingBean;
import com.taldatec.net.modular.special.IRobotModular;

public interface IRoleSettingModular extends IRobotModular<RoleSettingBean>{
	
	public void sendRoleSettingInfo();

	public int changgedRoleSetting(int settingType, int value1, int value2,
			int value3);
}
