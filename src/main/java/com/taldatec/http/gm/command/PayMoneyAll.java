/*
 * GM handler that grants num Diamonds as system compensation to every role in the normal state,
 * one role at a time, and answers result 1.
 */
package com.taldatec.http.gm.command;

import com.taldatec.dao.emumflag.EPlayType;
import com.taldatec.dao.sql.logic.role.RoleBean;
import com.taldatec.dao.sql.logic.role.RoleDataProvider;
import com.taldatec.data.constant.ConstantDefData;
import com.taldatec.data.enumflag.EDropType;
import com.taldatec.http.gm.ReturnCode;
import com.taldatec.logicserver.GamePlayer;
import com.taldatec.logicserver.info.change.ChangeInfo;
import com.taldatec.logicserver.modular.reward.RoleRewardModular;
import com.taldatec.logicserver.util.GameUtil;
import com.taldatec.logicserver.util.TypeFactory;
import com.taldatec.net.ApplicationContext;
import com.taldatec.net.http.command.GmCommand;
import com.taldatec.net.util.logic.XmlTool;

import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PayMoneyAll extends GmCommand {

	private static final Logger logger = LoggerFactory.getLogger(PayMoneyAll.class);

	@Override
	public String handlerRequest(Map<String, String> map) {
		int num = Integer.parseInt(map.get("num"));

		// Built once and passed to every role's addReward, so all roles share this one ChangeInfo
		// instance.
		ChangeInfo changeInfo = TypeFactory.createChangeInfo(EDropType.Diamond, -1, num, 1);
		// Only roles whose state is ROLE_STATE_NORMAL are included.
		List<RoleBean> roleBeanList = RoleDataProvider.getInstance().getAllRoleBeanList(ConstantDefData.ROLE_STATE_NORMAL);
		for (RoleBean roleBean : roleBeanList) {
			// A failure for one role is logged with that role's data, and the loop moves on to the
			// next.
			try {
		        GamePlayer gamePlayer = (GamePlayer) ApplicationContext.playerContext.searchPlayer(roleBean.getRoleId(), RoleRewardModular.class);
		        gamePlayer.roleRewardModular.addReward("系统补偿", "系统元宝补偿", EPlayType.Manager, changeInfo);
			} catch (Exception e) {
				logger.error("补偿奖励出现异常:" + GameUtil.toString(roleBean), e);
			}
		}

		ReturnCode returnCode = new ReturnCode();
		// Result is 1 even when some roles failed; those appear only in the error log.
		returnCode.result = 1;
		return XmlTool.objToXml(returnCode);
	}

}
