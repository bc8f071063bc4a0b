/*
 * Builds and sends request messages for an external erating service over a MINA socket connection
 * that AbstractClient manages. Each public request method creates a PDUMessage from its own
 * numeric code plus a game id and the gateway id, fills the wire body through PDUMessageUtil, and
 * often attaches a data object (usually a map) that is not part of the body. All these requests go
 * through the private sendMessage, which records the message in sendMap under its sequence id
 * before writing its buffers. When the reply arrives, messageResponse removes and returns that
 * same message, so the response handler can read back the attached data. Connection setup happens
 * only when the erating switch is on, and a bind request is sent each time the connection
 * succeeds.
 */
package com.taldatec.invoke.erating;

import com.taldatec.dao.emumflag.EPlayType;
import com.taldatec.data.constant.ConstantDefData;
import com.taldatec.data.enumflag.EDropType;
import com.taldatec.invoke.socket.AbstractClient;
import com.taldatec.logicserver.GamePlayer;
import com.taldatec.logicserver.modular.finance.FinanceType;
import com.taldatec.net.util.SpringContextHolder;
import com.taldatec.net.util.Utils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.mina.core.buffer.IoBuffer;
import org.apache.mina.core.session.IoSession;
import org.apache.mina.filter.codec.ProtocolCodecFactory;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Holds the gateway identity (game id, gateway id, code, password) that every request and the bind
 * handshake read through the getters, so these setters must run before init connects.
 */
public class EratingClient extends AbstractClient {
	private long gameId;
	private long gatewayId;
	private int serverId;
	private String gatewayCode;
	private String gatewayPassword;
	/**
	 * Gates init: when false, super.init is never called, so no connection is opened from here.
	 */
	private boolean toErating;
	/**
	 * Set through its setter but not read by any code in this class.
	 */
	private int resendInterval;

	public ProtocolCodecFactory getProtocolCodecFactory() {
		return new EratingCodecFactory();
	}

	public String getServerDesc() {
		return "erating server";
	}

	/**
	 * 仅在开启 erating 时连接
	 */
	public void init() {
		if (toErating) {
			super.init();
		}
	}

	/**
	 * Runs after each successful connect; the erating flag is read from the server config here,
	 * not from the toErating field.
	 */
	@Override
	public void onConnectSuccess(IoSession session) {
		if (SpringContextHolder.getServerConfig().isToErating()) {
			// Binds with an empty MAC; the reconnect flag is 1 when the inherited disconnected
			// field is true (a connection was lost before), otherwise 0.
			bind("", disconnected ? 1 : 0);
		}
	}

	/**
	 * Uses the configured game id, unlike the login requests below, which resolve the game id per
	 * user type.
	 */
	public void bind(String mac, int reconnect) {
		PDUMessage message = PDUMessage.createMessage(268435457L,
				getGameId(), getGatewayId());
		message.body = PDUMessageUtil.getBindBody(getGatewayCode(),
				getGatewayPassword(), mac, reconnect, getGatewayId());
		sendMessage(message);
	}

	public void unbind() {
		PDUMessage message = PDUMessage.createMessage(268435458L,
				getGameId(), getGatewayId());
		message.body = PDUMessageUtil.getUnBindBody(getGatewayId());
		sendMessage(message);
	}

	/**
	 * Sends the raw password in the data map for the reply handler, while the body carries only
	 * the value derived by Utils.getStorePwd from user name and password.
	 */
	public void createUser(GamePlayer player, String userName, String pwd,
			String appVersion, String deviceName, String osInfo,
			String networkReachability, int userType) {
		PDUMessage message = PDUMessage.createMessage(
				268447749L, getGameId(), getGatewayId());

		Map<String, Object> map= new HashMap<String, Object>();
		map.put("player", player);
		map.put("userName", userName);
		map.put("pwd", pwd);
		map.put("appVersion", appVersion);
		map.put("deviceName", deviceName);
		map.put("osInfo", osInfo);
		map.put("networkReachability", networkReachability);
		map.put("userType", userType);
		message.data = map;
		message.body = PDUMessageUtil.getCreateUserBody(userName,
				Utils.getStorePwd(userName, pwd), player.ip);
		sendMessage(message);

	}

	/**
	 * 用户登录授权验证
	 * @param userName
	 * @param pwd
	 */
	public void userAuth(GamePlayer player, String userName, String pwd,
			long IP, int port, String MAC, String IMSI, String terminalId,
			String displayInfo, int userType, String appVersion,
			String deviceName, String osInfo, String networkReachability,
			int authType) {
		// The game id in the header comes from the player's mixServerModular for this userType, so
		// one gateway can authenticate users of different game ids.
		long gid = player.mixServerModular.getGameId(userType);
		PDUMessage message = PDUMessage.createMessage(268448531L,
				gid, getGatewayId());
		// Of the extra arguments, the body uses only port, IP, MAC, terminalId and IMSI; the other
		// body fields are sent as the fixed values 1, 0 and empty strings.
		message.body = PDUMessageUtil.getUserAuthBody(userName, Utils
				.getStorePwd(userName, pwd), 1,
				0,
				port, IP,
				"",
				"", MAC, terminalId, "",
				"",
				IMSI);
		Map<String, Object> map = new HashMap<String, Object>();
		// Carries the player's own session id so the reply can be routed back to that client
		// connection.
		message.sessionId = player.session.getId();
		map.put("userName", userName);
		map.put("userType", userType);
		map.put("pwd", pwd);
		map.put("hardwareSN1", displayInfo);
		map.put("authType", authType);
		map.put("player", player);
		map.put("appVersion", appVersion);
		map.put("deviceName", deviceName);
		map.put("osInfo", osInfo);
		map.put("networkReachability", networkReachability);
		message.data = map;
		sendMessage(message);
	}

	/**
	 * 联合认证
	 */
	public void jointAuthen(GamePlayer player, long IP, int port,
			String userName, String pwd, int userType, String appVersion,
			String deviceName, String osInfo, String networkReachability,
			int authType) {
		long gid = player.mixServerModular.getGameId(userType);
		PDUMessage message = PDUMessage.createMessage(268449794L, gid,
				getGatewayId());
		// Unlike userAuth, the password goes into the body exactly as passed, and the resolved
		// game id is repeated inside the body.
		message.body = PDUMessageUtil.getJointAuthen(gid, IP, port,
				userName, pwd);
		Map<String, Object> map = new HashMap<String, Object>();
		message.sessionId = player.session.getId();
		map.put("userType", userType);
		map.put("authType", authType);
		map.put("player", player);
		map.put("appVersion", appVersion);
		map.put("deviceName", deviceName);
		map.put("osInfo", osInfo);
		map.put("networkReachability", networkReachability);
		message.data = map;
		sendMessage(message);

	}

	/**
	 * 创建角色
	 * 
	 * @param player
	 * @param roleName
	 * @param occupation
	 */
	public void createRole(GamePlayer player, String roleName,
			int occupation, int initialLevel, int joinServerId, int userType) {
		// Game id resolved per userType as in userAuth; the body also carries the player's IP
		// converted to a number by Utils.ip2num.
		long gid = player.mixServerModular.getGameId(userType);
		PDUMessage message = PDUMessage.createMessage(
				268448002L, gid, getGatewayId());
		message.body = PDUMessageUtil.getCreateRoleBody(player.userId, roleName,
				getGender(occupation), occupation, initialLevel,
				Utils.ip2num(player.ip), player.port, joinServerId, userType);
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("roleName", roleName);
		params.put("occupation", occupation);
		params.put("gatewayid", getGatewayId());
		message.data = params;
		// The user id is set on the message itself, and the data map keeps the role name and
		// occupation for the reply handler.
		message.userId=player.userId;
		sendMessage(message);
	}

	/**
	 * Maps occupation to the gender code sent in several bodies: occupation 1 gives 2, and every
	 * other value, including 0 and unknown ones such as 5, gives 1.
	 */
	private int getGender(int occupation) {
		switch (occupation) {
		case 0:
			return 1;
		case 1:
			return 2;
		default:
			return 1;
		}
	}

	/**
	 * 角色登入游戏
	 * 
	 */
	public void roleEnterGame(GamePlayer player, long corpsId,
			int communityId, String clientMac, String hardwareSN1,
			String hardwareSN2, int clientType, int occupation, int level, long roleId) {
		// Uses the configured game id; the gateway id is narrowed to int for this body, so only
		// its low 32 bits are sent.
		PDUMessage message = PDUMessage.createMessage(
				268448025L, getGameId(), getGatewayId());
		message.body = PDUMessageUtil.getRoleEnterGameBody(
				(int) getGatewayId(), player.userId, roleId, level,
				getGender(occupation), occupation, corpsId, communityId,
				player.port, Utils.ip2num(player.ip), clientMac, hardwareSN1,
				hardwareSN2, clientType);

		Map<String, Object> params = new HashMap<String, Object>();
		params.put("clientMac", clientMac);
		message.data = params;
		message.roleId = roleId;
		message.userId=player.userId;
		sendMessage(message);
	}

	/**
	 * 用户登出
	 * 
	 * @param userId
	 * @param roleId
	 * @param logoutType
	 */
	public void userLogout(long userId, long roleId, int logoutType,int occupation, int level,
			long consume, int currency2, long experience) {
		// Needs no GamePlayer: every body field comes from the arguments plus the gateway id, and
		// the user and role ids are also set on the message.
		PDUMessage message = PDUMessage.createMessage(
				268448515L, getGameId(), getGatewayId());
		message.body = PDUMessageUtil.getUserLogoutBody(userId, roleId,
				logoutType, occupation, level, getGatewayId(), consume,
				currency2, experience);
		message.roleId = roleId;
		message.userId = userId;
		sendMessage(message);

	}

	/**
	 * 随机获取X条角色名
	 * 
	 * @param occupation
	 */
	public void generateRoleName(GamePlayer player, int occupation) {
		// Asks for ConstantDefData.RANDOM_NAME_COUNT names for the gender derived from the
		// occupation.
		PDUMessage message = PDUMessage.createMessage(
				268448020L, getGameId(), getGatewayId());
		message.body = PDUMessageUtil.getGenerateRoleNameBody(
				getGender(occupation), ConstantDefData.RANDOM_NAME_COUNT);
		message.userId = player.userId;
		sendMessage(message);
	}

	/**
	 * 数据汇报
	 * 
	 * @param reportType
	 * @param reportValue
	 * @param gameId
	 */
	public void dataReport(int reportType, int reportValue, long gameId) {
		// The body uses the configured gateway id and the header the configured game id; the
		// gameId argument is not read.
		PDUMessage message = PDUMessage.createMessage(
				268443651L, getGameId(), getGatewayId());
		message.body = PDUMessageUtil.getDataReportBody(getGatewayId(),
				reportType, reportValue);
		sendMessage(message);

	}

	/**
	 * 创建军团
	 * 
	 * @param loginId
	 * @param corpsName
	 */
	public void createGroup(long loginId, String corpsName, short linkType) {
		// The leader's login id doubles as the message role id; the data map keeps the name and
		// link type for the reply.
		PDUMessage message = PDUMessage.createMessage(
				268450049L, getGameId(), getGatewayId());
		message.body = PDUMessageUtil.getCreateGroupMessageBody(loginId,
				corpsName);
		message.roleId = loginId;
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("gangName", corpsName);
		params.put("flag", linkType);
		message.data = params;
		sendMessage(message);
	}

	/**
	 * 解散军团
	 * 
	 * @param corpsId
	 * @param roleid
	 */
	public void deleteGroup(long corpsId, long roleid) {
		PDUMessage message = PDUMessage.createMessage(
				268450050L, getGameId(), getGatewayId());
		message.body = PDUMessageUtil.getDeleteGroupMessageBody(corpsId, roleid);
		message.roleId = roleid;
		// Here data is the bare corps id (a boxed long), not a map.
		message.data = corpsId;
		sendMessage(message);
	}

	/**
	 * 转让军团
	 * 
	 * @param groupId
	 * @param roleId
	 * @param fromRoleId
	 * @param toRoleId
	 */
	public void transferGroup(long groupId, long roleId, long fromRoleId,
			long toRoleId) {
		PDUMessage message = PDUMessage.createMessage(
				268450051L, getGameId(), getGatewayId());
		// The roleId argument is set on the message only; the body carries the group and the from
		// and to role ids.
		message.body = PDUMessageUtil.getTransferGroupMessageBody(groupId,
				fromRoleId, toRoleId);
		message.roleId = roleId;
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("gangId", groupId);
		params.put("fromRoleId", fromRoleId);
		params.put("toRoleId", toRoleId);
		message.data = params;
		sendMessage(message);
	}

	/**
	 * 用户账户余额加款
	 * @param detailId 充值明细id
	 * @param userId 当前登录的用户id
	 * @param roleId 当前登录的角色id
	 * @param financeType 货币类型
	 * @param addMount 加款数量
	 * @param playType 充值类型
	 */
	public void userAddFreeMoney(long detailId, long userId,long roleId,FinanceType financeType, long addMount,EPlayType playType){
		// Passes the numeric finance value and the play type name both in the body and in the data
		// map, so the reply handler sees the same values that were sent.
		PDUMessage message = PDUMessage.createMessage(
				268448786L, getGameId(), getGatewayId());
		message.body = PDUMessageUtil.userAddFreeMoney(detailId, userId,roleId,financeType.getValue(),addMount, playType.getName());
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("detailId", detailId);
		params.put("userId", userId);
		params.put("roleId", roleId);
		params.put("financeType", financeType.getValue());
		params.put("addMount", addMount);
		params.put("playType", playType.getName());
		message.data = params;
		sendMessage(message);
	}

	/**
	 * 用户付费检测
	 */
	public void userIBPayEx(long detailId, GamePlayer gamePlayer, FinanceType financeType, long payMount,EPlayType playType) {
		// Builds a goods code from the purchase context stored in gamePlayer.logParam, then sends
		// a pay request for payMount.
		PDUMessage message = PDUMessage.createMessage(268449559L,getGameId(), getGatewayId());
		String goodCode = "";
		try {
			// For the listed shop play types the code describes the item bought; every other play
			// type uses its numeric value as text.
			switch (playType) {
				case SpecialShop:
				case BuyTowerSecret:
				case NormalShop:
				case ActivityDay7Shop:
				case MagicShop:
					// Both log parameters must be positive; otherwise the code falls back to the
					// play type value and the case is logged with the role and amounts.
					if (gamePlayer.logParam.getLogIntParam1() > 0 && gamePlayer.logParam.getLogIntParam2() > 0) {
						// Example: play type NormalShop with log params 3 and 12 gives the play
						// type's string form, "-", the EDropType for 3, "-", then "12".
						goodCode = goodCode + playType + "-" + EDropType.valueOf(gamePlayer.logParam.getLogIntParam1()) + "-" + gamePlayer.logParam.getLogIntParam2();
					} else{
						goodCode = playType.getValue() + "";
						log.error("goodCode异常 roleId:" + gamePlayer.joinGameRoleId + " playType:" + playType + " financeType:" + financeType + " payMount:" + payMount + " detailId:" + detailId);
					}
					break;
				default:
					goodCode = playType.getValue() + "";
					break;
			}
		} catch (Exception e) {
			log.error("获取goodCode错误", e);
		}

		log.error("playType:" + playType + "  goodCode:" + goodCode);
		// Sends the amount twice, passes the constants 1, 1, 1, and takes the current time in
		// whole seconds (milliseconds divided by 1000).
		message.body = PDUMessageUtil.getUserIBPayExBody(
				detailId,
				gamePlayer.userId, gamePlayer.joinGameRoleId,
				getGender(gamePlayer.roleModular.getOccupation()),
				gamePlayer.roleModular.getOccupation(), gamePlayer.roleModular.getLevel(),
				getGatewayId(),
				goodCode,
				1,
				1,
				1,
				System.currentTimeMillis()/1000,
				Utils.ip2num(gamePlayer.ip),//loginip
				financeType.getValue(), payMount, payMount
		);
		sendMessage(message);
	}


	/**
	 * 日常消费扣款查询
	 * @param gamePlayer
	 * @param activityId     活动名称Id
	 * @param pad1
	 * @param pad2
	 */
	public void activityItemQueryEx(GamePlayer gamePlayer,long activityId,int pad1,long pad2) {
		// Records the joined role id on the message, and keeps the activity id as a String
		// together with the player in the data map.
		PDUMessage message = PDUMessage.createMessage(268449042L,getGameId(), getGatewayId());
		message.body = PDUMessageUtil.getActivityItemQueryExBody(
				gamePlayer.userId,
				gamePlayer.joinGameRoleId,
				activityId,
				gamePlayer.roleModular.getLevel(),
				pad1,
				pad2
		);
		message.roleId = gamePlayer.joinGameRoleId;
		HashMap<String,Object> map=new HashMap<String,Object>();
		message.data=map;
		map.put("activityId", String.valueOf(activityId));
		map.put("gamePlayer", gamePlayer);
		sendMessage(message);
	}

	/**
	 * 扣减活动消费金额
	 * @param gamePlayer
	 * @param itemCount 计费项数量
	 * @param activityIdList 活动id
	 * @param itemCodeList 计费项代码
	 * @param itemNumList 计费项数量
	 */
	public void userItemMinusEx(GamePlayer gamePlayer,int itemCount,List<Long> activityIdList,List<String> itemCodeList,List<Integer> itemNumList) {
		// The body takes the parallel activity, code and count lists together with itemCount.
		PDUMessage message = PDUMessage.createMessage(268449030L, getGameId(), getGatewayId());
		message.body = PDUMessageUtil.getUserItemMinusEXBody(
				gamePlayer.userId,
				gamePlayer.joinGameRoleId,
				itemCount,
				activityIdList,
				itemCodeList,
				itemNumList
		);
		message.roleId = gamePlayer.joinGameRoleId;
		Map<String,Object> map=new HashMap<String,Object>();
		message.data=map;
		// Only the first activity id is kept for the reply; an empty list throws here after the
		// body is built, so nothing is sent.
		map.put("activityId", activityIdList.get(0));
		map.put("gamePlayer", gamePlayer);
		sendMessage(message);
	}



	/**
	 * 发送心跳包
	 */
	public void handset() {
		// Has no body or data, and is still added to sendMap like every other request.
		PDUMessage message = PDUMessage.createMessage(268439553L,
				getGameId(), getGatewayId());
		sendMessage(message);
	}

	/**
	 * 查询用户余额
	 * 
	 * @param userId
	 * @param roleId
	 */
	public void userBalanceInfo(long userId, long roleId) {
		// The same user, role and gateway ids go both in the body and in the data map.
		PDUMessage message = PDUMessage.createMessage(
				268448785L, getGameId(),
				getGatewayId());
		message.body = PDUMessageUtil.getUserBalanceInfoMessageBody(userId, roleId,
				getGatewayId());

		Map<String, Object> params = new HashMap<String, Object>();
		params.put("userId", userId);
		params.put("roleId", roleId);
		params.put("gatewayId", getGatewayId());
		message.data = params;
		sendMessage(message);
	}

	/**
	 * 删除角色
	 * 
	 * @param userId
	 * @param roleId
	 */
	public void deleteRole(long userId, long roleId) {
		PDUMessage message = PDUMessage.createMessage(
				268448003L, getGameId(), getGatewayId());
		// No data or role id is attached, so the reply handler gets only what the body carries.
		message.body = PDUMessageUtil.getDeleteRoleBody(userId, roleId);
		sendMessage(message);
	}

	/**
	 * 角色改名
	 * 
	 * @param userId
	 * @param roleId
	 * @param roleName
	 */
	public void renameRole(long userId, long roleId, String roleName) {
		// Shares its code and body builder with bindRoleName; the reply handler can tell them
		// apart only by "type" in the data map: 2 here, 1 there.
		PDUMessage message = PDUMessage.createMessage(
				268448007L, getGameId(), getGatewayId());
		message.body = PDUMessageUtil.getRenameRoleBody(userId, roleId, roleName);
		message.roleId = roleId;
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("role_name", roleName);
		params.put("type", 2);
		message.data = params;
		sendMessage(message);
	}

	/**
	 * 快速创建用户
	 * 
	 * @param player
	 * @param mactype
	 */
	public void createUserQuickly(GamePlayer player, int mactype) {
		// Passes 0 as the game id in the header, and the body carries only the player's numeric
		// IP.
		PDUMessage message = PDUMessage.createMessage(
				268447752L, 0, getGatewayId());
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("player", player);
		map.put("userType", mactype);
		message.data = map;
		message.body = PDUMessageUtil.getNewUserIdBody(Utils.ip2num(player.ip));
		sendMessage(message);
	}

	/**
	 * 获取新账号uid
	 */
	public void getUserId(long sessionId) {
		// Uses the same code as createUserQuickly but with the configured game id, no body, and
		// the caller's session id for routing the reply.
		PDUMessage message = PDUMessage.createMessage(
				268447752L, gameId, gatewayId);
		message.sessionId = sessionId;
		sendMessage(message);
	}

	/**
	 * 重命名用户
	 * 
	 * @param userId
	 * @param userName
	 */
	public void renameUser(long userId, String userName) {
		PDUMessage message = PDUMessage.createMessage(
				268447751L, getGameId(), getGatewayId());
		message.body = PDUMessageUtil.getRenameUserBody(userId, userName);
		sendMessage(message);
	}

	/**
	 * 用指定id创建新角色
	 * 
	 * @param userId
	 * @param roleId
	 * @param roleName
	 * @param sex
	 * @param occupation
	 * @param initalLevel
	 * @param IP
	 * @param userPort
	 * @param communityId
	 */
	public void createRoleWithId(long userId, long roleId, String roleName,
			int sex, int occupation, int initalLevel, long IP,
			int userPort, int communityId) {
		PDUMessage message = PDUMessage.createMessage(268448008L,
				getGameId(), getGatewayId());
		message.body = PDUMessageUtil.getCreateRoleWithIdBody(userId, roleId,
				roleName, sex, occupation, initalLevel, IP, userPort, communityId,
				0);
		sendMessage(message);
	}

	/**
	 * 绑定新游戏的角色名
	 * 
	 * @param userId
	 * @param roleId
	 * @param roleName
	 */
	public void bindRoleName(long userId, long roleId, String roleName) {
		PDUMessage message = PDUMessage.createMessage(268448007L,
				getGameId(), getGatewayId());
		message.body = PDUMessageUtil.getRenameRoleBody(userId, roleId, roleName);
		message.roleId = roleId;
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("role_name", roleName);
		// Type 1 marks a name binding; renameRole sends the same request with type 2.
		params.put("type", 1);
		message.data = params;
		sendMessage(message);
	}

	/**
	 * 修改密碼
	 * 
	 * @param userId
	 * @param oldpwd
	 * @param newpwd
	 * @param flag
	 */
	public void changePwd(long sessionId, int userId, String oldpwd, String newpwd,int flag) {
		// Shadows the gameId field, so this request always goes out with game id 0.
		int gameId=0;
		PDUMessage message = PDUMessage.createMessage(268447760L,
				gameId, getGatewayId());
		message.body = PDUMessageUtil.changePwd(userId, oldpwd, newpwd);
		// Keeps the new password as data so the reply handler can use it once the change is
		// confirmed.
		message.data = newpwd;
		message.sessionId = sessionId;
		sendMessage(message);
	}

	/**
	 * IB付款
	 */
	public void userIBPay(long detailId, long userId, long roleId, int userSex,
			int userLevelId, int userLevel, String goodCode, byte dataVersion,
			byte userPreferentialMoney, int currencyCount,
			long currencyCreateTime, long posId, short currencyCount2,
			short UL_State,int userIBPayBody_packageType,int bcardCode) {
		// Forwards every argument to the body unchanged, adding only the gateway id; no data or
		// role id is attached.
		PDUMessage message = PDUMessage.createMessage(268449537L,
				getGameId(), getGatewayId());
		message.body = PDUMessageUtil.getUserIBPayBody(detailId, userId, roleId,
				userSex, userLevelId, userLevel, getGatewayId(), goodCode,
				dataVersion, userPreferentialMoney, currencyCount,
				currencyCreateTime, posId, currencyCount2, UL_State,userIBPayBody_packageType,bcardCode);
		sendMessage(message);
	}

	/**
	 * 查询角色状态
	 * 
	 * @param userId
	 * @param roleName
	 */
	@Deprecated
	public void queryRoleState(long userId, String roleName) {
		// Still sends the request; only the annotation marks it deprecated.
		PDUMessage message = PDUMessage.createMessage(
				268448004L, getGameId(), getGatewayId());
		message.body = PDUMessageUtil.getRoleSateQueryBody(userId, roleName);
		sendMessage(message);
	}

	/**
	 * 查询用户付费下载
	 * 
	 * @param userId
	 * @param terminalId
	 * @param sessionId
	 */
	public void userPayDownloadQuery(long userId, String terminalId,long sessionId) {

		// This request, userPayDownload, chargeRebateQuery and chargeRebate all attach only the
		// caller's session id, so their replies are routed by session.
		PDUMessage message = PDUMessage.createMessage(
				268449047L, getGameId(), getGatewayId());
		message.body = PDUMessageUtil.getUserPayDownloadQuery(userId,
				terminalId);
		message.sessionId = sessionId;
		sendMessage(message);
	}

	/**
	 * 用户付费下载
	 * 
	 * @param userId
	 * @param roleId
	 * @param terminalId
	 * @param phone
	 * @param sessionId
	 */
	public void userPayDownload(long userId, long roleId, String terminalId,
			String phone,long sessionId) {
		PDUMessage message = PDUMessage.createMessage(268449044L,
				getGameId(), getGatewayId());
		message.body = PDUMessageUtil.getUserPayDownload(userId, roleId,
				terminalId, phone);
		message.sessionId = sessionId;
		sendMessage(message);
	}

	/**
	 * 充值返利查询
	 * 
	 * @param userId
	 * @param roleId
	 * @param sessionId
	 */
	public void chargeRebateQuery(long userId, long roleId, long sessionId) {
		PDUMessage message = PDUMessage.createMessage(268449045L,
				getGameId(), getGatewayId());
		message.body = PDUMessageUtil.getChargeRebateQuery(userId, roleId);
		message.sessionId = sessionId;
		sendMessage(message);
	}

	/**
	 * 充值返利
	 * 
	 * @param userId
	 * @param roleId
	 * @param terminalId
	 * @param phone
	 * @param sessionId
	 */
	public void chargeRebate(long userId, long roleId, String terminalId,
			String phone,long sessionId) {
		PDUMessage message = PDUMessage.createMessage(268449046L,
				getGameId(), getGatewayId());
		message.body = PDUMessageUtil.getChargeRebate(userId, roleId, terminalId,
				phone);
		message.sessionId = sessionId;
		sendMessage(message);
	}

	/**
	 * 收到回执后移除对应的已发送消息
	 */
	public PDUMessage messageResponse(PDUMessage message) {
		// Returns the original request (with its data) for the reply's sequence id, or null if
		// none is pending, for example when it was already answered or dropped after reaching the
		// resend limit.
		return sendMap.remove(message.sequenceId);
	}

	/**
	 * 特殊发送
	 * 
	 * @param message
	 */
	public void sendMessage(PDUMessage message, IoSession session) {
		// Writes straight to the given session and does not touch sendMap, so these messages are
		// never matched by messageResponse.
		if (session == null)
			return;
		if (message != null) {
			// Locking on this client keeps the buffers of one message together, so writes from
			// different threads do not interleave.
			synchronized (this) {
				for (IoBuffer b : message.toData()) {
					session.write(b);
				}
			}
		}
	}

	/**
	 * 发送消息并记录到待回执列表
	 * 
	 * @param message
	 */
	private void sendMessage(PDUMessage message) {
		sendMessage(message, 0);
	}

	/**
	 * tryCount 0 means no limit; with tryCount above 0, a message whose count has reached that
	 * value is sent one last time and then dropped from sendMap.
	 */
	private void sendMessage(PDUMessage message,int tryCount) {
		if (message != null) {
			// putIfAbsent keeps the first entry when the same message is sent again, so its
			// sequence id still maps to the original object.
			sendMap.putIfAbsent(message.sequenceId, message);
			// Uses the same lock as the session overload, so multi-buffer messages sent through
			// either path are never mixed on the wire.
			synchronized (this) {
				for (IoBuffer b : message.toData()) {
					send(b);
				}
			}
			// Example: with tryCount 3 and message.count 3 the buffers still go out, then the
			// entry is removed and a later reply finds nothing in sendMap.
			if(tryCount>0 && message.count>=tryCount){
				log.info(String.format("abandon resend message : %s",
						message.commandId));
				sendMap.remove(message.sequenceId);
			}
		}
	}

	/**
	 * Read by almost every request for the message header; it is not re-resolved per player.
	 */
	public long getGameId() {
		return gameId;
	}

	public void setGameId(long gameId) {
		this.gameId = gameId;
	}

	public long getGatewayId() {
		return gatewayId;
	}

	public void setGatewayId(long gatewayId) {
		this.gatewayId = gatewayId;
	}

	public int getServerId() {
		return serverId;
	}

	public void setServerId(int serverId) {
		this.serverId = serverId;
	}

	public String getGatewayCode() {
		return gatewayCode;
	}

	public void setGatewayCode(String gatewayCode) {
		this.gatewayCode = gatewayCode;
	}

	public String getGatewayPassword() {
		return gatewayPassword;
	}

	public void setGatewayPassword(String gatewayPassword) {
		this.gatewayPassword = gatewayPassword;
	}

	public void setResendInterval(int resendInterval) {
		this.resendInterval = resendInterval;
	}

	public void setToErating(boolean toErating) {
		this.toErating = toErating;
	}

	/**
	 * True only when the inherited session exists and MINA reports it connected; a bound state is
	 * not checked.
	 */
	public boolean isConnect() {
		if (session == null || !session.isConnected()) {
			return false;
		}
		return true;
	}

	/**
	 * Pending requests keyed by sequence id; a concurrent map because senders and reply handling
	 * may run on different threads.
	 */
	private ConcurrentHashMap<Long, PDUMessage> sendMap = new ConcurrentHashMap<Long, PDUMessage>();

	/**
	 * Writes to the logger named "erating_log" rather than one named after the class.
	 */
	private static Logger log = LoggerFactory.getLogger("erating_log");
}
