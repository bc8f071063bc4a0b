/*
 * Tracks a destiny level and experience for each card a player owns and lets cards be leveled by
 * spending DestinyStone items. Records are keyed by card id in destinyMap, created on demand by
 * addDestiny or in bulk when the Destiny feature opens, and moved to deleteDestinys when a card is
 * deleted; save writes both maps through DestinyProvider. Event listeners drive opening, card
 * deletion and daily resets, and each change is pushed to the client as a DestinyInfoList holding
 * only the touched cards. A level-up spends stone first, then rolls for the level, and updates
 * fight number, notices and a log row.
 */
package com.taldatec.logicserver.modular.destiny;

import com.taldatec.dao.OperateType;
import com.taldatec.dao.emumflag.ELogType;
import com.taldatec.dao.emumflag.EPlayType;
import com.taldatec.dao.sql.log.carddestiny.CardDestinyBean;
import com.taldatec.dao.sql.logic.destiny.DestinyBean;
import com.taldatec.dao.sql.logic.destiny.DestinyProvider;
import com.taldatec.data.characterdef.CharacterDefData;
import com.taldatec.data.characterdef.CharacterDefDataManager;
import com.taldatec.data.destinydef.DestinyDefData;
import com.taldatec.data.destinydef.DestinyDefDataManager;
import com.taldatec.data.destinylevelupdef.DestinyLevelUpDefDataManager;
import com.taldatec.data.destinylevelupdef.DestinyLevelupDefData;
import com.taldatec.data.enumflag.EItemType;
import com.taldatec.data.enumflag.ENoticeType;
import com.taldatec.data.enumflag.EOpenModularType;
import com.taldatec.data.enumflag.EResetType;
import com.taldatec.data.enumflag.ETaskAchieveType;
import com.taldatec.data.errorcode.ErrorCodeDefData;
import com.taldatec.logicserver.command.S2C_CommandEnum;
import com.taldatec.logicserver.event.DeleteCardEvent;
import com.taldatec.logicserver.event.OpenModularEvent;
import com.taldatec.logicserver.event.ResetEvent;
import com.taldatec.logicserver.event.UpdateTaskEvent;
import com.taldatec.logicserver.modular.balance.BalanceModular;
import com.taldatec.logicserver.modular.balance.util.ActionType;
import com.taldatec.logicserver.modular.card.Card;
import com.taldatec.logicserver.modular.card.CardModular;
import com.taldatec.logicserver.modular.card.MainCard;
import com.taldatec.logicserver.util.LogUtil;
import com.taldatec.net.event.Event;
import com.taldatec.net.event.EventListener;
import com.taldatec.net.modular.Depend;
import com.taldatec.net.modular.ResidentModular;
import com.taldatec.net.socket.codec.IMessage;
import com.taldatec.net.socket.codec.MessageHelper;
import com.taldatec.net.util.logic.MathTool;
import com.taldatec.protocol.S2C_Protocol;

import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

@Depend({ CardModular.class })
public class DestinyModular extends ResidentModular implements IDestinyModular
{
    private DestinyProvider destinyProvider = DestinyProvider.getInstance();
    // Live records keyed by card id; getDestinyMap returns this same map.
    private Map<Long, Destiny> destinyMap = new ConcurrentHashMap<Long, Destiny>();
    // Records removed by deleteDestiny, marked DELETE and kept so save hands them to the provider
    // with that mark.
    private Map<Long, Destiny> deleteDestinys = new ConcurrentHashMap<Long, Destiny>();

    @Override
    public int load()
    {
        // Rows for the role now in game; init accepts a null or empty list.
        final List<DestinyBean> destinyBeanList = destinyProvider
                .getDestinyBeanList(player.joinGameRoleId);
        init(destinyBeanList);
        return ErrorCodeDefData.SUCCESS;
    }

    @Override
    public boolean initRobot(final DestinyBean ... beans)
    {
        try {
            // Robot records reuse init; any exception is logged and reported as false instead of
            // being thrown.
            init(Arrays.asList(beans));
        } catch (Exception e) {
            logger.error("初始化机器人卡牌数据出现异常：", e);
            return false;
        }
        return true;
    }

    // Each bean is indexed by its card id, so a later bean with the same id replaces an earlier
    // one; beans keep the operator type they arrive with.
    private void init(List<DestinyBean> destinyBeanList)
    {
        if (destinyBeanList != null && destinyBeanList.size() > 0) {
            for (DestinyBean destinyBean : destinyBeanList) {
                Destiny destiny = new Destiny(destinyBean);
                destinyMap.put(destinyBean.getCardId(), destiny);
            }
        }
    }

    @Override
    public void save()
    {
        // Deleted records are written before the live ones.
        destinyProvider.savePojos(deleteDestinys.values());
        destinyProvider.savePojos(destinyMap.values());
    }

    // Runs when Destiny opens: gives every owned card a record, keeps existing ones, and sends all
    // of them in one update.
    private void initialize()
    {
        if (!player.openControlModular.isOpened(EOpenModularType.Destiny))
            return;
        Map<Long, Card> allCards = player.cardModular.getAllCards();
        Set<Long> updateList = new HashSet<>();
        for (Map.Entry<Long, Card> entry : allCards.entrySet()) {
            final long cardId = entry.getKey();
            addDestiny(cardId);
            updateList.add(cardId);
        }
        sendDestinyInfoList(updateList);
    }

    @Override
    public void registerListener()
    {
        // 1005: modular opened
        eventRegister.registListener(new EventListener(1005) {

            @Override
            public void onEvent(final Event event)
            {
                OpenModularEvent openModularEvent = (OpenModularEvent) event;
                List<EOpenModularType> newOpens = openModularEvent
                        .getNewOpenModularType();
                // Records are built only when this event's newly opened list includes Destiny.
                if (newOpens.contains(EOpenModularType.Destiny))
                    initialize();
            }
        });
        // 1010: card deleted
        eventRegister.registListener(new EventListener(1010) {
            
            @Override
            public void onEvent(Event event)
            {
                DeleteCardEvent deleteCardEvent = (DeleteCardEvent) event;
                long cardId = deleteCardEvent.getCardId();
                deleteDestiny(cardId);
            }
        });
        // 1007: reset
        eventRegister.registListener(new EventListener(1007) {

            @Override
            public void onEvent(final Event event)
            {
                ResetEvent resetEvent = (ResetEvent) event;
                reset(resetEvent.getResetType());
            }
        });
    }

    @Override
    public void onRoleJoinGame()
    {
        // On join the client receives every record in destinyMap in one list.
        sendAllDestinyInfoList();
    }

    /*
     * 自动建档
     */
    public int addDestiny(long cardId)
    {
        // Returns DESTINY_NO_OPEN before the feature opens and DESTINY_NO_CARD when the card is
        // not owned; an existing record is left untouched and still yields SUCCESS. New records
        // start at level 1 with 0 exp, marked ADD.
        int result = ErrorCodeDefData.SUCCESS;
        if (!player.openControlModular.isOpened(EOpenModularType.Destiny))
            return ErrorCodeDefData.DESTINY_NO_OPEN;
        if (!destinyMap.containsKey(cardId)) {
            Card card = player.cardModular.getCardById(cardId);
            if (card == null)
                return ErrorCodeDefData.DESTINY_NO_CARD;
            DestinyBean destinyBean = new DestinyBean();
            destinyBean.setRoleId(player.joinGameRoleId);
            destinyBean.setCardId(cardId);
            destinyBean.setLevel(1);
            destinyBean.setExp(0);
            destinyBean.setOperatorType(OperateType.ADD);
            Destiny destiny = new Destiny(destinyBean);
            destinyMap.put(cardId, destiny);
        }
        return result;
    }

    // Moves the record from destinyMap to deleteDestinys marked DELETE; an unknown card id does
    // nothing.
    @Override
    public void deleteDestiny(long cardId)
    {
        Set<Long> deleteList = new LinkedHashSet<>();
        if (!destinyMap.containsKey(cardId))
            return;
        Destiny destiny = destinyMap.get(cardId);
        destiny.getBean().setOperatorType(OperateType.DELETE);
        destinyMap.remove(cardId);
        deleteDestinys.put(cardId, destiny);
    }

    /*
     * 卡牌升命
     */
    public int levelUpDestiny(long cardId)
    {
        // Spends MinCost DestinyStone, then raises the level either by a LevelUp probability roll
        // or by adding random exp until it reaches MaxCost; returns SUCCESS or the first failure
        // code.
        int result = ErrorCodeDefData.SUCCESS;
        // Fight number is read before any change so the log can show the values before and after.
        int beforeFightNum = player.roleModular.getFightNum();
        int afterLevel = 0, beforeLevel = 0, curExp = 0, addExp = 0, afterFightNum = 0;
        Set<Long> updateList = new HashSet<>();
        // A missing record is created first; if that fails for any reason, whether the feature is
        // closed or the card is not owned, the call returns DESTINY_NO_OPEN.
        if (!destinyMap.containsKey(cardId))
            addDestiny(cardId);
        Destiny destiny = destinyMap.get(cardId);
        if (destiny == null)
            return ErrorCodeDefData.DESTINY_NO_OPEN;
        DestinyBean destinyBean = destiny.getBean();
        int curLevel = destinyBean.getLevel();
        beforeLevel = curLevel;
        curExp = destinyBean.getExp();
        // A level at or above the configured max is rejected before any stone is charged.
        int maxLevel = DestinyDefDataManager.getInstance().getDestinyMaxLevel();
        if (curLevel >= maxLevel)
            return ErrorCodeDefData.DESTINY_TOP_LEVEL;
        DestinyDefData destinyDefData = DestinyDefDataManager.getInstance()
                .getDestinyDefDataByLevel(curLevel);
        // Per-level row: MinCost is both the stone price and the centre of the random exp gain,
        // and MaxCost is the exp needed to level.
        float maxCost = destinyDefData.MaxCost;
        int minCost = destinyDefData.MinCost;
        // 先扣除天命石
        result = BalanceModular
                .checkAndProcess(player, player.balanceModular
                        .createItemBalance(EPlayType.CardDestiny,
                                ActionType.DELETE,
                                EItemType.DestinyStone, minCost));
        // On failure the balance code is returned before the record or the card is changed.
        if (result != ErrorCodeDefData.SUCCESS)
            return result;
        // 记录消耗的天命石
        Card card = player.cardModular.getCardById(cardId);
        // The stone is charged before the roll, so a failed attempt still costs it, and the card
        // keeps a running total of stones spent.
        card.getBean().setCostDestinyStone(card.getBean().getCostDestinyStone() + minCost);
        card.getBean().setOperatorType(OperateType.UPDATE);
        boolean isLevelUp = false;
        // The probability row is picked by current level and by exp as a truncated percent of
        // MaxCost: exp 30 of MaxCost 120 gives row 25.
        DestinyLevelupDefData destinyLevelUpDefData = DestinyLevelUpDefDataManager
                .getInstance().getDestinyLevelUpDefData(
                        destinyBean.getLevel(),
                        (int) ((curExp / (maxCost * 1f)) * 100));
        // A successful roll levels up at once and resets exp to 0, so addExp stays 0 in the log.
        if (MathTool.getProbability(destinyLevelUpDefData.LevelUp)) {
            destinyBean.setLevel(curLevel + 1);
            destinyBean.setExp(0);
            isLevelUp = true;
        }
        else {
            // Otherwise exp grows by a random amount around MinCost: with MinCost 10 the gain lies
            // between 8 and 12, and reaching MaxCost also levels up and resets exp.
            int addValue = MathTool.getRandomInScope(minCost - 2, minCost + 2);
            addExp = addValue;
            curExp += addValue;
            if (curExp >= maxCost) {
                destinyBean.setLevel(curLevel + 1);
                destinyBean.setExp(0);
                isLevelUp = true;
            }
            else
                destinyBean.setExp(curExp);
        }
        // The record is marked UPDATE and sent to the client whether or not the level changed.
        destinyBean.setOperatorType(OperateType.UPDATE);
        updateList.add(cardId);
        sendDestinyInfoList(updateList);
        if (isLevelUp) {
            // Only a battle card refreshes the fight number and fires task event 1006 for team
            // destiny level.
            if (card.isBattlecard()) {
                player.roleModular.updateFightNum();
                player.selfListenerContext
                        .notifyEvent(new UpdateTaskEvent(1006,
                                        ETaskAchieveType.TeamDestinyLevel, 0));
            }
            // 公告升命
            if (card instanceof MainCard) {
                player.noticeModular.gameLogicNotice(
                        player.roleModular.getRoleName(), null,
                        ENoticeType.DestinyMainCard,
                        destinyBean.getLevel());
            }
            else {
                // Other cards are announced with the character name found in the definition table
                // for the card's ref id.
                CharacterDefData characterDefData = CharacterDefDataManager
                        .getInstance().getDefData(
                                card.getBean().getCardRefId());
                player.noticeModular.gameLogicNotice(
                        player.roleModular.getRoleName(), characterDefData.Name,
                        ENoticeType.DestinyOtherCard,
                        destinyBean.getLevel());
            }
        }
        // Values after the attempt feed the log; a failure while logging is only reported and does
        // not change the result.
        afterLevel = destinyBean.getLevel();
        curExp = destinyBean.getExp();
        afterFightNum = player.roleModular.getFightNum();
        try {
            // 记录升命日志
            CardDestinyBean log = new CardDestinyBean();
            log.setRoleId(player.joinGameRoleId);
            log.setAddExp(addExp);
            log.setCurExp(curExp);
            log.setCostDestinyStone(minCost);
            log.setBeforeLevel(beforeLevel);
            log.setAfterLevel(afterLevel);
            log.setBeforeFightNum(beforeFightNum);
            log.setAfterFightNum(afterFightNum);
            log.setIntParam1(card.getBean().getPositionId());
            LogUtil.addLog(ELogType.CardDestiny, log);
        } catch (Exception e) {
            logger.error("记录卡牌天命日志错误!");
        }
        return result;
    }

    /*
     * 重置
     */
    @Override
    public void reset(EResetType resetType)
    {
        // A Daily reset zeroes exp for every record but keeps levels, marks each UPDATE and sends
        // them in one list; other reset types do nothing.
        switch (resetType) {
            case Daily:
            {
                Set<Long> updateList = new LinkedHashSet<>();
                for (Map.Entry<Long, Destiny> entry : destinyMap.entrySet()) {
                    Destiny destiny = entry.getValue();
                    DestinyBean destinyBean = destiny.getBean();
                    destinyBean.setExp(0);
                    destinyBean.setOperatorType(OperateType.UPDATE);
                    updateList.add(destinyBean.getCardId());
                }
                sendDestinyInfoList(updateList);
            }
            default:
                break;
        }
    }

    public void sendDestinyInfoList(Set<Long> cardIds)
    {
        S2C_Protocol.DestinyInfoList.Builder listBuilder = S2C_Protocol.DestinyInfoList.newBuilder();
        // Ids without a record and negative ids are skipped; if none remain, no message is sent.
        for (long cardId : cardIds) {
            if (!destinyMap.containsKey(cardId))
                continue;
            if(cardId < 0)
                continue;
            Destiny destiny = destinyMap.get(cardId);
            DestinyBean destinyBean = destiny.getBean();
            S2C_Protocol.DestinyInfo.Builder destinyBuilder = S2C_Protocol.DestinyInfo.newBuilder();
            destinyBuilder.setCardId(cardId);
            destinyBuilder.setLevel(destinyBean.getLevel());
            destinyBuilder.setExp(destinyBean.getExp());
            listBuilder.addDestinyInfoList(destinyBuilder);
        }
        if (listBuilder.getDestinyInfoListCount() > 0) {
            IMessage repMessage = MessageHelper.buildQueueRepMessage(
                    S2C_CommandEnum.S2C_DESTINY_INFO_LIST.getId(),
                    listBuilder.build(), player);
            MessageHelper.sendMessage(this.player.session, repMessage);
        }

    }

    public void sendAllDestinyInfoList()
    {
        // Passes the map's live key set view, not a copy.
        Set<Long> allCardIds = destinyMap.keySet();
        sendDestinyInfoList(allCardIds);
    }

    public void sendDestinyInfoDeleteList(Set<Long> deleteCardIds)
    {
        // Null or empty input sends nothing; otherwise all ids go in one delete-list message.
        if (deleteCardIds == null || deleteCardIds.size() == 0)
            return;
        S2C_Protocol.DestinyInfoDeleteList.Builder builder = S2C_Protocol.DestinyInfoDeleteList
                .newBuilder();
        builder.addAllCardIds(deleteCardIds);
        IMessage repMessage = MessageHelper.buildQueueRepMessage(
                S2C_CommandEnum.S2C_DESTINY_INFO_DELETE_LIST.getId(),
                builder.build(), player);
        MessageHelper.sendMessage(this.player.session, repMessage);

    }

    @Override
    public Map<Long, Destiny> getDestinyMap()
    {
        return destinyMap;
    }

    // 获取开命等级
    @Override
    public int getDestinyLevel(long cardId)
    {
        // A card without a record counts as level 1, and any exception while reading also falls
        // back to 1 after logging.
        try {
            Destiny destiny = this.destinyMap.get(cardId);
            if (destiny == null)
                return 1;// 默认未开命1级
            return destiny.getBean().getLevel();
        } catch (Exception e) {
            logger.error("获取开命神启等级出现异常", e);
            return 1;
        }
    }
}
