/*
 * Holds one player's gear in memory: ordinary outfits and accessories sit in two id-keyed maps,
 * and equipped pieces are also indexed in a table keyed by card id and then outfit id. load or
 * initRobot fills these from stored beans. The add, delete, re-equip and swap methods change the
 * maps, set each bean's operate type, write logs and push protocol updates to the client; save
 * hands the beans to the data provider. Decompose and accessory reduction run in two steps: a
 * preview computes and caches a drop group for the chosen ids, and the commit reuses that group
 * (or rebuilds it if the ids differ) before it deletes the pieces and pays out.
 */
package com.taldatec.logicserver.modular.outfit;

import com.google.common.collect.HashBasedTable;
import com.google.common.collect.Table;
import com.google.protobuf.GeneratedMessage;
import com.taldatec.dao.OperateType;
import com.taldatec.dao.emumflag.ELogType;
import com.taldatec.dao.emumflag.EMoneyChangePath;
import com.taldatec.dao.emumflag.EPlayType;
import com.taldatec.dao.sql.log.accessoryreduction.AccessoryReductionBean;
import com.taldatec.dao.sql.log.outfitdecompose.OutfitDecomposeBean;
import com.taldatec.dao.sql.log.outfitproductcost.OutfitProductCostBean;
import com.taldatec.dao.sql.log.team.TeamBean;
import com.taldatec.dao.sql.logic.outfit.OutfitBean;
import com.taldatec.dao.sql.logic.outfit.OutfitDataProvider;
import com.taldatec.data.constant.ConstantDefData;
import com.taldatec.data.enumflag.EDropType;
import com.taldatec.data.enumflag.ETaskAchieveType;
import com.taldatec.data.equipdef.EquipDefDataManager;
import com.taldatec.data.errorcode.ErrorCodeDefData;
import com.taldatec.logicserver.command.S2C_CommandEnum;
import com.taldatec.logicserver.drop.util.DropGroup;
import com.taldatec.logicserver.drop.util.ShowDropGroup;
import com.taldatec.logicserver.event.UpdateTaskEvent;
import com.taldatec.logicserver.info.change.ChangeInfo;
import com.taldatec.logicserver.modular.balance.BalanceModular;
import com.taldatec.logicserver.modular.balance.finance.FinanceBalanceInfo;
import com.taldatec.logicserver.modular.balance.util.ActionType;
import com.taldatec.logicserver.modular.card.Card;
import com.taldatec.logicserver.modular.finance.FinanceType;
import com.taldatec.logicserver.util.LogUtil;
import com.taldatec.logicserver.util.TypeFactory;
import com.taldatec.net.modular.ResidentModular;
import com.taldatec.net.socket.codec.IMessage;
import com.taldatec.net.socket.codec.MessageHelper;
import com.taldatec.protocol.S2C_Protocol;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;

public class OutfitModular extends ResidentModular implements IOutfitModular {

    private OutfitDataProvider outfitDataProvider = OutfitDataProvider.getInstance();

    /**
     * Non-accessory outfits keyed by bean PK id. init and addOutfit put each piece into exactly
     * one of this map or allAccessorys, depending on whether it is an Accessory. getOutfitBagSize
     * and the decompose id check look only here.
     */
    private Map<Long, Outfit> allOutfits = new ConcurrentHashMap<>();

    /**
     * Accessories keyed by bean PK id, kept apart from allOutfits so the two counts and the
     * decompose and reduction type checks can tell the two kinds of piece apart.
     */
    private Map<Long, Accessory> allAccessorys = new ConcurrentHashMap<>();

    /**
     * Index of equipped pieces: the row is the bean's equipCardId and the column is its PK id.
     * changeEquipCardId, exchangeCardEquip and getOffCardAllOutfit keep it in step with the beans,
     * and getCardOutfits and getAllEquipOutfits hand out live views of it.
     */
    private Table<Long, Long, Outfit> allEquipOutfits = HashBasedTable.create();

    /**
     * Pieces removed by deleteOutfit, still carrying their DELETE operate type. They are no longer
     * in the live maps, so save reaches them only through this map; the shown code only ever adds
     * entries to it.
     */
    private Map<Long, Outfit> deleteOutfits = new ConcurrentHashMap<>();

    /**
     * Drop group built by outfitDecomposePreview and paid out by outfitDecompose; release sets it
     * back to null.
     */
    private DropGroup decomposeDrop;

    /**
     * Copy of the ids the cached decompose drop was built for, in request order. outfitDecompose
     * compares it with List.equals, so the same ids in a different order force a new preview.
     */
    private List<Long> decomposeOutfitIds;

    /**
     * Drop group built by accessoryReductionPreview for reductionOutfitId and paid out by
     * accessoryReduction.
     */
    private DropGroup reductionDrop;

    /**
     * Starts at 0 and is not reset by release, but a null reductionDrop still forces
     * accessoryReduction to rebuild the preview.
     */
    private long reductionOutfitId;

    /**
     * Reloads the role's beans from the provider. All three collections are cleared first, so a
     * second load does not keep stale entries.
     */
    @Override
    public int load() {
        // Players in a GM group (value above 0) skip loading and report success with empty
        // collections.
        if (player.getGmGroup() > 0) {
            return ErrorCodeDefData.SUCCESS;
        }
        allOutfits.clear();
        allAccessorys.clear();
        allEquipOutfits.clear();
        List<OutfitBean> roleOutfitList = outfitDataProvider.getOutfitBeanList(player.getJoinGameRoleId());
        init(roleOutfitList);
        return ErrorCodeDefData.SUCCESS;
    }

    /**
     * Builds pieces from the given beans without clearing first. Any exception is logged and
     * reported as false, and the maps keep whatever was added before the failure.
     */
    @Override
    public boolean initRobot(OutfitBean... beans) {
        try {
            init(Arrays.asList(beans));
            return true;
        } catch (Exception e) {
            logger.error("初始化机器人装备信息出现异常：", e);
            return false;
        }
    }

    /**
     * The factory picks the concrete piece type for each bean. A null or empty list adds nothing.
     */
    private void init(List<OutfitBean> beans) {
        if (beans != null && beans.size() > 0) {
            for (OutfitBean outfitBean : beans) {
                Outfit outfit = TypeFactory.createOutfitData(outfitBean, player);
                if (outfit.isEquiped()) {
                    // Equipped pieces are indexed by their stored equipCardId as well as being put
                    // in one of the two maps.
                    allEquipOutfits.put(outfit.getBean().getEquipCardId(), outfit.getBean().getPKId(), outfit);
                }
                if (outfit instanceof Accessory) {
                    allAccessorys.put(outfit.getBean().getPKId(), (Accessory) outfit);
                } else {
                    allOutfits.put(outfit.getBean().getPKId(), outfit);
                }
            }
        }
    }

    @Override
    public void registerListener() {
    }

    @Override
    public void save() {
        // Deleted beans go first; the ordinary and accessory beans follow, each carrying the ADD,
        // UPDATE or DELETE mark set by this class.
        outfitDataProvider.savePojos(deleteOutfits.values());
        outfitDataProvider.savePojos(allOutfits.values());
        outfitDataProvider.savePojos(allAccessorys.values());
    }

    @Override
    public void onRoleJoinGame() {
        sendAllOutfitInfo();
    }

    /**
     * Drops only the cached preview groups; the loaded gear stays in place.
     */
    @Override
    public void release() {
        decomposeDrop = null;
        reductionDrop = null;
    }

    /**
     * Gives the piece a new PK id from the id generator for the role's game area, files it under
     * that id and marks it ADD. It is not added to the equip table and no client message is sent
     * here; addOutfitWithMsg and addDropGoods send that. Returns null if any step before logging
     * throws.
     */
    public Outfit addOutfit(Outfit outfit, EPlayType playType) {
        try {
            OutfitBean outfitBean = outfit.getBean();
            outfitBean.setPKId(player.idGeneratorModular.getOufitId(player.roleModular.getGameAreaId()));
            outfitBean.setGameAreaId(player.roleModular.getGameAreaId());
            if (outfit instanceof Accessory) {
                allAccessorys.put(outfitBean.getPKId(), (Accessory) outfit);
            } else {
                allOutfits.put(outfitBean.getPKId(), outfit);
            }
            outfit.getBean().setOperatorType(OperateType.ADD);
            try {
                // Product log with count +1 and the player's current log parameters; if it fails,
                // the error is only logged and the piece is still returned.
                OutfitProductCostBean logBean = new OutfitProductCostBean(player.joinGameRoleId, outfitBean.getPKId(),
                        outfitBean.getOutfitRefId(), outfitBean.getStrengthenLevel(), outfitBean.getRefineLevel(), playType.getValue(), 1);
                logBean.setIntParam1(player.logParam.getLogIntParam1());
                logBean.setIntParam2(player.logParam.getLogIntParam2());
                logBean.setIntParam3(player.logParam.getLogIntParam3());
                logBean.setStrParam1(player.logParam.getLogStrParam1());
                logBean.setStrParam2(player.logParam.getLogStrParam2());
                LogUtil.addLog(ELogType.OutfitProductCost, logBean);
            } catch (Exception e) {
                logger.error("记录添加装备日志异常:", e);
            }
            return outfit;
        } catch (Exception e) {
            logger.error("装备添加失败" + outfit, e);
            return null;
        }
    }

    public boolean deleteOutfit(long outfitId, EPlayType playType) {
        Outfit deleteoutfit = getOutfitById(outfitId);
        // Unknown ids and equipped pieces are refused, so a piece has to be taken off its card
        // before it can be deleted.
        if (null == deleteoutfit || deleteoutfit.isEquiped()) {
            return false;
        }
        OutfitBean delBean = deleteoutfit.getBean();
        deleteoutfit.getBean().setOperatorType(OperateType.DELETE);
        if (deleteoutfit instanceof Accessory) {
            allAccessorys.remove(outfitId);
        } else {
            allOutfits.remove(outfitId);
        }
        try {
            OutfitProductCostBean logBean = new OutfitProductCostBean(player.joinGameRoleId, delBean.getPKId(),
                    delBean.getOutfitRefId(), delBean.getStrengthenLevel(), delBean.getRefineLevel(), playType.getValue(), -1);
            logBean.setIntParam1(player.logParam.getLogIntParam1());
            logBean.setIntParam2(player.logParam.getLogIntParam2());
            logBean.setIntParam3(player.logParam.getLogIntParam3());
            logBean.setStrParam1(player.logParam.getLogStrParam1());
            logBean.setStrParam2(player.logParam.getLogStrParam2());
            LogUtil.addLog(ELogType.OutfitProductCost, logBean);
        } catch (Exception e) {
            logger.error("记录删除装备日志异常:", e);
        }
        // Parked here so the DELETE mark is still written on the next save.
        deleteOutfits.put(outfitId, deleteoutfit);
        return true;
    }

    /**
     * Looks in the ordinary map first, then in the accessories; returns null if the id is in
     * neither.
     */
    public Outfit getOutfitById(long outfitId) {
        Outfit outfit = allOutfits.get(outfitId);
        if (outfit == null) {
            return allAccessorys.get(outfitId);
        }
        return outfit;
    }

    /**
     * Moves a piece to newEquipCardId, where -1 means taking it off. Returns OUTFIT_ERROR for an
     * unknown id or when the piece is already on that card. Example: piece 7 on card 3 moved to
     * card 5 removes cell (3,7), adds (5,7), sets the bean's card to 5 and marks it UPDATE.
     */
    public int changeEquipCardId(long outfitId, long newEquipCardId) {
        Outfit changeEquipCardIdOutfit = getOutfitById(outfitId);
        if (null == changeEquipCardIdOutfit || changeEquipCardIdOutfit.getBean().getEquipCardId() == newEquipCardId) {
            return ErrorCodeDefData.OUTFIT_ERROR;
        }
        allEquipOutfits.remove(changeEquipCardIdOutfit.getBean().getEquipCardId(), changeEquipCardIdOutfit.getBean().getPKId());
        // With -1 the old cell is removed and no new one is added, so the piece leaves the equip
        // index.
        if (newEquipCardId != -1) {
            allEquipOutfits.put(newEquipCardId, changeEquipCardIdOutfit.getBean().getPKId(), changeEquipCardIdOutfit);
        }
        changeEquipCardIdOutfit.getBean().setEquipCardId(newEquipCardId);
        changeEquipCardIdOutfit.getBean().setOperatorType(OperateType.UPDATE);

        // The card is looked up by the new id, so the fight number is recomputed only when the
        // destination is an existing battle card.
        Card card = player.cardModular.getCardById(newEquipCardId);
        if (card != null && card.isBattlecard()) {
            player.roleModular.updateFightNum();
        }
        // These team task events fire on every successful move; the two accessory events fire only
        // when the moved piece is an Accessory.
        player.selfListenerContext.notifyEvent(new UpdateTaskEvent(1006, ETaskAchieveType.TeamOutfitQuality, 0));
        player.selfListenerContext.notifyEvent(new UpdateTaskEvent(1006, ETaskAchieveType.TeamOutfitRefineLevel, 0));
        player.selfListenerContext.notifyEvent(new UpdateTaskEvent(1006, ETaskAchieveType.TeamOutfitTopRefineLevel, 0));
        player.selfListenerContext.notifyEvent(new UpdateTaskEvent(1006, ETaskAchieveType.TeamOutfitStrengthLevel, 0));
        if (changeEquipCardIdOutfit instanceof Accessory) {
            player.selfListenerContext.notifyEvent(new UpdateTaskEvent(1006, ETaskAchieveType.TeamAccessoryRefineLevel, 0));
            player.selfListenerContext.notifyEvent(new UpdateTaskEvent(1006, ETaskAchieveType.TeamAccessoryTopRefineLevel, 0));
        }
        // A failure in the team log is only logged; the move has already been applied and SUCCESS
        // is still returned.
        try {
            TeamBean teamLog = new TeamBean();
            teamLog.setRoleId(player.joinGameRoleId);
            teamLog.setStrParam1(player.cardModular.getAllBattleCardLogStr());
            teamLog.setStrParam2(getEquipOutfitLogStr());
            teamLog.setOperate(TeamBean.OperateType.OutfitChange.getValue());
            LogUtil.addLog(ELogType.Team, teamLog);
        } catch (Exception e) {
            logger.error("记录阵容日志错误");
        }
        return ErrorCodeDefData.SUCCESS;
    }


    /**
     * Swaps all equipment between two cards and always returns true. Example: card 1 holds A and
     * card 2 holds B; afterwards A is on card 2, B is on card 1, and both groups are sent to the
     * client.
     */
    @Override
    public boolean exchangeCardEquip(long cardId, long anotherCardId) {
        // The rows are copied first because Guava's row() is a live view, and clearing it would
        // otherwise empty the data that is about to be moved.
        Map<Long, Outfit> cardOutfit = new HashMap<>(allEquipOutfits.row(cardId));
        Map<Long, Outfit> anotherCardOutfit = new HashMap<>(allEquipOutfits.row(anotherCardId));
        allEquipOutfits.row(cardId).clear();
        allEquipOutfits.row(anotherCardId).clear();
        if (anotherCardOutfit != null && anotherCardOutfit.size() > 0) {
            for (Outfit outfit : anotherCardOutfit.values()) {
                outfit.getBean().setEquipCardId(cardId);
                outfit.getBean().setOperatorType(OperateType.UPDATE);
            }
            // A negative destination id sets the beans to that id but leaves the pieces out of the
            // table, the same way -1 means unequipped elsewhere.
            if (cardId >= 0) {
                allEquipOutfits.row(cardId).putAll(anotherCardOutfit);
            }
            sendOutfitsUpdateMsg(anotherCardOutfit.values());
        }
        if (cardOutfit != null && cardOutfit.size() > 0) {
            for (Outfit outfit : cardOutfit.values()) {
                outfit.getBean().setEquipCardId(anotherCardId);
                outfit.getBean().setOperatorType(OperateType.UPDATE);
            }
            if (anotherCardId >= 0) {
                allEquipOutfits.row(anotherCardId).putAll(cardOutfit);
            }
            sendOutfitsUpdateMsg(cardOutfit.values());
        }
        return true;
    }

    /**
     * Passes the work to the piece together with the player; an unknown id gives a result carrying
     * OUTFIT_ERROR_NOT_FOUND. Unlike refine, exceptions are not caught here.
     */
    public OutfitStrengthenResult strengthen(long outfitId, GeneratedMessage message) {
        Outfit outfit = getOutfitById(outfitId);
        if (null == outfit) {
            return new OutfitStrengthenResult(ErrorCodeDefData.OUTFIT_ERROR_NOT_FOUND);
        }
        return outfit.strengthen(message, player);
    }

    /**
     * Looks up the piece and lets it refine itself; any exception is logged and turned into
     * OUTFIT_ERROR.
     */
    public int refine(long outfitId, GeneratedMessage message) {
        try {
            Outfit outfit = getOutfitById(outfitId);
            if (null == outfit) {
                return ErrorCodeDefData.OUTFIT_ERROR_NOT_FOUND;
            }
            return outfit.refine(message, player);
        } catch (Exception e) {
            logger.error("装备精练出现异常：", e);
            return ErrorCodeDefData.OUTFIT_ERROR;
        }
    }

    /**
     * Returns the first piece on the card whose equip type matches the given outfit's type, or
     * null. If several match, the row's iteration order decides which one is returned. outfitId
     * has to resolve to a piece whenever the card has equipment, because its type is read.
     */
    public Outfit getEquipedSameTypeOutfit(long cardId, long outfitId) {
        Outfit outfit = getOutfitById(outfitId);
        Collection<Outfit> equipOutfits = allEquipOutfits.row(cardId).values();
        if (equipOutfits != null && equipOutfits.size() > 0) {
            for (Outfit otherOutfit : equipOutfits) {
                if (outfit.getEquipType() == otherOutfit.getEquipType()) {
                    return otherOutfit;
                }
            }
        }
        return null;
    }

    /**
     * Takes every piece off the card by setting its card id to -1 and marking it UPDATE.
     */
    @Override
    public void getOffCardAllOutfit(long cardId) {
        Collection<Outfit> allEquip = allEquipOutfits.row(cardId).values();
        if (allEquip != null && allEquip.size() > 0) {
            for (Outfit outfit : allEquip) {
                outfit.getBean().setEquipCardId(-1);
                outfit.getBean().setOperatorType(OperateType.UPDATE);
            }
            // The update is sent before the row is cleared because allEquip is a live view of that
            // row; clearing it first would send an empty list.
            sendOutfitsUpdateMsg(allEquip);
            allEquipOutfits.row(cardId).clear();
        }
    }

    /**
     * 给角色添加装备
     */
    public Outfit addOutfit(int outfitRefId, EPlayType playType) {
        try {
            // An unknown def id returns null without throwing. The bean starts with PK -1, which
            // the other overload replaces, card -1 (unequipped) and the default strengthen level.
            if (EquipDefDataManager.getInstance().getDefData(outfitRefId) == null) {
                return null;
            }
            OutfitBean bean = new OutfitBean();
            bean.setRoleId(player.getJoinGameRoleId());
            bean.setPKId(-1);
            bean.setEquipCardId(-1);
            bean.setStrengthenLevel(ConstantDefData.OUTFIT_STRENFTHEN_LEVEL_DEF);
            bean.setOutfitRefId(outfitRefId);
            return addOutfit(TypeFactory.createOutfitData(bean, player), playType);
        } catch (Exception e) {
            logger.error("【装备添加出现异常】 outfitRefId:" + outfitRefId, e);
        }
        return null;
    }


    /**
     * Adds one piece and sends a single-item update. Returns the new PK id, or -1 when the def is
     * missing or adding failed, and in that case no message is sent.
     */
    @Override
    public long addOutfitWithMsg(int outfitRefId, EPlayType playType) {
        try {
            Outfit outfit = addOutfit(outfitRefId, playType);
            if (null == outfit) {
                return -1;
            }
            sendOutfitUpdateMsg(outfit.getBean().getPKId());
            return outfit.getBean().getPKId();
        } catch (Exception e) {
            logger.error("【装备添加出现异常】 outfitRefId:" + outfitRefId, e);
        }
        return -1;
    }

    /**
     * Adds one piece for each unit of each entry's count and skips any that fail. Example: counts
     * 2 and 1 lead to three addOutfit calls and one message with up to three ids. A null or empty
     * list sends nothing.
     */
    @Override
    public void addDropGoods(List<ChangeInfo> dropGoodsInfos, EPlayType playType) {
        if (dropGoodsInfos != null && dropGoodsInfos.size() > 0) {
            List<Long> outfitIds = new ArrayList<>();
            for (ChangeInfo dropGoodsInfo : dropGoodsInfos) {
                int num = dropGoodsInfo.getCount();
                for (int i = 0; i < num; ++i) {
                    Outfit outfit = addOutfit(dropGoodsInfo.getRefId(), playType);
                    if (null != outfit) {
                        outfitIds.add(outfit.getBean().getPKId());
                    }
                }
            }
            // One combined message is sent, even when every add failed and the id list is empty.
            sendOutfitUpdateMsg(outfitIds.toArray(new Long[outfitIds.size()]));
        }
    }

    /**
     * Returns a new list, ordinary pieces first and then accessories, so callers can change it
     * without touching the maps.
     */
    @Override
    public Collection<Outfit> getAllOutfits() {
        List<Outfit> outfits = new ArrayList<>();
        outfits.addAll(allOutfits.values());
        outfits.addAll(allAccessorys.values());
        return outfits;
    }

    @Override
    public Outfit getOutfit(long outfitId) {
        return getOutfitById(outfitId);
    }

    /**
     * Each piece takes the other's card: first outfitId moves to the other piece's card, then
     * anotherOutfitId moves to the first piece's old card. Both ids have to resolve. If both
     * pieces are on the same card, the first move fails and OUTFIT_ERROR is returned with nothing
     * changed. If the second move fails, its code is returned and the first move stays in place.
     */
    public int exchangeEquipCardId(long outfitId, long anotherOutfitId) {
        Outfit outfit = getOutfitById(outfitId);
        Outfit anotherOutfit = getOutfitById(anotherOutfitId);
        long oldEquipCardId = outfit.getBean().getEquipCardId();
        if (changeEquipCardId(outfitId, anotherOutfit.getBean().getEquipCardId()) == ErrorCodeDefData.SUCCESS) {
            return changeEquipCardId(anotherOutfitId, oldEquipCardId);
        } else {
            return ErrorCodeDefData.OUTFIT_ERROR;
        }
    }

    /**
     * Sends every piece in one S2C_OUTFIT_INFO message; onRoleJoinGame calls it.
     */
    @Override
    public void sendAllOutfitInfo() {
        S2C_Protocol.RoleAllOutfitInfo.Builder allOutfitInfo = S2C_Protocol.RoleAllOutfitInfo.newBuilder();
        for (Outfit outfit : getAllOutfits()) {
            if (outfit != null) {
                allOutfitInfo.addAllOutfitInfo(getOutfitInfoMsg(outfit.getBean().getPKId()));
            }
        }
        IMessage repMessage = MessageHelper.buildQueueRepMessage(S2C_CommandEnum.S2C_OUTFIT_INFO.getId(), allOutfitInfo.build(), player);
        MessageHelper.sendMessage(player.session, repMessage);
    }

    /**
     * An unknown id gives an empty builder rather than null, so a caller that adds it still adds a
     * blank entry.
     */
    @Override
    public S2C_Protocol.OutfitInfo.Builder getOutfitInfoMsg(long outfitId) {
        S2C_Protocol.OutfitInfo.Builder outfitInfoMsg = S2C_Protocol.OutfitInfo.newBuilder();
        Outfit outfit = getOutfitById(outfitId);
        if (outfit != null) {
            outfitInfoMsg.setGuid(outfit.getBean().getPKId());
            outfitInfoMsg.setDefID(outfit.getBean().getOutfitRefId());
            outfitInfoMsg.setOwnerCardID(outfit.getBean().getEquipCardId());
            outfitInfoMsg.setStrengthLevel(outfit.getBean().getStrengthenLevel());
            outfitInfoMsg.setStrengthExp(outfit.getBean().getStrengthenExp());
            outfitInfoMsg.setRefineLevel(outfit.getBean().getRefineLevel());
            outfitInfoMsg.setRefineExp(outfit.getBean().getRefineExp());
        }
        return outfitInfoMsg;
    }

    /**
     * Uses the same S2C_OUTFIT_INFO command as the full list but carries only the given ids.
     */
    @Override
    public void sendOutfitUpdateMsg(Long... outfitIds) {
        S2C_Protocol.RoleAllOutfitInfo.Builder allOutfitInfo = S2C_Protocol.RoleAllOutfitInfo.newBuilder();
        for (Long outfitId : outfitIds) {
            allOutfitInfo.addAllOutfitInfo(getOutfitInfoMsg(outfitId));
        }
        IMessage repMessage = MessageHelper.buildQueueRepMessage(S2C_CommandEnum.S2C_OUTFIT_INFO.getId(), allOutfitInfo.build(), player);
        MessageHelper.sendMessage(player.session, repMessage);
    }

    public void sendOutfitsUpdateMsg(Collection<Outfit> outfits) {
        List<Long> outfitIds = new ArrayList<>();
        for (Outfit outfit : outfits) {
            outfitIds.add(outfit.getBean().getPKId());
        }
        sendOutfitUpdateMsg(outfitIds.toArray(new Long[outfitIds.size()]));
    }

    /**
     * Deletes in list order and stops at the first id that deleteOutfit refuses, leaving the later
     * ids untouched. The client is told only about the ids actually removed. Example: [4,9,6] with
     * 9 equipped deletes 4, sends [4] and returns false. A repeated id fails on its second try
     * because the first try removed it.
     */
    @Override
    public boolean deleteOutfits(List<Long> outfitIdList, EPlayType playType) {
        S2C_Protocol.DeleteOutfitInfo.Builder deleteOutfitInfo = S2C_Protocol.DeleteOutfitInfo.newBuilder();
        List<Long> deleteList = new ArrayList<>();
        for (long deleteOutfitId : outfitIdList) {
            if (!deleteOutfit(deleteOutfitId, playType)) {
                break;
            }
            deleteList.add(deleteOutfitId);
        }
        deleteOutfitInfo.addAllDeleteOutfitId(deleteList);
        IMessage repMessage = MessageHelper.buildQueueRepMessage(S2C_CommandEnum.S2C_DELETE_OUTFIT.getId(), deleteOutfitInfo.build(), player);
        MessageHelper.sendMessage(player.session, repMessage);
        return outfitIdList.size() == deleteList.size();
    }

    /**
     * Checks that the list is non-empty and that every id is in the ordinary map, so accessory ids
     * already fail here with NO_EQUIP_ERROR. It also rejects equipped pieces. All checks run
     * before the cache is replaced, so a failed preview keeps the earlier cache. Duplicate ids are
     * not rejected here.
     */
    public int outfitDecomposePreview(List<Long> outfitIds) {
        if (outfitIds.size() == 0) {
            return ErrorCodeDefData.NO_EQUIP_ERROR;
        }
        Set<Long> allOutfitIds = allOutfits.keySet();
        if (!allOutfitIds.containsAll(outfitIds)) {
            return ErrorCodeDefData.NO_EQUIP_ERROR;
        }
        Outfit outfit;
        for (long outfitId : outfitIds) {
            outfit = getOutfitById(outfitId);
            if (outfit.isEquiped()) {
                return ErrorCodeDefData.IS_EQUIPED_EQUIP_ERROR;
            }
            if (outfit instanceof Accessory) {
                return ErrorCodeDefData.EQUIP_TYPE_ERROR;
            }
            // The log parameter is overwritten on each pass, so it ends up holding the last
            // piece's text.
            player.logParam.setLogStrParam1(outfit.toString());
        }
        // A new group and a copy of the ids replace the cache, so later changes to the caller's
        // list do not affect the comparison in outfitDecompose.
        decomposeDrop = new ShowDropGroup(player, EPlayType.OutfitDecompose);
        decomposeOutfitIds = new ArrayList<>(outfitIds);
        for (long outfitId : outfitIds) {
            outfit = getOutfitById(outfitId);
            outfit.decomposeCompute(decomposeDrop);
        }
        // Coin and item entries are combined before the goods list is read, so the preview sent
        // and the later reward come from the same combined group.
        decomposeDrop.combineGoods(EDropType.Coin, true);
        decomposeDrop.combineGoods(EDropType.Item, true);
        List<ChangeInfo> allDropGoodsInfoList = decomposeDrop.getAllDropGoodsInfo();
        // No message is sent when nothing drops, but SUCCESS is still returned; outfitDecompose
        // then treats the empty group as an error.
        if (allDropGoodsInfoList.size() > 0) {
            S2C_Protocol.OutfitDecomposePreview.Builder builder = S2C_Protocol.OutfitDecomposePreview.newBuilder();
            for (ChangeInfo dropGoodsInfo : allDropGoodsInfoList) {
                builder.addAllPreview(dropGoodsInfo.getGoodInfoMsgList());
            }
            IMessage repMessage = MessageHelper.buildQueueRepMessage(S2C_CommandEnum.S2C_OUTFIT_DECOMPOSE_PREVIEW.getId(), builder.build(), player);
            MessageHelper.sendMessage(player.session, repMessage);
        }
        return ErrorCodeDefData.SUCCESS;
    }

    public int outfitDecompose(List<Long> outfitIds) {
        // The cached group is reused only when it is non-empty and was built for exactly these ids
        // in this order; otherwise the preview runs again and a negative code becomes
        // DECOMPOSE_ERROR.
        if (decomposeDrop == null || decomposeDrop.getAllDropGoodsInfo().size() == 0
                || !outfitIds.equals(decomposeOutfitIds)) {
            // 没有预览结果时先计算一次预览
            if (outfitDecomposePreview(outfitIds) < 0) {
                return ErrorCodeDefData.DECOMPOSE_ERROR;
            }
            // Checked again because a preview can succeed while producing an empty drop.
            if (decomposeDrop == null || decomposeDrop.getAllDropGoodsInfo().size() == 0
                    || !outfitIds.equals(decomposeOutfitIds)) {
                return ErrorCodeDefData.DECOMPOSE_ERROR;
            }
        }
        // Duplicate ids are rejected. Example: [5,5] gives a set of size 1 against a list of size
        // 2, so OUTFIT_ERROR_NOT_FOUND is returned.
        if (new HashSet<>(outfitIds).size() != outfitIds.size()) {
            return ErrorCodeDefData.OUTFIT_ERROR_NOT_FOUND;
        }
        String strParam1 = "";
        Outfit outfit;
        // Every piece is checked again because the cached preview may be older than a later equip
        // or delete.
        for (long pkId : outfitIds) {
            outfit = getOutfit(pkId);
            if (outfit == null || outfit.isEquiped()) {
                return ErrorCodeDefData.OUTFIT_ERROR_NOT_FOUND;
            }
            strParam1 = strParam1 + outfit.toString();
        }
        // The first piece is fetched before deletion, because afterwards it is no longer in the
        // maps; the log uses its id and ref id.
        outfit = getOutfit(outfitIds.get(0));
        // Every id was checked above as present, unequipped and distinct, so deleteOutfits
        // removes them all before the reward.
        if (!deleteOutfits(outfitIds, EPlayType.OutfitDecompose)) {
            return ErrorCodeDefData.OUTFIT_ERROR_NOT_FOUND;
        }
        // The cache is not cleared after the reward. Repeating the same request fails in the check
        // loop above because the pieces are gone.
        decomposeDrop.reward();
        try {
            OutfitDecomposeBean outfitDecomposeLog = new OutfitDecomposeBean();
            outfitDecomposeLog.setRoleId(player.joinGameRoleId);
            outfitDecomposeLog.setOutfitId(outfit.getBean().getPKId());
            outfitDecomposeLog.setOutfitRefId(outfit.getBean().getOutfitRefId());
            outfitDecomposeLog.setStrParam1(strParam1);
            String awards = "";
            for (ChangeInfo addGoodsInfo : decomposeDrop.getAllDropGoodsInfo()) {
                awards += addGoodsInfo.getAwardLogStr();
            }
            outfitDecomposeLog.setAwards(awards);
            LogUtil.addLog(ELogType.OutfitDecompose, outfitDecomposeLog);
        } catch (Exception e) {
            logger.error("记录" + ELogType.OutfitDecompose.toString() + "错误", e);
        }
        return ErrorCodeDefData.SUCCESS;
    }

    /**
     * Builds the reduction preview for one unequipped accessory and caches it under
     * reductionOutfitId. Only coin entries are combined.
     */
    public int accessoryReductionPreview(long outfitId) {
        Outfit outfit = getOutfitById(outfitId);
        if (null == outfit) {
            return ErrorCodeDefData.NO_EQUIP_ERROR;
        }
        if (outfit.isEquiped()) {
            return ErrorCodeDefData.IS_EQUIPED_EQUIP_ERROR;
        }
        if (!(outfit instanceof Accessory)) {
            return ErrorCodeDefData.EQUIP_TYPE_ERROR;
        }
        Accessory accessory = (Accessory) outfit;
        OutfitBean outfitBean = accessory.getBean();
        // An accessory still at the default strengthen level with refine level 0 or less has
        // nothing to give back. A refine level of 1, or any strengthen level above the default, is
        // enough.
        if (outfitBean.getStrengthenLevel() <= ConstantDefData.OUTFIT_STRENFTHEN_LEVEL_DEF && outfitBean.getRefineLevel() <= 0) {
            return ErrorCodeDefData.EQUIP_NO_GROW_ERROR;
        }
        player.logParam.setLogStrParam1(accessory.toString());
        reductionDrop = new ShowDropGroup(player, EPlayType.AccessoryReduction);
        reductionOutfitId = outfitId;
        accessory.reductionCompute(reductionDrop);
        reductionDrop.combineGoods(EDropType.Coin, true);
        List<ChangeInfo> allDropGoodsInfoList = reductionDrop.getAllDropGoodsInfo();
        if (allDropGoodsInfoList.size() > 0) {
            S2C_Protocol.AccessoryReductionPreview.Builder builder = S2C_Protocol.AccessoryReductionPreview.newBuilder();
            for (ChangeInfo dropGoodsInfo : allDropGoodsInfoList) {
                builder.addAllPreview(dropGoodsInfo.getGoodInfoMsgList());
            }
            IMessage repMessage = MessageHelper.buildQueueRepMessage(S2C_CommandEnum.S2C_ACCESSORY_REDUCTION_PREVIEW.getId(), builder.build(), player);
            MessageHelper.sendMessage(player.session, repMessage);
        }
        return ErrorCodeDefData.SUCCESS;
    }

    /**
     * Reuses the cached reduction group only when it is non-empty and was built for this id;
     * otherwise the preview runs again. The cost is charged before the accessory is deleted and
     * the group is paid out.
     */
    public int accessoryReduction(long outfitId) {
        if (reductionDrop == null || reductionDrop.getAllDropGoodsInfo().size() == 0
                || reductionOutfitId != outfitId) {
            if (accessoryReductionPreview(outfitId) < 0) {
                return ErrorCodeDefData.REDUCTION_ERROR;
            }
            if (reductionDrop == null || reductionDrop.getAllDropGoodsInfo().size() == 0
                    || reductionOutfitId != outfitId) {
                return ErrorCodeDefData.REDUCTION_ERROR;
            }
        }
        // The preview only accepts accessories, so the cast is reached only for an Accessory id.
        // The equip check is repeated in case the piece was equipped after the preview.
        Accessory accessory = (Accessory) getOutfitById(outfitId);
        if (accessory == null || accessory.isEquiped()) {
            return ErrorCodeDefData.REDUCTION_ERROR;
        }
        // ACCESSORY_REDUCTION_COST_YUANBAO is taken as MONEY with a DELETE action. Any result
        // other than SUCCESS from checkAndProcess is returned unchanged and nothing else happens.
        FinanceBalanceInfo financeBalanceInfo = player.balanceModular.createFinanceBalance(EMoneyChangePath.AccessoryReduction.getPlayType(), ActionType.DELETE, FinanceType.MONEY, ConstantDefData.ACCESSORY_REDUCTION_COST_YUANBAO);
        int result = BalanceModular.checkAndProcess(player, financeBalanceInfo);
        if (result != ErrorCodeDefData.SUCCESS) {
            return result;
        }
        player.logParam.setLogStrParam1(accessory.toString());
        // The bean is kept before deletion so the log can still read its id and ref id.
        OutfitBean outfitBean = accessory.getBean();
        List<Long> deleteOutfitIds = new ArrayList<>();
        deleteOutfitIds.add(outfitId);
        // The result is ignored here, because the accessory was checked as present and unequipped
        // before the cost was taken.
        deleteOutfits(deleteOutfitIds, EPlayType.AccessoryReduction);
        reductionDrop.reward();
        player.logParam.setLogStrParam1(accessory.toString());
        try {
            AccessoryReductionBean accessoryReductionLog = new AccessoryReductionBean();
            accessoryReductionLog.setRoleId(player.joinGameRoleId);
            accessoryReductionLog.setAccessoryId(outfitBean.getPKId());
            accessoryReductionLog.setAccessoryRefId(outfitBean.getOutfitRefId());
            accessoryReductionLog.setCostMoney(ConstantDefData.ACCESSORY_REDUCTION_COST_YUANBAO);
            accessoryReductionLog.setStrParam1(accessory.toString());
            String awards = "";
            for (ChangeInfo addGoodsInfo : reductionDrop.getAllDropGoodsInfo()) {
                awards += addGoodsInfo.getAwardLogStr();
            }
            accessoryReductionLog.setAwards(awards);
            LogUtil.addLog(ELogType.AccessoryReduction, accessoryReductionLog);
        } catch (Exception e) {
            logger.error("记录" + ELogType.AccessoryReduction.toString(), e);
        }
        return ErrorCodeDefData.SUCCESS;
    }

    /**
     * Returns the live table, so any change a caller makes also changes this player's equip index.
     */
    @Override
    public Table<Long, Long, Outfit> getAllEquipOutfits() {
        return allEquipOutfits;
    }

    /**
     * Counts only non-accessory pieces; getAccessorySize counts the rest.
     */
    @Override
    public int getOutfitBagSize() {
        return allOutfits.size();
    }

    @Override
    public int getAccessorySize() {
        return allAccessorys.size();
    }

    /**
     * Live row view of the equip table, keyed by outfit id; it is empty for a card with nothing
     * equipped.
     */
    @Override
    public Map<Long, Outfit> getCardOutfits(long cardPkId) {
        return allEquipOutfits.row(cardPkId);
    }

    /**
     * Groups the equipped pieces by their card's position id, in ascending order through the
     * TreeMap. Example: position 2 holds A and B and position 1 holds C, giving "[C,],[A,B,],".
     * Pieces on cards that cannot be found are skipped, and order within a position follows the
     * table's iteration.
     */
    @Override
    public String getEquipOutfitLogStr() {
        String str = "";
        Map<Integer, String> positionStrMap = new TreeMap<>();
        for (Table.Cell<Long, Long, Outfit> cell : allEquipOutfits.cellSet()) {
            long cardId = cell.getRowKey();
            Card card = player.cardModular.getCardById(cardId);
            Outfit outfit = cell.getValue();
            if (card == null) {
                continue;
            }
            int position = card.getBean().getPositionId();
            String temp = positionStrMap.containsKey(position) ? positionStrMap.get(position) : "";
            positionStrMap.put(position, temp + outfit.toString() + ",");
        }
        for (Map.Entry<Integer, String> entry : positionStrMap.entrySet()) {
            str = str + "[" + entry.getValue() + "],";
        }
        return str;
    }


}
