/*
 * Defines the gang feature's module contract, which extends the timed-update module interface. It
 * covers creating a gang, looking up gangs and members by gang or player id, and sending protobuf
 * messages to a player about applications, gang info, members, logs, chapters and the shop.
 * shopBuy and getRoleLeagueInfoMag return message builders rather than sending anything.
 * sendGangMessage sends one command and message to a gang and takes an array of member ids as a
 * filter.
 */
package com.taldatec.logicserver.modular.gang;

import com.google.protobuf.GeneratedMessage;
import com.taldatec.logicserver.GamePlayer;
import com.taldatec.logicserver.command.S2C_CommandEnum;
import com.taldatec.logicserver.info.change.ChangeInfo;
import com.taldatec.logicserver.modular.gang.member.GangMember;
import com.taldatec.net.modular.special.ITimedUpdateModular;
import com.taldatec.protocol.S2C_Protocol;

import java.util.Collection;
import java.util.List;

public interface IGangModular extends ITimedUpdateModular {

	/** 帮派创建 */
	void createGang(long roleId, short gangIcon, String gangName, long money);

	void sendChangeGangFormReturn(GamePlayer player, int result);

	Collection<Gang> getAllGang();

	Gang getGangById(long gangId);

	Gang getGangByPlayerId(long playerId);

	GangMember getGangMemberByPlayerId(long playerId);

	long getGangIdByPlayerId(long playerId);

	int getGangLevelByPlayerId(long playerId);

	void sendRoleApplayListMsg(GamePlayer player);

	void sendGangApplayListMsg(GamePlayer player, int startIndex);

	void sendMyGangInfo(GamePlayer player);

	void sendMyGangInfoMsg(GamePlayer player);

	void sendAllGangMemberInfoListMsg(GamePlayer player);

	void sendAllLogInfo(GamePlayer player);

	void sendMyGangChapterFreeInfoMsg(GamePlayer player);

	void sendGangChapterInfoMsg(GamePlayer player);

	void sendGangChapterResetTimerMsg(GamePlayer player);

	S2C_Protocol.RoleLeagueInfo.Builder getRoleLeagueInfoMag(GamePlayer player);

	void sendGangShopInfo(GamePlayer player, int shopType);

	S2C_Protocol.MagicShopBuyReturn.Builder shopBuy(GamePlayer player, int position, int count, int shopType);

	void addDropGoods(GamePlayer player, List<ChangeInfo> changeList);

	void sendGangMessage(Gang gang, S2C_CommandEnum cmd, GeneratedMessage message, Long[] filterGangMember);

}
