/*
 * Keeps one player's fairy palaces in a map keyed by palace reference id. On load it reads the
 * stored palaces through the provider; if there are none, it builds one palace per palace
 * definition, but only once the FairyPalace feature is open. The same build runs when an
 * open-modular event lists FairyPalace as newly opened, and it is skipped while the map is
 * non-empty. Requests for patrol, award, detail, summary and friend help look up the palace by id
 * and pass the work to that FairyPalace, returning an error code or null when the palace is
 * missing. save hands every palace back to the provider.
 */
package com.taldatec.logicserver.modular.fairypalace;

import com.taldatec.dao.OperateType;
import com.taldatec.dao.sql.logic.fairypalace.FairyPalaceBean;
import com.taldatec.dao.sql.logic.fairypalace.FairyPalaceProvider;
import com.taldatec.data.constant.ConstantDefData;
import com.taldatec.data.enumflag.EOpenModularType;
import com.taldatec.data.enumflag.EVipType;
import com.taldatec.data.errorcode.ErrorCodeDefData;
import com.taldatec.data.fairypalace.FairyPalaceDefData;
import com.taldatec.data.fairypalace.FairyPalaceDefDataManager;
import com.taldatec.data.vipdef.VipDefDataManager;
import com.taldatec.logicserver.GamePlayer;
import com.taldatec.logicserver.command.S2C_CommandEnum;
import com.taldatec.logicserver.event.OpenModularEvent;
import com.taldatec.logicserver.modular.card.Card;
import com.taldatec.logicserver.modular.opencontrol.OpenControlModular;
import com.taldatec.logicserver.modular.role.RoleModular;
import com.taldatec.logicserver.modular.surplus.RoleSurplusModular;
import com.taldatec.logicserver.modular.surplus.RoleSurplusType;
import com.taldatec.net.event.Event;
import com.taldatec.net.event.EventListener;
import com.taldatec.net.modular.Depend;
import com.taldatec.net.modular.ResidentModular;
import com.taldatec.net.socket.codec.IMessage;
import com.taldatec.net.socket.codec.MessageHelper;
import com.taldatec.protocol.S2C_Protocol;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentSkipListMap;

/**
 * Names the role, open-control and surplus modules, which this class reaches through player.
 */
@Depend({RoleModular.class, OpenControlModular.class, RoleSurplusModular.class})
public class FairyPalaceModular extends ResidentModular implements IFairyPalaceModular
{
	
	private FairyPalaceProvider fairyPalaceProvider = FairyPalaceProvider.getInstance();
	// Palace reference id to palace; the skip-list map keeps entries sorted by id, so the role
	// summary lists palaces in ascending id order, and it allows concurrent reads and writes.
	private ConcurrentSkipListMap<Integer, FairyPalace> fairyPalaceMap = new ConcurrentSkipListMap<Integer, FairyPalace>();
	
	@Override
	public int load() 
	{
		List<FairyPalaceBean> fairyPalaceBeanList = fairyPalaceProvider.getFairyPalaceBeanList(player.joinGameRoleId);
		// A null or empty result means nothing is stored for this role, so palaces are built from
		// definitions instead; initialize may still add nothing if the feature is not open yet.
		if(fairyPalaceBeanList != null && fairyPalaceBeanList.size() > 0)
		{
			for(FairyPalaceBean fairyPalaceBean : fairyPalaceBeanList)
			{
				FairyPalace fairyPalace = new FairyPalace(fairyPalaceBean, player);
				// Keyed by reference id, so a later bean with the same id replaces an earlier one.
				fairyPalaceMap.put(fairyPalaceBean.getRefId(), fairyPalace);
			}
		}
		else
		{
			//初始化完成后一次性写入数据库
			initialize();
		}
		
		// Load reports success on every path, including when no palaces could be created.
		return ErrorCodeDefData.SUCCESS;
	}

	@Override
	public void save() 
	{
		// Includes palaces built by initialize that were never stored; their beans are marked
		// OperateType.ADD.
		fairyPalaceProvider.savePojos(fairyPalaceMap.values());
	}

	@Override
	public void registerListener() 
	{
		eventRegister.registListener(new EventListener(1005)
		{
			@Override
			public void onEvent(Event event) 
			{
				OpenModularEvent openModularEvent = (OpenModularEvent) event;
				List<EOpenModularType> newOpens = openModularEvent.getNewOpenModularType();
				// Only a newly opened FairyPalace feature triggers creation; initialize checks the
				// open state again and skips if palaces already exist, so a repeated event adds
				// nothing.
				if(newOpens.contains(EOpenModularType.FairyPalace))
				{
					FairyPalaceModular.this.initialize();
				}
			}
		});
	}

	@Override
	public void onRoleJoinGame() 
	{
	}
	
	/**
	 * 初始化仙宫成员
	 */
	private void initialize()
	{
		// Nothing is created before the feature opens; the open event handler calls this again
		// later.
		if(!player.openControlModular.isOpened(EOpenModularType.FairyPalace))
		{
			return;
		}
		
		//不要重复初始化
		if(fairyPalaceMap.size() > 0)
		{
			return;
		}
		
		//开启了  可以初始化
		Map<Integer, FairyPalaceDefData> allPalaceMap = FairyPalaceDefDataManager.getInstance().getDataMap();
		// One palace per definition entry, keyed by the definition key; helper id -1 stands for no
		// helper and ADD marks the bean as new. Nothing is written to the database here; save does
		// that.
		for(Map.Entry<Integer, FairyPalaceDefData> entry : allPalaceMap.entrySet())
		{
			FairyPalaceBean fairyPalaceBean = new FairyPalaceBean();
			fairyPalaceBean.setRoleId(player.joinGameRoleId);
			fairyPalaceBean.setRefId(entry.getKey());
			fairyPalaceBean.setHelperRoleId(-1L);
			fairyPalaceBean.setOperatorType(OperateType.ADD);
			
			FairyPalace fairyPalace = new FairyPalace(fairyPalaceBean, player);
			fairyPalaceMap.put(fairyPalaceBean.getRefId(), fairyPalace);
		}
	}

	@Override
	public void challengePass(int levelInfoRefId) 
	{
		//修改仙宫击败信息，推送仙宫摘要信息
		Map<Integer, Integer> levelInfoFairyIdPair = FairyPalaceDefDataManager.getInstance().getLevelInfoFairyIdPair();
		// Level ids that belong to no palace are ignored; for example, if level 3001 maps to
		// palace 2, palace 2's bean is marked as passed.
		if(!levelInfoFairyIdPair.containsKey(levelInfoRefId))
		{
			return;
		}
		
		int fairyRefId =  levelInfoFairyIdPair.get(levelInfoRefId);
		FairyPalace fairyPalace = fairyPalaceMap.get(fairyRefId);
		if(fairyPalace == null)
		{
			return;
		}
		FairyPalaceBean fairyPalaceBean = fairyPalace.getBean();
		// Sets the pass flag to 1 and marks the bean UPDATE so the next save writes it.
		fairyPalaceBean.setChallengePass(1);
		fairyPalaceBean.setOperatorType(OperateType.UPDATE);
		
		//推送  仙宫摘要信息
		S2C_Protocol.FairySummaryInfo.Builder summary = this.getFairySummary(fairyRefId);
		// A null summary means the palace is no longer in the map; the pass flag stays set but no
		// push is sent.
		if(summary == null)
		{
			return;
		}
		
		// Pushes the updated summary to this player's own session.
		IMessage remMessage = MessageHelper.buildQueueRepMessage(S2C_CommandEnum.S2C_FAIRY_SUMMARY_INFO.getId(), summary.build(), player);
		MessageHelper.sendMessage(player.session, remMessage);
	}
	
	/**
	 * 领取奖励
	 * @return
	 */
	public int getAward(int fairyRefId)
	{
		FairyPalace fairyPalace = fairyPalaceMap.get(fairyRefId);
		if(fairyPalace == null)
		{
			return ErrorCodeDefData.FAIRY_CAN_AWARD_PATROL;
		}
		
		return fairyPalace.getAward();
	}

	@Override
	public S2C_Protocol.FairyDetailInfo.Builder getFairyDetail(int fairyRefId)
	{
		// Returns null for an unknown id; otherwise calls checkDetail on the palace before reading
		// its detail builder.
		FairyPalace fairyPalace = fairyPalaceMap.get(fairyRefId);
		if(fairyPalace == null)
		{
			return null;
		}
		
		fairyPalace.checkDetail();
		
		return fairyPalace.getFairyDetailInfoMsg();
	}
	
	@Override
	public S2C_Protocol.FairySummaryInfo.Builder getFairySummary(int fairyRefId) 
	{
		FairyPalace fairyPalace = fairyPalaceMap.get(fairyRefId);
		if(fairyPalace == null)
		{
			return null;
		}
		
		fairyPalace.checkSummary();
		return fairyPalace.getFairySummaryInfoMsg();
	}

	@Override
	public com.taldatec.protocol.S2C_Protocol.RoleFairyPalaceSummary.Builder getRoleFairyPalaceSummary() 
	{
		// With no palaces (feature not open, or nothing built yet) the caller gets null rather
		// than an empty summary.
		if(fairyPalaceMap.size() == 0)
		{
			return null;
		}
		
		S2C_Protocol.RoleFairyPalaceSummary.Builder builder = S2C_Protocol.RoleFairyPalaceSummary.newBuilder();
		builder.setRoleId(player.joinGameRoleId);
		for(Map.Entry<Integer, FairyPalace> entry : fairyPalaceMap.entrySet())
		{
			// Unlike getFairySummary, this reads each palace's summary without calling
			// checkSummary first.
			builder.addFairySummaryInfo(entry.getValue().getFairySummaryInfoMsg());
		}
		
		long offlineTime = player.roleModular.getOfflineTime();
		// Treats offline time as milliseconds and truncates to whole minutes; for example, 150000
		// ms gives 2, while anything under 60000 ms gives 0 and is sent as -1.
		int offlineMinutes = (int)((offlineTime / 1000) / 60);
		offlineMinutes = offlineMinutes <= 0 ? -1 : offlineMinutes;
		builder.setOfflineTime(offlineMinutes);
		
		// Remaining help count is the VIP value for FairyHelpFriend, looked up with
		// KILL_DEVIL_COUNT, minus the times already used; a limit of 5 with 2 used sends 3. The
		// result is not clamped at zero.
		int leftHelpFriend = VipDefDataManager.getInstance().getVipDataValue(EVipType.FairyHelpFriend, 
				ConstantDefData.KILL_DEVIL_COUNT, player).intValue() - player.roleSurplusModular.getUsedTimes(RoleSurplusType.FairyPalaceHelpFriend);
		
		builder.setKillDevilLeft(leftHelpFriend);
		
		return builder;
	}

	// Synchronized on this module, so concurrent help calls from friends against this player's
	// palaces run one at a time; friend is the helping player, not this one.
	@Override
	public synchronized int beHelpedKillDevil(GamePlayer friend, int fairyRefId) 
	{
		FairyPalace fairyPalace = fairyPalaceMap.get(fairyRefId);
		if(fairyPalace == null)
		{
			return ErrorCodeDefData.FAIRY_KILL_DEVIL_ERROR;
		}
		
		return fairyPalace.helpedKillMonster(friend);
	}

	// Records one help this player gives to a friend: it fails once used times reach the VIP
	// limit, otherwise it adds one use. With a limit of 3 and 2 used, the call succeeds and sets
	// used to 3, and the next call fails.
	public int helpKillDevil() 
	{
		//检测能否帮好友打魔
		int curCount = player.roleSurplusModular.getUsedTimes(RoleSurplusType.FairyPalaceHelpFriend);
		if(curCount >= VipDefDataManager.getInstance().getVipDataValue(EVipType.FairyHelpFriend, 
				ConstantDefData.KILL_DEVIL_COUNT, player).intValue())
		{
			return ErrorCodeDefData.FAIRY_KILL_DEVIL_ERROR;
		}
		
		player.roleSurplusModular.addUsedTimes(RoleSurplusType.FairyPalaceHelpFriend, 1);
		return ErrorCodeDefData.SUCCESS;
	}

	@Override
	public int patrol(int fairyRefId, long cardPkId, int modeRefId) 
	{
		//校验仙宫开启
		FairyPalace fairyPalace = fairyPalaceMap.get(fairyRefId);
		if(fairyPalace == null)
		{
			return ErrorCodeDefData.FAIRY_CAN_NOT_PATROL;
		}
		
		//校验卡牌
		Card card = player.cardModular.getCardById(cardPkId);
		if(card == null)
		{
			return ErrorCodeDefData.FAIRY_CAN_NOT_PATROL;
		}
		
		int cardRefId = card.getBean().getCardRefId();
		int advanceLevel = card.getBean().getAdvancedLevel();
		
		//校验卡牌是否已被使用
		for(FairyPalace fairy : fairyPalaceMap.values())
		{
			if(fairy.getPatrolerId() == cardRefId)
			{
				return ErrorCodeDefData.FAIRY_PATROL_ING;
			}
		}

		// Reached only when the palace exists, the card exists and no palace is patrolling with
		// this card reference id; the patrol starts with the card's reference id and advanced
		// level.
		return fairyPalace.beginPatrol(cardRefId, advanceLevel, modeRefId);
	}

	@Override
	public Map<Integer, FairyPalace> getFairyPalaceMap() 
	{
		// Returns the live map, not a copy, so changes made by callers change this module's state
		// and what save writes.
		return fairyPalaceMap;
	}
	
	/**
	 * gm
	 * @param day
	 */
	@Override
	public void gmPassDay(int day)
	{
		// Forwards the GM day count to every palace; gmChangeTime below does the same with a
		// millisecond shift.
		for(FairyPalace fairyPalace : fairyPalaceMap.values())
		{
			fairyPalace.gmPassDay(day);
		}
	}
	
	@Override
	public void gmChangeTime(long mills)
	{
		for(FairyPalace fairyPalace : fairyPalaceMap.values())
		{
			fairyPalace.gmChangeTime(mills);
		}
	}
}
