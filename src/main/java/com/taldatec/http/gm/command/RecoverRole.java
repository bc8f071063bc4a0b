/*
 * GM handler that restores one role. It looks up the role's account, deletes every role returned
 * for that account, then recovers the requested role.
 */
package com.taldatec.http.gm.command;

import com.taldatec.dao.sql.logic.role.RoleBean;
import com.taldatec.dao.sql.logic.role.RoleDataProvider;
import com.taldatec.http.gm.ReturnCode;
import com.taldatec.net.http.command.GmCommand;
import com.taldatec.net.util.logic.XmlTool;

import java.util.List;
import java.util.Map;

public class RecoverRole extends GmCommand {

	@Override
	public String handlerRequest(Map<String, String> map) {
		ReturnCode returnCode = new ReturnCode();

		long roleId = Long.parseLong(map.get("role_id"));
		RoleDataProvider roleDataProvider = RoleDataProvider.getInstance();
		RoleBean roleBean = roleDataProvider.getRoleBeanByRoleId(roleId);
		// An unknown role id gives result -1 and changes nothing.
		if (roleBean == null) {
			returnCode.result = -1;
			return XmlTool.objToXml(returnCode);
		}

		long userId = roleBean.getUserId();

		List<RoleBean> allRoleList = roleDataProvider.getRoleBeanByUserId(userId);
		for (RoleBean role : allRoleList) {
			roleDataProvider.deleteRoleBeanByRoleId(role.getRoleId());
		}
		boolean result = roleDataProvider.recoverRoleBeanByRoleId(roleId);
		// Result mirrors the recover call, 1 on true and -1 on false; the deletions above are not
		// undone when it fails.
		returnCode.result = result ? 1 : -1;

		return XmlTool.objToXml(returnCode);
	}

}
