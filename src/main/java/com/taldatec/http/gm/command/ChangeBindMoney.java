/*
 * GM handler that credits one role with change_num of EDropType.Diamond as a system compensation
 * reward and answers with result 1.
 */
package com.taldatec.http.gm.command;

import com.taldatec.dao.emumflag.EPlayType;
import com.taldatec.data.enumflag.EDropType;
import com.taldatec.http.gm.ReturnCode;
import com.taldatec.logicserver.GamePlayer;
import com.taldatec.logicserver.modular.reward.RoleRewardModular;
import com.taldatec.logicserver.util.TypeFactory;
import com.taldatec.net.ApplicationContext;
import com.taldatec.net.http.command.GmCommand;
import com.taldatec.net.util.logic.XmlTool;

import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ChangeBindMoney extends GmCommand {

	private static final Logger logger = LoggerFactory.getLogger(ChangeBindMoney.class);

	@Override
	public String handlerRequest(Map<String, String> map) {
		// gateway_id and game_id must still be present and numeric, since parseLong throws on a
		// missing or bad value.
		@SuppressWarnings("unused")
		long gateway_id = Long.parseLong(map.get("gateway_id")); //暂不使用
		long role_id = Long.parseLong(map.get("role_id"));
		int change_num = Integer.parseInt(map.get("change_num"));
		@SuppressWarnings("unused")
		long game_id = Long.parseLong(map.get("game_id"));  //暂不使用
		
        GamePlayer gamePlayer = (GamePlayer) ApplicationContext.playerContext.searchPlayer(role_id, RoleRewardModular.class);
        // The amount comes straight from change_num, so a negative value is passed through
        // unchanged.
        gamePlayer.roleRewardModular.addReward("系统补偿", "系统元宝补偿", EPlayType.Manager, TypeFactory.createChangeInfo(EDropType.Diamond, -1, change_num, 1));

		ReturnCode returnCode = new ReturnCode();
		// This is reached only if the grant did not throw, so 1 means addReward returned.
		returnCode.result = 1;
		return XmlTool.objToXml(returnCode);
	}

}
