/*
 * Keeps every boss encounter in one table whose row is the finder's role id and whose column is
 * the boss's own role id, and runs each encounter's life cycle. findBoss builds a boss robot,
 * stores it and tells the finder; battleBegain and battleEnd run one fight against it; the
 * periodic update advances live encounters and removes disabled ones once their retreat time has
 * run far enough below zero. Which encounters a player may see is worked out per request from the
 * player's own row, friends' rows and gang members' rows, and unshared encounters are shown only
 * to their finder. Lookups by boss id read the table column and take its first entry. tick watches
 * two AttackType time windows and broadcasts a bulletin once each time a window opens, and a daily
 * reset event calls AttackType.reset().
 */
package com.taldatec.logicserver.modular.exorcism;

import com.google.common.collect.HashBasedTable;
import com.google.common.collect.Table;
import com.taldatec.dao.emumflag.EPlayType;
import com.taldatec.data.enumflag.EDropType;
import com.taldatec.data.enumflag.ENoticeType;
import com.taldatec.data.enumflag.EResetType;
import com.taldatec.data.enumflag.ETaskAchieveType;
import com.taldatec.data.errorcode.ErrorCodeDefData;
import com.taldatec.data.exorcismbasedef.ExorcismBaseDefData;
import com.taldatec.data.exorcismbasedef.ExorcismBaseDefDataManager;
import com.taldatec.data.noticedef.NoticeDefDataManager;
import com.taldatec.logicserver.GamePlayer;
import com.taldatec.logicserver.battle.BattleInfo;
import com.taldatec.logicserver.battle.BattleUtil;
import com.taldatec.logicserver.command.S2C_CommandEnum;
import com.taldatec.logicserver.event.ResetEvent;
import com.taldatec.logicserver.event.UpdateTaskEvent;
import com.taldatec.logicserver.info.change.ChangeInfo;
import com.taldatec.logicserver.info.exorcism.ExorcismBattleHistory;
import com.taldatec.logicserver.info.exorcism.ExorcismHistory;
import com.taldatec.logicserver.info.exorcism.ExorcismInfo;
import com.taldatec.logicserver.modular.balance.BalanceModular;
import com.taldatec.logicserver.modular.balance.finance.FinanceBalanceInfo;
import com.taldatec.logicserver.modular.balance.util.ActionType;
import com.taldatec.logicserver.modular.finance.FinanceType;
import com.taldatec.logicserver.modular.gang.Gang;
import com.taldatec.logicserver.modular.notice.NoticeModular;
import com.taldatec.logicserver.robot.Robot;
import com.taldatec.logicserver.util.AddGoods;
import com.taldatec.logicserver.util.GameUtil;
import com.taldatec.logicserver.util.TypeFactory;
import com.taldatec.logicserver.util.robot.GMProducer;
import com.taldatec.net.event.Event;
import com.taldatec.net.event.EventListener;
import com.taldatec.net.modular.GlobalModular;
import com.taldatec.net.socket.codec.IMessage;
import com.taldatec.net.socket.codec.MessageHelper;
import com.taldatec.net.util.SpringContextHolder;
import com.taldatec.protocol.C2S_Protocol;
import com.taldatec.protocol.S2C_Protocol;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 驱魔秘境模块
 */
public class ExorcismModular extends GlobalModular implements IExorcismModular{
    protected static final Logger logger = LoggerFactory.getLogger(ExorcismModular.class);
    /**
     * key_RoleId  sub_key:bossId value:ExorcismInfo
     */
    private Table<Long,Long,ExorcismInfo> exorcismInfoMap = HashBasedTable.create();

    //特惠活动时间
    private AtomicBoolean inSale = new AtomicBoolean(false);
    /**
     * Set only by tick. Like inSale, it records whether the double-reward window was already open
     * on the previous tick, so the bulletin goes out once per opening and not on every tick.
     */
    private AtomicBoolean inDouble = new AtomicBoolean(false);

    @Override
    public int load() {
        // Loads nothing: the encounter table starts empty and is filled only by findBoss.
        return ErrorCodeDefData.SUCCESS;
    }

    @Override
    public void onRoleJoinGame() {

    }

    @Override
    public void registerListener() {
        // The cast below assumes that every event delivered to this listener is a ResetEvent.
        eventRegister.registListener(new EventListener(1007) {
            @Override
            public void onEvent(Event event) {
                ResetEvent resetEvent = (ResetEvent)event;
                if(resetEvent.getResetType() == EResetType.Daily){
                    // Only daily resets matter; every other reset type is ignored.
                    AttackType.reset();
                }
            }
        });
    }

    @Override
    public void save() {

    }

    @Override
    public void update() {
        if(exorcismInfoMap.size()<=0) return ;
        Set<Table.Cell<Long,Long,ExorcismInfo>> exorcismInfoSet = exorcismInfoMap.cellSet();
        Map<Long,Long> delMap = null;
        for(Table.Cell<Long,Long,ExorcismInfo> cell:exorcismInfoSet){
            try {
                if(cell.getValue()!=null){
                    if (!cell.getValue().isDisable()) {
                        cell.getValue().update();
                    } else {
                        // A disabled encounter is removed only after its retreat time has gone
                        // more than 600*1000 below zero: -600001 qualifies and -600000 does not.
                        // Until then it stays in the table but is no longer updated.
                        if (-cell.getValue().getRetreatTime() > 600*1000) {
                            if (delMap == null) {
                                delMap = new HashMap<>();
                            }
                            // Removal waits for a second pass because removing cells while
                            // iterating the table's cell set would break the iteration. delMap
                            // holds one column per row key, so if one finder has two expired
                            // cells, the later one replaces the earlier one and only that one is
                            // removed in this pass.
                            delMap.put(cell.getRowKey(), cell.getColumnKey());
                        }
                    }
                }
            }catch (Exception e){
                // The catch is per cell, so a failing encounter is logged and the remaining cells
                // are still processed.
                logger.error("BOSS更新"+ GameUtil.toString(cell.getValue())+"定时更新出现异常",e);
            }
        }
        if(delMap!=null){
            ExorcismInfo del = null;
            for (Map.Entry<Long,Long> entry:delMap.entrySet()) {
                try{
                    // remove returns the stored encounter, and release is called on it. A failure
                    // is logged with whatever del currently holds, and the loop moves on to the
                    // next entry.
                    del = exorcismInfoMap.remove(entry.getKey(),entry.getValue());
                    del.release();
                }catch (Exception e){
                    logger.error("BOSS移除"+GameUtil.toString(del)+"定时更新出现异常",e);
                }
            }
        }
    }

    @Override
    public void tick() {
        // Both windows follow the same pattern. Inside the window with the flag still false, the
        // flag is set and a bulletin is sent; leaving the window only clears the flag, so the next
        // opening announces again.
        if(AttackType.inActivityTimes(System.currentTimeMillis(),AttackType.offTimes)){
            if(!inSale.get()) {
                inSale.set(true);
                NoticeModular noticeModular = (NoticeModular)SpringContextHolder.getBean("noticeModular",NoticeModular.class);
                noticeModular.sendBulletinNotice(NoticeDefDataManager.getInstance().getNoticeInfo(ENoticeType.ExorcismHalfCost));
            }
        }else {
            if(inSale.get()){
                inSale.set(false);
            }
        }
        // The double-reward window is tracked separately from the sale window, so both bulletins
        // can go out on the same tick.
        if(AttackType.inActivityTimes(System.currentTimeMillis(),AttackType.doubleRewardTimes)){
            if(!inDouble.get()) {
                inDouble.set(true);
                NoticeModular noticeModular = (NoticeModular)SpringContextHolder.getBean("noticeModular",NoticeModular.class);
                noticeModular.sendBulletinNotice(NoticeDefDataManager.getInstance().getNoticeInfo(ENoticeType.ExorcismDoubleReward));
            }
        }else {
            if(inDouble.get()){
                inDouble.set(false);
            }
        }
    }

    /**
     * 寻找BOSS
     * @param dataId
     * @param player
     */
    public void findBoss(int dataId,GamePlayer player){
        // The definition is used without a null check, so dataId must name an existing definition.
        ExorcismBaseDefData exorcismBaseDefData = ExorcismBaseDefDataManager.getInstance().getDefData(dataId);
        // The boss robot is built from the definition's GmPlayerGroupId, at the level given by the
        // player's roleExorcismModular.getBossLevel().
        Robot boss = (Robot) GMProducer.getInstance().new PlayerBuilder().dataId(exorcismBaseDefData.GmPlayerGroupId).cardLevel(player.roleExorcismModular.getBossLevel()).build();
        if (boss == null){
            // If no robot is built, nothing is stored and the client is not told.
            return;
        }
        ExorcismInfo exorcismInfo = new ExorcismInfo(dataId,boss,player.joinGameRoleId,player.roleModular.getRoleName());
        if(exorcismInfo!=null){
            // Putting the same finder and boss pair again replaces the earlier encounter.
            exorcismInfoMap.put(player.joinGameRoleId,boss.joinGameRoleId,exorcismInfo);
            //发送到client
            S2C_Protocol.ExorcismInfo.Builder exorcismInfoMsg = getExorcismInfoMsg(exorcismInfo);
            // Within findBoss only the finder gets the appearance message; other players receive
            // the encounter through sendAllExorcismInfo.
            IMessage repMessage = MessageHelper.buildQueueRepMessage(S2C_CommandEnum.S2C_EXORCISM_APPEAR.getId(), exorcismInfoMsg.build(), player);
            MessageHelper.sendMessage(player.session, repMessage);
        }
    }

    /**
     * 检测是否有BOSS
     * @param player
     * @return
     */
    public boolean hasBoss(GamePlayer player){
        // Only the player's own row is checked, so bosses found by friends or gang members do not
        // count, and disabled encounters are skipped.
        for (ExorcismInfo exorcismInfo:exorcismInfoMap.row(player.joinGameRoleId).values()) {
            if(!exorcismInfo.isDisable()){
                return true;
            }
        }
        return false;
    }

    /**
     * BOSS的分享
     * @param gamePlayer
     * @param bossId
     */
    public void bossShare(GamePlayer gamePlayer,long bossId){
        // The share task event fires before the lookup, so it counts even when no matching
        // encounter exists.
        gamePlayer.selfListenerContext.notifyEvent(new UpdateTaskEvent(1006,ETaskAchieveType.ExorcismShare,1));
        // The player is used as the row key, so an encounter is shared only when this player is
        // its finder.
        ExorcismInfo exorcismInfo = exorcismInfoMap.get(gamePlayer.joinGameRoleId,bossId);
        if(exorcismInfo != null){
            exorcismInfo.share();
        }
    }

    /**
     * 玩家向服务器请求攻击BOSS
     * @param player
     * @param exorcismBegain
     */
    public void battleBegain(GamePlayer player, C2S_Protocol.ExorcismBegain exorcismBegain){
        long begainTime = System.currentTimeMillis();
        S2C_Protocol.ArenaBegainReturn.Builder arenaBegainReturn = S2C_Protocol.ArenaBegainReturn.newBuilder();
        AttackType type = AttackType.valueOf(exorcismBegain.getAttackType());
        int checkResult = ErrorCodeDefData.SUCCESS;
        ExorcismInfo exorcismInfo = null;
        try{
            // getPlayerGUID carries the boss's role id here, so the boss is found by table column,
            // and only the first encounter in that column is used.
            List<ExorcismInfo> exorcismInfoList = new ArrayList<ExorcismInfo>(exorcismInfoMap.column(exorcismBegain.getBattleBegain().getPlayerGUID()).values());
            if(exorcismInfoList.size()<=0){
                checkResult = ErrorCodeDefData.EXORCISM_ERROR;
            }else {
                //检测是不是可以开始攻击
                exorcismInfo = exorcismInfoList.get(0);
                // Visibility is checked first, so a player who cannot see the boss gets
                // EXORCISM_ERROR and checkBattleBegain is never reached.
                if(!isVisibleTo(exorcismInfo,player)){
                    checkResult = ErrorCodeDefData.EXORCISM_ERROR;
                }else {
                    // checkBattleBegain receives a YIXING deletion priced for begainTime. That
                    // deletion is not processed here; the deduction happens in battleEnd through
                    // BalanceModular.process.
                    checkResult = exorcismInfo.checkBattleBegain(player,player.balanceModular.createFinanceBalance(EPlayType.Exorcism, ActionType.DELETE, FinanceType.YIXING, type.getYixingCost(begainTime)));
                }
            }
            //计算返回消息
            if(checkResult == ErrorCodeDefData.SUCCESS){
                player.cardModular.installBuff(-1,type.getBuffId());
                BattleInfo battleInfo = BattleUtil.createBattleInfo(player);
                arenaBegainReturn.setBattleBegainReturn(BattleUtil.battleBegain(battleInfo, exorcismBegain.getBattleBegain().getBattleID(),exorcismInfo.getBossInfo()));
                // battleEnd expects to find this player's attack in the attack history under the
                // player's id and column -1.
                exorcismInfo.attackBegain(player,battleInfo,type,begainTime);
            }
            //发送到client
            arenaBegainReturn.setResultCode(checkResult);
            IMessage repMessage = MessageHelper.buildQueueRepMessage(S2C_CommandEnum.S2C_EXORCISM_BEGAIN_RETURN.getId(), arenaBegainReturn.build(), player);
            MessageHelper.sendMessage(player.session, repMessage);
        }catch (Exception e){
            logger.error("驱魔秘境开始挑战处理出现异常：",e);
        }
    }

    public void battleEnd(GamePlayer player,long bossId, C2S_Protocol.BattleEnd battleEnd){
        // The challenge task event counts every end request, including those that then fail the
        // checks below.
        player.selfListenerContext.notifyEvent(new UpdateTaskEvent(1006,ETaskAchieveType.ExorcismChallenge,1));
        S2C_Protocol.ExorcismEndReturn.Builder exorcismEndReturn = S2C_Protocol.ExorcismEndReturn.newBuilder();
        int checkResult = ErrorCodeDefData.SUCCESS;
        ExorcismInfo exorcismInfo = null;
        ExorcismBattleHistory exorcismBattleHistory = null;
        try{
            // Unlike battleBegain, the boss is found through the bossId argument, and visibility
            // is not checked again.
            List<ExorcismInfo> exorcismInfoList = new ArrayList<ExorcismInfo>(exorcismInfoMap.column(bossId).values());
            FinanceBalanceInfo financeBalanceInfo = null;
            if(exorcismInfoList.size()<=0){
                checkResult = ErrorCodeDefData.EXORCISM_ERROR;
            }else {
                //检测是不是可以结束攻击
                exorcismInfo = exorcismInfoList.get(0);
                // If there is no history entry under this player and -1, the request ends with
                // EXORCISM_ERROR.
                exorcismBattleHistory = exorcismInfo.getAttackHistory().get(player.joinGameRoleId,-1L);
                if(exorcismBattleHistory == null){
                    checkResult = ErrorCodeDefData.EXORCISM_ERROR;
                }else {
                    //创建异性代价
                    financeBalanceInfo = player.balanceModular.createFinanceBalance(EPlayType.Exorcism, ActionType.DELETE, FinanceType.YIXING, exorcismBattleHistory.getAttackType().getYixingCost(exorcismBattleHistory.getTime()));
                    checkResult = exorcismInfo.checkBattleEnd(exorcismBattleHistory,financeBalanceInfo);
                }
            }
            //计算返回消息
            if(checkResult == ErrorCodeDefData.SUCCESS){
                AttackType type = exorcismBattleHistory.getAttackType();
                //设处理异性平衡
                BalanceModular.process(player,financeBalanceInfo);
                player.cardModular.installBuff(-1,type.getBuffId());
                exorcismEndReturn.setBattleEndReturn(exorcismInfo.attackend(player,battleEnd,exorcismEndReturn));
                //异性值的奖励单独说
                exorcismEndReturn.addAllBossDrop(xiangongReward(exorcismInfo,player,financeBalanceInfo));
                sendDamageInfo(player);
            }
            //发送到client
            exorcismEndReturn.setReturnCode(checkResult);
            IMessage repMessage = MessageHelper.buildQueueRepMessage(S2C_CommandEnum.S2C_EXORCISM_END_RETURN.getId(), exorcismEndReturn.build(), player);
            MessageHelper.sendMessage(player.session, repMessage);
        }catch (Exception e){
            logger.error("驱魔秘境开始挑战处理出现异常：",e);
        }
    }

    /**
     * 击败BOSS获取的异性值奖励
     * @param exorcismInfo
     * @param player
     */
    private List<S2C_Protocol.DropInfo> xiangongReward(ExorcismInfo exorcismInfo,GamePlayer player,FinanceBalanceInfo financeBalanceInfo) {
        ExorcismBaseDefData exorcismBaseDefData = ExorcismBaseDefDataManager.getInstance().getDefData(exorcismInfo.getDataId());
        // The reward amount is the absolute cost times the definition's XianGongReward. For
        // example, a balance value of -20 with XianGongReward 3 gives 60; abs keeps the amount
        // positive whichever sign the deletion carries.
        ChangeInfo addGoodsInfo = TypeFactory.createChangeInfo(EDropType.XianGong, -1, Math.abs(financeBalanceInfo.getValue())*exorcismBaseDefData.XianGongReward,1);
        // The AddGoods instance is created only for its effect of granting the goods; the change
        // info's message list then reports what was added.
        new AddGoods(player,addGoodsInfo,EPlayType.Exorcism);
        return addGoodsInfo.getGoodInfoMsgList();
    }

    public void sendAllExorcismInfo(GamePlayer player){
        // getExorcismInfoList builds a new set, so removing entries from it below leaves the table
        // untouched.
        Set<ExorcismInfo> exorcismInfoSet = getExorcismInfoList(player);
        Iterator<ExorcismInfo> iterator = exorcismInfoSet.iterator();
        ExorcismInfo exorcismInfo = null;
        while(iterator.hasNext()){
            exorcismInfo = iterator.next();
            // Disabled encounters are dropped, and unshared ones are kept only for their finder,
            // which is the same rule isVisibleTo applies.
            if(exorcismInfo.isDisable()){
                iterator.remove();
            }else {
                if(!exorcismInfo.isShared()){
                    if(player.joinGameRoleId != exorcismInfo.getFinder().getRoleId()){
                        iterator.remove();
                    }
                }
            }
        }
        S2C_Protocol.AllExorcismInfo.Builder allExorcismInfo = getAllExorcismInfoMsg(exorcismInfoSet);
        IMessage repMessage = MessageHelper.buildQueueRepMessage(S2C_CommandEnum.S2C_ALL_EXORCISMINFO.getId(), allExorcismInfo.build(), player);
        MessageHelper.sendMessage(player.session, repMessage);
        // The player's damage totals are sent right after the list.
        sendDamageInfo(player);
    }

    //发送到指定的BOSS信息
    public void sendTargetExorcismInfo(GamePlayer gamePlayer,long bossId){
        // As in battleEnd, the boss is found by column and the first entry is used; for an unknown
        // boss id nothing is sent.
        List<ExorcismInfo> exorcismInfoList = new ArrayList<ExorcismInfo>(exorcismInfoMap.column(bossId).values());
        if(exorcismInfoList.size()<=0){
            return ;
        }
        ExorcismInfo exorcismInfo = exorcismInfoList.get(0);
        S2C_Protocol.ExorcismInfo.Builder exorcismInfoMsg = getExorcismInfoMsg(exorcismInfo);
        IMessage repMessage = MessageHelper.buildQueueRepMessage(S2C_CommandEnum.S2C_EXORCISM_UPDATE.getId(), exorcismInfoMsg.build(), gamePlayer);
        MessageHelper.sendMessage(gamePlayer.session, repMessage);
    }

    private void sendDamageInfo(GamePlayer player){
        S2C_Protocol.RoleExorcismSumDamage.Builder roleExorcismSumDamage = S2C_Protocol.RoleExorcismSumDamage.newBuilder();
        // Sum damage, max damage and role level all come from the player's stored exorcism bean.
        roleExorcismSumDamage.setSumDamage(player.roleExorcismModular.getRoleExorcism().getBean().getSumDamage());
        roleExorcismSumDamage.setMaxDamage(player.roleExorcismModular.getRoleExorcism().getBean().getMaxDamage());
        roleExorcismSumDamage.setRoleLevel(player.roleExorcismModular.getRoleExorcism().getBean().getRoleLevel());
        IMessage repMessage = MessageHelper.buildQueueRepMessage(S2C_CommandEnum.S2C_ROLE_EXORCISM_SUM_DAMAGE.getId(), roleExorcismSumDamage.build(), player);
        MessageHelper.sendMessage(player.session, repMessage);
    }

    private boolean isVisibleTo(ExorcismInfo exorcismInfo,GamePlayer player){
        // Unshared encounters are visible only to their finder. Any other encounter must also
        // appear in the player's own, friends' or gang members' rows. Disabled state is not
        // checked here.
        if(!exorcismInfo.isShared() && player.joinGameRoleId != exorcismInfo.getFinder().getRoleId()){
            return false;
        }
        return getExorcismInfoList(player).contains(exorcismInfo);
    }

    public Set<ExorcismInfo> getExorcismInfoList(GamePlayer player){
        Set<ExorcismInfo> exorcismInfoList = new HashSet<ExorcismInfo>();
        //我的
        exorcismInfoList.addAll(exorcismInfoMap.row(player.joinGameRoleId).values());
        //好友的
        for(long friendRoleId : player.friendModular.getFriendRoleId()){
            // Friends' encounters are added whether they are shared or disabled; callers apply
            // those filters themselves.
            exorcismInfoList.addAll(exorcismInfoMap.row(friendRoleId).values());
        }
        Gang gang = player.gangModular.getGangByPlayerId(player.joinGameRoleId);
        if(gang != null){
            for(Long gangMemberId:gang.getGangMemberData().keySet()){
                // Every gang member's row is added. The HashSet drops encounters that were already
                // added through the player's own row or a friend's row.
                exorcismInfoList.addAll(exorcismInfoMap.row(gangMemberId).values());
            }
        }
        return exorcismInfoList;
    }

    public static S2C_Protocol.ExorcismHistory.Builder getExorcismHistoryMsg(ExorcismBattleHistory exorcismBattleHistory){
        // A null history gives null rather than an empty builder.
        if(exorcismBattleHistory == null) return null;
        S2C_Protocol.ExorcismHistory.Builder exorcismHistoryMsg = S2C_Protocol.ExorcismHistory.newBuilder();
        exorcismHistoryMsg.setTime(exorcismBattleHistory.getTime());
        exorcismHistoryMsg.setName(exorcismBattleHistory.getRoleName());
        exorcismHistoryMsg.setDamage(exorcismBattleHistory.getDamage());
        return exorcismHistoryMsg;
    }

    public static S2C_Protocol.ExorcismHistory.Builder getExorcismFinderMsg(ExorcismHistory finder){
        if(finder == null) return null;
        S2C_Protocol.ExorcismHistory.Builder exorcismHistoryMsg = S2C_Protocol.ExorcismHistory.newBuilder();
        exorcismHistoryMsg.setTime(finder.getTime());
        exorcismHistoryMsg.setName(finder.getRoleName());
        // Damage -1 marks the finder's entry, which getExorcismInfoMsg places first in the history
        // list.
        exorcismHistoryMsg.setDamage(-1);
        return exorcismHistoryMsg;
    }

    public static S2C_Protocol.ExorcismInfo.Builder getExorcismInfoMsg(ExorcismInfo exorcismInfo){
        if(exorcismInfo == null) return null;
        S2C_Protocol.ExorcismInfo.Builder exorcismInfoMsg = S2C_Protocol.ExorcismInfo.newBuilder();
        exorcismInfoMsg.setGuid(exorcismInfo.getBossInfo().joinGameRoleId);
        exorcismInfoMsg.setLevel(exorcismInfo.getBossInfo().roleModular.getLevel());
        exorcismInfoMsg.setRefID(exorcismInfo.getDataId());
        exorcismInfoMsg.setMaxHP(exorcismInfo.getMaxHp());
        exorcismInfoMsg.setCurHP(exorcismInfo.getCurHp());
        // Retreat time is narrowed to int and then clamped, so a negative retreat time is sent as
        // 0.
        int retreatTime = (int)exorcismInfo.getRetreatTime();
        exorcismInfoMsg.setRetreatTime(retreatTime<0?0:retreatTime);
        exorcismInfoMsg.setFinderName(exorcismInfo.getFinder().getRoleName());
        exorcismInfoMsg.setFinderId(exorcismInfo.getFinder().getRoleId());
        List<ExorcismBattleHistory> shortedAttackHistory = exorcismInfo.getShortedAttackHistory();
        // The finder's entry always comes first, followed by the attack history in the order
        // getShortedAttackHistory returns.
        exorcismInfoMsg.addExorcismHistoryList(getExorcismFinderMsg(exorcismInfo.getFinder()));
        for(ExorcismBattleHistory exorcismHistory:shortedAttackHistory){
            exorcismInfoMsg.addExorcismHistoryList(getExorcismHistoryMsg(exorcismHistory));
        }
        return exorcismInfoMsg;
    }

    public S2C_Protocol.AllExorcismInfo.Builder getAllExorcismInfoMsg(Set<ExorcismInfo> exorcismInfoList){
        if(exorcismInfoList == null) return null;
        S2C_Protocol.AllExorcismInfo.Builder allExorcismInfoMsg = S2C_Protocol.AllExorcismInfo.newBuilder();
        for(ExorcismInfo exorcismInfo:exorcismInfoList){
            allExorcismInfoMsg.addExorcismInfoList(getExorcismInfoMsg(exorcismInfo));
        }
        // size repeats the number of entries added by the loop, so an empty set gives 0.
        allExorcismInfoMsg.setSize(allExorcismInfoMsg.getExorcismInfoListCount());
        return allExorcismInfoMsg;
    }

    public static void askExorcismShareMsg(GamePlayer player,long bossId){
        // Sends this player a message that carries only the boss id.
        S2C_Protocol.RoleExorcismShare.Builder roleExorcismShare = S2C_Protocol.RoleExorcismShare.newBuilder();
        roleExorcismShare.setGuid(bossId);
        IMessage repMessage = MessageHelper.buildQueueRepMessage(S2C_CommandEnum.S2C_ROLE_EXORCISM_SHARE.getId(), roleExorcismShare.build(), player);
        MessageHelper.sendMessage(player.session, repMessage);
    }
}
