/*
 * Connects the ranking system to the rest of the server: load and save hand off to ERankingType,
 * and registerListener wires three listeners that swap PvP ranks, remove a dismissed gang from
 * four gang rankings and add a player to the Arena ranking. Every rank operation goes through
 * rankType.getRankManager(), so the enum value picks the manager that holds the data. The send
 * methods build protobuf messages from those managers and queue them to the requesting player's
 * session. The add, update and delete wrappers catch and log exceptions instead of rethrowing
 * them.
 */
package com.taldatec.logicserver.modular.rank;

import com.taldatec.data.enumflag.ERankingType;
import com.taldatec.data.errorcode.ErrorCodeDefData;
import com.taldatec.logicserver.GamePlayer;
import com.taldatec.logicserver.command.S2C_CommandEnum;
import com.taldatec.logicserver.event.DismissGangEvent;
import com.taldatec.logicserver.event.GlobalEvent;
import com.taldatec.logicserver.event.PvpFinishEvent;
import com.taldatec.logicserver.modular.gang.GangModular;
import com.taldatec.logicserver.modular.rank.info.RankInfo;
import com.taldatec.logicserver.modular.rank.pvp.PvpRankManager;
import com.taldatec.logicserver.modular.surplus.RoleSurplusType;
import com.taldatec.logicserver.util.RoleInfoMsgProducer;
import com.taldatec.net.ApplicationContext;
import com.taldatec.net.event.Event;
import com.taldatec.net.event.EventListener;
import com.taldatec.net.modular.Depend;
import com.taldatec.net.modular.GlobalModular;
import com.taldatec.net.player.BasePlayer;
import com.taldatec.net.socket.codec.IMessage;
import com.taldatec.net.socket.codec.MessageHelper;
import com.taldatec.protocol.S2C_Protocol;

import java.util.List;
import java.util.Map;

@Depend(GangModular.class)
public class RankModular extends GlobalModular implements IRankModular {

    /**
     * Rank data is initialised through ERankingType.init(); SUCCESS is returned whenever that call
     * returns.
     */
    public int load() {
        ERankingType.init();
        return ErrorCodeDefData.SUCCESS;
    }

    /**
     * Persistence is handed entirely to ERankingType.save().
     */
    public void save() {
        ERankingType.save();
    }
    
    public void onRoleJoinGame() {

    } 
    
    /**
	 * 注册监听事件
	 */
	public void registerListener() {
		// PvpFinishEvent
		eventRegister.registListener(new EventListener(1011) {

			@Override
			public void onEvent(Event event) {
				// The listener casts the event without checking its type, so it relies on this
				// listener id only being raised with a PvpFinishEvent.
				PvpFinishEvent pvpFinishEvent = (PvpFinishEvent) event;
				long loseRoleId = pvpFinishEvent.getLoseRoleId();
				long winRoleId = pvpFinishEvent.getWinRoleId();
				// The winner and loser ids, with the player carried by the event, go to
				// PvpRankManager, which performs the swap.
				PvpRankManager.getInstance().exchangeRank(pvpFinishEvent.getGamePlayer(), winRoleId, loseRoleId);
			}
		});

		// DismissGangEvent
		eventRegister.registListener(new EventListener(1015) {

			@Override
			public void onEvent(Event event) {
				// Each delete runs inside one try block, so if an earlier delete throws, the later
				// ones are skipped and only the logged error remains.
				try {
					DismissGangEvent dismissGangEvent = (DismissGangEvent) event;
					deleteRank(ERankingType.GangRank, dismissGangEvent.getGangId());
					deleteRank(ERankingType.GangStageRank, dismissGangEvent.getGangId());
					// For GangChapter the id argument is -1 and the gang id travels as the first
					// extra param instead.
					deleteRank(ERankingType.GangChapter, -1,dismissGangEvent.getGangId());
					deleteRank(ERankingType.WorldBossGangLongHun,dismissGangEvent.getGangId());
				} catch (Exception e) {
					logger.error("\u5e2e\u6d3e\u5220\u9664\u6392\u884c\u699c\u64cd\u4f5c\u51fa\u9519", e);
				}
			}
		});

		// GlobalEvent
		eventRegister.registListener(new EventListener(1005) {

			@Override
			public void onEvent(Event event) {
				GlobalEvent globalEvent = (GlobalEvent) event;
				GamePlayer gamePlayer = globalEvent.getGamePlayer();
				// The joining role is added to Arena with -1 as its compare value; addRank logs
				// and absorbs any failure.
				addRank(ERankingType.Arena, gamePlayer.joinGameRoleId, -1);
			}
		});
	}

    @SuppressWarnings("rawtypes")
    public boolean addOrUpdateRank(ERankingType rankType, long id, int newCompareValue, Object ...params) {
		try {
			// Whether to update or add depends only on whether the manager's id-to-rank map
			// already holds the id.
			if (getRoleRankPair(rankType).containsKey(id)) {
				return rankType.getRankManager().updateRank(rankType, id, newCompareValue, params);
			} else {
				return rankType.getRankManager().addRank(rankType, id, newCompareValue, params);
			}
		} catch (Exception e) {
			logger.error("\u6392\u884c\u699c\u6dfb\u52a0\u66f4\u65b0\u51fa\u73b0\u5f02\u5e38", e);
		}
		return true;
	}
    
    @SuppressWarnings("rawtypes")
	public boolean addRank(ERankingType rankingType, long id, int newCompareValue, Object ...params) {
        try {
            return rankingType.getRankManager().addRank(rankingType, id, newCompareValue, params);
        } catch (Exception e) {
            logger.error("\u6392\u884c\u699c\u6dfb\u52a0\u51fa\u73b0\u5f02\u5e38", e);
        }
        return true;
    }
    
    @SuppressWarnings("rawtypes")
	public boolean deleteRank( ERankingType rankingType, long id, Object ...params) {
        try {
            return rankingType.getRankManager().deleteRank(rankingType, id, params);
        } catch (Exception e) {
            logger.error( "\u6392\u884c\u699c\u5220\u9664\u51fa\u73b0\u5f02\u5e38", e);
        }
        return true;
    }

    /***
     * 预览角色排名
     *
     * @param rankingType 排行榜类型
     * @param gamePlayer 角色
     * @param compareValue 比较值
     * @param params 非必填，用于做排行榜内在用区分
     * @return 排名
     */
    public int previewLocal(ERankingType rankingType, GamePlayer gamePlayer, int compareValue, Object ...params) {
        // The manager's argument order differs from this method's: compareValue comes before the
        // role id.
        return rankingType.getRankManager().previewLocal(rankingType, compareValue, gamePlayer.joinGameRoleId, params);
    }

    /***
     * 通过索引获取对应排名的roleId
     *
     * @param index
     * @param rankType
     * @param params
     * @return roleId if null not exist
     */
    @SuppressWarnings("rawtypes")
	public Long getRoleIdByIndex(int index, ERankingType rankType, Object ...params) {
        return rankType.getRankManager().getRoleIdByRankLocal(rankType, index, params);
    }

    /***
     * 获取排名
     *
     * @param roleId
     * @param rankType
     * @param params 非必填，用于做排行榜内在用区分
     * @return rank
     */
    @SuppressWarnings("rawtypes")
	public int getRankIndex(long roleId, ERankingType rankType, Object ...params) {
		return rankType.getRankManager().getRankLocal(rankType, roleId, params);
	}

    /***
     * 获取id与排名信息的映射
     *
     * @param rankType
     * @return id与排名信息的映射
     */
    @SuppressWarnings("rawtypes")
	public Map getRoleRankPair(ERankingType rankType) {
        return rankType.getRankManager().getRoleRankPair();
    }

    /***
     * 发送我的排名信息
     *
     * @param my 我
     * @param rankType 排行榜类型
     * @param params 非必填，用于做排行榜内在用区分
     */
    @SuppressWarnings("rawtypes")
	public void sendMyRankInfo(GamePlayer my, ERankingType rankType, Object ...params) {
        try {
            S2C_Protocol.MyPvpRankInfo.Builder builder = S2C_Protocol.MyPvpRankInfo.newBuilder();
            long id = my.joinGameRoleId;
            builder.setRankType(rankType.getTypeId());
            // For the three gang-based rankings the player's gang id replaces the role id when it
            // is positive, e.g. gang id 42 makes id 42, while 0 keeps joinGameRoleId.
            switch (rankType) {
                case GangRank:
                    id = my.gangModular.getGangIdByPlayerId(my.joinGameRoleId) > 0 ? my.gangModular.getGangIdByPlayerId(my.joinGameRoleId) : id;
                    break;
                case WorldBossGangLongHun:
                    id = my.gangModular.getGangIdByPlayerId(my.joinGameRoleId) > 0 ? my.gangModular.getGangIdByPlayerId(my.joinGameRoleId) : id;
                    break;
                case GangStageRank:
                    id = my.gangModular.getGangIdByPlayerId(my.joinGameRoleId) > 0 ? my.gangModular.getGangIdByPlayerId(my.joinGameRoleId) : id;
                    break;
                default:
                    break;
            }
            // The rank is read with the chosen id, so for gang rankings this is the gang's
            // position, not the player's.
            int rankLocal = rankType.getRankManager().getRankLocal(rankType, id, params);
            builder.setRankLocal(rankLocal);
            // History, Arena adjustment and the detailed entry are added only when the rank is
            // positive; otherwise the message holds just the type and this rank.
            if (rankLocal > 0) {
                switch (rankType) {
                    case Arena:
                        builder.setHistoryLocal(my.roleModular.getRole().getBean().getTopPvpRank());
                        // 今日是否挑战过 如果没有挑战，当前排名加一
                        if (my.roleSurplusModular != null && my.roleSurplusModular.getUsedTimes(RoleSurplusType.ArenaChallenge) <= 0) {
                            // Example: rank 5 with zero Arena challenges used today is sent as 6;
                            // once a challenge is used, 5 is sent unchanged.
                            rankLocal = rankLocal + 1;
                        }
                        builder.setRankLocal(rankLocal);
                        break;
                    case QuashSoulTower:
                        // History is set only when a tower record exists, so a player without one
                        // gets no history value.
                        if (my.towerModular.getTower() != null) {
                            builder.setHistoryLocal(my.towerModular.getTower().getBean().getHistoryTopLocal());
                        }
                        break;
                    default:
                        break;
                }
                // The same id as the rank lookup is used, so gang rankings show the gang's entry.
                RankInfo myRankInfo = rankType.getRankManager().getRankInfo(id);
                if (myRankInfo != null) {
                    builder.setMyPvpRankInfo(myRankInfo.getRankInfoMsg());
                }
            }
            // The reply is queued against the requesting player before being sent on that player's
            // session.
            IMessage repMessage = MessageHelper.buildQueueRepMessage(S2C_CommandEnum.S2C_MY_RANK_INFO.getId(), builder.build(), my);
            MessageHelper.sendMessage(my.session, repMessage);
        } catch (Exception e) {
            logger.error("\u53d1\u9001\u81ea\u5df1\u6392\u540d\u4fe1\u606froleId:" + my.joinGameRoleId + " \u9519\u8bef", e);
        }
    }

    /***
     * 发送排行榜列表
     *
     * @param requester 请求发送排行榜的人
     * @param rankType 排行榜类型
     * @param params 非必填，用于做排行榜内在用区分
     * @throws Exception
     */
    @SuppressWarnings({ "rawtypes", "unused" })
	public void sendRankInfoList(GamePlayer requester, ERankingType rankType, Object ...params) throws Exception {
        // Ids come back in the order the manager returns them, and the list keeps that order.
        List<Long> topIds = rankType.getRankManager().getShowRankRoleIdList(rankType, params);
        S2C_Protocol.PvpRankInfoList.Builder listBuilder = S2C_Protocol.PvpRankInfoList.newBuilder();
        for (long roleId : topIds) {
            S2C_Protocol.PvpRankInfo.Builder builder = rankType.getRankManager().getRankInfo(roleId).getRankInfoMsg();
            // Only a non-null builder is added, so entries without a message are left out of the
            // list.
            if (builder != null) {
                listBuilder.addTopPvpRankInfoList(builder);
            }
        }
        listBuilder.setRankType(rankType.getTypeId());
        IMessage repMessage = MessageHelper.buildQueueRepMessage(S2C_CommandEnum.S2C_RANK_INFO_LIST.getId(), listBuilder.build(), requester);
        MessageHelper.sendMessage(requester.session, repMessage);
    }

    /***
     * 发送其他角色的信息
     *
     * @param requester
     * @param otherRoleId
     * @throws Exception
     */
    public void sendOtherRoleInfo(GamePlayer requester, long otherRoleId) throws Exception {
        // Only a player the player context can find is shown; an unknown id silently sends
        // nothing.
        BasePlayer otherBasePlayer = ApplicationContext.playerContext.searchPlayer(otherRoleId);
        if (otherBasePlayer == null) {
            return;
        }
        // The found player is cast straight to GamePlayer.
        GamePlayer otherGamePlayer = (GamePlayer) otherBasePlayer;
        String roleName = otherGamePlayer.roleModular.getRoleName();
        // A role with a null or empty name gets no reply.
        if (roleName == null || roleName.equals("")) {
            return;
        }
        S2C_Protocol.OtherPvpRoleInfo.Builder builder = RoleInfoMsgProducer.getOtherRoleInfo(otherGamePlayer);
        if (builder != null) {
            IMessage repMessage = MessageHelper.buildQueueRepMessage(S2C_CommandEnum.S2C_LOOK_OTHER_ROLE_INFO.getId(), builder.build(), requester);
            MessageHelper.sendMessage(requester.session, repMessage);
        }
    }

    /**
     * Daily rank rewards are handed entirely to ERankingType.everyDayReward().
     */
    public void rankBalance() {
        ERankingType.everyDayReward();
    }
}
