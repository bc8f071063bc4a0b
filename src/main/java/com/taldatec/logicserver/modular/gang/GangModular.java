/*
 * Runs the server-wide gang feature through four singleton managers for gangs, join applications,
 * the gang shop and gang chapters, which are loaded, saved and reset together and react to login,
 * daily reset and dismissal events. Most client requests first resolve the caller's gang from the
 * player id, return or send an error code when there is none or the caller's duty is too low, and
 * otherwise delegate to Gang or a manager and push protocol replies. Gang creation takes two
 * steps: eratingCreateGang validates and asks the erating invoker to create the group, and
 * createGang later receives the assigned gang id, checks again, charges the fee and builds the
 * gang. Duty changes go through the nested ChangeFormType enum, which maps protocol values to
 * operations and lists the duties allowed to perform each.
 */
package com.taldatec.logicserver.modular.gang;

import com.google.protobuf.GeneratedMessage;
import com.taldatec.dao.emumflag.ELogType;
import com.taldatec.dao.emumflag.EMoneyChangePath;
import com.taldatec.dao.emumflag.EPlayType;
import com.taldatec.dao.sql.logic.gang.GangBean;
import com.taldatec.data.constant.ConstantDefData;
import com.taldatec.data.enumflag.ECondTypes;
import com.taldatec.data.enumflag.EGangOperation;
import com.taldatec.data.enumflag.EOpenModularType;
import com.taldatec.data.enumflag.ERankingType;
import com.taldatec.data.enumflag.EResetType;
import com.taldatec.data.enumflag.ETab;
import com.taldatec.data.errorcode.ErrorCodeDefData;
import com.taldatec.data.leaguebuilddef.LeagueBuildDefData;
import com.taldatec.data.leaguebuilddef.LeagueBuildDefDataManager;
import com.taldatec.data.leaguechapterdef.LeagueChapterDefData;
import com.taldatec.data.leaguechapterdef.LeagueChapterDefDataManager;
import com.taldatec.logicserver.GamePlayer;
import com.taldatec.logicserver.command.S2C_CommandEnum;
import com.taldatec.logicserver.drop.util.ShowDropGroup;
import com.taldatec.logicserver.event.DismissGangEvent;
import com.taldatec.logicserver.event.ResetEvent;
import com.taldatec.logicserver.info.change.ChangeInfo;
import com.taldatec.logicserver.info.change.ChangeUtil;
import com.taldatec.logicserver.modular.balance.BalanceModular;
import com.taldatec.logicserver.modular.balance.finance.FinanceBalanceInfo;
import com.taldatec.logicserver.modular.balance.util.ActionType;
import com.taldatec.logicserver.modular.finance.FinanceModular;
import com.taldatec.logicserver.modular.finance.FinanceType;
import com.taldatec.logicserver.modular.gang.apply.GangApplay;
import com.taldatec.logicserver.modular.gang.apply.GangApplyManager;
import com.taldatec.logicserver.modular.gang.chapter.GangChapterInfo;
import com.taldatec.logicserver.modular.gang.chapter.GangChapterManager;
import com.taldatec.logicserver.modular.gang.joinset.JoinSet;
import com.taldatec.logicserver.modular.gang.log.GangLog;
import com.taldatec.logicserver.modular.gang.member.GangDutyType;
import com.taldatec.logicserver.modular.gang.member.GangMember;
import com.taldatec.logicserver.modular.gang.message.GangMessage;
import com.taldatec.logicserver.modular.gang.shop.GangShopManager;
import com.taldatec.logicserver.modular.mail.RoleMail;
import com.taldatec.logicserver.modular.mail.RoleMailModular;
import com.taldatec.logicserver.modular.rank.RankModular;
import com.taldatec.logicserver.modular.surplus.RoleSurplusType;
import com.taldatec.logicserver.modular.timer.RoleTimerType;
import com.taldatec.logicserver.util.GameUtil;
import com.taldatec.logicserver.util.LogUtil;
import com.taldatec.logicserver.util.SceneRoleProducer;
import com.taldatec.logicserver.util.TypeFactory;
import com.taldatec.logicserver.util.inputfilter.NamingFilter;
import com.taldatec.logicserver.util.inputfilter.WordFilter;
import com.taldatec.net.ApplicationContext;
import com.taldatec.net.event.Event;
import com.taldatec.net.event.EventListener;
import com.taldatec.net.event.system.LoginEvent;
import com.taldatec.net.modular.GlobalModular;
import com.taldatec.net.socket.codec.IMessage;
import com.taldatec.net.socket.codec.MessageHelper;
import com.taldatec.net.util.DateUtils;
import com.taldatec.net.util.SpringContextHolder;
import com.taldatec.protocol.C2S_Protocol;
import com.taldatec.protocol.S2C_Protocol;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Set;

/**
 * 帮派功能模块
 *
 */
public class GangModular extends GlobalModular implements IGangModular {
	/**
	 * Each manager is fetched once through getInstance; load, save, the event listeners and every
	 * request handler below act on these same four objects.
	 */
	GangManager gangManager = GangManager.getInstance();
	GangApplyManager gangApplyManager = GangApplyManager.getInstance();
	GangShopManager gangShopManager = GangShopManager.getInstance();
	GangChapterManager gangChapterManager = GangChapterManager.getInstance();
	@Override
	public int load() {
		// Managers are initialized gangs first, then applications, shop and chapters; load reports
		// SUCCESS unconditionally, so a failure can only surface from inside initialize itself.
		gangManager.initialize();
		gangApplyManager.initialize();
		gangShopManager.initialize();
		gangChapterManager.initialize();
		return ErrorCodeDefData.SUCCESS;
	}

	@Override
	public void onRoleJoinGame() {
	}

	@Override
	public void save() {
		// Persists the four managers in the same order load initializes them.
		gangManager.save();
		gangApplyManager.save();
		gangShopManager.save();
		gangChapterManager.save();
	}

	@Override
	public void registerListener() {
		// Listener id 1 casts the event to LoginEvent and pushes the player's gang summary, so a
		// logging-in player sees either their membership or the -1 placeholders built by
		// getRoleLeagueInfoMag.
		eventRegister.registListener(new EventListener(1) {
			@Override
			public void onEvent(Event event) {
				LoginEvent loginEvent = (LoginEvent) event;
				GamePlayer player = (GamePlayer) ApplicationContext.playerContext
						.searchPlayer(loginEvent.getRoleId());
				sendMyGangInfo(player);
			}
		});
		// Listener id 1007 handles ResetEvent; only the Daily reset type resets gang and chapter
		// state, and any exception is logged instead of escaping the listener.
		eventRegister.registListener(new EventListener(
				1007) {

			@Override
			public void onEvent(Event event) {
				try {
					ResetEvent resetEvent = (ResetEvent) event;
					if (EResetType.Daily == resetEvent.getResetType()) {
						gangManager.reset();
						gangChapterManager.reset();
					}
				} catch (Exception e) {
					GangModular.this.logger.error("帮派每日更新出错", e);
				}
			}
		});
		// Listener id 1015 handles DismissGangEvent by removing the gang from the gang manager and
		// then deleting its shop data; application and chapter data are not touched here, and
		// errors are logged.
		eventRegister.registListener(new EventListener(
				1015) {

			@Override
			public void onEvent(Event event) {
				try {
					DismissGangEvent dismissGangEvent = (DismissGangEvent) event;
					gangManager.removeGang(dismissGangEvent.getGangId());
					gangShopManager.deleteGang(dismissGangEvent.getGangId());
				} catch (Exception e) {
					GangModular.this.logger.error("帮派删除事件更新出错", e);
				}
			}
		});
    }

	@Override
	public void update() {
		// Only the shop manager is ticked here; the gang, application and chapter managers get no
		// periodic update from this module.
		gangShopManager.update();
	}

	/**
	 * First step of gang creation. The name is trimmed before validation and, if it passes, the
	 * role id, name and flag go to the erating invoker with no reply sent here. On failure the
	 * create result carrying the error code is sent, followed by a queue reply tagged with the
	 * current request task id that closes out the queued request.
	 */
	public void eratingCreateGang(GamePlayer player,short flag,String gangName){
		gangName = gangName.trim();
		int checkCreateGang = checkCreateGang(player, gangName);
		if(checkCreateGang == ErrorCodeDefData.SUCCESS){
			SpringContextHolder.getEratingInvoker().createGroup(player.joinGameRoleId,gangName,flag);
		}else{
			IMessage repMessage= MessageHelper.buildQueueResultRepMessage(S2C_CommandEnum.S2C_CREATE_GANG_RESULT.getId(), checkCreateGang,player);
			MessageHelper.sendMessage(player.session,repMessage);
			IMessage confirmMessage = MessageHelper.buildQueueRepMessage(player.reqCommandTaskQueue.taskId,null,player);
			MessageHelper.sendMessage(player.session,confirmMessage);
			logger.info("roleId : "+ player.joinGameRoleId +" <finally>确认消息messageId："+confirmMessage.getMessageId()+"~~~~~~~~~~~~~~~~~~!!!");
		}
	}

	@Override
	public void createGang(long leaderId, short flag, String gangName, long gangId) {
		GamePlayer player = (GamePlayer) ApplicationContext.playerContext.searchPlayer(leaderId, FinanceModular.class);
		int checkCreateGang = checkCreateGang(player, gangName);
		if(checkCreateGang != ErrorCodeDefData.SUCCESS){
			SpringContextHolder.getEratingInvoker().deleteGroup(gangId,leaderId);
			logger.error("帮派创建出现异常：", new NullPointerException());
			return;
		}

		// Log parameters are set just before the charge so the gang id and leader id are available
		// when the deduction is processed.
		player.logParam.setLogStrParam1(gangId + "");
		player.logParam.setLogStrParam2(leaderId + "");
		// Deducts GANG_CREATE_MONEY with the same path, action, currency and amount that
		// checkCreateGang validated, so the check and the charge agree.
		BalanceModular.process(player,
				player.balanceModular.createFinanceBalance(EMoneyChangePath.CreateGang.getPlayType(), ActionType.DELETE,
						FinanceType.MONEY, ConstantDefData.GANG_CREATE_MONEY));
		
		Date date = new Date();
		GangBean gangBean = new GangBean();
		gangBean.setName(gangName);
		gangBean.setFlag(flag);
		gangBean.setCreateTime(date);
		// A new gang starts in the NORMAL state and is stamped with this server's id and the
		// externally assigned gangId rather than a locally generated one.
		gangBean.setState(GangStateType.NORMAL.getValue());
		gangBean.setGameAreaId(SpringContextHolder.getServerConfig().getServerId());
		gangBean.setGangId(gangId);
		Gang gang = new Gang(gangBean);
		// If the manager's deleted-member gang still holds a record for this role, that object is
		// reused with its other fields intact; otherwise a fresh GangMember is built. Either way
		// join time and gang id are overwritten.
		GangMember member = GangManager.getInstance().getDeleteGangMemberGang().getGangMember(leaderId);
		if(member == null){
			member = new GangMember(leaderId);
		}
		member.getBean().setJoinTime(date);
		member.getBean().setGangId(gang.getId());
		
		// The gang and its leader are stored, the role is mapped to the gang, all of the leader's
		// pending applications are withdrawn, and a shop is created for the new id.
		gangManager.createGang(gang,member);
								
		gangManager.addPlayerGang(leaderId, gang);
		gangApplyManager.dissApplyRole(leaderId);
		gangShopManager.createGang(gangId);
		// Replies go only to an online leader; the gang itself is created regardless.
		if(player.isOnline()){
			sendMyGangInfo(player);
			IMessage repMessage= MessageHelper.buildQueueResultRepMessage(S2C_CommandEnum.S2C_CREATE_GANG_RESULT.getId(), ErrorCodeDefData.SUCCESS,player);
			MessageHelper.sendMessage(player.session,repMessage);
		}
		// Ranks the new gang on GangRank by the bean level it has right after construction.
		RankModular rankModular = SpringContextHolder.getBean("rankModular",RankModular.class);
		rankModular.addOrUpdateRank(ERankingType.GangRank, gangId, gangBean.getLevel());
		
	}
	/**
	 * Validation shared by both creation steps, returning the first failing code in this order:
	 * module not opened, already in a gang, empty name, name over 6 chars, filtered word or
	 * special character, and finally whether the money deduction can be made. A 7-character name,
	 * for example, returns GANG_CREATE_NAME_MAXSIZE before the word filter or money is checked.
	 */
	private int checkCreateGang(GamePlayer player,String gangName){
		if (!player.openControlModular.isOpened(EOpenModularType.League)) {
			return ErrorCodeDefData.GANG_NOT_OPEN;			
		} 
		Gang gang = this.getGangByPlayerId(player.joinGameRoleId);
		if (gang != null) {
			return ErrorCodeDefData.GANG_CREATE_WITHOUT_JOIN_GANG;
		}
		if (gangName.length() == 0) {
			return ErrorCodeDefData.GANG_CREATE_SET_GANG_NAME;			
		}
		if (gangName.length() > 6) {
			return ErrorCodeDefData.GANG_CREATE_NAME_MAXSIZE;			
		}
		if (WordFilter.WordFilter_Name.isContainWord(gangName) || NamingFilter.checkContainSpecialWord(gangName)) {
			logger.info("[帮派创建名字验证失败]帮派名中含非法字符----"+gangName);
			return ErrorCodeDefData.ROLE_ERROR_NAME_WORD_ILLEGAL;
		}
		return BalanceModular.checkCondition(player,player.balanceModular.createFinanceBalance(
				EMoneyChangePath.CreateGang.getPlayType(), ActionType.DELETE, FinanceType.MONEY,
				ConstantDefData.GANG_CREATE_MONEY));
	}

	/**
	 * Checks run in order: module open, cooldown, number of pending applications, an existing
	 * application to this gang, current membership, target existence and capacity. The target's
	 * JoinSet then picks the path: if joinDirect accepts the player they are added at once,
	 * otherwise an application is recorded; both paths return SUCCESS.
	 */
	public int requestJoinGang(GamePlayer player, long requestGangId) {
		if (!player.openControlModular.isOpened(EOpenModularType.League)) {
			return ErrorCodeDefData.GANG_NOT_OPEN;			
		} 
		long timeDifference = player.roleTimerModular.getTimeDifference(RoleTimerType.RequestJoinGangCdTime);
		// A negative time difference on RequestJoinGangCdTime means the cooldown is still running;
		// zero or positive lets the request through.
		if (timeDifference < 0) {
			return ErrorCodeDefData.GANG_REQUEST_CD;			
		}
		// The cap counts the role's pending applications across all gangs; with
		// GANG_MAX_APPLY_COUNT of N and N pending, the next application is refused.
		if (gangApplyManager.getRoleApplayList(player.joinGameRoleId).size() >= ConstantDefData.GANG_MAX_APPLY_COUNT) {
			return ErrorCodeDefData.GANG_MAX_APPLY_COUNT_ALREADY;
		}
		if (gangApplyManager.getApplyInfo(player.joinGameRoleId, requestGangId) != null) {
			return ErrorCodeDefData.GANG_REQUEST_ALREADY_SEND;			
		}
		Gang gang = this.getGangByPlayerId(player.joinGameRoleId);
		if (gang != null) {
			return ErrorCodeDefData.GANG_REQUEST_ALREADY_JOIN_GANG;						
		}
		gang = this.gangManager.getGangById(requestGangId);
		if (gang == null) {
			return ErrorCodeDefData.GANG_REQUEST_JOIN_GANG_JIESAN;												
		}
		// A gang is full once its member count reaches getMaxMember; with a maximum of 30 and 30
		// members the request is refused.
		if (gang.getMaxMember() <= gang.getGangMemberData().size()) {
			return ErrorCodeDefData.GANG_REQUEST_MEMBER_MAX;
		}
		if (!gang.getJoinSet().joinDirect(player)) {
			this.gangApplyManager.apply(player.joinGameRoleId, requestGangId);
		} else {
			addGangMember(gang, player.joinGameRoleId);
		}
		return ErrorCodeDefData.SUCCESS;
	}

	/**
	 * Returns SUCCESS without checking that an application to this gang existed.
	 */
	public int disRequestJoinGang(GamePlayer player, long requestGangId) {
		this.gangApplyManager.dissApply(player.joinGameRoleId, requestGangId, true);
		return ErrorCodeDefData.SUCCESS;
	}

	@Override
	public Collection<Gang> getAllGang(){
		return this.gangManager.getGangMap().values();
	}

	@Override
	public Gang getGangById(long gangId){
		return this.gangManager.getGangById(gangId);
	}

	@Override
	public Gang getGangByPlayerId(long playerId){
		return this.gangManager.getGangByPlayerId(playerId);
	}

	@Override
	public GangMember getGangMemberByPlayerId(long playerId){
		Gang gang = this.getGangByPlayerId(playerId);
		if (gang != null) {
			return gang.getGangMember(playerId);			
		}else {
			return null;
		}
	}

	/**
	 * Returns -1 when the player has no gang, matching the -1 placeholder used in
	 * getRoleLeagueInfoMag.
	 */
	@Override
	public long getGangIdByPlayerId(long playerId){
		Gang gang = this.getGangByPlayerId(playerId);
		if (gang != null) {
			return gang.getId();	
		}else {
			return -1;
		}
	}

	@Override
	public int getGangLevelByPlayerId(long playerId){
		Gang gang = this.getGangByPlayerId(playerId);
		if (gang != null) {
			return (int) gang.getBean().getLevel();	
		}else {
			return -1;
		}
	}

	@Override
	public void sendRoleApplayListMsg(GamePlayer gamePlayer) {
		S2C_Protocol.AllLeagueInfo.Builder allLeagueInfo = S2C_Protocol.AllLeagueInfo.newBuilder();
		List<Gang> roleApplayList = this.getRoleApplayList(gamePlayer.joinGameRoleId);
		long cdTime = gamePlayer.roleTimerModular.getTimeDifference(RoleTimerType.RequestJoinGangCdTime);
		allLeagueInfo.setCDTime((int) (cdTime > 0 ? 0 : Math.abs(cdTime)));
		for (Gang gang : roleApplayList) {
			allLeagueInfo.addAllLeagueInfo(
					gang.getGangInfoMsg()
					);		
		}
		IMessage repMessage= MessageHelper.buildQueueRepMessage(S2C_CommandEnum.S2C_ROLE_REQUEST_JOIN_GANG_INFO_RETURN.getId(), allLeagueInfo.build(),gamePlayer);
		MessageHelper.sendMessage(gamePlayer.session,repMessage);
	}
	/**
	 * Turns the role's applications into live gangs, skipping any whose gang id no longer
	 * resolves, such as a gang removed by the dismissal listener.
	 */
	private List<Gang> getRoleApplayList(long roleId) {
		List<Gang> roleApplayList = new ArrayList<Gang>();
		for (GangApplay gangApplay : this.gangApplyManager.getRoleApplayList(roleId)) {
			Gang gang = this.getGangById(gangApplay.getBean().getGangId());			
			if (gang != null) {
				roleApplayList.add(gang);				
			}
		}
		return roleApplayList;
	}
	@Override
	public void sendGangApplayListMsg(GamePlayer gamePlayer, int pageIndex) {
		Gang gang = this.getGangByPlayerId(gamePlayer.joinGameRoleId);
		if (gang == null) {
			IMessage errorMessage=MessageHelper.buildQueueErrorRepMessage(ErrorCodeDefData.GANG_YOU_NOT_JOIN,gamePlayer);
			MessageHelper.sendMessage(gamePlayer.session,errorMessage);
			return;
		}
		S2C_Protocol.FriendList.Builder allApplayPlayerInfo = S2C_Protocol.FriendList.newBuilder();
		List<GamePlayer> gangApplayList = GameUtil.getPage(this.getGangApplayList(gang.getId()), 50, pageIndex);
		allApplayPlayerInfo.setSize(gangApplayList.size());
		for (GamePlayer player : gangApplayList) {
			allApplayPlayerInfo.addPlayerList(
					SceneRoleProducer.getSocialityRoleMsg(player)
					);		
		}
		IMessage repMessage= MessageHelper.buildDirectRepMessage(S2C_CommandEnum.S2C_GANG_REQUEST_JOIN_GANG_INFO_RETURN.getId(), allApplayPlayerInfo.build());
		MessageHelper.sendMessage(gamePlayer.session,repMessage);
	}
	/**
	 * Tells the client to remove one applicant entry, identified by role id.
	 */
	public void sendDeleteApplayMsg(GamePlayer gamePlayer,long requestId){
		S2C_Protocol.LongValue.Builder deleteApplayMsg = S2C_Protocol.LongValue.newBuilder();
		deleteApplayMsg.setLongValue(requestId);
		IMessage repMessage= MessageHelper.buildDirectRepMessage(S2C_CommandEnum.S2C_REMOVE_REQUEST.getId(),deleteApplayMsg.build());
		MessageHelper.sendMessage(gamePlayer.session,repMessage);
	}
	public void sendGangJoinSetMsg(GamePlayer gamePlayer) {
		Gang gang = this.getGangByPlayerId(gamePlayer.joinGameRoleId);
		if (gang == null) {
			IMessage errorMessage=MessageHelper.buildQueueErrorRepMessage(ErrorCodeDefData.GANG_YOU_NOT_JOIN,gamePlayer);
			MessageHelper.sendMessage(gamePlayer.session,errorMessage);
			return;
		}		
		IMessage repMessage= MessageHelper.buildQueueRepMessage(S2C_CommandEnum.S2C_GANG_JOIN_SET_INFO.getId(), gang.getJoinSet().getJoinSetInfoMsg().build(),gamePlayer);
		MessageHelper.sendMessage(gamePlayer.session,repMessage);
	}
	/**
	 * Resolves each applicant's role id to a GamePlayer, omitting ids for which the player context
	 * returns null.
	 */
	private List<GamePlayer> getGangApplayList(long gangId){
		List<GamePlayer> gangApplayList = new ArrayList<GamePlayer>();
		for (GangApplay gangApplay : this.gangApplyManager.getGangApplayList(gangId)) {
			GamePlayer gamePlayer = (GamePlayer) ApplicationContext.playerContext.searchPlayer(gangApplay.getBean().getRoleId());		
			if (gamePlayer != null) {
				gangApplayList.add(gamePlayer);				
			}
		}
		return gangApplayList;
	}


	@Override
	public void sendMyGangInfoMsg(GamePlayer gamePlayer) {
		Gang gang = this.getGangByPlayerId(gamePlayer.joinGameRoleId);
		if (gang == null) {
			IMessage errorMessage=MessageHelper.buildQueueErrorRepMessage(ErrorCodeDefData.GANG_YOU_NOT_JOIN,gamePlayer);
			MessageHelper.sendMessage(gamePlayer.session,errorMessage);
			return;
		}
		IMessage repMessage= MessageHelper.buildQueueRepMessage(S2C_CommandEnum.S2C_MY_GANG_INFO.getId(), gang.getGangInfoMsg().build(),gamePlayer);
		MessageHelper.sendMessage(gamePlayer.session,repMessage);
	}

	@Override
	public void sendAllGangMemberInfoListMsg(GamePlayer gamePlayer) {
		Gang gang = this.getGangByPlayerId(gamePlayer.joinGameRoleId);
		if (gang == null) {
			IMessage errorMessage=MessageHelper.buildQueueErrorRepMessage(ErrorCodeDefData.GANG_YOU_NOT_JOIN,gamePlayer);
			MessageHelper.sendMessage(gamePlayer.session,errorMessage);
			return;
		}
		S2C_Protocol.AllLeagueMemberInfo.Builder allLeagueMemberInfo = S2C_Protocol.AllLeagueMemberInfo.newBuilder();
		// Members are copied into a new list before sorting, so GangHelper orders the copy rather
		// than the gang's own member values.
		for(GangMember gangMember : GangHelper.sortGangMemberList(new ArrayList<GangMember>(gang.getGangMemberData().values()))) {
			allLeagueMemberInfo.addAllLeagueMemberInfo(
					gangMember.getGangMemberInfoMsg()
					);		
		}
		IMessage repMessage= MessageHelper.buildQueueRepMessage(S2C_CommandEnum.S2C_ALL_GANG_MEMBER_INFO.getId(), allLeagueMemberInfo.build(),gamePlayer);
		MessageHelper.sendMessage(gamePlayer.session,repMessage);
	}

	/**
	 * Approval by an officer. The applicant must not be in a gang, the caller must be in one with
	 * enough duty, the applicant must have a pending application to this gang, and the gang must
	 * have room; codes are returned in that order, and on success addGangMember does the join.
	 */
	public int allowJoinGangRequest(GamePlayer player, long requestRoleId) {
		Gang gang = this.getGangByPlayerId(requestRoleId);
		if (gang != null) {
			return ErrorCodeDefData.GANG_REQUESTER_ALREADY_JOIN_GANG;
		}
		gang = this.getGangByPlayerId(player.joinGameRoleId);
		if (gang == null) {
			return ErrorCodeDefData.GANG_YOU_NOT_JOIN;			
		}
		// The isPowerless check against GANG_DUTY_ASSISTANT also guards join settings, message
		// pinning and refusal, while posting a message checks GANG_DUTY_COMMON and the chapter
		// reset setting checks GANG_DUTY_LEADER.
		if (gang.getGangMember(player.joinGameRoleId).getDuty().isPowerless(GangDutyType.GANG_DUTY_ASSISTANT)) {
			return ErrorCodeDefData.GANG_MEMBER_WITHOUT_AUTHORITY;
		}
		if (this.gangApplyManager.getApplyInfo(requestRoleId, gang.getId()) == null) {
			return ErrorCodeDefData.GANG_REQUESTER_ALREADY_JOIN_GANG;						
		}
		if (gang.getMaxMember() <= gang.getGangMemberData().size()) {
			return ErrorCodeDefData.GANG_MEMBER_MAX;
		}
		addGangMember(gang,requestRoleId);
		return ErrorCodeDefData.SUCCESS;
	}
	
	
	/**
	 * Join path shared by direct joins, approvals and random joins. The role is mapped to the gang
	 * and added, all of its pending applications are cleared, and a gang log entry is added; the
	 * record in the gang log table and the mail are each wrapped in try/catch so a failure there
	 * does not interrupt the join. Online members then get refreshed application and gang info.
	 */
	private void addGangMember(Gang gang, long requestRoleId) {
		// Same reuse rule as createGang: a record from the deleted-member gang is recycled if
		// present, and only its join time and gang id are reset.
		GangMember member = GangManager.getInstance().getDeleteGangMemberGang().getGangMember(requestRoleId);
		if(member == null){
			member = new GangMember(requestRoleId);
		}	
		member.getBean().setJoinTime(new Date());
		member.getBean().setGangId(gang.getId());
		gangManager.addPlayerGang(requestRoleId, gang);
		gang.addGangMember(member);
		gangApplyManager.dissApplyRole(requestRoleId);
		gang.addLog(new GangLog(1).addParams(member.getName()));
		try {
			com.taldatec.dao.sql.log.gang.GangBean log = 
					new com.taldatec.dao.sql.log.gang.GangBean(gang.getBean().getGangId(),gang.getBean().getLevel(),member.getRoleId(), EGangOperation.join.getValue());
			log.setIntParam1(requestRoleId);
			LogUtil.addLog(ELogType.Gang,log);
		} catch (Exception e) {
			logger.error("记录帮派创建日志错误:",e);
		}	
		try {
			member.getGamePlayer().roleMailModular.receiveMail(
					new RoleMail().mailRefId(8)
					.receiverId(member.getRoleId())
					.addParams(gang.getBean().getName()));
		} catch (Exception e) {
			logger.error("仙盟邮件发送失败：", e);
		}	
		// Refreshing the application list after dissApplyRole lets the client drop the
		// applications the role just lost.
		if (member.getGamePlayer().isOnline()) {
			this.sendRoleApplayListMsg(member.getGamePlayer());
			this.sendMyGangInfo(member.getGamePlayer());
		}
	}

	/**
	 * The first list element is the ECondTypes value, and only NeedBattlePower reads a second
	 * element as its threshold; for example the NeedBattlePower code followed by 50000 stores
	 * 50000, while any other type stores 0 and ignores extra elements. An empty list, an unknown
	 * type or NeedBattlePower without a value returns GANG_ERROR.
	 */
	public int joinSet(GamePlayer player, List<Integer> setInfo) {
		Gang gang = this.getGangByPlayerId(player.joinGameRoleId);
		if (gang == null) {
			return ErrorCodeDefData.GANG_YOU_NOT_JOIN;			
		}
		if (gang.getGangMember(player.joinGameRoleId).getDuty().isPowerless(GangDutyType.GANG_DUTY_ASSISTANT)) {
			return ErrorCodeDefData.GANG_MEMBER_WITHOUT_AUTHORITY;
		}
		if (setInfo.size() <= 0) {
			return ErrorCodeDefData.GANG_ERROR;
		}
		ECondTypes type = ECondTypes.valueOf(setInfo.get(0));
		int value = 0;
		if (type == null) {
			return ErrorCodeDefData.GANG_ERROR;
		}
		if (type == ECondTypes.NeedBattlePower) {
			if (setInfo.size() < 2) {
				return ErrorCodeDefData.GANG_ERROR;
			}
			value = setInfo.get(1);
		}
		// The previous JoinSet is replaced as a whole, then the new settings are echoed to the
		// caller.
		gang.setJoinSet(new JoinSet(type, value));
		this.sendGangJoinSetMsg(player);
		return ErrorCodeDefData.SUCCESS;
	}

	/**
	 * Posting needs only common-member duty. Text must be 1 to 30 chars and goes through the chat
	 * word filter, matches becoming asterisks, before being stored with the poster's role id; the
	 * caller then receives the full message list.
	 */
	public int leaveGangMessage(GamePlayer player, String leaveMessage) {
		Gang gang = this.getGangByPlayerId(player.joinGameRoleId);
		if (gang == null) {
			return ErrorCodeDefData.GANG_YOU_NOT_JOIN;			
		}
		if (gang.getGangMember(player.joinGameRoleId).getDuty().isPowerless(GangDutyType.GANG_DUTY_COMMON)) {
			return ErrorCodeDefData.GANG_MEMBER_WITHOUT_AUTHORITY;
		}
		if (leaveMessage.length() == 0) {
			return ErrorCodeDefData.GANG_ERROR;
		}
		if (leaveMessage.length() > 30) {
			return ErrorCodeDefData.GANG_ERROR;
		}		
		leaveMessage = WordFilter.WordFilter_Chat.replaceFilterWord(leaveMessage, "*");
		gang.addMessage(new GangMessage(player.joinGameRoleId, leaveMessage));
		this.sendAllGangMessageInfoMsg(player);
		return ErrorCodeDefData.SUCCESS;
	}

	/**
	 * A message is pinned by author role id and time; SUCCESS and the refreshed list are returned
	 * without checking that a message matched.
	 */
	public int topGangMessage(GamePlayer player, long roleId, long time) {
		Gang gang = this.getGangByPlayerId(player.joinGameRoleId);
		if (gang == null) {
			return ErrorCodeDefData.GANG_YOU_NOT_JOIN;			
		}
		if (gang.getGangMember(player.joinGameRoleId).getDuty().isPowerless(GangDutyType.GANG_DUTY_ASSISTANT)) {
			return ErrorCodeDefData.GANG_MEMBER_WITHOUT_AUTHORITY;
		}
		gang.topMessage(roleId, time);
		this.sendAllGangMessageInfoMsg(player);
		return ErrorCodeDefData.SUCCESS;
	}

	/**
	 * Precondition: the caller must be in a gang; within this class it is called only after
	 * leaveGangMessage or topGangMessage have confirmed that.
	 */
	public void sendAllGangMessageInfoMsg(GamePlayer gamePlayer) {
		IMessage repMessage= MessageHelper.buildQueueRepMessage(S2C_CommandEnum.S2C_ALL_GANG_MESSAGE_INFO.getId(), this.getGangByPlayerId(gamePlayer.joinGameRoleId).getAllGangMessageInfoMsg().build(),gamePlayer);
		MessageHelper.sendMessage(gamePlayer.session,repMessage);
	}

	@Override
	public void sendAllLogInfo(GamePlayer gamePlayer) {
		Gang gang = this.getGangByPlayerId(gamePlayer.joinGameRoleId);
		if (gang == null) {
			IMessage errorMessage=MessageHelper.buildQueueErrorRepMessage(ErrorCodeDefData.GANG_YOU_NOT_JOIN,gamePlayer);
			MessageHelper.sendMessage(gamePlayer.session,errorMessage);
			return;
		}
		// Gang logs are sent in the AllMailInfo message, with size set to the total number of log
		// entries.
		S2C_Protocol.AllMailInfo.Builder allGangLogInfo = S2C_Protocol.AllMailInfo.newBuilder();
		List<GangLog> logList = gang.getAllLogList();
		allGangLogInfo.setSize(logList.size());
		for (GangLog gangLog: logList) {
			allGangLogInfo.addAllMailInfo(
					gangLog.getLogMsg()
					);		
		}
		IMessage repMessage= MessageHelper.buildQueueRepMessage(S2C_CommandEnum.S2C_ROLE_REQUEST_ALL_GANG_LOG_INFO_RETURN.getId(), allGangLogInfo.build(),gamePlayer);
		MessageHelper.sendMessage(gamePlayer.session,repMessage);
	}

	@Override
	public void sendMyGangChapterFreeInfoMsg(GamePlayer gamePlayer) {
		Gang gang = this.getGangByPlayerId(gamePlayer.joinGameRoleId);
		if (gang == null) {
			IMessage errorMessage=MessageHelper.buildQueueErrorRepMessage(ErrorCodeDefData.GANG_YOU_NOT_JOIN,gamePlayer);
			MessageHelper.sendMessage(gamePlayer.session,errorMessage);
			return;
		}
		// Free battle info is built by the chapter manager for this player; the gang check here
		// only turns away non-members.
		IMessage repMessage= MessageHelper.buildQueueRepMessage(S2C_CommandEnum.S2C_GANG_CHAPTER_FREE_BATTLE_INFO.getId(), 
				this.gangChapterManager.getGangChapterFreeInfoMsg(gamePlayer).build(),gamePlayer);
		MessageHelper.sendMessage(gamePlayer.session,repMessage);
	}

	@Override
	public void sendGangChapterInfoMsg(GamePlayer gamePlayer) {
		Gang gang = this.getGangByPlayerId(gamePlayer.joinGameRoleId);
		if (gang == null) {
			IMessage errorMessage=MessageHelper.buildQueueErrorRepMessage(ErrorCodeDefData.GANG_YOU_NOT_JOIN,gamePlayer);
			MessageHelper.sendMessage(gamePlayer.session,errorMessage);
			return;
		}
		IMessage repMessage= MessageHelper.buildDirectRepMessage(S2C_CommandEnum.S2C_GANG_CHAPTER_INFO.getId(), this.gangChapterManager.getGangChapterInfo(gamePlayer).build());
		MessageHelper.sendMessage(gamePlayer.session,repMessage);
	}

	@Override
	public void sendGangChapterResetTimerMsg(GamePlayer gamePlayer) {
		Gang gang = this.getGangByPlayerId(gamePlayer.joinGameRoleId);
		if (gang == null) {
			IMessage errorMessage=MessageHelper.buildQueueErrorRepMessage(ErrorCodeDefData.GANG_YOU_NOT_JOIN,gamePlayer);
			MessageHelper.sendMessage(gamePlayer.session,errorMessage);
			return;
		}
		S2C_Protocol.IntValue.Builder resetTimer = S2C_Protocol.IntValue.newBuilder();
		// The stage reset timer is read statically from GangChapterInfo and narrowed to int for
		// the protocol.
		resetTimer.setIntValue((int) GangChapterInfo.getStageResetTimer());
		IMessage repMessage= MessageHelper.buildQueueRepMessage(S2C_CommandEnum.S2C_GANG_CHAPTER_RESET_TIMER.getId(), resetTimer.build(),gamePlayer);
		MessageHelper.sendMessage(gamePlayer.session,repMessage);
	}

	public void sendAllGangChapterInfo(GamePlayer gamePlayer, int stageId) {
		Gang gang = this.getGangByPlayerId(gamePlayer.joinGameRoleId);
		if (gang == null) {
			IMessage errorMessage = MessageHelper.buildQueueErrorRepMessage(ErrorCodeDefData.GANG_YOU_NOT_JOIN,gamePlayer);
			MessageHelper.sendMessage(gamePlayer.session,errorMessage);
			return;
		}
		IMessage repMessage = MessageHelper.buildQueueRepMessage(S2C_CommandEnum.S2C_ALL_GANG_CHAPTER_INFO.getId(),
				this.gangChapterManager.getAllGangChapterInfoMsg(gamePlayer, stageId).build(), gamePlayer);
		MessageHelper.sendMessage(gamePlayer.session, repMessage);
	}

	/**
	 * Like the two methods after it, this only confirms membership and then lets the chapter
	 * manager build and send its own reply.
	 */
	public void sendAllMyReceiveReward(GamePlayer gamePlayer, int stageId) {
		Gang gang = this.getGangByPlayerId(gamePlayer.joinGameRoleId);
		if (gang == null) {
			IMessage errorMessage=MessageHelper.buildQueueErrorRepMessage(ErrorCodeDefData.GANG_YOU_NOT_JOIN,gamePlayer);
			MessageHelper.sendMessage(gamePlayer.session,errorMessage);
			return;
		}
		this.gangChapterManager.sendAllMyReceiveReward(gamePlayer, stageId);
	}

	public void sendGangChapterBattleHistoryMsg(GamePlayer gamePlayer, int chapterId) {
		Gang gang = this.getGangByPlayerId(gamePlayer.joinGameRoleId);
		if (gang == null) {
			IMessage errorMessage=MessageHelper.buildQueueErrorRepMessage(ErrorCodeDefData.GANG_YOU_NOT_JOIN,gamePlayer);
			MessageHelper.sendMessage(gamePlayer.session,errorMessage);
			return;
		}
		this.gangChapterManager.sendGangChapterBattleHistoryMsg(gamePlayer, chapterId);
	}

	public void sendReceiveRewardInfo(GamePlayer gamePlayer, int chapterId) {
		Gang gang = this.getGangByPlayerId(gamePlayer.joinGameRoleId);
		if (gang == null) {
			IMessage errorMessage=MessageHelper.buildQueueErrorRepMessage(ErrorCodeDefData.GANG_YOU_NOT_JOIN,gamePlayer);
			MessageHelper.sendMessage(gamePlayer.session,errorMessage);
			return;
		}
		this.gangChapterManager.sendReceiveRewardInfo(gamePlayer, chapterId);
	}

	@Override
	public com.taldatec.protocol.S2C_Protocol.RoleLeagueInfo.Builder getRoleLeagueInfoMag(GamePlayer gamePlayer){
		Gang gang = this.getGangByPlayerId(gamePlayer.joinGameRoleId);
		
		S2C_Protocol.RoleLeagueInfo.Builder roleLeagueInfo = S2C_Protocol.RoleLeagueInfo.newBuilder();
		if (gang == null) {
			roleLeagueInfo.setLeagueID(-1);
			roleLeagueInfo.setLeagueLevel(-1);
			roleLeagueInfo.setLeagueDuty(-1);
			roleLeagueInfo.setLeagueName("");
		} else {
			roleLeagueInfo.setLeagueID(gang.getId());
			roleLeagueInfo.setLeagueLevel(gang.getBean().getLevel());
			roleLeagueInfo.setLeagueDuty(gang.getGangMember(gamePlayer.joinGameRoleId).getDuty().getValue());
			roleLeagueInfo.setLeagueName(gang.getBean().getName());
			roleLeagueInfo.addAllReceivedRewards(gang.getGangMember(gamePlayer.joinGameRoleId).getRewardReceiveData());
		}
		if (gamePlayer.roleSurplusModular != null) {
			roleLeagueInfo.setBuilded(gamePlayer.roleSurplusModular.getUsedTimes(RoleSurplusType.GangAddBankroll) > 0);				
		}
		return roleLeagueInfo;
	}
	/**
	 * Sends the summary as a direct reply; the same form is used by the login listener, after
	 * joins, after kicks and after form changes.
	 */
	@Override
	public void sendMyGangInfo(GamePlayer gamePlayer) {
		S2C_Protocol.RoleLeagueInfo.Builder roleLeagueInfo = this.getRoleLeagueInfoMag(gamePlayer);
		IMessage repMessage= MessageHelper.buildDirectRepMessage(S2C_CommandEnum.S2C_ROLE_GANG_INFO.getId(), roleLeagueInfo.build());
		MessageHelper.sendMessage(gamePlayer.session,repMessage);
	}
	@Override
	public void sendGangShopInfo(GamePlayer gamePlayer, int tab) {
		Gang gang = this.getGangByPlayerId(gamePlayer.joinGameRoleId);
		if (gang == null) {
			IMessage errorMessage=MessageHelper.buildQueueErrorRepMessage(ErrorCodeDefData.GANG_YOU_NOT_JOIN,gamePlayer);
			MessageHelper.sendMessage(gamePlayer.session,errorMessage);
			return;
		}
		GangMember myMember = gang.getGangMember(gamePlayer.joinGameRoleId);
		if(myMember == null){
			IMessage errorMessage=MessageHelper.buildQueueErrorRepMessage(ErrorCodeDefData.GANG_YOU_NOT_JOIN,gamePlayer);
			MessageHelper.sendMessage(gamePlayer.session,errorMessage);
			return;
		}
		// tab is converted with ETab.valueOf before the shop manager builds the page for this
		// member.
		IMessage repMessage= MessageHelper.buildDirectRepMessage(S2C_CommandEnum.S2C_GANG_SHOP_INFO.getId(), 
				gangShopManager.getGangShopInfo(myMember,ETab.valueOf(tab)).build());
		MessageHelper.sendMessage(gamePlayer.session,repMessage);
	}
	/**
	 * Refusal by an officer. A requestRoleId of -1 clears every application to the caller's gang,
	 * any other id clears just that role's application. A mail to requestRoleId is then attempted,
	 * and a failure to find or mail the player is logged without changing the SUCCESS result.
	 */
	public int refuseJoinGangRequest(GamePlayer player, long requestRoleId) {
		Gang gang = this.getGangByPlayerId(player.joinGameRoleId);
		if (gang == null) {
			return ErrorCodeDefData.GANG_YOU_NOT_JOIN;			
		}
		if (gang.getGangMember(player.joinGameRoleId).getDuty().isPowerless(GangDutyType.GANG_DUTY_ASSISTANT)) {
			return ErrorCodeDefData.GANG_MEMBER_WITHOUT_AUTHORITY;
		}
		if(requestRoleId == -1){
			this.gangApplyManager.dissApplyGang(gang.getId());
		}else{
			this.gangApplyManager.dissApply(requestRoleId, gang.getId(), true);
		}
		try {
			GamePlayer requestPlayer = (GamePlayer) ApplicationContext.playerContext.searchPlayer(requestRoleId,RoleMailModular.class);
			requestPlayer.roleMailModular
					.receiveMail(new RoleMail().mailRefId(12).receiverId(requestRoleId)
							.addParams(gang.getBean().getName()));
		} catch (Exception e) {
			logger.error("仙盟邮件发送失败：", e);
		}
		return ErrorCodeDefData.SUCCESS;
	}

	/**
	 * Random join: after the module, cooldown and membership checks, all gangs are copied and
	 * shuffled, so the first non-full gang whose JoinSet accepts the player directly is chosen at
	 * random rather than in map order. Gangs that need approval are skipped, and NO_GANG_CAN_JOIN
	 * is returned when none qualify, including when no gangs exist.
	 */
	public int joinAnyGang(GamePlayer player) {
		if(!player.openControlModular.isOpened(EOpenModularType.League)){
			return ErrorCodeDefData.GANG_NOT_OPEN;
		} 
		long timeDifference = player.roleTimerModular.getTimeDifference(RoleTimerType.RequestJoinGangCdTime);
		if (timeDifference < 0) {
			return ErrorCodeDefData.GANG_REQUEST_CD;			
		}
		Gang myGang = this.getGangByPlayerId(player.joinGameRoleId);
		if (myGang != null) {
			return ErrorCodeDefData.GANG_REQUEST_ALREADY_JOIN_GANG;						
		}

		List<Gang> gangList = new ArrayList<Gang>(this.gangManager.getGangMap().values());
		Collections.shuffle(gangList);
		for(Gang gang : gangList){
			if (gang.getMaxMember() <= gang.getGangMemberData().size()) {
				continue;
			}
			if (gang.getJoinSet().joinDirect(player)){
				addGangMember(gang, player.joinGameRoleId);
				return ErrorCodeDefData.SUCCESS;
			}
		}
		
		return ErrorCodeDefData.NO_GANG_CAN_JOIN;
	}

	/**
	 * Once-a-day contribution. The caller must be a member, must not have used GangAddBankroll
	 * yet, and buildIndex must name a LeagueBuildDefData row. The row's cost is charged first, and
	 * only if that succeeds do the gang gain Exp and Progress and the player gain honor; the use
	 * count then rises by one, so a second call returns GANG_MEMBER_BUILDED_MAX_TIME.
	 */
	public S2C_Protocol.LeagueBuildResult.Builder buildGang(GamePlayer gamePlayer, int buildIndex) {
		S2C_Protocol.LeagueBuildResult.Builder result = S2C_Protocol.LeagueBuildResult.newBuilder();
		Gang gang = this.getGangByPlayerId(gamePlayer.joinGameRoleId);
		if (gang == null) {
			result.setResultCode(ErrorCodeDefData.GANG_YOU_NOT_JOIN);
			return result;			
		}
		GangMember myMember = gang.getGangMember(gamePlayer.joinGameRoleId);
		if (myMember == null) {
			result.setResultCode(ErrorCodeDefData.GANG_MEMBER_WITHOUT_AUTHORITY);
			return result;							
		}
		if (gamePlayer.roleSurplusModular.getUsedTimes(RoleSurplusType.GangAddBankroll) > 0) {
			result.setResultCode(ErrorCodeDefData.GANG_MEMBER_BUILDED_MAX_TIME);
			return result;										
		}
		LeagueBuildDefData data = LeagueBuildDefDataManager.getInstance().getDefData(buildIndex);
		if (data == null) {
			result.setResultCode(ErrorCodeDefData.GANG_ERROR);
			return result;											
		}		
		// Logs the use count before the build, which the check above has already shown to be zero.
		gamePlayer.logParam.setLogIntParam1(gamePlayer.roleSurplusModular.getUsedTimes(RoleSurplusType.GangAddBankroll));
		// Num is negated so the change is a deduction; any non-SUCCESS code from ChangeUtil is
		// returned as the result and nothing else is applied.
		int costResult = ChangeUtil.changeProcess(gamePlayer, EPlayType.GangBuild, 
				TypeFactory.createChangeInfo(data.MoneyType, data.MoneyID, -data.Num, 1) );
		if (costResult != ErrorCodeDefData.SUCCESS) {
			result.setResultCode(costResult);
			return result;															
		} else {
			gang.addExp(data.Exp);
			gang.setSchedule(gang.getBean().getSchedule() + data.Progress);
			// The surprise roll uses 10000 and the row's SurprisePossible; a lucky roll scales the
			// honor by 1.5 and truncates, so Contribute 101 gives 151 instead of 101.
			boolean isLucky = GameUtil.isRandomIn(10000, data.SurprisePossible);
			int addValue = (int) (data.Contribute *(isLucky ? 1.5f : 1.0f));
			FinanceBalanceInfo financeBalanceInfo = gamePlayer.balanceModular.createFinanceBalance(EPlayType.GangBuild, ActionType.ADD, 
					FinanceType.HONOR, addValue);
			BalanceModular.checkAndProcess(gamePlayer, financeBalanceInfo);
			gamePlayer.roleSurplusModular.addUsedTimes(RoleSurplusType.GangAddBankroll, 1, 1);				
			myMember.buildGang(addValue);
			// The log id comes from getBuildLogId, and the entry carries the builder's name and
			// the Exp gained.
			gang.addLog(new GangLog(getBuildLogId(buildIndex, isLucky)).addParams(gamePlayer.roleModular.getRoleName()).addParams(""+data.Exp));
			result.setResultCode(ErrorCodeDefData.SUCCESS);
			result.setLuckly(isLucky);
			
			try {
				
				com.taldatec.dao.sql.log.gang.GangBean log = 
						new com.taldatec.dao.sql.log.gang.GangBean(gang.getBean().getGangId(),gang.getBean().getLevel(),gang.getGangleader().getRoleId(), EGangOperation.Transfer.getValue());
				log.setIntParam1(gamePlayer.joinGameRoleId);
				LogUtil.addLog(ELogType.Gang,log);
			} catch (Exception e) {
				logger.error("记入帮派日志错误:",e);
			}	
		}
		return result;
	}
	/**
	 * Maps build indexes 1 to 3 to a pair of log ids, the lucky one three higher: index 2 gives 4
	 * normally and 7 when lucky; any other index gives -1.
	 */
	private int getBuildLogId(int buildIndex,boolean isLucky){
		switch (buildIndex) {
			case 1:return isLucky ? 6 : 3;
			case 2:return isLucky ? 7 : 4;
			case 3:return isLucky ? 8 : 5;
			default:return -1;
		}
	}
	/**
	 * intValue is a progress key into the gang's getProgressAndDropId map. A key already in the
	 * member's received set is refused, and a key with no drop group is refused as not receivable.
	 * The key is recorded before ShowDropGroup runs, so a repeat request hits the received check.
	 */
	public int receiveBuildReward(GamePlayer gamePlayer, int intValue) {
		Gang gang = this.getGangByPlayerId(gamePlayer.joinGameRoleId);
		if (gang == null) {
			return ErrorCodeDefData.GANG_YOU_NOT_JOIN;						
		}
		GangMember myMember = gang.getGangMember(gamePlayer.joinGameRoleId);
		if (myMember == null) {
			return ErrorCodeDefData.GANG_MEMBER_WITHOUT_AUTHORITY;									
		}
		if (myMember.getRewardReceiveData().contains(intValue)) {
			return ErrorCodeDefData.GANG_MEMBER_BUILD_REWARD_RECEIVE_ALREADY;													
		}
		Integer dropGroupId = gang.getProgressAndDropId().get(intValue);
		if (dropGroupId == null) {
			return ErrorCodeDefData.GANG_MEMBER_BUILD_REWARD_CANNOT_RECEIVE;																
		}
		myMember.addRewardReceiveData(intValue);
		gamePlayer.logParam.setLogStrParam1(gang.getBean().getGangId()+"");
		new ShowDropGroup(gamePlayer, dropGroupId, true, EPlayType.GangBuildRewardReceive);						
		return ErrorCodeDefData.SUCCESS;
	}
	
	/**
	 * Name search by substring over every gang, in map iteration order and case-sensitive as
	 * String.contains is.
	 */
	public Collection<Gang> getTargetGang(String gangName){
		List<Gang> searchResult = new ArrayList<Gang>();
		for (Gang gang : gangManager.getGangMap().values()) {
			if(gang.getBean().getName().contains(gangName)){
				searchResult.add(gang);
			}
		}
		return searchResult;
	}
	
	/**
	 * Reply handling after a form change: a failure always gets the result and a queue
	 * confirmation. On success, operations whose isErating is false reply here too, while
	 * Transfer, Dismiss and ChangeLeader send nothing from this method.
	 */
	public void changeGangFormErating(GamePlayer gamePlayer,int actionType,long targetId){
		ChangeFormType changeFormType = ChangeFormType.valueOf(actionType);
		int result = changeGangForm(gamePlayer, actionType, targetId);
		if(result != ErrorCodeDefData.SUCCESS){
			sendChangeGangFormReturn(gamePlayer,result);
			IMessage confirmMessage = MessageHelper.buildQueueRepMessage(gamePlayer.reqCommandTaskQueue.taskId,null,gamePlayer);
			MessageHelper.sendMessage(gamePlayer.session,confirmMessage);
			logger.info("roleId : "+ gamePlayer.joinGameRoleId +" <finally>确认消息messageId："+confirmMessage.getMessageId()+"~~~~~~~~~~~~~~~~~~!!!");
		}else if(!changeFormType.isErating){
			sendChangeGangFormReturn(gamePlayer,result);
			IMessage confirmMessage = MessageHelper.buildQueueRepMessage(gamePlayer.reqCommandTaskQueue.taskId,null,gamePlayer);
			MessageHelper.sendMessage(gamePlayer.session,confirmMessage);
			logger.info("roleId : "+ gamePlayer.joinGameRoleId +" <finally>确认消息messageId："+confirmMessage.getMessageId()+"~~~~~~~~~~~~~~~~~~!!!");
		}
	}

	/**
	 * Sends the result, then always refreshes the caller's gang summary, and the member list only
	 * if the caller still has a gang, which may no longer hold after Quit or Dismiss.
	 */
	@Override
	public void sendChangeGangFormReturn(GamePlayer gamePlayer,int result){
		IMessage repMessage= MessageHelper.buildQueueResultRepMessage(S2C_CommandEnum.S2C_CHANGE_GANG_FORM_RESULT.getId(), result,gamePlayer);
		MessageHelper.sendMessage(gamePlayer.session,repMessage);

		Gang gang = this.getGangByPlayerId(gamePlayer.joinGameRoleId);
		this.sendMyGangInfo(gamePlayer);
		if(gang != null){
			this.sendAllGangMemberInfoListMsg(gamePlayer);
		}
	}
	
	/**
	 * Pre-check for quitting: the caller must be in a gang, hold a duty allowed to Quit, which
	 * excludes the leader, and must not have joined after today's cutoff at
	 * HOUR_LIMIT:MINUTE_LIMIT; a later join time returns GANG_MY_JOIN_LESS_THAN_ONE_DAY.
	 */
	public int leaveGangCheck(GamePlayer player){
		Gang gang = this.getGangByPlayerId(player.joinGameRoleId);
		if (gang == null) {
			return ErrorCodeDefData.GANG_YOU_NOT_JOIN;						
		}
		GangMember myMember = gang.getGangMember(player.joinGameRoleId);
		if (!ChangeFormType.Quit.powerable(myMember.getDuty())) {
			return ErrorCodeDefData.GANG_MEMBER_WITHOUT_AUTHORITY;									
		}
		if(myMember.getBean().getJoinTime().after(
				DateUtils.getHHMM2Today(ConstantDefData.HOUR_LIMIT, ConstantDefData.MINUTE_LIMIT))){
			return ErrorCodeDefData.GANG_MY_JOIN_LESS_THAN_ONE_DAY;
		}
		return ErrorCodeDefData.SUCCESS;
	}
	
	/**
	 * Resolves the operation, the caller's gang, the target and the caller within that gang, and
	 * requires the caller's duty to be in the operation's allowed list. The target must be a
	 * member even for Quit and Dismiss, which act on the caller. Each successful case except
	 * Dismiss adds a gang log entry with the operation's logRedId and writes a gang log table
	 * record inside its own try/catch.
	 */
	private int changeGangForm(GamePlayer player,int actionType,long targetId) {
		ChangeFormType changeFormType = ChangeFormType.valueOf(actionType);
		Gang gang = this.getGangByPlayerId(player.joinGameRoleId);
		if (gang == null) {
			return ErrorCodeDefData.GANG_YOU_NOT_JOIN;						
		}
		GangMember targetMember = gang.getGangMember(targetId);
		GangMember myMember = gang.getGangMember(player.joinGameRoleId);
		if (targetMember == null) {
			return ErrorCodeDefData.GANG_REQUESTER_ALREADY_JOIN_GANG;												
		}
		if (myMember == null) {
			return ErrorCodeDefData.GANG_MEMBER_WITHOUT_AUTHORITY;									
		}
		if (!changeFormType.powerable(myMember.getDuty())) {
			return ErrorCodeDefData.GANG_MEMBER_WITHOUT_AUTHORITY;									
		}
		
		int result;
		switch (changeFormType) {
		case Promotion:
			result = gang.promotion(myMember, targetMember);
			if(result == ErrorCodeDefData.SUCCESS){
				gang.addLog(new GangLog(changeFormType.logRedId).addParams(targetMember.getName()));
				try {
					
					com.taldatec.dao.sql.log.gang.GangBean log = 
							new com.taldatec.dao.sql.log.gang.GangBean(gang.getBean().getGangId(),gang.getBean().getLevel(),gang.getGangleader().getRoleId(), EGangOperation.Promotion.getValue());
					log.setIntParam1(player.joinGameRoleId);
					log.setIntParam2(targetId);
					LogUtil.addLog(ELogType.Gang,log);
				} catch (Exception e) {
					logger.error("记入帮派日志错误:",e);
				}	
				
			}
			break;
		case Demotion:
			result = gang.demotion(myMember, targetMember);
			if(result == ErrorCodeDefData.SUCCESS){
				gang.addLog(new GangLog(changeFormType.logRedId).addParams(targetMember.getName()));
				try {
					
					com.taldatec.dao.sql.log.gang.GangBean log = 
							new com.taldatec.dao.sql.log.gang.GangBean(gang.getBean().getGangId(),gang.getBean().getLevel(),gang.getGangleader().getRoleId(), EGangOperation.Demotion.getValue());
					log.setIntParam1(player.joinGameRoleId);
					log.setIntParam2(targetId);
					LogUtil.addLog(ELogType.Gang,log);
				} catch (Exception e) {
					logger.error("记入帮派日志错误:",e);
				}	
				
			}
			break;
		case Transfer:
			result = gang.transfer(myMember, targetMember);
			if(result == ErrorCodeDefData.SUCCESS){
				gang.addLog(new GangLog(changeFormType.logRedId).addParams(targetMember.getName()).addParams(targetMember.getName()));
				try {
					
					com.taldatec.dao.sql.log.gang.GangBean log = 
							new com.taldatec.dao.sql.log.gang.GangBean(gang.getBean().getGangId(),gang.getBean().getLevel(),gang.getGangleader().getRoleId(), EGangOperation.Transfer.getValue());
					log.setIntParam1(player.joinGameRoleId);
					log.setIntParam2(targetId);
					LogUtil.addLog(ELogType.Gang,log);
				} catch (Exception e) {
					logger.error("记入帮派日志错误:",e);
				}	
				
			}
			break;
		case Kickout:
			result = gang.kickout(myMember, targetMember);
			if(result == ErrorCodeDefData.SUCCESS){
				gang.addLog(new GangLog(changeFormType.logRedId).addParams(targetMember.getName()));
				try {
					
					com.taldatec.dao.sql.log.gang.GangBean log = 
							new com.taldatec.dao.sql.log.gang.GangBean(gang.getBean().getGangId(),gang.getBean().getLevel(),gang.getGangleader().getRoleId(), EGangOperation.kick.getValue());
					log.setIntParam1(player.joinGameRoleId);
					log.setIntParam2(targetId);
					LogUtil.addLog(ELogType.Gang,log);
				} catch (Exception e) {
					logger.error("记入帮派日志错误:",e);
				}	
				
			}
			// The kicked target's summary is refreshed if they are online, whether or not the kick
			// succeeded.
			if (targetMember.getGamePlayer().isOnline()) {
				this.sendMyGangInfo(targetMember.getGamePlayer());
			}
			break;
		case Quit:
			result = gang.quit(myMember);
			if(result == ErrorCodeDefData.SUCCESS){
				gang.addLog(new GangLog(changeFormType.logRedId).addParams(myMember.getName()));
				try {
					
					com.taldatec.dao.sql.log.gang.GangBean log = 
							new com.taldatec.dao.sql.log.gang.GangBean(gang.getBean().getGangId(),gang.getBean().getLevel(),gang.getGangleader().getRoleId(), EGangOperation.Quit.getValue());
					log.setIntParam1(player.joinGameRoleId);
					log.setIntParam2(targetId);
					LogUtil.addLog(ELogType.Gang,log);
				} catch (Exception e) {
					logger.error("记入帮派日志错误:",e);
				}	
				
			}
			break;
		case Dismiss:
			// Dismiss adds no log entry here; its logRedId is -1.
			result = gang.dismiss(myMember);
			break;
		case ChangeLeader:
			result = gang.changeLeader(myMember,targetMember);
			if(result == ErrorCodeDefData.SUCCESS){
				gang.addLog(new GangLog(changeFormType.logRedId).addParams(myMember.getName()).addParams(myMember.getName()));
				try {
					
					com.taldatec.dao.sql.log.gang.GangBean log = 
							new com.taldatec.dao.sql.log.gang.GangBean(gang.getBean().getGangId(),gang.getBean().getLevel(),gang.getGangleader().getRoleId(), EGangOperation.ChangeLeader.getValue());
					log.setIntParam1(player.joinGameRoleId);
					log.setIntParam2(targetId);
					LogUtil.addLog(ELogType.Gang,log);
				} catch (Exception e) {
					logger.error("记入帮派日志错误:",e);
				}	
				
			}
			break;
		default:
			return ErrorCodeDefData.GANG_ERROR;
		}

		return result;
	}
	

	
	
	@Override
	public S2C_Protocol.MagicShopBuyReturn.Builder shopBuy(GamePlayer gamePlayer, int tab, int index, int num) {

		Gang gang = this.getGangByPlayerId(gamePlayer.joinGameRoleId);
		if (gang == null) {
			return S2C_Protocol.MagicShopBuyReturn.newBuilder().setResultCode(ErrorCodeDefData.GANG_YOU_NOT_JOIN);						
		}
		GangMember myMember = gang.getGangMember(gamePlayer.joinGameRoleId);
		if(myMember == null){
			return S2C_Protocol.MagicShopBuyReturn.newBuilder().setResultCode(ErrorCodeDefData.GANG_YOU_NOT_JOIN);			
		}
		int result = gangShopManager.gangShopBuy(myMember,ETab.valueOf(tab),index,num);
		return gangShopManager.getGangShopGoodsUpdateInfo(myMember,result,ETab.valueOf(tab), index);
	}
	/**
	 * The chapter reset type accepts only 1 or 2 and only from a caller passing the leader-duty
	 * check; the range check runs first, so an invalid value is refused regardless of duty. The
	 * value is written to the gang's stage bean, and every online member is sent fresh chapter
	 * info.
	 */
	public int gangChapterResetSetting(GamePlayer gamePlayer, int intValue) {
		Gang gang = this.getGangByPlayerId(gamePlayer.joinGameRoleId);
		if (gang == null) {
			return ErrorCodeDefData.GANG_YOU_NOT_JOIN;						
		}
		if (intValue != 1 && intValue != 2) {
			return ErrorCodeDefData.GANG_ERROR;
		}
		GangMember myMember = gang.getGangMember(gamePlayer.joinGameRoleId);
		if (myMember.getDuty().isPowerless(GangDutyType.GANG_DUTY_LEADER)) {
			return ErrorCodeDefData.GANG_MEMBER_WITHOUT_AUTHORITY;									
		}
		this.gangChapterManager.getGangStage(gang.getId()).getBean().setStageResetType(intValue);
		for(GangMember gangMember : gang.getGangMemberData().values()){
			if(gangMember.getGamePlayer().isOnline()){
				this.sendGangChapterInfoMsg(gangMember.getGamePlayer());
			}
		}
		return ErrorCodeDefData.SUCCESS;
	}
	/**
	 * Battle start and end are passed to the chapter manager after the membership check.
	 */
	public void gangChapterBegain(GamePlayer gamePlayer, C2S_Protocol.ChapterBegain gangChapterBegain) {
		Gang gang = this.getGangByPlayerId(gamePlayer.joinGameRoleId);
		if (gang == null) {
			IMessage errorMessage=MessageHelper.buildQueueErrorRepMessage(ErrorCodeDefData.GANG_YOU_NOT_JOIN,gamePlayer);
			MessageHelper.sendMessage(gamePlayer.session,errorMessage);
			return;
		}
		this.gangChapterManager.battleBegain(gamePlayer,gangChapterBegain);
	}
	public void gangChapterEnd(GamePlayer gamePlayer, C2S_Protocol.ChapterFinish gangChapterFinish) {
		Gang gang = this.getGangByPlayerId(gamePlayer.joinGameRoleId);
		if (gang == null) {
			IMessage errorMessage=MessageHelper.buildQueueErrorRepMessage(ErrorCodeDefData.GANG_YOU_NOT_JOIN,gamePlayer);
			MessageHelper.sendMessage(gamePlayer.session,errorMessage);
			return;
		}
		this.gangChapterManager.battleEnd(gamePlayer,gangChapterFinish);
	}
	/**
	 * Only membership is checked here; the chapter manager decides the reward and returns its
	 * result code.
	 */
	public int gangChapterRewardReceive(GamePlayer gamePlayer, int chapterId, int index) {
		Gang gang = this.getGangByPlayerId(gamePlayer.joinGameRoleId);
		if (gang == null) {
			return ErrorCodeDefData.GANG_YOU_NOT_JOIN;						
		}
		return this.gangChapterManager.chapterRewardReceive(gamePlayer, chapterId, index);
	}
	
	
	/**
	 * Received stage rewards are sent in the WakeUpMarkEquipList message, with size set to the
	 * number of stage ids added.
	 */
	public void sendGangStageRewardInfoMsg(GamePlayer player) {
		Gang gang = this.getGangByPlayerId(player.joinGameRoleId);
		if (gang == null) {
			IMessage errorMessage=MessageHelper.buildQueueErrorRepMessage(ErrorCodeDefData.GANG_YOU_NOT_JOIN,player);
			MessageHelper.sendMessage(player.session,errorMessage);
			return;
		}		
		S2C_Protocol.WakeUpMarkEquipList.Builder result = S2C_Protocol.WakeUpMarkEquipList.newBuilder();
		result.addAllMarkEquipRefIdList(gang.getGangMember(player.joinGameRoleId).getStageRewardInfo());	
		result.setSize(result.getMarkEquipRefIdListCount());
		IMessage repMessage= MessageHelper.buildQueueRepMessage(S2C_CommandEnum.S2C_GANG_STAGE_REWARD_INFO.getId(), result.build(),player);
		MessageHelper.sendMessage(player.session,repMessage);
	}

	/**
	 * A stage reward can be taken only for stages up to the gang's max passed stage: with a max of
	 * 3, stage 4 returns GANG_STAGE_NOT_FINISH. A stage already in the member's set is refused,
	 * and an id with no LeagueChapterDefData row returns GANG_ERROR. The stage is added to the set
	 * before TreasureDrop is granted, and then the updated list is sent.
	 */
	public int gangStageRewardReceive(GamePlayer gamePlayer, int stageId) {
		Gang gang = this.getGangByPlayerId(gamePlayer.joinGameRoleId);
		if (gang == null) {
			return ErrorCodeDefData.GANG_YOU_NOT_JOIN;						
		}
		if (stageId > this.gangChapterManager.getGangStage(gang.getId()).getBean().getMaxPassStageId()) {
			return ErrorCodeDefData.GANG_STAGE_NOT_FINISH;									
		}
		Set<Integer> received = gang.getGangMember(gamePlayer.joinGameRoleId).getStageRewardInfo();
		if (received.contains(stageId)) {
			return ErrorCodeDefData.GANG_STAGE_REWARD_RECEIVE_ALREADY;									
		}
		LeagueChapterDefData data = LeagueChapterDefDataManager.getInstance().getDefData(stageId);
		if (data == null) {
			return ErrorCodeDefData.GANG_ERROR;
		}
		received.add(stageId);
		gang.getGangMember(gamePlayer.joinGameRoleId).buildStageReward();
		gamePlayer.logParam.setLogIntParam1((int) gang.getBean().getGangId());
		gamePlayer.logParam.setLogIntParam2(stageId);
		new ShowDropGroup(gamePlayer, data.TreasureDrop, true, EPlayType.GangChapter);						
		this.sendGangStageRewardInfoMsg(gamePlayer);
		return ErrorCodeDefData.SUCCESS;
	}	
	
	/**
	 * Each drop entry adds its count to the MiBaoTimes usage counter, so entries of 1 and 2 add 3,
	 * and a null or empty list adds nothing; the free battle info is sent in every case.
	 */
	@Override
	public void addDropGoods(GamePlayer gamePlayer,List<ChangeInfo> list) {
		if(list != null && list.size() > 0){
			for(ChangeInfo dropGoodsInfo : list){
				gamePlayer.roleSurplusModular.addUsedTimes(RoleSurplusType.MiBaoTimes, dropGoodsInfo.getCount());
			}
		}	
		this.sendMyGangChapterFreeInfoMsg(gamePlayer);
	}
	
	/**
	 * A null gang is a silent no-op; otherwise the gang sends the message itself, given the role
	 * ids to exclude.
	 */
	@Override
	public void sendGangMessage(Gang gang,S2C_CommandEnum messageId,GeneratedMessage pbData,Long... excludeMemberIds){
		if (gang == null) {
			return;			
		}
		gang.sendGangMessage(messageId, pbData, excludeMemberIds);
	}
	
	// 帮派职位变动类型
	enum ChangeFormType{
		/**
		 * Each constant holds its protocol value, its gang log id, optionally the isErating flag,
		 * and the duties allowed to perform it. Only leaders promote, demote, transfer and
		 * dismiss; leaders and assistants kick; assistants and common members may quit or use
		 * ChangeLeader, so a leader cannot quit.
		 */
		Promotion(0, 10,new GangDutyType[] {GangDutyType.GANG_DUTY_LEADER}),
		Demotion(1,11,new GangDutyType[] {GangDutyType.GANG_DUTY_LEADER}),
		Transfer(2,12,true,new GangDutyType[] {GangDutyType.GANG_DUTY_LEADER}),
		Kickout(3,9,new GangDutyType[] {GangDutyType.GANG_DUTY_LEADER,GangDutyType.GANG_DUTY_ASSISTANT}),
		Quit(4,2,new GangDutyType[] {GangDutyType.GANG_DUTY_ASSISTANT, GangDutyType.GANG_DUTY_COMMON}),
		Dismiss(5,-1,true,new GangDutyType[] {GangDutyType.GANG_DUTY_LEADER}),
		ChangeLeader(6,16,true,new GangDutyType[] {GangDutyType.GANG_DUTY_ASSISTANT, GangDutyType.GANG_DUTY_COMMON}),
		;
		/** 协议制定 */
		private int value;
		/** 日志id */
		public int logRedId;
		/**
		 * True only for constants built with the four-argument constructor; false by default for
		 * the rest.
		 */
		public boolean isErating;
		private GangDutyType[] dutys;
		private ChangeFormType(int value,int logRedId,GangDutyType[] dutys) {
			this.value = value;
			this.logRedId = logRedId;
			this.dutys = dutys;
		}
		
		private ChangeFormType(int value,int logRedId,boolean isErating,GangDutyType[] dutys) {
			this(logRedId, logRedId, dutys);
			this.isErating = isErating;
		}

		/**
		 * Maps protocol values 0 to 6 to constants; any other value returns null.
		 */
		public static ChangeFormType valueOf(int value) {
			switch (value) {
			case 0:return Promotion;
			case 1:return Demotion;
			case 2:return Transfer;
			case 3:return Kickout;
			case 4:return Quit;
			case 5:return Dismiss;
			case 6:return ChangeLeader;
			default:return null;
			}
		}
		
		/**
		 * Tests membership in the constant's duty list; a null duty returns false because no list
		 * holds null.
		 */
		public boolean powerable(GangDutyType dutyType){
			return Arrays.asList(dutys).contains(dutyType);
		}
	}

}
