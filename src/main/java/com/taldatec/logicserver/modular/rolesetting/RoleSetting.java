/*
 * Wraps one stored player setting row, which holds a type and three int values, and tracks how it
 * must be persisted: a row built from raw values is flagged ADD, and each three-value update flags
 * it UPDATE.
 */
package com.taldatec.logicserver.modular.rolesetting;

import com.taldatec.dao.BasePojo;
import com.taldatec.dao.OperateType;
import com.taldatec.dao.sql.logic.rolesetting.RoleSettingBean;

public class RoleSetting extends BasePojo<RoleSettingBean>{
	
	public RoleSetting(long joinGameRoleId,byte type,int value,int value1,int value2) {
		super(new RoleSettingBean(joinGameRoleId,type,value,value1,value2));
		
		getBean().setOperatorType(OperateType.ADD);
	}
	
	public RoleSetting(RoleSettingBean roleSettingBean) {
		super(roleSettingBean);
	}

	public int getValue() {
		return getBean().getValue();
	}

	public void setValue(int value,int value1,int value2) {
		getBean().setValue(value);
		getBean().setValue1(value1);
		getBean().setValue2(value2);
		
		getBean().setOperatorType(OperateType.UPDATE);
	}

}
