/*
 * Keeps one role's equipment pieces and accessory pieces in memory, loads them per role, changes
 * their counts, compounds pieces into items and writes the changes back. Each kind has a live map
 * keyed by piece id and a delete map for pieces whose count reached zero; getMap and getDeleteMap
 * choose between them by drop type. Every add or delete sets the bean's operation flag, sends the
 * client a one-entry update and writes a piece log, and accessory changes also raise a change
 * event. Compounding checks counts first, then deletes pieces, then creates the item, and adds the
 * pieces back if creation fails.
 */
package com.taldatec.logicserver.modular.outfitpiece;

import com.taldatec.dao.OperateType;
import com.taldatec.dao.emumflag.EPlayType;
import com.taldatec.dao.sql.log.piece.PieceLogUtil;
import com.taldatec.dao.sql.logic.accessorypiece.AccessoryPieceDataProvider;
import com.taldatec.dao.sql.logic.outfitpiece.OutfitPieceBean;
import com.taldatec.dao.sql.logic.outfitpiece.OutfitPieceDataProvider;
import com.taldatec.data.accessorypiecedef.AccessoryPieceDefDataManager;
import com.taldatec.data.enumflag.EDropType;
import com.taldatec.data.enumflag.ENoticeType;
import com.taldatec.data.enumflag.ETaskAchieveType;
import com.taldatec.data.equipdef.EquipDefData;
import com.taldatec.data.equipdef.EquipDefDataManager;
import com.taldatec.data.errorcode.ErrorCodeDefData;
import com.taldatec.logicserver.command.S2C_CommandEnum;
import com.taldatec.logicserver.event.AccessoryPieceChangeEvent;
import com.taldatec.logicserver.event.UpdateTaskEvent;
import com.taldatec.logicserver.info.change.ChangeInfo;
import com.taldatec.logicserver.modular.surplus.RoleSurplusType;
import com.taldatec.net.modular.ResidentModular;
import com.taldatec.net.socket.codec.IMessage;
import com.taldatec.net.socket.codec.MessageHelper;
import com.taldatec.protocol.S2C_Protocol;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class OutfitPieceModular extends ResidentModular implements IOutfitPieceModular {
    private OutfitPieceDataProvider outfitPieceDataProvider = OutfitPieceDataProvider.getInstance();
    private AccessoryPieceDataProvider accessoryPieceDataProvider = AccessoryPieceDataProvider.getInstance();
    /**
     * Live equipment pieces keyed by piece id; load clears and refills this map, and
     * deleteOutfitPiece moves entries out of it when their count reaches zero.
     */
    private Map<Integer, OutfitPiece> allOutfitPieces = new ConcurrentHashMap<>();
    /**
     * Equipment pieces whose count reached zero, flagged DELETE; save passes them to the provider
     * along with the live map.
     */
    private Map<Integer, OutfitPiece> deleteOutfitPieces = new ConcurrentHashMap<>();
    /**
     * Accessory counterparts of the two maps above, used when the drop type is AccessoryPiece.
     */
    private Map<Integer, OutfitPiece> allAccessoryPieces = new ConcurrentHashMap<>();
    private Map<Integer, OutfitPiece> deleteAccessoryPieces = new ConcurrentHashMap<>();

    /**
     * Rebuilds both live maps from the providers for the joined role; a null or empty list leaves
     * that map empty, and a repeated bean id keeps the last bean read. Always reports SUCCESS.
     */
    @Override
    public int load() {
        allOutfitPieces.clear();
        List<OutfitPieceBean> roleOutfitPieceList = outfitPieceDataProvider.getOutfitPieceBeanList(player.getJoinGameRoleId());
        if(roleOutfitPieceList != null && roleOutfitPieceList.size() > 0) {
            for(OutfitPieceBean outfitPieceBean : roleOutfitPieceList) {
                OutfitPiece outfitPiece = new OutfitPiece(outfitPieceBean);
                allOutfitPieces.put(outfitPiece.getBean().getId(), outfitPiece);
            }
        }
        allAccessoryPieces.clear();
        List<OutfitPieceBean> allAccessoryPiecesList = accessoryPieceDataProvider.getAccessoryPieceBeanList(player.getJoinGameRoleId());
        if(allAccessoryPiecesList != null && allAccessoryPiecesList.size() > 0) {
            for(OutfitPieceBean outfitPieceBean : allAccessoryPiecesList) {
                OutfitPiece outfitPiece = new OutfitPiece(outfitPieceBean);
                allAccessoryPieces.put(outfitPieceBean.getId(), outfitPiece);
            }
        }
        return ErrorCodeDefData.SUCCESS;
    }

    @Override
    public void registerListener() {

    }

    /**
     * Hands each delete map to its provider before the matching live map; each bean carries the
     * ADD, UPDATE or DELETE flag set by addOutfitPiece or deleteOutfitPiece.
     */
    @Override
    public void save() {
        outfitPieceDataProvider.savePojos(deleteOutfitPieces.values());
        outfitPieceDataProvider.savePojos(allOutfitPieces.values());
        accessoryPieceDataProvider.savePojos(deleteAccessoryPieces.values());
        accessoryPieceDataProvider.savePojos(allAccessoryPieces.values());
    }

    /**
     * Pushes the full piece list to the client when the role enters the game.
     */
    @Override
    public void onRoleJoinGame() {
        sendRoleAllOutfitPieceInfo();
    }

    /**
     * Any drop type other than AccessoryPiece, including null, selects the equipment pieces.
     */
    private Map<Integer, OutfitPiece> getMap(EDropType type) {
        if(type == EDropType.AccessoryPiece) {
            return allAccessoryPieces;
        } else {
            return allOutfitPieces;
        }
    }

    private Map<Integer, OutfitPiece> getDeleteMap(EDropType type) {
        if(type == EDropType.AccessoryPiece) {
            return deleteAccessoryPieces;
        } else {
            return deleteOutfitPieces;
        }
    }

    public OutfitPiece getOutfitPieceById(EDropType type, int id) {
        return getMap(type).get(id);
    }

    /**
     * Adds num pieces of one id, creating an entry flagged ADD or raising an existing count and
     * flagging it UPDATE. Returns the entry read back from the map, or null if any step throws,
     * since every exception is caught and logged.
     */
    public OutfitPiece addOutfitPiece(EPlayType playType, EDropType type, int id, int num) {
        try {
            OutfitPiece sameOutfitPiece = getOutfitPieceById(type, id);
            // oldNum is 0 for a new piece; for example, holding 5 and adding 3 logs old 5, new 8,
            // change 3.
            int oldNum = sameOutfitPiece == null ? 0 : sameOutfitPiece.getBean().getNum();
            if(sameOutfitPiece == null) {
                sameOutfitPiece = new OutfitPiece();
                sameOutfitPiece.getBean().setRoleId(player.getJoinGameRoleId());
                sameOutfitPiece.getBean().setId(id);
                sameOutfitPiece.getBean().setNum(num);
                getMap(type).put(id, sameOutfitPiece);
                sameOutfitPiece.getBean().setOperatorType(OperateType.ADD);
            } else {
                sameOutfitPiece.getBean().setNum(sameOutfitPiece.getBean().getNum() + num);
                sameOutfitPiece.getBean().setOperatorType(OperateType.UPDATE);
            }
            // Only accessory changes raise the change event; equipment pieces get just the client
            // update and the log.
            if(type == EDropType.AccessoryPiece) {
                accessoryPieceChangeEvent(id);
            }
            this.updateOutfitPieceMsg(type, id);
            PieceLogUtil.addPieceLog(player.getJoinGameRoleId(), id, type, playType, oldNum, sameOutfitPiece.getBean().getNum(), num, logger);
            return this.getOutfitPieceById(type, id);
        } catch (Exception e) {
            logger.error("添加装备碎片出现异常：", e);
            return null;
        }
    }

    /**
     * Removes num pieces of one id and returns false, changing nothing, when the piece is absent
     * or holds fewer than num. Synchronized so the count check and the subtraction run together
     * for calls on this instance.
     */
    @Override
    public synchronized boolean deleteOutfitPiece(final EPlayType playType, final EDropType type, final int equipRefId, int num) {
        OutfitPiece outfitPiece = getOutfitPieceById(type, equipRefId);
        int oldNum = 0;
        if(outfitPiece == null || outfitPiece.getBean().getNum() < num) {
            return false;
        }
        oldNum = outfitPiece.getBean().getNum();
        outfitPiece.getBean().setNum(outfitPiece.getBean().getNum() - num);
        // The client update is sent while the entry is still in the live map, because
        // getOutfitPieceInfoMsg looks it up there; after removal it would return null for this
        // message.
        this.updateOutfitPieceMsg(type, equipRefId);
        // Example: holding 10 and deleting 10 leaves 0, so the entry is flagged DELETE and moved
        // from the live map to the delete map; deleting 4 instead leaves 6, flagged UPDATE.
        if(outfitPiece.getBean().getNum() == 0) {
            outfitPiece.getBean().setOperatorType(OperateType.DELETE);
            Map<Integer, OutfitPiece> outfitPieceMap = getMap(type);
            outfitPieceMap.remove(equipRefId);
            Map<Integer, OutfitPiece> deleteMap = getDeleteMap(type);
            deleteMap.put(equipRefId, outfitPiece);
        } else {
            outfitPiece.getBean().setOperatorType(OperateType.UPDATE);
        }
        // The event runs after removal, so a piece whose count reached zero is filtered out by
        // accessoryPieceChangeEvent.
        if(type == EDropType.AccessoryPiece) {
            accessoryPieceChangeEvent(equipRefId);
        }
        // The logged change is negative, e.g. -4 for a count that went from 10 to 6.
        PieceLogUtil.addPieceLog(player.getJoinGameRoleId(), equipRefId, type, playType, oldNum, outfitPiece.getBean().getNum(), -num, logger);
        return true;
    }

    /**
     * Chooses the path by the equip definition's type: accessories are built from one piece of
     * each of several ids, other equipment from MaxCount copies of one piece id. Both paths return
     * {error code, new item id}.
     */
    public long[] compoundPiece(int outfitRefId) {
        if(EquipDefDataManager.getInstance().getEquipType(outfitRefId).isAccessory()) {
            return compoundAccessoryPiece(outfitRefId);
        } else {
            return compoundOutfitPiece(outfitRefId);
        }
    }

    public long[] compoundOutfitPiece(int outfitRefId) {
        // Slot 0 holds the error code and slot 1 the new item id; both stay -1 unless set below.
        long[] returnInfo = new long[] {-1, -1};
        int maxCount = ((EquipDefData)EquipDefDataManager.getInstance().getDefData(outfitRefId)).MaxCount;
        OutfitPiece outfitPiece = this.getOutfitPieceById(EDropType.EquipPiece, outfitRefId);
        // Example: with MaxCount 30, holding 45 passes and the delete below leaves 15; holding 20
        // fails here without changing anything.
        if(outfitPiece == null || outfitPiece.getBean().getNum() < maxCount) {
            returnInfo[0] = ErrorCodeDefData.OUTFIT_PIECE_ERROR_MAX_COUNT_LESS;
            return returnInfo;
        }
        // The delete repeats the count check, so a failure there reports the same count error.
        boolean result = this.deleteOutfitPiece(EPlayType.OutfitPieceCompound, EDropType.EquipPiece, outfitRefId, maxCount);
        if(!result) {
            returnInfo[0] = ErrorCodeDefData.OUTFIT_PIECE_ERROR_MAX_COUNT_LESS;
            return returnInfo;
        }
        long creatId = player.outfitModular.addOutfitWithMsg(outfitRefId, EPlayType.OutfitPieceCompound);
        EquipDefData equipDefData = EquipDefDataManager.getInstance().getDefData(outfitRefId);
        player.noticeModular.gameLogicNotice(player.roleModular.getRoleName(), equipDefData.Name, ENoticeType.CombineGetOutfit, equipDefData.Quality.getValue());
        // A negative id means creation failed: the MaxCount pieces just removed are added back and
        // OUTFIT_ERROR is returned.
        if(creatId >= 0) {
            returnInfo[0] = ErrorCodeDefData.SUCCESS;
            returnInfo[1] = creatId;
            return returnInfo;
        } else {
            this.addOutfitPiece(EPlayType.OutfitPieceCompound, EDropType.EquipPiece, outfitRefId, maxCount);
            returnInfo[0] = ErrorCodeDefData.OUTFIT_ERROR;
            return returnInfo;
        }
    }

    /**
     * Needs one piece of each id listed for the accessory. Synchronized so the check pass and the
     * delete pass do not interleave with other synchronized calls on this instance; the nested
     * deleteOutfitPiece calls reenter the same lock.
     */
    public synchronized long[] compoundAccessoryPiece(int accessoryId) {
        long[] returnInfo = new long[] {-1, -1};
        int maxCount = 1;
        // This first pass only checks, so a missing piece returns the count error before any piece
        // is removed.
        for(Integer accessoryPiecesId : AccessoryPieceDefDataManager.getInstance().getAccessoryPiecesId(accessoryId)) {
            OutfitPiece outfitPiece = this.getOutfitPieceById(EDropType.AccessoryPiece, accessoryPiecesId);
            if(outfitPiece == null || outfitPiece.getBean().getNum() < maxCount) {
                returnInfo[0] = ErrorCodeDefData.OUTFIT_PIECE_ERROR_MAX_COUNT_LESS;
                return returnInfo;
            }
        }
        boolean result = false;
        // Second pass removes one of each listed id and stops at the first failed delete; an empty
        // id list leaves result false, so it also reports the count error.
        for(Integer accessoryPiecesId : AccessoryPieceDefDataManager.getInstance().getAccessoryPiecesId(accessoryId)) {
            result = this.deleteOutfitPiece(EPlayType.OutfitPieceCompound, EDropType.AccessoryPiece, accessoryPiecesId, maxCount);
            if(!result) {
                break;
            }
        }
        if(!result) {
            returnInfo[0] = ErrorCodeDefData.OUTFIT_PIECE_ERROR_MAX_COUNT_LESS;
            return returnInfo;
        }
        long createId = player.outfitModular.addOutfitWithMsg(accessoryId, EPlayType.OutfitPieceCompound);
        if(createId >= 0) {
            EquipDefData equipDefData = EquipDefDataManager.getInstance().getDefData(accessoryId);
            player.selfListenerContext.notifyEvent(new UpdateTaskEvent(1006,
                    ETaskAchieveType.AccessoryCombining, 1, new int[] {equipDefData.Quality.getValue()}));
            player.noticeModular.gameLogicNotice(player.roleModular.getRoleName(), equipDefData.Name, ENoticeType.CombineGetAccessory, equipDefData.Quality.getValue());
            // The surplus counter is added to only while its used count is zero or less.
            if(player.roleSurplusModular.getUsedTimes(RoleSurplusType.CompoundAccessoryPiece) <= 0) {
                player.roleSurplusModular.addUsedTimes(RoleSurplusType.CompoundAccessoryPiece, 1, 1);
            }
            returnInfo[0] = ErrorCodeDefData.SUCCESS;
            returnInfo[1] = createId;
            return returnInfo;
        } else {
            // Creation failed: one piece of each listed id is added back through addOutfitPiece,
            // which also resends and logs each one.
            for(Integer accessoryPiecesId : AccessoryPieceDefDataManager.getInstance().getAccessoryPiecesId(accessoryId)) {
                this.addOutfitPiece(EPlayType.OutfitPieceCompound, EDropType.AccessoryPiece, accessoryPiecesId, maxCount);
            }
            returnInfo[0] = ErrorCodeDefData.OUTFIT_ERROR;
            return returnInfo;
        }
    }

    @Override
    public void sendRoleAllOutfitPieceInfo() {
        // Builds one message with every equipment entry followed by every accessory entry, each
        // tagged by getOutfitPieceInfoMsg with piece type 0 or 1.
        S2C_Protocol.RoleAllOutfitPieceInfo.Builder roleAllOutfitPieceInfo = S2C_Protocol.RoleAllOutfitPieceInfo.newBuilder();
        if(allOutfitPieces != null && allOutfitPieces.size() > 0) {
            for(Map.Entry<Integer, OutfitPiece> entry : allOutfitPieces.entrySet()) {
                S2C_Protocol.OutfitPieceInfo.Builder outfitPieceInfoMsg = getOutfitPieceInfoMsg(EDropType.EquipPiece, entry.getKey());
                if(outfitPieceInfoMsg != null) {
                    roleAllOutfitPieceInfo.addAllOutfitPieceInfo(outfitPieceInfoMsg);
                }
            }
        }
        if(allAccessoryPieces != null && allAccessoryPieces.size() > 0) {
            for(Map.Entry<Integer, OutfitPiece> entry : allAccessoryPieces.entrySet()) {
                S2C_Protocol.OutfitPieceInfo.Builder outfitPieceInfoMsg = getOutfitPieceInfoMsg(EDropType.AccessoryPiece, entry.getKey());
                if(outfitPieceInfoMsg != null) {
                    roleAllOutfitPieceInfo.addAllOutfitPieceInfo(outfitPieceInfoMsg);
                }
            }
            // Only when the role holds accessory pieces and isRobbable(roleId, -1) is true is a
            // change event raised, with no id set.
            if(player.robModular.isRobbable(player.joinGameRoleId, -1)) {
                player.globalListenerContext.notifyEvent(new AccessoryPieceChangeEvent(1012, player.joinGameRoleId, null, player));
            }
        }
        IMessage repMessage = MessageHelper.buildQueueRepMessage(S2C_CommandEnum.S2C_OUTFIT_PIECE_INFO.getId(), roleAllOutfitPieceInfo.build(), player);
        MessageHelper.sendMessage(player.session, repMessage);
    }

    /**
     * Returns null when the id is not in the live map for that type, so a piece already moved to a
     * delete map yields no entry.
     */
    public S2C_Protocol.OutfitPieceInfo.Builder getOutfitPieceInfoMsg(EDropType type, int id) {
        OutfitPiece outfitPiece = getOutfitPieceById(type, id);
        if(outfitPiece == null) {
            return null;
        }
        S2C_Protocol.OutfitPieceInfo.Builder outfitPieceInfo = S2C_Protocol.OutfitPieceInfo.newBuilder();
        outfitPieceInfo.setPieceType(type == EDropType.AccessoryPiece ? 1 : 0);
        outfitPieceInfo.setNum(outfitPiece.getBean().getNum());
        outfitPieceInfo.setRefId(outfitPiece.getBean().getId());
        return outfitPieceInfo;
    }

    /**
     * Sends a one-entry message under the same command as the full list, so the client receives
     * only the changed piece.
     */
    public void updateOutfitPieceMsg(EDropType type, int id) {
        S2C_Protocol.RoleAllOutfitPieceInfo.Builder roleAllOutfitPieceInfo = S2C_Protocol.RoleAllOutfitPieceInfo.newBuilder();
        roleAllOutfitPieceInfo.addAllOutfitPieceInfo(getOutfitPieceInfoMsg(type, id));
        IMessage repMessage = MessageHelper.buildQueueRepMessage(S2C_CommandEnum.S2C_OUTFIT_PIECE_INFO.getId(), roleAllOutfitPieceInfo.build(), player);
        MessageHelper.sendMessage(player.session, repMessage);
    }

    /**
     * Each entry is routed by its own drop type through addOutfitPiece; a null or empty list does
     * nothing.
     */
    @Override
    public void addDropGoods(List<ChangeInfo> list, EPlayType playType) {
        if(list != null && list.size() > 0) {
            for(ChangeInfo dropGoodsInfo : list) {
                addOutfitPiece(playType, dropGoodsInfo.getDropType(), dropGoodsInfo.getRefId(), dropGoodsInfo.getCount());
            }
        }
    }

    /**
     * Returns the live map itself, so callers see later changes and any edits they make alter this
     * role's state.
     */
    @Override
    public Map<Integer, OutfitPiece> getAllAccessoryPieces() {
        return allAccessoryPieces;
    }

    /**
     * Keeps the distinct ids for which isRobbable reports false and that are still held, then
     * raises one change event carrying them; if none remain, no event is raised. Example: after
     * the last piece of an id is deleted, that id is dropped because the live map no longer holds
     * it.
     */
    private void accessoryPieceChangeEvent(Integer ... changeIds) {
        Set<Integer> ids = new HashSet<>(Arrays.asList(changeIds));
        Iterator<Integer> iterator = ids.iterator();
        while(iterator.hasNext()) {
            Integer accessoryPieceId = iterator.next();
            if(!player.robModular.isRobbable(player.joinGameRoleId, accessoryPieceId)){
                OutfitPiece accessoryPiece = allAccessoryPieces.get(accessoryPieceId);
                if(accessoryPiece == null) {
                    iterator.remove();
                }
            } else {
                iterator.remove();
            }
        }
        if(ids != null && ids.size() > 0){
            player.globalListenerContext.notifyEvent(new AccessoryPieceChangeEvent(1012, player.joinGameRoleId, ids, player));
        }
    }
}
