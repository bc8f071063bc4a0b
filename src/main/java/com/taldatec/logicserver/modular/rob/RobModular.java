/*
 * Holds the state for robbing accessory pieces: a cache of roles holding pieces that can be taken,
 * a static table of generated robots, and pending rob attempts keyed by the robber's id. load
 * fills the piece cache from the data provider, drops entries that fail the rob rule, and builds
 * robots per level; change events then keep the cache current. A rob needs two calls in order:
 * robBegain checks and stores a RobInfo, then robFinish removes it, checks again, spends energy
 * per attempt, rolls rewards and takes the piece from a real victim. getRobList mixes eligible
 * players with random robots and sends the list to the client.
 */
package com.taldatec.logicserver.modular.rob;

import com.google.common.collect.HashBasedTable;
import com.google.common.collect.Table;
import com.taldatec.dao.emumflag.EEnergyChangePath;
import com.taldatec.dao.emumflag.ELogType;
import com.taldatec.dao.emumflag.EPlayType;
import com.taldatec.dao.sql.log.rob.RobBean;
import com.taldatec.dao.sql.logic.accessorypiece.AccessoryPieceDataProvider;
import com.taldatec.dao.sql.logic.outfitpiece.OutfitPieceBean;
import com.taldatec.data.accessorypiecedef.AccessoryPieceDefData;
import com.taldatec.data.accessorypiecedef.AccessoryPieceDefDataManager;
import com.taldatec.data.botdef.BotDefData;
import com.taldatec.data.botdef.BotDefDataManager;
import com.taldatec.data.constant.ConstantDefData;
import com.taldatec.data.enumflag.EDropType;
import com.taldatec.data.enumflag.EVipType;
import com.taldatec.data.equipdef.EquipDefData;
import com.taldatec.data.equipdef.EquipDefDataManager;
import com.taldatec.data.errorcode.ErrorCodeDefData;
import com.taldatec.data.leveldef.LevelDefData;
import com.taldatec.data.leveldef.LevelDefDataManager;
import com.taldatec.data.randomnamedef.RandomNameDefDataManager;
import com.taldatec.data.robsuccessfef.RobSuccessDefDataManager;
import com.taldatec.data.vipdef.VipDefDataManager;
import com.taldatec.logicserver.GamePlayer;
import com.taldatec.logicserver.battle.BattleInfo;
import com.taldatec.logicserver.command.S2C_CommandEnum;
import com.taldatec.logicserver.drop.util.DropGroup;
import com.taldatec.logicserver.event.AccessoryPieceChangeEvent;
import com.taldatec.logicserver.info.rob.RobInfo;
import com.taldatec.logicserver.modular.balance.BalanceModular;
import com.taldatec.logicserver.modular.balance.finance.FinanceBalanceInfo;
import com.taldatec.logicserver.modular.balance.util.ActionType;
import com.taldatec.logicserver.modular.finance.FinanceType;
import com.taldatec.logicserver.modular.mail.RoleMail;
import com.taldatec.logicserver.modular.mail.RoleMailModular;
import com.taldatec.logicserver.modular.outfitpiece.OutfitPiece;
import com.taldatec.logicserver.modular.outfitpiece.OutfitPieceModular;
import com.taldatec.logicserver.modular.role.RoleModular;
import com.taldatec.logicserver.modular.surplus.RoleSurplusType;
import com.taldatec.logicserver.modular.timer.RoleTimerModular;
import com.taldatec.logicserver.modular.timer.RoleTimerType;
import com.taldatec.logicserver.robot.Robot;
import com.taldatec.logicserver.util.GameUtil;
import com.taldatec.logicserver.util.LogUtil;
import com.taldatec.logicserver.util.RoleInfoMsgProducer;
import com.taldatec.logicserver.util.TypeFactory;
import com.taldatec.logicserver.util.robot.GMProducer;
import com.taldatec.net.ApplicationContext;
import com.taldatec.net.event.Event;
import com.taldatec.net.event.EventListener;
import com.taldatec.net.modular.GlobalModular;
import com.taldatec.net.socket.codec.IMessage;
import com.taldatec.net.socket.codec.MessageHelper;
import com.taldatec.protocol.S2C_Protocol;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 *    夺宝系统模块
 */
public class RobModular extends GlobalModular implements IRobModular{
	
	protected static final Logger logger = LoggerFactory.getLogger(RobModular.class);

	//饰品碎片数据提供者
	private AccessoryPieceDataProvider accessoryPieceDataProvider = AccessoryPieceDataProvider.getInstance();
	//机器人列表（key（long）：机器人id，key（int）：机器人等级， value（String）：模板组id_名字）
	private static Table<Long, Integer, String> robotList = HashBasedTable.create(); 
	//进行夺宝操作的角色及其夺宝信息
	private Map<Long , RobInfo> robInfoMap;
	//可被抢夺的玩家饰品碎片信息（行：碎片id，列：角色id）
	private Table<Integer, Long , OutfitPieceBean> allAccessoryPieces;

	{
		// robInfoMap is keyed by the robbing side's player id, so a second robBegain for the same
		// robber replaces the pending attempt. allAccessoryPieces has piece id as row and role id
		// as column, and holds only pieces that passed the per-role canRob check.
		robInfoMap = new HashMap<Long , RobInfo>();
		allAccessoryPieces = HashBasedTable.create();	
	}

	/**
	 *    夺宝模块在加载模块时初始化的方法
	 *    查询玩家数据库饰品碎片信息保存到表格中，保存可被夺宝的玩家碎片信息，并
	 *    通过机器人配置表创建机器人名字加入机器人列表
	 *    	
	 *    @return int类型的返回值，正常运行情况时返回SUCCESS
	 */
	@Override
	public int load() {
		// 加载所有玩家的饰品碎片
		List<OutfitPieceBean> all = accessoryPieceDataProvider.getAllAccessoryPiece();
		// A null or empty result leaves the cache empty; each bean is filed under its piece id and
		// owning role.
		if(all != null && all.size() > 0){
			for(OutfitPieceBean ob : all){
				allAccessoryPieces.put(ob.getId(), ob.getRoleId(), ob);
			}
		}
		
		// 删除无法被夺宝的角色
		Iterator<Table.Cell<Integer, Long, OutfitPieceBean>> iter =  allAccessoryPieces.cellSet().iterator();
		Table.Cell<Integer, Long, OutfitPieceBean> cell = null;
		// Removal goes through the cell-set iterator so the table can be pruned while it is
		// walked; a cell whose check throws, for example because its piece definition is missing,
		// is also dropped after logging.
		while(iter.hasNext()){
			cell = iter.next();
			try {
				if(!canRob(cell.getColumnKey() , cell.getRowKey())){
					iter.remove();
				}
			} catch (Exception e) {
				iter.remove();
				logger.error("\u52a0\u8f7d\u53ef\u62a2\u593a\u7684\u9970\u54c1\u788e\u7247\u4fe1\u606f\u5f02\u5e38:" + cell, e);
			}
		}

		// 创建机器人列表
		AtomicLong robotId = new AtomicLong(-2000000000);
		// Robot ids count down from -2000000000 and are decremented before use, so the first robot
		// is -2000000001; the id > 0 checks elsewhere treat these negative ids as not a player.
		for(int level = 1 ; true; level++){
			// The loop stops once the previous level is reported as the maximum, so levels 1 up to
			// and including the first maximum level are filled.
			if(LevelDefDataManager.getInstance().isMaxValue(level - 1)){
				break;
			}
			BotDefData bd = BotDefDataManager.getInstance().getRobBotDef(level);
			// One robot per template group id in the level's inclusive range; a range of 3 to 5
			// adds three robots whose values read like 3_name, 4_name, 5_name. robotList is
			// static, so each call of load adds further rows to the same table.
			for(int gm = bd.GmGroupIdMin; gm <= bd.GmGroupIdMax; gm++){
				robotList.put(robotId.decrementAndGet(), level, gm + "_" + RandomNameDefDataManager.getInstance().createRandomName());
			}
		}
		
		return ErrorCodeDefData.SUCCESS;
	}

	/**
	 *    当角色加入游戏时被调用的方法
	 *    	
	 */
	@Override
	public void onRoleJoinGame() {
	}

	/**
	 *    夺宝模块注册监听的方法
	 *    主要注册了AccessoryPieceChangeEvent事件，其中监听到饰品碎片改变的事件，就使用onAccessoryPieceChange方法
	 *    	
	 */
	@Override
	public void registerListener() {
		// Event id 1012 is cast straight to AccessoryPieceChangeEvent, so only that event type may
		// be raised under this id.
		eventRegister.registListener(new EventListener(1012) {
			@Override
			public void onEvent(Event evt) {
				AccessoryPieceChangeEvent event = (AccessoryPieceChangeEvent) evt;
				onAccessoryPieceChange(event);
			}
		});

	}

	/**
	 *    通过機器人的id获取对应的机器人对象的方法
	 *    Returns:
	 *   	 机器人列表中存在该机器人时返回获得的机器人对象，否则返回null
	 */
	@Override
	public Robot getRobot(long robotId) {
		Robot robot = null;
		// The row for an id maps level to the stored text; an id not in robotList gives an empty
		// row, and the method returns null.
		Iterator<Map.Entry<Integer, String>> iter = robotList.row(robotId).entrySet().iterator();
		if(iter.hasNext()){
			Map.Entry<Integer, String> entry = iter.next();
			// The stored value is split on underscores: the first part is the template group id
			// and the second part is used as the name.
			String[] params = entry.getValue().split("_");
			robot = (Robot) GMProducer.getInstance().new PlayerBuilder(robotId)
					.dataId(Integer.valueOf(params[0]))	// 模板组id
					.roleName(params[1])	// 随机生成的名字
					.cardLevel(entry.getKey())	// 机器人等级
					.build();
		}
		return robot;
	}
	
	/**
	 *    	当饰品碎片改变时，更新可被抢夺的饰品碎片信息(allAccessoryPieces)的方法
	 *    @param event  当饰品碎片改变的事件
	 */
	private void onAccessoryPieceChange(AccessoryPieceChangeEvent event) {
		GamePlayer gp = null;
		try {
			// The owner is looked up with its OutfitPieceModular, whose live piece data is the
			// source for the refresh; if the lookup throws, the cache is left untouched.
			gp = (GamePlayer) ApplicationContext.playerContext
					.searchPlayer(event.getRoleId(), OutfitPieceModular.class);
		} catch (Exception e){
			logger.error("\u83b7\u53d6\u89d2\u8272\u4fe1\u606f\u51fa\u73b0\u5f02\u5e38",e);
			return;
		}
		Map<Integer, OutfitPieceBean> map = null;
		// A null piece list only refreshes pieces already cached for the role and adds none; a
		// list lets new pieces enter the cache.
		if(event.getAccessoryPieceId() == null){
			// 获取已有缓存信息
			map = allAccessoryPieces.column(event.getRoleId());
			// 监听列表中的角色（可能）饰品碎片信息发生了变化，更新数据
			for(Map.Entry<Integer, OutfitPieceBean> entry : map.entrySet()){
				try {
					// The column view is backed by the table, so setValue replaces the cached bean
					// in allAccessoryPieces. A piece the role no longer holds makes get return
					// null, the call throws, and the old bean is kept after logging.
					OutfitPieceBean bean = gp.outfitPieceModular.getAllAccessoryPieces().get(entry.getKey()).getBean();
					entry.setValue(bean);
				} catch (Exception e) {
					logger.error("\u83b7\u53d6\u89d2\u8272\u788e\u7247\u4fe1\u606f\u51fa\u73b0\u5f02\u5e38",e);
				}
			}
		}else{
			int accessoryId = 0;
			// Each changed piece leads to every sibling piece of the same accessory, because the
			// rob rule in canRob sums counts across siblings; a sibling not yet cached but held by
			// the player is added.
			for(Integer pieceId : event.getAccessoryPieceId()){
				accessoryId = ((AccessoryPieceDefData)AccessoryPieceDefDataManager.getInstance().getDefData(pieceId)).AccessoryID;
				OutfitPieceBean bean = null;
				for(Integer pId : AccessoryPieceDefDataManager.getInstance().getAccessoryPiecesId(accessoryId)){
					bean = allAccessoryPieces.get(pId, event.getRoleId());
					if(bean == null && gp.outfitPieceModular.getAllAccessoryPieces().get(pId) != null){
						try {
							bean = gp.outfitPieceModular.getAllAccessoryPieces().get(pId).getBean();
							allAccessoryPieces.put(pId, event.getRoleId(), bean);
						} catch (Exception e) {
							logger.error("\u83b7\u53d6\u89d2\u8272\u788e\u7247\u4fe1\u606f\u51fa\u73b0\u5f02\u5e38",e);
						}
					}
				}
			}
			// 获取已有缓存信息
			map = allAccessoryPieces.column(event.getRoleId());
		}
		
		// 遍历列表，删除无法被抢夺的饰品碎片
		Iterator<Map.Entry<Integer, OutfitPieceBean>> iter = map.entrySet().iterator();
		Map.Entry<Integer, OutfitPieceBean> entry = null;
		// Removals are collected first and applied after the loop, since removing from the table
		// while iterating its column view would break the iteration.
		List<Integer> removeList = new ArrayList<Integer>();
		while(iter.hasNext()){
			entry = iter.next();
			OutfitPieceBean bean = entry.getValue();
			// A piece leaves the cache when its own count is zero or its accessory's total falls
			// below ROB_MIN_NUM.
			if(!canRob(bean.getRoleId() , bean.getId())){
				removeList.add(entry.getKey());
			}
		}
		for(Integer integer : removeList){
			allAccessoryPieces.remove(integer, event.getRoleId());
		}
	}

	@Override
	public void save() {
	}
	
	/**
	 * 进行夺宝操作的方法
	 * 
	 * @param pieceId  夺宝目标的饰品碎片id
	 * @param battleInfo  与夺宝相关的战斗信息
	 * @param times  夺宝次数
	 * @param isSweep  是否是扫荡
	 * @return  成功时返回SUCCESS，否则返回对应的错误码
	 */
	public int robBegain(int pieceId, BattleInfo battleInfo, int times, boolean isSweep){
		//  判断玩家自身能否进行夺宝
		FinanceBalanceInfo robPlayerEnergyBalance = null;
		// A normal rob checks ownership, configuration, the victim's protection and piece, and
		// energy up front; a sweep checks only the VIP RobContinuation value, which must exceed 1,
		// and leaves the other checks to robFinish.
		if(!isSweep){
			// The balance describes deducting ROB_ENERGY_COST energy; here it is only passed to
			// canRob for the energy check.
			robPlayerEnergyBalance = battleInfo.getBlueSide().getGamePlayer().balanceModular.createFinanceBalance(EEnergyChangePath.Rob.getPlayType(), ActionType.DELETE, FinanceType.ENERGY, ConstantDefData.ROB_ENERGY_COST);
			int canRob = canRob(pieceId, battleInfo, robPlayerEnergyBalance);
			
			if(canRob != ErrorCodeDefData.SUCCESS)
				return canRob;
		}else{
			// 扫荡权限
			if(VipDefDataManager.getInstance().getVipDataValue(EVipType.RobContinuation, 1, battleInfo.getBlueSide().getGamePlayer()) <= 1) 
				return ErrorCodeDefData.VIP_FUNCTION_NO_OPEN;
		}
		//生产与夺宝相关的Info（见RobInfo类）
		RobInfo robInfo = new RobInfo(pieceId, battleInfo, times, isSweep);
		//加入robInfoMap中
		robInfoMap.put(battleInfo.getBlueSide().getPlayerId(), robInfo);
		
		return ErrorCodeDefData.SUCCESS;
	}

	/**
	 * 当夺宝结束时被调用的方法
	 * 
	 * @param robberId	夺宝方Id
	 * @param starLevel	   星级
	 * @return  返回RobInfo对象
	 */
	public RobInfo robFinish(long robberId, int starLevel) {
		// Returns null when no attempt is pending for this robber, for example when robFinish
		// already ran for it.
		RobInfo robInfo = robInfoMap.get(robberId);
		if(robInfo == null){
			return null;
		}
		// The attempt is removed before any check, so a failed check below still consumes it.
		robInfoMap.remove(robberId);

		// Everything from robBegain is checked again, since the victim's pieces, protection or the
		// robber's energy may have changed during the battle, and a sweep skipped those checks
		// entirely.
		FinanceBalanceInfo robPlayerEnergyBalance = robInfo.getBlue().balanceModular.createFinanceBalance(EEnergyChangePath.Rob.getPlayType(), ActionType.DELETE, FinanceType.ENERGY, ConstantDefData.ROB_ENERGY_COST);
		int canRob = canRob(robInfo.getPieceId(), robInfo.getBattleInfo(), robPlayerEnergyBalance);

		//判断能否夺宝
		if(canRob != ErrorCodeDefData.SUCCESS){
			robInfo.setResultCode(canRob);
			return robInfo;
		}
		// 获得饰品碎片标识，用于返回客户端
		boolean isAccessoryPieceGetted = false;
		// 目标达成后结束
		for(int i = 1; i <= robInfo.getExpectTimes(); i++){
			// 消耗体力
			if(BalanceModular.checkAndProcess(robInfo.getBlue(), robPlayerEnergyBalance) != ErrorCodeDefData.SUCCESS){
				// Energy is settled per attempt through checkAndProcess; when it fails the loop
				// ends early, so fewer attempts than expected can run.
				break;
			}
			// Coin and experience per attempt are the robber's level values EnergyCoin and
			// EnergyExp times ROB_ENERGY_COST; EnergyCoin 50 with a cost of 2 gives 100 coins. A
			// zero starLevel gives neither a box nor a chance at the piece.
			robInfo.challenge();

			// 金币掉落
			robInfo.addNormalReward(robInfo.getBlue(), TypeFactory.createChangeInfo(EDropType.Coin, -1, ((LevelDefData)LevelDefDataManager.getInstance().getDefData(robInfo.getBlue().roleModular.getLevel())).EnergyCoin * ConstantDefData.ROB_ENERGY_COST, 1));
			// 经验掉落
			robInfo.addNormalReward(robInfo.getBlue(), TypeFactory.createChangeInfo(EDropType.Exp, -1, ((LevelDefData)LevelDefDataManager.getInstance().getDefData(robInfo.getBlue().roleModular.getLevel())).EnergyExp * ConstantDefData.ROB_ENERGY_COST, 1));

			// 宝箱掉落
			if(starLevel > 0)
				robInfo.addBoxDroupInfo(new DropGroup(robInfo.getBlue(), ConstantDefData.ROB_REWARD_DROPGROUP, false, EPlayType.Rob));

			// 饰品碎片成功率
			if(starLevel > 0 && GameUtil.probability(getSuccessProbability(robInfo.getPieceId(), robInfo.getBattleInfo().getBlueSide().getGamePlayer(RoleModular.class), robInfo.getBattleInfo().getRedSide().getGamePlayer(RoleModular.class)) , 10000)){
				//玩家第一次夺得饰品碎片，记录使用次数
				if(robInfo.getBlue().roleSurplusModular.getUsedTimes(RoleSurplusType.RobAccessoryPiece) <= 0)
					robInfo.getBlue().roleSurplusModular.addUsedTimes(RoleSurplusType.RobAccessoryPiece, 1, 1);
				// 饰品碎片掉落
				robInfo.addNormalReward(robInfo.getBlue(), TypeFactory.createChangeInfo(EDropType.AccessoryPiece, robInfo.getPieceId(), 1, 1));
				// The roll compares the basis-point probability against 10000; a robber who never
				// took a piece gets 10000, and that first success records a use, so later rolls
				// read the configured table.
				isAccessoryPieceGetted = true;
			}
			
			// 记录夺宝日志
			try {
				// A log row is written for every attempt, with 1 when the piece was taken; a
				// logging failure is only logged and does not stop the loop.
				RobBean rb = new RobBean(robInfo.getBlue().joinGameRoleId, robInfo.getPieceId(), isAccessoryPieceGetted ? 1 : 0, EEnergyChangePath.Rob.getPlayType(), robInfo.getBattleInfo());
				LogUtil.addLog(ELogType.Rob, rb);
			} catch (Exception e) {
				logger.error("\u593a\u5b9d\u65e5\u5fd7\u8bb0\u5f55\u51fa\u73b0\u5f02\u5e38:",e);
			}
			
			// 饰品碎片达成，结束当前扫荡
			if(isAccessoryPieceGetted)
				break;
		}
		
		// 玩家夺的，才删减对应饰品碎片
		if(robInfo.getBattleInfo().getRedSide().getPlayerId() > 0 && isAccessoryPieceGetted){
			// Only a real victim, whose id is above zero, loses the piece; robots have negative
			// ids and lose nothing.
			GamePlayer gp = robInfo.getBattleInfo().getRedSide().getGamePlayer(OutfitPieceModular.class, RoleMailModular.class);
			boolean result = gp.outfitPieceModular.deleteOutfitPiece(EPlayType.Rob, EDropType.AccessoryPiece, robInfo.getPieceId(), 1);
		
			//删除失败时，表示被夺宝方没有该碎片
			if(!result){
				// When the victim no longer holds the piece, the method returns with this code at
				// once, before the mail, rewardDrop and the safe-time step below.
				robInfo.setResultCode(ErrorCodeDefData.ROB_ERROR_ROBBED_NO_PIECE);
				return robInfo;
			}
			
			// 添加邮件
			try {
				// Mail template 4 gets the piece name and the robber's name as parameters; a mail
				// failure is logged without undoing the rob.
				gp.roleMailModular.receiveMail(new RoleMail().mailRefId(4).receiverId(robInfo.getBattleInfo().getRedSide().getPlayerId()).addParams(((AccessoryPieceDefData)AccessoryPieceDefDataManager.getInstance().getDefData(robInfo.getPieceId())).Name).addParams(robInfo.getBlue().roleModular.getRoleName()));
			} catch (Exception e) {
				logger.error("\u593a\u5b9d\u90ae\u4ef6\u53d1\u9001\u5931\u8d25\uff1a", e);
			}
		}
		
		// 掉落物品给赢的一方
		robInfo.rewardDrop();
		
		// 处理安全时间
		if(robInfo.getTimes() > 0 && robInfo.getBattleInfo().getRedSide().getPlayerId() > 0 && robInfo.getBattleInfo().getBlueSide().getGamePlayer(RoleTimerModular.class).roleTimerModular.getTimeDifference(RoleTimerType.RobSafeTime) < 0){
			// 调整夺宝方的免夺宝时间
			robInfo.getBlue().roleTimerModular.addTime(RoleTimerType.RobSafeTime, 
					robInfo.getBattleInfo().getBlueSide().getGamePlayer(RoleTimerModular.class).roleTimerModular.getTimeDifference(RoleTimerType.RobSafeTime));
			
			// 发送剩余保护时间
			sendFreeRobTimer(robInfo.getBlue());
		}
		
		// Before returning, when at least one attempt ran against a real victim while the robber's
		// own RobSafeTime difference was negative, that negative difference has been passed to
		// addTime and the remaining protection sent to the robber.
		return robInfo;
	}

	/**
	 * 获取成功概率的方法
	 * 
	 * @param pieceId		饰品碎片id
	 * @param player          夺宝方
	 * @param target       被夺宝方
	 * @return  成功概率（万分比），出现异常时返回0
	 */
	private int getSuccessProbability(int pieceId, GamePlayer player, GamePlayer target){
		try {
			int probability = 0;
			// A robber with no recorded piece rob gets 10000, a certain success; otherwise the
			// table is keyed by the accessory's Quality, the target's level minus the robber's,
			// and whether the target id is positive. A level 30 target and a level 25 robber give
			// a difference of 5.
			if(player.roleSurplusModular.getUsedTimes(RoleSurplusType.RobAccessoryPiece) <= 0)
				probability = 10000;
			else
				probability = RobSuccessDefDataManager.getInstance().getRobSuccessData(getAccessoryData(pieceId).Quality, target.roleModular.getLevel() - player.roleModular.getLevel(), target.joinGameRoleId > 0);
			return probability;
		} catch (Exception e) {
			// Any failure, such as a piece id without a definition making getAccessoryData return
			// null, yields 0, so the roll can never succeed.
			logger.error("\u593a\u5b9d\u788e\u7247id\u9519\u8bef\uff1a" + pieceId , e);
		}
		return 0;
	}
	
	/**
	 * 判断夺宝方能否进行夺宝的方法
	 * 
	 * @param pieceId	饰品碎片Id
	 * @param battleInfo 与夺宝相关的战斗信息
	 * @param robPlayerEnergyBalance	夺宝方所检查的能量余额，以检查夺宝方的能量余额是否足够进行夺宝
	 * @return       可以夺宝时返回SUCCESS，否则返回对应的错误码
	 */
	private int canRob(int pieceId, BattleInfo battleInfo, FinanceBalanceInfo robPlayerEnergyBalance){
		// Checks run in a fixed order and the first failure decides the error code: a robber
		// already holding at least one of this piece fails first, energy is checked last.
		GamePlayer rob = battleInfo.getBlueSide().getGamePlayer();
		OutfitPiece accessoryPiece = rob.outfitPieceModular.getAllAccessoryPieces().get(pieceId);
		//已是此碎片拥有者，夺宝失败
		if(accessoryPiece != null && accessoryPiece.getBean().getNum() > 0)
			return ErrorCodeDefData.ROB_ERROR_ROBBER_HAS_PIECE;
		
		//没有对应饰品碎片配置数据或饰品配置数据，夺宝失败
		if(getPieceData(pieceId) == null || getAccessoryData(pieceId) == null){
			return ErrorCodeDefData.ROB_ERROR;
		}

		// 被夺宝方为玩家时的检查
		if(battleInfo.getRedSide().getPlayerId() > 0){
			// 处于安全时间，不能夺宝
			if(battleInfo.getRedSide().getGamePlayer(RoleTimerModular.class).roleTimerModular.getTimeDifference(RoleTimerType.RobSafeTime) < 0)
				return ErrorCodeDefData.ROB_ERROR_ROBBED_FREE_ROB;
			
			// 此碎片被夺宝方不能被抢夺(无缓存即无法抢夺，实时状态)
			if(!isRobbable(battleInfo.getRedSide().getPlayerId(), pieceId))
				return ErrorCodeDefData.ROB_ERROR_ROBBED_NO_PIECE;
		}
		
		// 检查体力是否足够
		return BalanceModular.checkCondition(battleInfo.getBlueSide().getGamePlayer(), robPlayerEnergyBalance);
	}
	
	/**
	 * 通过饰品碎片的id获得饰品碎片的相关数据的方法
	 * 
	 * @param pieceId	饰品碎片的id
	 * @return   饰品碎片的相关数据
	 */
	private AccessoryPieceDefData getPieceData(int pieceId) {
		return AccessoryPieceDefDataManager.getInstance()
				.getDefData(pieceId);
	}

	/**
	 * 通过饰品碎片的id获得对应饰品的相关数据的方法
	 * 
	 * @param pieceId	饰品碎片的id
	 * @return     饰品的相关数据
	 */
	private EquipDefData getAccessoryData(int pieceId) {
		AccessoryPieceDefData data = this.getPieceData(pieceId);
		// Returns null when the piece definition is missing, otherwise the equipment definition of
		// the accessory the piece belongs to.
		if (data != null) {
			return EquipDefDataManager.getInstance()
					.getDefData(data.AccessoryID);
		}
		return null;
	}
	
	/**
	 *    通过目标id获取对应的RobInfo对象
	 *    Returns:
	 *   	 存在时返回获得的RobInfo对象，否则返回null
	 */
	public RobInfo getRobInfo(long targetId){
		// The map is keyed by the robbing side's player id as stored in robBegain, so the argument
		// must be the robber's id.
		return robInfoMap.get(targetId);
	}

	/**
	 *    判断被夺宝方是否可被夺宝的方法
	 *    被夺宝方还必须有可被抢夺的对应碎片，才可以被抢夺
	 * 
	 * @param roleId	被夺宝方Id
	 * @param accessoryPieceId	对应的饰品碎片Id
	 * @return     返回是否可以被夺宝的布尔值，true时被夺宝方可以被抢，false时被夺宝方不可被抢
	 */
	@Override
	public boolean isRobbable(long roleId, int accessoryPieceId) {
		// An empty column means the role has no robbable piece cached at all.
		Map<Integer, OutfitPieceBean> myInfo = allAccessoryPieces.column(roleId);
		if (myInfo == null || myInfo.size() <= 0) {
			return false;
		}
		// A non-positive piece id skips the piece checks, so the answer only says whether the role
		// has any cached piece.
		if (accessoryPieceId > 0) {
			OutfitPieceBean bean = allAccessoryPieces.get(accessoryPieceId, roleId);
			if(bean == null)
				return false;
			// When the counts fail the rule, every sibling piece of the same accessory is evicted
			// for this role, not just the requested one; later change events can add them back.
			if(!canRob(roleId, accessoryPieceId)){
				int accessoryId = ((AccessoryPieceDefData) AccessoryPieceDefDataManager
						.getInstance().getDefData(accessoryPieceId)).AccessoryID;
				for (Integer pieceId : AccessoryPieceDefDataManager
						.getInstance().getAccessoryPiecesId(accessoryId)) {
					allAccessoryPieces.remove(pieceId, roleId);
				}
				return false;
			}
		}
		return true;
	}
	
	/**
	 *    判断饰品碎片能否被抢夺
	 * 
	 * @param roleId	被夺宝方Id
	 * @param accessoryPieceId	对应的饰品碎片Id
	 * @return  被夺宝方饰品碎片是否可被抢夺的布尔值，true时对应碎片可被抢夺，false时对应碎片不可被抢夺
	 */
	private boolean canRob(long roleId, int accessoryPieceId) {
		OutfitPieceBean bean = null;
		int accessoryId = 0;
		int num = 0;
		try {
			// Sums the cached counts of every piece of the same accessory; the requested piece
			// must itself be cached with a positive count, or the answer is false once it is
			// reached. With siblings A=1, B=2, C=0, asking for C is false, while asking for A
			// totals 3, true when ROB_MIN_NUM is 3 or less.
			accessoryId = ((AccessoryPieceDefData) AccessoryPieceDefDataManager
					.getInstance().getDefData(accessoryPieceId)).AccessoryID;
			for (Integer pieceId : AccessoryPieceDefDataManager.getInstance()
					.getAccessoryPiecesId(accessoryId)) {
				bean = allAccessoryPieces.get(pieceId, roleId);
				if (bean != null && bean.getNum() > 0) {
					num += bean.getNum();
				} else if (pieceId == accessoryPieceId) {
					return false;
				}
			}
		} catch (Exception e) {
			// Any failure, such as a missing definition, counts as not robbable.
			logger.error("\u5224\u65ad\u53ef\u62a2\u593a\u72b6\u6001\u51fa\u73b0\u5f02\u5e38\uff1aroleId:" + roleId
					+ "   accessoryPieceId:" + accessoryPieceId, e);
			return false;
		}
		return num >= ConstantDefData.ROB_MIN_NUM;
	}

	/**
	 *    通过进行夺宝操作的玩家对象，获得对应可被夺宝的玩家集合和被夺宝方的信息，最后将该信息传给客户端（该方法具体实现中玩家要达到20级才可被抢夺）
	 * 
	 * @param player  进行夺宝操作的玩家对象
	 * @param pieceId   所夺宝的饰品碎片id
	 */
	public void getRobList(GamePlayer player, int pieceId) {
		// Real players come first; robots then fill the list up to ROB_LIST_ALL_SIZE.
		Map<Long, GamePlayer> robList = getRobRole(player, pieceId);
		
		while(robList.size() < ConstantDefData.ROB_LIST_ALL_SIZE){
			// 随机等级，随机机器人
			int level = 10;
			int random = GameUtil.randomInt(10);
			// The robot level is the player's level minus GameUtil.randomInt(10), never below 10:
			// level 25 with 4 gives 21, level 12 with 5 gives 10.
			level = player.roleModular.getLevel() - random < level ? level : player.roleModular.getLevel() - random;

			List<Long> sameLevel = new ArrayList<Long>(robotList.column(level).keySet());
			// Robots already chosen are removed so none appears twice; when no robot is left at
			// this level the loop draws a new level, and it ends only when the list is full.
			sameLevel.removeAll(robList.keySet());  // 去除已选中的机器人
			
			if(sameLevel.size() == 0) { // 同等级没有机器人，随机下一个等级
				continue;
			}
			
			Long robotId = sameLevel.get(GameUtil.randomInt(sameLevel.size()));
			// getRobot builds the robot from its stored template group id, name and level.
			robList.put(robotId, getRobot(robotId));
		}
		
		sendRobList(player, robList.values(), pieceId);
	}
	
	/**
	 *    获得可被夺宝的玩家集合的方法
	 * 
	 * @param player	发起夺宝行为的玩家对象
	 * @param pieceId		所夺宝的饰品碎片id
	 * @return	可被夺宝的角色集合
	 */
	private Map<Long, GamePlayer> getRobRole(GamePlayer player, int pieceId){
		// A robber below level 20 gets an empty map, so getRobList fills the whole list with
		// robots.
		Map<Long, GamePlayer> robList = new HashMap<Long, GamePlayer>();
		
		// 夺宝列表20级开放
		if(player.roleModular.getLevel() < 20)
			return robList;
		
		// 抽取玩家
		List<Long> rolePieceInfoList = new ArrayList<Long>(allAccessoryPieces.row(pieceId).keySet());
		// Candidates are the roles cached as holding this piece, minus the robber; they are
		// shuffled only when there are more than ROB_LIST_PLAYER_SIZE, so a smaller set keeps the
		// table's order.
		rolePieceInfoList.remove(player.joinGameRoleId);// 排除自己
		if(rolePieceInfoList.size() > ConstantDefData.ROB_LIST_PLAYER_SIZE){// 随机抽取可抢夺的角色
			Collections.shuffle(rolePieceInfoList);
		}
		
		// 每次夺宝列表只能出现一个处于保护中的玩家
		boolean isSafeAdd = false;
		
		for (Long roleId : rolePieceInfoList){
			GamePlayer robPlayer;
			try{
				// Each candidate must be level 20 or above and have a CompoundAccessoryPiece use
				// recorded; a failing lookup is logged and skips only that candidate.
				robPlayer = (GamePlayer)ApplicationContext.playerContext.searchPlayer(roleId);
				
				//达到20级,并合成过饰品碎片才能被抢夺
				if(robPlayer.roleModular.getLevel() < 20 || robPlayer.roleSurplusModular.getUsedTimes(RoleSurplusType.CompoundAccessoryPiece) <= 0){
					continue;
				}
				
				// 一个保护期玩家
				if(robPlayer.roleTimerModular.getTimeDifference(RoleTimerType.RobSafeTime) < 0){
					// A negative RobSafeTime difference means the candidate is under protection;
					// the first such candidate is kept and later ones are skipped.
					if(isSafeAdd){
						continue;
					}else{
						isSafeAdd = true;
					}
				}
				
				robList.put(roleId, robPlayer);
				
				// Collection stops once ROB_LIST_PLAYER_SIZE players are found.
				if(robList.size() >= ConstantDefData.ROB_LIST_PLAYER_SIZE)
						break;
			}catch (Exception e){
				logger.error("\u6dfb\u52a0\u62a2\u593a\u89d2\u8272\u5217\u8868\u51fa\u73b0\u5f02\u5e38\uff1a", e);
			}
		}
		
		return robList;
	}
	
	/**
	 * 	获取抢夺列表返回客户端信息的方法
	 * 
	 * @param player 发起夺宝行为的玩家对象
	 * @param robSet	获得的可被夺宝的角色集合
	 * @param pieceId	所夺宝的饰品碎片id
	 */
	private void sendRobList(GamePlayer player, Collection<GamePlayer> robSet, int pieceId){
		// Each entry carries the role id, the requester's success chance against it in basis
		// points, and its public role info; an entry that throws is left out rather than failing
		// the whole list.
		S2C_Protocol.RobbedRoleInfoList.Builder builder = S2C_Protocol.RobbedRoleInfoList.newBuilder();
		for(GamePlayer rob : robSet){
			try{
				S2C_Protocol.RobbedRoleInfo.Builder robbedRoleInfo = S2C_Protocol.RobbedRoleInfo.newBuilder();
				robbedRoleInfo.setGuid(rob.joinGameRoleId);
				robbedRoleInfo.setSuccessProbability(getSuccessProbability(pieceId, player, rob));
				robbedRoleInfo.setRoleInfo(RoleInfoMsgProducer.getOtherRoleInfo(rob));
				builder.addRobbedRoleInfoList(robbedRoleInfo);
			}catch (Exception e){
				logger.error("\u83b7\u53d6\u62a2\u593a\u5217\u8868\u51fa\u73b0\u5f02\u5e38\uff1a", e);
			}
		}
		// The message is built for the requesting player's queue and sent on its session.
		IMessage repMessage = MessageHelper.buildQueueRepMessage(S2C_CommandEnum.S2C_ROBBED_ROLEINFO_LIST.getId(), builder.build(), player);
        MessageHelper.sendMessage(player.session, repMessage);
	}
	
	/**
	 * 	返回剩余保护时间给客户端的方法
	 * 
	 * @param player 发起夺宝行为的玩家对象
	 */
	@Override
	public void sendFreeRobTimer(GamePlayer player) {
		S2C_Protocol.LongValue.Builder builder = S2C_Protocol.LongValue.newBuilder();
		// The timer difference is negative while protection lasts, so it is negated and clamped at
		// zero: a difference of -300 sends 300, and a difference of 120 sends 0.
		long freeRobTimer = -player.roleTimerModular.getTimeDifference(RoleTimerType.RobSafeTime);
		builder.setLongValue(freeRobTimer < 0 ? 0 : freeRobTimer);
		IMessage repMessage = MessageHelper.buildQueueRepMessage(S2C_CommandEnum.S2C_FREE_ROB_TIMER.getId(), builder.build(), player);
        MessageHelper.sendMessage(player.session, repMessage);
	}
}
