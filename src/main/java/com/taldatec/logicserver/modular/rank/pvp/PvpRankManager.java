/*
 * Keeps the arena ranking, where the comparable value is a position and 1 is the top. init loads
 * stored positions or, when the table is empty, seeds robot entries at positions 1 to
 * PVP_ROBOT_COUNT. addRank places a new role after the last position, and exchangeRank swaps a
 * winner with a higher-placed loser, records the winner's best position and pays a diamond reward
 * for a new best. robotMap caches each generated robot opponent, so getPvpRobot rebuilds the same
 * opponent on every call.
 */
package com.taldatec.logicserver.modular.rank.pvp;

import com.taldatec.dao.OperateType;
import com.taldatec.dao.emumflag.EPlayType;
import com.taldatec.dao.sql.logic.rank.pvprank.PvpRankInfoBean;
import com.taldatec.dao.sql.logic.rank.pvprank.PvpRankProvider;
import com.taldatec.data.botdef.BotDefData;
import com.taldatec.data.botdef.BotDefDataManager;
import com.taldatec.data.constant.ConstantDefData;
import com.taldatec.data.enumflag.EDropType;
import com.taldatec.data.enumflag.ENoticeType;
import com.taldatec.data.enumflag.ERankingType;
import com.taldatec.data.enumflag.ETaskAchieveType;
import com.taldatec.data.errorcode.ErrorCodeDefData;
import com.taldatec.data.pvprankuprewarddef.PvpRankUpRewardDefDataManager;
import com.taldatec.data.randomnamedef.RandomNameDefDataManager;
import com.taldatec.data.rankingdef.RankingDefData;
import com.taldatec.data.rankingdef.RankingDefDataManager;
import com.taldatec.logicserver.GamePlayer;
import com.taldatec.logicserver.command.S2C_CommandEnum;
import com.taldatec.logicserver.event.UpdateTaskEvent;
import com.taldatec.logicserver.info.change.ChangeInfo;
import com.taldatec.logicserver.info.change.ChangeUtil;
import com.taldatec.logicserver.modular.rank.RankManager;
import com.taldatec.logicserver.modular.rank.info.AscRankInfo;
import com.taldatec.logicserver.modular.role.Role;
import com.taldatec.logicserver.robot.Robot;
import com.taldatec.logicserver.util.TypeFactory;
import com.taldatec.logicserver.util.robot.AbstractRobotProducer;
import com.taldatec.logicserver.util.robot.GMProducer;
import com.taldatec.net.ApplicationContext;
import com.taldatec.net.socket.codec.IMessage;
import com.taldatec.net.socket.codec.MessageHelper;
import com.taldatec.protocol.S2C_Protocol;

import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 
 * pvp排行榜管理器
 *
 */
public class PvpRankManager extends RankManager {

	private static final Logger logger = LoggerFactory.getLogger(PvpRankManager.class);
	private PvpRankProvider pvpRankProvider = PvpRankProvider.getInstance();
	/**
	 * Created eagerly when the class loads, and getInstance rebuilds it only if this field is
	 * null.
	 */
	private static PvpRankManager singleton = new PvpRankManager();
	
	private PvpRankManager()
	{
		super();
	}
	
	public static PvpRankManager getInstance()
	{
		if (singleton == null) {
			singleton = new PvpRankManager();
		}
		return singleton;
	}
	
	/**
	 * Because AscRankInfo sorts ascending, the first key holds position 1 and the last key holds
	 * the largest position.
	 */
	private TreeMap<AscRankInfo, Long> pvpRankAscMap = new TreeMap<AscRankInfo, Long>();//pvp排行榜
	/**
	 * Each role id points to the same object that is its TreeMap key, and save persists from this
	 * map.
	 */
	private Map<Long, AscRankInfo> roleIdPvpRankPair = new ConcurrentHashMap<Long, AscRankInfo>();//关系表
	/**
	 * Filled lazily by getPvpRobot and never cleared here, so a robot keeps its name and stats
	 * once they are generated.
	 */
	private Map<Long, RobotGen> robotMap = new ConcurrentHashMap<Long, RobotGen>();//竞技场机宠属性
	
	@Override
	public void init() {
		List<PvpRankInfoBean> rankInfoBeanList = pvpRankProvider.getPvpRankBeanList();
		// An empty table means a fresh ranking, so robots fill positions 1 to PVP_ROBOT_COUNT.
		if (rankInfoBeanList.size() == 0) {
			for (int i = 1; i <= ConstantDefData.PVP_ROBOT_COUNT; i++) {
				// Each robot takes the next value from the shared decrementAndGet counter, so
				// robot ids step down by one.
				long botRoleId = GMProducer.nextRobotId.decrementAndGet();
				PvpRankInfoBean pvpRankInfoBean = new PvpRankInfoBean(botRoleId, i,"");
				// Marked ADD so that the provider treats these seeded rows as new when save runs.
				pvpRankInfoBean.setOperatorType(OperateType.ADD);
				AscRankInfo ascRankInfo = new AscRankInfo(pvpRankInfoBean);
				pvpRankAscMap.put(ascRankInfo, botRoleId);
				roleIdPvpRankPair.put(botRoleId, ascRankInfo);
			}
			
		}else{
			for (PvpRankInfoBean pvpRankInfoBean : rankInfoBeanList) {
				AscRankInfo ascRankInfo = new AscRankInfo(pvpRankInfoBean);
				pvpRankAscMap.put(ascRankInfo, pvpRankInfoBean.getRoleId());
				roleIdPvpRankPair.put(pvpRankInfoBean.getRoleId(), ascRankInfo);
			}
		}
		
	}

	@Override
	public void save() {
		// Every entry in the role index is handed to the provider, robots and players alike.
		pvpRankProvider.savePojos(roleIdPvpRankPair.values());
	}

	@Override
	public TreeMap getRankMap(Object... params) {
		return pvpRankAscMap;
	}

	@Override
	public Map getRoleRankPair() {
		return roleIdPvpRankPair;
	}

	/**
	 * 添加竞技场排名.
	 */
	@Override
	public boolean addRank(ERankingType rankType, final long id, int compareValue, Object... params) {
		try
		{
			writeLock.lock();
			// A non-positive id is refused, and so is a role that is already ranked, so a role is
			// never placed twice.
			if(id <= 0)return false;
			if(roleIdPvpRankPair.containsKey(id))return false;
			// The caller's compareValue is ignored. The new role goes one past the last position,
			// for example to 501 when the last entry holds 500, or to 1 when the ranking is empty.
			int lastLocal = pvpRankAscMap.size()==0?0:pvpRankAscMap.lastKey().getComparableValue();
			int myLocal = lastLocal + 1;
			return super.addRank(rankType, id, myLocal, params);
		}
		catch(Exception e)
		{
			logger.error("添加pvp排行错误:",e);
			return false;
		}
		finally
		{
			writeLock.unlock();
		}
	}
	
	/**
	 * 更新排名.
	 */
	@Override
	public boolean updateRank(ERankingType rankType, long id, int compareValue, Object... params) {
		// The best-position record is only checked after the base update succeeds.
		if(super.updateRank(rankType, id, compareValue, params))
		{
			GamePlayer gamePlayer = (GamePlayer)ApplicationContext.playerContext.searchPlayer(id);
			Role role = gamePlayer.roleModular.getRole();
			if(role == null) return false;
			// A smaller number is better. The record moves when the new position beats it or when
			// no record has been set yet (0 or below); for example, a record of 120 and a new
			// position of 80 stores 80 and fires the task event.
			if(compareValue < role.getBean().getTopPvpRank() || role.getBean().getTopPvpRank() <= 0)
			{//维护主角历史最高排行
				role.getBean().setTopPvpRank(compareValue);
				role.getBean().setOperatorType(OperateType.UPDATE);
				gamePlayer.selfListenerContext.notifyEvent(new UpdateTaskEvent(1006,ETaskAchieveType.PvpTopRank,0,new int[0]));
			}
			return true;
		}
		else
		{
			return false;
		}
	}

	@Override
	public void everyDayReward() throws Exception {
		ERankingType rankingType = ERankingType.Arena;
		Map<Long,Integer> balanceRankCloneMap = getBalanceRankCloneMap(rankingType);
		for (Map.Entry<Long, Integer> entry : balanceRankCloneMap.entrySet()) {
			try {
				long roleId = entry.getKey();
				int local = entry.getValue();
				GamePlayer gamePlayer = (GamePlayer)ApplicationContext.playerContext.searchPlayer(roleId);
				RankingDefData data = RankingDefDataManager.getInstance().getRankingDailyReward(rankingType, local);
				if(data != null){
					for (int dropGroupId : data.Drops) {
						gamePlayer.roleRewardModular.addReward("蜀山论剑奖励", "恭喜你在蜀山论剑中位列[FF0000]"+local+"[-]名 ，特发奖励。", dropGroupId,EPlayType.ArenaRank);
					}
				}
			} catch (Exception e) { 
				logger.error("蜀山论剑排行榜每日奖励出现异常",e);
			}
			
		}
	}
	
	/**
	 * Looks up the diamond reward for moving from rankBefore to rankAfter and grants it only when
	 * it is positive. The message is sent even when there is no reward.
	 */
	public void rankUpReward(long winRoleId, int rankBefore, int rankAfter) throws Exception {
		GamePlayer winPlayer = (GamePlayer)ApplicationContext.playerContext.searchPlayer(winRoleId);
		winPlayer.logParam.setLogIntParam1(rankBefore);
		winPlayer.logParam.setLogIntParam1(rankAfter);
		S2C_Protocol.PvpRankUpReward.Builder pvpRankUpReward = S2C_Protocol.PvpRankUpReward.newBuilder();
		pvpRankUpReward.setRankNow(rankAfter);
		// The rise is the before position minus the after position, for example 300 to 120 gives
		// 180.
		pvpRankUpReward.setRankUp(rankBefore - rankAfter);
		//奖赏
		int totalReward = PvpRankUpRewardDefDataManager.getInstance().getRankUpReward(rankBefore, rankAfter);
		if(totalReward > 0){
			ChangeInfo changeInfo = TypeFactory.createChangeInfo(EDropType.Diamond, -1, totalReward, 1);
			ChangeUtil.changeProcess(winPlayer, EPlayType.ArenaChapter, changeInfo);
			pvpRankUpReward.addAllRewards(changeInfo.getGoodInfoMsgList());
		}
		
		IMessage repMessage = MessageHelper.buildQueueRepMessage(S2C_CommandEnum.S2C_PVP_RANK_UP_REWARD.getId(), pvpRankUpReward.build(), winPlayer);
		MessageHelper.sendMessage(winPlayer.session, repMessage);
	}

	/**
	 * 
	 * @param winRoleId 需要交换的winner角色编号
	 * @param loseRoleId 需要交换的loser的角色编号
	 * @return 错误码
	 */
	public int exchangeRank(GamePlayer attack, long winRoleId, long loseRoleId){
		// Only the attacking role may claim the win.
		if(attack.joinGameRoleId != winRoleId)return ErrorCodeDefData.PVP_RANK_ERROR;
		try {
			// The positions are read, checked and swapped under one write lock, so two fights
			// of the same role cannot swap stale positions.
			writeLock.lock();
			if(!roleIdPvpRankPair.containsKey(winRoleId) || !roleIdPvpRankPair.containsKey(loseRoleId))return ErrorCodeDefData.PLAYER_NO_IN_RANK;
			AscRankInfo winRank = roleIdPvpRankPair.get(winRoleId);
			int winRankValue = winRank.getComparableValue();
			AscRankInfo loseRank = roleIdPvpRankPair.get(loseRoleId);
			int loseRankValue = loseRank.getComparableValue();
			// The loser must hold a better, meaning smaller, position than the winner; for
			// example, a winner at 300 may take position 120 but not position 350.
			if(loseRankValue >= winRankValue)return ErrorCodeDefData.PVP_RANK_ERROR;

			GamePlayer winPlayer = (GamePlayer)ApplicationContext.playerContext.searchPlayer(winRoleId);
			GamePlayer losePlayer = (GamePlayer)ApplicationContext.playerContext.searchPlayer(loseRoleId);
			// This is read before updateRank can lower the winner's record, because the reward
			// test below needs the old value.
			int winnerBeforeHistoryRank = winPlayer.roleModular.getTopPvpRank();//胜利者排行之前的历史最高排行
			// The two calls swap positions: the winner takes the loser's position and the loser
			// takes the winner's.
			updateRank(ERankingType.Arena, winPlayer.joinGameRoleId, loseRankValue);
			updateRank(ERankingType.Arena, losePlayer.joinGameRoleId, winRankValue);
			if(attack.joinGameRoleId == winPlayer.joinGameRoleId){
				attack.rankModular.sendMyRankInfo(attack, ERankingType.Arena);
			}
			//发送全服公告
			winPlayer.noticeModular.gameLogicNotice(winPlayer.roleModular.getRoleName(),null, ENoticeType.ArenaAdvance, loseRankValue);
			//奖赏
			try {
				// The reward is paid only when the new position beats the winner's previous best,
				// or when there was no best yet (0). For example, a record of 150 moving to 120 is
				// rewarded, but a record of 100 is not.
				if(loseRankValue < winnerBeforeHistoryRank || winnerBeforeHistoryRank == 0)rankUpReward(winRoleId, winRankValue, loseRankValue);
			} catch (Exception e) {
				logger.error("排行榜奖励错误:",e);
			}
			
		}
		catch (Exception e) {
			logger.error("更新pvp排行榜错误", e);
		}
		finally{
			writeLock.unlock();
		}
		return ErrorCodeDefData.SUCCESS;
	}
	
	/**
	 * 根据机宠id获取机宠属性.
	 * */
	public Robot getPvpRobot(long robotRoleId){
        try {
            readLock.lock();
            int groupId = 0;
            int level = 0;
			int advance = 0;
			int movableGrain = 0;
			int fastenGrain = 0;
        	String robotName = "";
        	AbstractRobotProducer.PlayerBuilder playerBuilder = null;
        	// Robot id 0 uses the builder with no id argument.
        	if(robotRoleId != 0){playerBuilder = GMProducer.getInstance().new PlayerBuilder(robotRoleId);}
        	else{playerBuilder = GMProducer.getInstance().new PlayerBuilder();}
        	
        	// A cached robot reuses its stored name and stats, so the same id always produces the
        	// same opponent.
        	if(robotMap.containsKey(robotRoleId)){
        		RobotGen robotGen = robotMap.get(robotRoleId);
        		robotName = robotGen.getName();
        		groupId = robotGen.getGroupId();
        		level = robotGen.getLevel();
        		advance = robotGen.getAdvanceLevel();
        		movableGrain = robotGen.getMovableGrain();
        		fastenGrain = robotGen.getFastenGrain();
        	}else{
        		long robotLocal = 0;
        		// The position is looked up under the id first, then under its negation.
        		if(roleIdPvpRankPair.containsKey(robotRoleId)){
        			robotLocal = (long)roleIdPvpRankPair.get(robotRoleId).getComparableValue(); 
        		}else if(roleIdPvpRankPair.containsKey(-robotRoleId)){
        			robotLocal = (long)roleIdPvpRankPair.get(-robotRoleId).getComparableValue();
        		}
        		// An id found under neither form falls back to position 4000 when choosing the bot
        		// definition.
        		robotLocal = robotLocal<=0l?4000:robotLocal;
        		robotName = RandomNameDefDataManager.getInstance().createRandomName();
        		BotDefData botDefData = BotDefDataManager.getInstance().getArenaBotDef((int)robotLocal);
        		level = botDefData.Level;
        		advance = botDefData.Advanced;
    			groupId = botDefData.getGroupId();
    			// On this path movableGrain and fastenGrain remain 0 for the builder.
    			RobotGen robotGen = new RobotGen(robotName, groupId, level, advance);
        		robotMap.put(robotRoleId, robotGen);
        	}
        	playerBuilder.dataId(groupId).roleName(robotName).cardAdvance(advance).cardLevel(level).movableGrain(movableGrain).fastenGrain(fastenGrain);
            return (Robot)playerBuilder.build();
		} catch (Exception e) {
			// Any failure returns null, and the read lock is still released in finally.
			e.printStackTrace();
			return null;
		}finally{
			readLock.unlock();
		}
        	
	}	
	
	@Override
	public void sendRankLog() throws Exception {
		
	}
	
	public Map<Long, RobotGen> getRobotMap() {
		// Returns the live cache rather than a copy.
		return robotMap;
	}
	
}
