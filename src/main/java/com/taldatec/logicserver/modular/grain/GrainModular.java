/*
 * Per-role module for the grain-raid activity. It loads the role's grain stock and revenge records
 * at login, resets them when a new activity round is detected, regenerates rob attempts and fasten
 * grain over time, and runs raid battles between an attacking role and a defending role. Real
 * players keep their stock in a Grain bean, while robots keep it in the shared RobotGen map, so
 * getMovable, getFasten, setMovable and setFasten route each read and write by player type. Beans
 * are tagged with an OperateType and written by save(), and records moved from recordMap to
 * delRecordMap are saved tagged DELETE. battleBegin must run before battleEnd, which reads the
 * grainBattleInfo that battleBegin set up and then releases it.
 */
package com.taldatec.logicserver.modular.grain;

import com.taldatec.dao.OperateType;
import com.taldatec.dao.emumflag.ELogType;
import com.taldatec.dao.emumflag.EPlayType;
import com.taldatec.dao.sql.logic.grain.GrainBean;
import com.taldatec.dao.sql.logic.grain.GrainProvider;
import com.taldatec.dao.sql.logic.grainrecord.GrainRecordBean;
import com.taldatec.dao.sql.logic.grainrecord.GrainRecordProvider;
import com.taldatec.data.constant.ConstantDefData;
import com.taldatec.data.enumflag.EDropType;
import com.taldatec.data.enumflag.EGrainState;
import com.taldatec.data.enumflag.EOpenModularType;
import com.taldatec.data.enumflag.ERankingType;
import com.taldatec.data.enumflag.ETaskAchieveType;
import com.taldatec.data.enumflag.GrainBattleType;
import com.taldatec.data.enumflag.GrainGlobalDataKey;
import com.taldatec.data.errorcode.ErrorCodeDefData;
import com.taldatec.data.grain.GrainInitDefDataManager;
import com.taldatec.data.grain.GrainOpenDefData;
import com.taldatec.data.grain.GrainOpenDefDataManager;
import com.taldatec.logicserver.GamePlayer;
import com.taldatec.logicserver.battle.BattleInfo;
import com.taldatec.logicserver.battle.BattleUtil;
import com.taldatec.logicserver.battle.bean.BattleSide;
import com.taldatec.logicserver.command.S2C_CommandEnum;
import com.taldatec.logicserver.drop.util.DropGroup;
import com.taldatec.logicserver.event.UpdateTaskEvent;
import com.taldatec.logicserver.info.change.ChangeInfo;
import com.taldatec.logicserver.info.grain.GrainBattleInfo;
import com.taldatec.logicserver.modular.gang.GangModular;
import com.taldatec.logicserver.modular.globaldata.EGlobalDataType;
import com.taldatec.logicserver.modular.globaldata.GlobalDataModular;
import com.taldatec.logicserver.modular.globaldata.impl.GrainGlobalData;
import com.taldatec.logicserver.modular.rank.pvp.PvpRankManager;
import com.taldatec.logicserver.modular.rank.pvp.RobotGen;
import com.taldatec.logicserver.modular.surplus.RoleSurplusType;
import com.taldatec.logicserver.modular.timer.RoleTimerType;
import com.taldatec.logicserver.util.LogUtil;
import com.taldatec.net.modular.ResidentModular;
import com.taldatec.net.socket.codec.IMessage;
import com.taldatec.net.socket.codec.MessageHelper;
import com.taldatec.net.util.SpringContextHolder;
import com.taldatec.protocol.C2S_Protocol;
import com.taldatec.protocol.S2C_Protocol;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class GrainModular extends ResidentModular implements IGrainModular {
	/**
	 * Provider singletons used to read beans in load and to write them in save.
	 */
	private GrainProvider grainProvider = GrainProvider.getInstance();
	private GrainRecordProvider grainRecordProvider = GrainRecordProvider
			.getInstance();
	/**
	 * Battle state for the raid in progress, created by battleBegin and consumed and released by
	 * battleEnd; it holds the amounts to rob and the rolled win drops.
	 */
	private GrainBattleInfo grainBattleInfo;
	/**
	 * Role's grain stock; it is null until load or initRobot sets it, and every accessor below
	 * checks for that.
	 */
	private Grain grain;
	/**
	 * Revenge records keyed by record pkId; each one names a role that robbed this role and how
	 * much it took.
	 */
	private Map<Long, GrainRecord> recordMap = new ConcurrentHashMap<Long, GrainRecord>();
	/**
	 * Records removed by delRecord or delAllRecord, kept here tagged DELETE so that save can
	 * remove them from storage.
	 */
	private Map<Long, GrainRecord> delRecordMap = new ConcurrentHashMap<Long, GrainRecord>();
	
	/**
	 * Uses the stored grain bean, or for a role with none creates a new one tagged ADD with state
	 * Close so the first save inserts it; then wraps each stored record bean under its pkId.
	 * Returns SUCCESS in every case.
	 */
	@Override
	public int load() {
		GrainBean grainBean = grainProvider.getGrainBean(player.joinGameRoleId);
		if(grainBean!=null){
			grain = new Grain(grainBean, player);
		}else{
			grainBean = new GrainBean();
			grainBean.setRoleId(player.joinGameRoleId);
			grainBean.setOperatorType(OperateType.ADD);
			grainBean.setGrainState(EGrainState.Close.getValue());
			grain = new Grain(grainBean, player);
		}
		
		List<GrainRecordBean> grainRecordBeanList = grainRecordProvider
				.getGrainRecordBeanList(player.joinGameRoleId);
		if (grainRecordBeanList != null && grainRecordBeanList.size() > 0) {
			for (GrainRecordBean grainRecordBean : grainRecordBeanList) {
				recordMap.put(grainRecordBean.getPkId(), new GrainRecord(
						grainRecordBean, player));
			}
		}
		return ErrorCodeDefData.SUCCESS;
	}
	@Override
	public boolean initRobot(GrainBean ... beans){
		if(beans!=null && beans.length>0){
			grain = new Grain(beans[0], player);
		}
		return true;
	}
	
	/**
	 * 玩家上线需要发送夺粮活动状态
	 */
	@Override
	public void onRoleJoinGame() {
		//发送夺粮活动状态
		sendNoticeStage(GrainOpenDefDataManager.getInstance().getGrainStage());
		// Fires the TopGrain task event with no count on join, so listeners for that achievement
		// type can re-check this role's progress; battleEnd fires the same event when a new top
		// total is reached.
		player.selfListenerContext.notifyEvent(new UpdateTaskEvent(1006,
				ETaskAchieveType.TopGrain, 0, new int[0]));
	}

	/**
	 * Writes the grain bean, then the deleted records, then the live ones; each bean carries the
	 * operator type set in this class (ADD, UPDATE or DELETE) for the provider.
	 */
	@Override
	public void save() {
		if (grain != null) {
			grainProvider.savePojo(grain);
		}
		grainRecordProvider.savePojos(delRecordMap.values());
		grainRecordProvider.savePojos(recordMap.values());
	}

	@Override
	public void registerListener() {
	}

	/**
	 * Moves one record from the live map to the delete map and tags it DELETE; an unknown pkId
	 * returns GRAIN_RECORD_NONE and changes nothing.
	 */
	public int delRecord(long recordPkId) {
		if (!recordMap.containsKey(recordPkId)) {
			return ErrorCodeDefData.GRAIN_RECORD_NONE;
		}
		GrainRecord del = recordMap.get(recordPkId);
		recordMap.remove(recordPkId);
		del.getBean().setOperatorType(OperateType.DELETE);
		delRecordMap.put(del.getBean().getPkId(), del);
		return ErrorCodeDefData.SUCCESS;
	}

	/**
	 * 删除所有夺粮记录
	 */
	public void delAllRecord() {
		if (recordMap.size() == 0) {
			return;
		}
		for (GrainRecord grainRecord : recordMap.values()) {
			grainRecord.getBean().setOperatorType(OperateType.DELETE);
			delRecordMap.put(grainRecord.getBean().getPkId(), grainRecord);
		}
		recordMap.clear();
	}

	/**
	 * Sends the list built by getRecordMsgList; the size field is the number of entries actually
	 * sent, which is below the recordMap size when some records yield no builder.
	 */
	public void sendRecordMsgList() {
		List<S2C_Protocol.GrainRoleInfo> recordMsgList = getRecordMsgList();
		S2C_Protocol.GrainRevengeList.Builder resultList = S2C_Protocol.GrainRevengeList.newBuilder();
		resultList.addAllGrainRoleInfo(recordMsgList);
		resultList.setSize(recordMsgList.size());
		IMessage msg = MessageHelper.buildQueueRepMessage(
				S2C_CommandEnum.S2C_GRAIN_REVENGE_LIST.getId(),
				resultList.build(), player);
		MessageHelper.sendMessage(player.session, msg);
	}

	/**
	 * Records whose genGrainRoleInfo returns null are skipped rather than sent.
	 */
	public List<S2C_Protocol.GrainRoleInfo> getRecordMsgList() {
		List<S2C_Protocol.GrainRoleInfo> msgList = new ArrayList<S2C_Protocol.GrainRoleInfo>();
		for (GrainRecord grainRecord : recordMap.values()) {
			S2C_Protocol.GrainRoleInfo.Builder builder = grainRecord.genGrainRoleInfo();
			if (builder != null) {
				msgList.add(builder.build());
			}
		}
		return msgList;
	}

	/**
	 * Called when the activity phase starts: the role is reset for the new round first, then real
	 * players are told the state is Ing; robots get no notice.
	 */
	@Override
	public void grainBegin() {
		checkResetGrain();
		if(!player.isRobot()){
			sendNoticeStage(EGrainState.Ing);
		}
	}
	/**
	 * Detects a new round by comparing the role's stored grainPkId with the global PkId; a
	 * mismatch during the Ing stage resets the role and then stores the global id, so the reset
	 * runs once per round however often tick, grainBegin or sendGrainInfo call it.
	 */
	public void checkResetGrain(){
		if(!player.openControlModular.isOpened(EOpenModularType.Grain)){
			return;
		}
		if(grain==null){
			return;
		}
		final GlobalDataModular globalDataModular = (GlobalDataModular) SpringContextHolder.getContext().getBean("globalDataModular", GlobalDataModular.class);
		GrainGlobalData grainGlobalData = (GrainGlobalData) globalDataModular.getGloblalData(EGlobalDataType.GrainGlobal);
		// The global PkId identifies the current activity round and is the same for every role.
		long globalGrainPkId = grainGlobalData.getValue(GrainGlobalDataKey.PkId);
		long roleGrainPkId = grain.getBean().getGrainPkId();
		// Equal ids mean this round's reset has already been done.
		if(globalGrainPkId==roleGrainPkId){
			return;
		}
		// Outside the Ing stage, or with no round definition, the stored id is left unchanged so
		// that a later call can still perform the reset.
		if (GrainOpenDefDataManager.getInstance().getGrainStage()!=EGrainState.Ing) {
			return;
		}
		GrainOpenDefData grainOpenDefData = GrainOpenDefDataManager.getInstance().getCurGrainOpenDefData();
		if(grainOpenDefData==null){
			return;
		}
		// The starting movable grain depends on the role's Arena rank position, looked up in the
		// init table.
		int rankLocal = player.rankModular.getRankIndex(player.joinGameRoleId, ERankingType.Arena);
		int movableNum = GrainInitDefDataManager.getInstance().getMovableInitNum(rankLocal); 	
		// Robots hold their stock in the shared RobotGen map, so only those values are reset; a
		// robot without a RobotGen entry gets no stock change but still has its grainPkId updated
		// below.
		if(player.isRobot()){
			PvpRankManager pvpRankManager = PvpRankManager.getInstance();
			Map<Long, RobotGen> robotGenMap =pvpRankManager.getRobotMap();
			if(robotGenMap.containsKey(player.joinGameRoleId)){
				RobotGen robotGen = robotGenMap.get(player.joinGameRoleId);
				robotGen.setMovableGrain(movableNum);
				robotGen.setFastenGrain(ConstantDefData.INIT_FASTEN_NUM);;
			}
		}else{
			GrainBean grainBean = grain.getBean();
			// State 0 marks the role as not ranked this round; sendGrainInfo during Ing or a won
			// battle sets it to 1 when the role is written to the Grain ranking.
			grainBean.setGrainState(0);
			grainBean.setMovableGrain(movableNum);
			grainBean.setFastenGrain(ConstantDefData.INIT_FASTEN_NUM);
			// The top total starts at the initial stock, so a new top counts only once the role
			// holds more than it started with.
			grainBean.setTopTotalGrain(movableNum+ConstantDefData.INIT_FASTEN_NUM);
			grainBean.setOperatorType(OperateType.UPDATE);
			//重置夺粮次数和报仇次数等信息
			delAllRecord();
			// Each counter is reset and then given the round's initial count; the value read back
			// by getUsedTimes is what sendGrainInfo reports as the count left.
			player.roleSurplusModular.resetSurplus(RoleSurplusType.GrainRob);
			player.roleSurplusModular.addUsedTimes(RoleSurplusType.GrainRob, grainOpenDefData.RobInitCount);
			player.roleSurplusModular.resetSurplus(RoleSurplusType.GrainRevenge);
			player.roleSurplusModular.addUsedTimes(RoleSurplusType.GrainRevenge, grainOpenDefData.RevengeInitCount);
			// Both recovery timers restart now, so recover measures regeneration from the moment
			// of the reset.
			player.roleTimerModular.setTimer(RoleTimerType.GrainFastenRecoverTime,System.currentTimeMillis());
			player.roleTimerModular.setTimer(RoleTimerType.GrainRobRecoverTime,System.currentTimeMillis());
		}
		// Storing the global id last marks this round's reset as done, for robots and players
		// alike.
		grain.getBean().setGrainPkId(globalGrainPkId);
		grain.getBean().setOperatorType(OperateType.UPDATE);
		
	}
	@Override
	public void grainEnd() {
		if(!player.isRobot()){
			sendNoticeStage(EGrainState.Close);
		}
		
	}

	@Override
	public void grainAward() {
		sendNoticeStage(EGrainState.Award);
		
	}
	/**
	 * Builds a GrainState message carrying the enum's value and queues it to the player's session.
	 */
	public void sendNoticeStage(EGrainState grainState) {
		S2C_Protocol.GrainState.Builder builder = S2C_Protocol.GrainState.newBuilder();
		// 夺粮活动状态
		builder.setStateCode(grainState.getValue());
		IMessage msg = MessageHelper.buildQueueRepMessage(S2C_CommandEnum.S2C_GRAIN_STATE.getId(), builder.build(),
				player);
		MessageHelper.sendMessage(player.session, msg);

	}

	@Override
	public void addDropGoods(List<ChangeInfo> changeInfoList,EPlayType playType) {
		if(changeInfoList==null || changeInfoList.size()==0){
			return;
		}
		for (ChangeInfo changeInfo : changeInfoList) {
			EDropType dropType = changeInfo.getDropType();
			switch (dropType) {
			case PlunderTimes:
				player.roleSurplusModular.addUsedTimes(RoleSurplusType.GrainRob, changeInfo.getCount());
				break;
			case RevengeTimes:
				player.roleSurplusModular.addUsedTimes(RoleSurplusType.GrainRevenge, changeInfo.getCount());
				break;
			default:
				break;
			}
		}
		sendGrainInfo();
	}

	/**
	 * Checks that the activity is open, spends one rob or revenge attempt according to the battle
	 * type, and prepares grainBattleInfo with the amounts to take from the defender (redPlayer)
	 * and the win drops. The attempt is spent before the result is known, so a lost battle still
	 * costs it; other battle types spend nothing.
	 */
	public int battleBegin(BattleInfo battleInfo,GrainBattleType grainBattleType,long revengePkId,GamePlayer redPlayer) {
		GrainOpenDefData grainOpenDefData = GrainOpenDefDataManager.getInstance().getCurGrainOpenDefData();
		if(grainOpenDefData==null){
			return ErrorCodeDefData.GRAIN_NO_OPEN;
		}
		EGrainState grainState = GrainOpenDefDataManager.getInstance().getGrainStage();
		if (grainState != EGrainState.Ing) {
			return ErrorCodeDefData.GRAIN_NO_OPEN;
		}
		switch (grainBattleType) {
		case Common:
			// A count of zero or less refuses the battle before anything is spent.
			if(player.roleSurplusModular.getUsedTimes(RoleSurplusType.GrainRob)<=0){
				return ErrorCodeDefData.GRAIN_ROB_COUNT_LESS;
			}
			player.roleSurplusModular.reduceUserTimes(RoleSurplusType.GrainRob, 1);
			break;
		case Revenge:
			if(player.roleSurplusModular.getUsedTimes(RoleSurplusType.GrainRevenge)<=0){
				return ErrorCodeDefData.GRAIN_REVENGE_COUNT_LESS;
			}
			player.roleSurplusModular.reduceUserTimes(RoleSurplusType.GrainRevenge, 1);
			break;
		default:
			break;
		}
		grainBattleInfo = new GrainBattleInfo(battleInfo);
		grainBattleInfo.setRevengePkId(revengePkId);
		//计算要夺取的数量 粮仓容量百分比
		int redMovable = redPlayer.grainModular.getMovable();
		// Percentages are in units of 1/10000, and both of them are applied to the defender's
		// movable grain: with 5000 movable and RobMovablePercent 2000, movableGrain =
		// 5000*2000/10000 = 1000. Integer division truncates, so a small stock can yield 0.
		int movableGrain = (redMovable*grainOpenDefData.RobMovablePercent)/10000;
		int fastenGrain = (redMovable*grainOpenDefData.RobFastenPercent)/10000;
		grainBattleInfo.setRobMovableGrain(movableGrain);
		grainBattleInfo.setRobFastenGrain(fastenGrain);
		// Win drops are rolled now and stored on the battle info; battleEnd grants them only after
		// a win, through reward.
		grainBattleInfo.addNormalGoodList(player,
				new DropGroup(player, grainOpenDefData.WinDropId, EPlayType.Grain)
						.getAllDropGoodsInfo());
		return ErrorCodeDefData.SUCCESS;
	}

	/**
	 * Settles the battle set up by battleBegin. On a win (star count above 0) the attacker gains
	 * both robbed amounts, the defender loses only the movable amount, a real defender gets a
	 * revenge record naming the attacker, and the record behind a revenge battle is removed. On a
	 * loss only the lose drop is returned. Any exception is logged and the builder is returned as
	 * filled so far, and a set grainBattleInfo is released in finally.
	 */
	public S2C_Protocol.GrainBattleEndReturn.Builder battleEnd(C2S_Protocol.BattleEnd battleEnd) {
		S2C_Protocol.GrainBattleEndReturn.Builder returnBuilder = S2C_Protocol.GrainBattleEndReturn
				.newBuilder();
		try {
			int blueGrainBefore = 0;
			int blueGrainAfter = 0;
			int redGrainBefore = 0;
			int redGrainAfter = 0;
			BattleInfo battleInfo = grainBattleInfo.getBattleInfo();
			BattleSide redSide = battleInfo.getRedSide();
			GamePlayer redPlayer = redSide.getGamePlayer(GrainModular.class);
			// If the stage has moved on since battleBegin, GRAIN_NO_OPEN is returned without
			// settling the battle; the finally block still releases the battle info.
			EGrainState grainState = GrainOpenDefDataManager.getInstance().getGrainStage();
			if (grainState != EGrainState.Ing) {
				returnBuilder.setReturnCode(ErrorCodeDefData.GRAIN_NO_OPEN);
				return returnBuilder;
			}
			S2C_Protocol.BattleEndReturn.Builder endReturnBuilder = BattleUtil.battleEnd(
					battleInfo, battleEnd);
			// The before and after totals of both sides are used only for the battle log.
			blueGrainBefore = this.getFasten()+this.getMovable();
			
			//是否获胜
			if(endReturnBuilder.getBattleResult().getStar()>0){
				grainBattleInfo.reward();
				returnBuilder.addAllAwards(grainBattleInfo.getNormalGroup()
						.getGoodInfoMsgList());
				if(grain!=null){
					GrainBean grainBean = grain.getBean();
					// Goes through setMovable and setFasten, so for a robot attacker the gain
					// lands in its RobotGen entry.
					setMovable(grainBean.getMovableGrain()+grainBattleInfo.getRobMovableGrain());
					setFasten(grainBean.getFastenGrain()+grainBattleInfo.getRobFastenGrain());
					returnBuilder.setAwardMovable(grainBattleInfo.getRobMovableGrain());
					returnBuilder.setAwardFasten(grainBattleInfo.getRobFastenGrain());
				}
				
				redGrainBefore = redPlayer.grainModular.getFasten()+redPlayer.grainModular.getMovable();
				Grain redGrain = redPlayer.grainModular.getGrain();
				if(redGrain!=null){
					GrainBean redGrainBean = redGrain.getBean();
					// The result is clamped at zero: a defender with 800 movable and robMovable
					// 1000 ends at 0, not -200. Fasten grain is not reduced.
					int redMovable = redPlayer.grainModular.getMovable()-grainBattleInfo.getRobMovableGrain();
					redMovable = redMovable<0 ? 0: redMovable;
					redPlayer.grainModular.setMovable(redMovable);
				}
				// Robots keep no records, so only a real defender gets a revenge entry.
				if(!redPlayer.isRobot()){
					redPlayer.grainModular.addRevengeRecode(grainBattleInfo);
				}
				// A positive revengePkId marks a revenge battle; winning it removes that record so
				// it cannot be used again.
				if(grainBattleInfo.getRevengePkId()>0){
					delRecord(grainBattleInfo.getRevengePkId());
				}
				
				//获胜更新全局榜
				if(grain!=null){
					// A win also marks the attacker as ranked (state 1) and writes its new total
					// to the Grain ranking.
					GrainBean grainBean = grain.getBean();
					grainBean.setGrainState(1);
					grainBean.setOperatorType(OperateType.UPDATE);
					player.rankModular.addOrUpdateRank(ERankingType.Grain, player.joinGameRoleId, grainBean.getFastenGrain()+grainBean.getMovableGrain());
				}
				// The defender's ranking entry is refreshed only when it is a real player already
				// ranked (state 1), so losing grain does not enter an unranked role.
				if(!redPlayer.isRobot()&&redGrain!=null &&redPlayer.grainModular.getGrain().getBean().getGrainState()==1){
					GrainBean redGrainBean = redGrain.getBean();
					redPlayer.rankModular.addOrUpdateRank(ERankingType.Grain, redPlayer.roleModular.getRole().getBean().getRoleId(), redGrainBean.getFastenGrain()+redGrainBean.getMovableGrain());
				}
			}else{
				GrainOpenDefData grainOpenDefData = GrainOpenDefDataManager.getInstance().getCurGrainOpenDefData();
				if(grainOpenDefData!=null){
					// On a loss the grain totals are left unchanged; only the goods of the lose
					// drop are added to the reply.
					DropGroup dropGroup = new DropGroup(player, grainOpenDefData.LoseDropId,true,EPlayType.Grain);
					returnBuilder.addAllAwards(dropGroup.getGoodInfoMsgList());
				}
			}
				
			returnBuilder.setReturnCode(ErrorCodeDefData.SUCCESS);
			returnBuilder.setBattleEndReturn(endReturnBuilder);
			
			// The top total only grows: with top 1200, a current total of 1500 stores 1500 and
			// fires the TopGrain event, while 1100 leaves it at 1200.
			int curTotal = grain.getBean().getMovableGrain()+grain.getBean().getFastenGrain();
			if(curTotal>grain.getBean().getTopTotalGrain()){
				grain.getBean().setTopTotalGrain(curTotal);
				grain.getBean().setOperatorType(OperateType.UPDATE);
				player.selfListenerContext.notifyEvent(new UpdateTaskEvent(1006,
						ETaskAchieveType.TopGrain, 0, new int[0]));
			}
			blueGrainAfter = this.getFasten()+this.getMovable();
			redGrainAfter = redPlayer.grainModular.getFasten()+redPlayer.grainModular.getMovable();
			//插入日志
			try{
				com.taldatec.dao.sql.log.grain.GrainBean grainLogBean = new com.taldatec.dao.sql.log.grain.GrainBean(player.joinGameRoleId,grainBattleInfo.getBattleInfo()
						,blueGrainBefore,blueGrainAfter,redGrainBefore,redGrainAfter);
				LogUtil.addLog(ELogType.Grain, grainLogBean);
			}catch(Exception e){
				logger.error("夺粮战日志记录出现异常:",e);
			}
			
		}catch(Exception e){
			logger.error("夺粮挑战结束出现异常",e);
			return returnBuilder;
		}finally{
			if(grainBattleInfo!=null){
				grainBattleInfo.release();
			}
		}
		return returnBuilder;
	}
	@Override
	public void addRevengeRecode(GrainBattleInfo grainInfo) {
		if(grainInfo==null || grainInfo.getBattleInfo()==null){
			return;
		}
		long blueRoleId = grainInfo.getBattleInfo().getBlueSide().getPlayerId();
		if(blueRoleId<0){
			return;
		}
		long pkId = player.idGeneratorModular.getGrainRecordId(player.roleModular.getGameAreaId());
		int robMovableGrain = grainInfo.getRobMovableGrain();
		int robFastenGrain = grainInfo.getRobFastenGrain();
		GrainRecordBean bean = new GrainRecordBean(pkId, player.roleModular.getGameAreaId(), player.joinGameRoleId, blueRoleId, robMovableGrain, robFastenGrain);
		bean.setOperatorType(OperateType.ADD);
		GrainRecord grainRecord = new GrainRecord(bean);
		recordMap.put(pkId, grainRecord);
	}
	@Override
	public Grain getGrain() {
		return grain;
	}
	/**
	 * Pushes the role's grain panel. It first applies any pending round reset, enters the role
	 * into the Grain ranking on its first view during Ing, then fills in stock, top total,
	 * attempts left, time to the next recovery and time to the end of the round.
	 */
	public void sendGrainInfo(){
		if(grain==null){
			return;
		}
		GrainOpenDefData grainOpenDefData = GrainOpenDefDataManager.getInstance().getCurGrainOpenDefData();
		if(grainOpenDefData==null){
			return;
		}
		checkResetGrain();
		GrainBean grainBean = grain.getBean();
		if(GrainOpenDefDataManager.getInstance().getGrainStage()==EGrainState.Ing && grainBean.getGrainState()==0){
			grainBean.setGrainState(1);
			grainBean.setOperatorType(OperateType.UPDATE);
			player.rankModular.addOrUpdateRank(ERankingType.Grain, player.joinGameRoleId, grainBean.getFastenGrain()+grainBean.getMovableGrain());
		}
		S2C_Protocol.GrainInfo.Builder builder = S2C_Protocol.GrainInfo.newBuilder();
		
		int myLocal = player.rankModular.getRankIndex(player.joinGameRoleId, ERankingType.Grain);
		builder.setMyLocal(myLocal);
		
		int movable = grainBean.getMovableGrain();
		int fasten = grainBean.getFastenGrain();
		builder.setMovableGrain(movable);
		builder.setFastenGrain(fasten);
		builder.setMaxAllGrain(grainBean.getTopTotalGrain());
		
		builder.setRobCountLeft(player.roleSurplusModular.getUsedTimes(RoleSurplusType.GrainRob));
		builder.setRevengeCountLeft(player.roleSurplusModular.getUsedTimes(RoleSurplusType.GrainRevenge));
		
		long curMills = System.currentTimeMillis();
		long lastRobRecoverTime = player.roleTimerModular.getTimerWithSet(RoleTimerType.GrainRobRecoverTime);
		long lastFastenRecoverTime = player.roleTimerModular.getTimerWithSet(RoleTimerType.GrainFastenRecoverTime);
		// Periods are in seconds: with RobRecoverPeriod 600 and 1250 s since the last recovery,
		// 1250 % 600 = 50, so robLeftTime = 600 - 50 + 1 = 551; the +1 keeps the value at least 1.
		long robLeftTime = grainOpenDefData.RobRecoverPeriod - (curMills - lastRobRecoverTime)/1000%grainOpenDefData.RobRecoverPeriod+1;
		long fastenLeftTime = grainOpenDefData.FastenGrainRecoverPeriod - (curMills - lastFastenRecoverTime)/1000%grainOpenDefData.FastenGrainRecoverPeriod+1;
		
		builder.setRobRecoverTimeLeft(robLeftTime);
		builder.setFastenRecoverTimeLeft(fastenLeftTime);
		
		//获取当前开启时间
		long beginTime = GrainOpenDefDataManager.getInstance().getBeginTime();
		// Time left is the configured duration (FinishTime - StartTime) minus the seconds since
		// the round began, floored at 0; a duration of 3600 with 4000 s elapsed gives 0.
		int processTime = (int) ((curMills-beginTime)/1000);
		int continueTime = grainOpenDefData.FinishTime-grainOpenDefData.StartTime;
		int finishLeftTime = continueTime-processTime;
		finishLeftTime = finishLeftTime<=0 ? 0 : finishLeftTime;
		
		builder.setFinishTimeLeft(finishLeftTime);
		
		IMessage msg = MessageHelper.buildQueueRepMessage(
				S2C_CommandEnum.S2C_GRAIN_INFO.getId(),
				builder.build(), player);
		MessageHelper.sendMessage(player.session, msg);
	}
	@Override
	public void recover(){
		if(!player.openControlModular.isOpened(EOpenModularType.Grain)){
			return;
		}
		GrainOpenDefData grainOpenDefData = GrainOpenDefDataManager.getInstance().getCurGrainOpenDefData();
		if(grainOpenDefData==null){
			return;
		}
		if(grain==null){
			return;
		}
		EGrainState grainState = GrainOpenDefDataManager.getInstance().getGrainStage();
		if (grainState != EGrainState.Ing) {
			return;
		}
		long curMills = System.currentTimeMillis();
		GrainBean grainBean = grain.getBean();
		long lastRobRecoverTime = player.roleTimerModular.getTimerWithSet(RoleTimerType.GrainRobRecoverTime);
		long processRobTime = (curMills-lastRobRecoverTime)/1000;
		// For example, 1250 s elapsed with RobRecoverPeriod 600 grants 1250/600 = 2 attempts.
		int robRecoverCount = (int)(processRobTime/grainOpenDefData.RobRecoverPeriod);
		if(robRecoverCount>0){
			player.roleSurplusModular.addUsedTimes(RoleSurplusType.GrainRob, robRecoverCount);
			player.roleTimerModular.setTimer(RoleTimerType.GrainRobRecoverTime);
		}
		 
		long lastFastenRecoverTime = player.roleTimerModular.getTimerWithSet(RoleTimerType.GrainFastenRecoverTime);
		long processFastenTime = (curMills-lastFastenRecoverTime)/1000;
		// The division happens before the multiplication, so only whole periods count: 1250 s with
		// period 600 and FastenGrainRecoverNum 5 gives 1250/600 = 2, times 5 = 10 fasten grain.
		int fastenRecoverCount = (int) (processFastenTime/grainOpenDefData.FastenGrainRecoverPeriod*grainOpenDefData.FastenGrainRecoverNum);
		if(fastenRecoverCount>0){
			// Recovered grain is written to the bean directly, not through setFasten, so it never
			// reaches a robot's RobotGen values, which getFasten reads for robots.
			grainBean.setFastenGrain(grainBean.getFastenGrain()+fastenRecoverCount);
			grainBean.setOperatorType(OperateType.UPDATE);
			player.roleTimerModular.setTimer(RoleTimerType.GrainFastenRecoverTime);
		}
		
	}
	@Override
	public boolean canBeRobed(){
		return grain !=null && this.getMovable()>0;
	}
	/**
	 * Stores the chosen gang id on the grain bean and tags it for update; with no grain nothing is
	 * stored.
	 */
	public void choiceGangId(long gangId) {
		GangModular gangModular = SpringContextHolder.getBean("gangModular", GangModular.class);
		if(grain!=null){
			grain.getBean().setGangPkId(gangId);
			grain.getBean().setOperatorType(OperateType.UPDATE);
		}
	}
	@Override
	public void tick() {
		this.checkResetGrain();
	}
	@Override
	public int getMovable() {
		if(grain==null){
			return 0;
		}
		if(player.isRobot()){
			PvpRankManager pvpRankManager = PvpRankManager.getInstance();
			Map<Long, RobotGen> robotGenMap =pvpRankManager.getRobotMap();
			RobotGen robotGen = robotGenMap.get(player.joinGameRoleId);
			if(robotGen == null){
				return GrainInitDefDataManager.getInstance().getMovableInitNum(player.rankModular.getRankIndex(player.joinGameRoleId, ERankingType.Arena));
			}else{
				if(robotGen.getMovableGrain()==0){
					robotGen.setMovableGrain(GrainInitDefDataManager.getInstance().getMovableInitNum(player.rankModular.getRankIndex(player.joinGameRoleId, ERankingType.Arena))); 
				}
				return robotGen.getMovableGrain();
			}
		}else{
			return grain.getBean().getMovableGrain();
		}
	}
	@Override
	public int getFasten() {
		if(grain==null){
			return 0;
		}
		if(player.isRobot()){
			PvpRankManager pvpRankManager = PvpRankManager.getInstance();
			Map<Long, RobotGen> robotGenMap =pvpRankManager.getRobotMap();
			RobotGen robotGen = robotGenMap.get(player.joinGameRoleId);
			if(robotGen == null){
				return ConstantDefData.INIT_FASTEN_NUM;
			}else{
				if(robotGen.getFastenGrain()==0){
					robotGen.setFastenGrain(ConstantDefData.INIT_FASTEN_NUM); 
				}
				return robotGen.getFastenGrain();
			}
		}else{
			return grain.getBean().getFastenGrain();
		}
	}
	@Override
	public void setMovable(int value) {
		if(grain==null){
			return;
		}
		if(player.isRobot()){
			PvpRankManager pvpRankManager = PvpRankManager.getInstance();
			Map<Long, RobotGen> robotGenMap =pvpRankManager.getRobotMap();
			RobotGen robotGen = robotGenMap.get(player.joinGameRoleId);
			robotGen.setMovableGrain(value);
		}else{
			getGrain().getBean().setMovableGrain(value);
			getGrain().getBean().setOperatorType(OperateType.UPDATE);
		}
	}
	@Override
	public void setFasten(int value) {
		if(grain==null){
			return;
		}
		if(player.isRobot()){
			PvpRankManager pvpRankManager = PvpRankManager.getInstance();
			Map<Long, RobotGen> robotGenMap =pvpRankManager.getRobotMap();
			RobotGen robotGen = robotGenMap.get(player.joinGameRoleId);
			robotGen.setFastenGrain(value);
		}else{
			getGrain().getBean().setFastenGrain(value);
			getGrain().getBean().setOperatorType(OperateType.UPDATE);
		}
	}
	
	
}
