/*
 * Tracks one role's card-piece counts, keyed by card ref id. load() fills them from
 * CardPieceDataProvider and must run before the other calls, because every lookup reads
 * allCardPieces. Grants, deductions and compounds change a bean's count and operator type, push a
 * single-piece update to the client and write a piece log. A piece that falls to zero moves from
 * allCardPieces into delCardPieces, so save() still hands its DELETE state to the provider.
 * Compounding spends MaxCount pieces through deleteCardPiece and turns them into a card through
 * the card module.
 */
package com.taldatec.logicserver.modular.cardpiece;

import com.taldatec.dao.OperateType;
import com.taldatec.dao.emumflag.EPlayType;
import com.taldatec.dao.sql.log.piece.PieceLogUtil;
import com.taldatec.dao.sql.logic.cardpiece.CardPieceBean;
import com.taldatec.dao.sql.logic.cardpiece.CardPieceDataProvider;
import com.taldatec.data.characterdef.CharacterDefData;
import com.taldatec.data.characterdef.CharacterDefDataManager;
import com.taldatec.data.enumflag.EDropType;
import com.taldatec.data.enumflag.ENoticeType;
import com.taldatec.data.errorcode.ErrorCodeDefData;
import com.taldatec.logicserver.command.S2C_CommandEnum;
import com.taldatec.logicserver.info.change.ChangeInfo;
import com.taldatec.net.modular.TransientModular;
import com.taldatec.net.socket.codec.IMessage;
import com.taldatec.net.socket.codec.MessageHelper;
import com.taldatec.protocol.S2C_Protocol.CardPieceInfo;
import com.taldatec.protocol.S2C_Protocol.CardPieceInfo.Builder;
import com.taldatec.protocol.S2C_Protocol.RoleAllCardPieceInfo;

import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 碎片
 *
 */
public class CardPieceModular extends TransientModular implements ICardPieceModular {
    
    private CardPieceDataProvider cardPieceDataProvider = CardPieceDataProvider.getInstance();
    
    //某个玩家的所有卡牌碎片
    private Map<Integer, CardPiece> allCardPieces = new ConcurrentHashMap<>();
    
    /**
     * Holds pieces whose count reached zero. They are kept out of allCardPieces so lookups and the
     * full list skip them, but they are still passed to savePojos with their DELETE flag.
     */
    private Map<Integer, CardPiece> delCardPieces = new ConcurrentHashMap<>(); 
    
    @Override
    public int load() {
        // Clearing first makes a repeated load replace the map rather than merge into it; if the
        // list holds two beans with the same card ref id, the later one wins.
        allCardPieces.clear();
        List<CardPieceBean> roleCardPieceList = CardPieceDataProvider.getInstance().getCardPieceBeanList(player.getJoinGameRoleId());
        if (roleCardPieceList != null && roleCardPieceList.size() > 0 ) {
            for (CardPieceBean cardPieceBean : roleCardPieceList) {
                CardPiece cardPiece = new CardPiece(cardPieceBean);
                allCardPieces.put(cardPiece.getBean().getCardRefId(), cardPiece);
            }
        }
        return ErrorCodeDefData.SUCCESS;
    }

    @Override
    public void registerListener() {
        
    }

    @Override
    public void save() {
        // Deleted pieces are written along with live ones so zero-count rows carry their DELETE
        // operator type to the provider.
        cardPieceDataProvider.savePojos(delCardPieces.values());
        cardPieceDataProvider.savePojos(allCardPieces.values());
    }

    @Override
    public void onRoleJoinGame() {
        //发送所有碎片信息
        sendRoleAllCardPieceInfo();
    }
    
    /**
     * 根据refId获取碎片
     */
    public CardPiece getCardPieceById(int key) {
        return allCardPieces.get(key);
    }
    
    /**
     * Returns null for a ref id with no CharacterDefData or when any exception is thrown;
     * otherwise it returns the piece held in the map after the change. A new piece starts at num
     * with operator ADD and oldNum 0. An existing one is summed with operator UPDATE: 5 held plus
     * 3 gives 8, logged as old 5, new 8, change 3.
     */
    @Override
    public CardPiece addCardPiece(EPlayType playType, EDropType dropType, int key, int num) {
        try {
            CharacterDefData topCharacterDefData = CharacterDefDataManager.getInstance().getDefData(key);
            if (topCharacterDefData == null) {
                return null;
            }
            
            CardPiece sameCardPiece = getCardPieceById(key);
            
            int oldNum = 0;
            if (sameCardPiece == null) {
                sameCardPiece = new CardPiece();
                sameCardPiece.getBean().setRoleId(player.getJoinGameRoleId());
                sameCardPiece.getBean().setCardRefId(key);
                sameCardPiece.getBean().setNum(num);
                allCardPieces.put(key, sameCardPiece);
                sameCardPiece.getBean().setOperatorType(OperateType.ADD);
            } else {
                oldNum = sameCardPiece.getBean().getNum();
                sameCardPiece.getBean().setNum(sameCardPiece.getBean().getNum() + num);
                sameCardPiece.getBean().setOperatorType(OperateType.UPDATE);
            }
            
            //发送该玩家的碎片更新信息
            updateCardPieceMsg(key);
            
            PieceLogUtil.addPieceLog(player.getJoinGameRoleId(), key, dropType, playType, oldNum, sameCardPiece.getBean().getNum(), num, logger);
            return getCardPieceById(key);
        } catch (Exception e) {
            return null;
        }
        
    }
    
    /**
     * 扣除物品
     */
    public boolean deleteCardPiece(EPlayType playType, EDropType dropType, int key, int num) {
        // Returns false and changes nothing when the piece is absent or holds fewer than num. With
        // 10 held, num 10 leaves 0, so the piece is marked DELETE and moved to delCardPieces; num
        // 4 leaves 6, marked UPDATE.
        CardPiece cardPiece = getCardPieceById(key);
        int oldNum = 0;
        if (cardPiece == null || cardPiece.getBean().getNum() < num) {
            return false;
        }
        
        oldNum = cardPiece.getBean().getNum();
        cardPiece.getBean().setNum(cardPiece.getBean().getNum() - num);
        
        //发送该玩家的碎片更新信息
        updateCardPieceMsg(key);
        
        // The update message is sent before this removal because getCardPieceInfoMsg reads only
        // allCardPieces. Sent afterwards, a zero-count piece would yield null and build() would
        // fail; sent first, the client receives the count 0.
        if (cardPiece.getBean().getNum() == 0) {
            cardPiece.getBean().setOperatorType(OperateType.DELETE);
            allCardPieces.remove(key);
            delCardPieces.put(key, cardPiece);
        } else {
            cardPiece.getBean().setOperatorType(OperateType.UPDATE);
        }
         
        // The log records the change as -num along with the old and new counts, for example 10 to
        // 6 with -4.
        PieceLogUtil.addPieceLog(player.getJoinGameRoleId(), key, dropType, playType, oldNum, cardPiece.getBean().getNum(), -num, logger);
        return true;
    }

    /**
     * Returns SUCCESS when at least MaxCount pieces were held and the card module accepted the
     * card; MaxCount 30 with 35 held spends 30, leaves 5 and announces the card with its name and
     * quality. Too few pieces gives CARD_PIECE_ERROR_MAX_COUNT_LESS, and a refused card gives
     * CARD_PIECE_ERROR after the refund.
     */
    public int compoundCardPiece(int key) {
        CharacterDefData topCharacterDefData = CharacterDefDataManager.getInstance().getDefData(key);
        int maxCount = topCharacterDefData.MaxCount;
        
        CardPiece cardPiece = getCardPieceById(key);
        if (cardPiece == null || cardPiece.getBean().getNum() < maxCount) {
            return ErrorCodeDefData.CARD_PIECE_ERROR_MAX_COUNT_LESS;
        }
        
        boolean result = deleteCardPiece(EPlayType.CardPieceCompound, EDropType.RolePiece, key, maxCount);
        if (result) {
            boolean canSave = player.cardModular.addCardAndMsg(key, EPlayType.CardPieceCompound);
            if(canSave){
                CharacterDefData characterDefData = CharacterDefDataManager.getInstance().getDefData(key);
                player.noticeModular.gameLogicNotice(player.roleModular.getRoleName(), characterDefData.Name, ENoticeType.CombineGetCard, characterDefData.Quality.getValue());
                return ErrorCodeDefData.SUCCESS;//这里要求成功
            } else {
                // The pieces are already deducted at this point, so they are given back when the
                // card is refused.
                addCardPiece(EPlayType.CardPieceCompound, EDropType.RolePiece, key, maxCount);
                return ErrorCodeDefData.CARD_PIECE_ERROR;   
            }
        } else {
            return ErrorCodeDefData.CARD_PIECE_ERROR_MAX_COUNT_LESS;
        }
    }
    
    /**
     * 发送玩家所有碎片信息
     */
    @Override
    public void sendRoleAllCardPieceInfo() {
        // A role with no pieces still receives the message, with an empty list.
        RoleAllCardPieceInfo.Builder roleAllCardPieceInfo = RoleAllCardPieceInfo.newBuilder();
        
        if (allCardPieces != null && allCardPieces.size() > 0) {
            for (Entry<Integer, CardPiece> entry : allCardPieces.entrySet()) {
                Builder cardPieceInfoMsg = getCardPieceInfoMsg(entry.getKey());
                if (cardPieceInfoMsg != null) {
                    roleAllCardPieceInfo.addAllCardPieceInfo(cardPieceInfoMsg);
                }
            }
        }
        IMessage resMessage = MessageHelper.buildQueueRepMessage(S2C_CommandEnum.S2C_ALL_CARD_PIECE_INFO.getId(), roleAllCardPieceInfo.build(), player);
        MessageHelper.sendMessage(player.session, resMessage);
    }
    
    
    /**
     * 返回单个卡牌碎片消息
     */
    public Builder getCardPieceInfoMsg(int key) {
        // Only live pieces are found here; a piece already moved to delCardPieces yields null.
        CardPiece cardPiece = allCardPieces.get(key);
        if (cardPiece == null) {
            return null;
        }
        Builder cardPieceInfo = CardPieceInfo.newBuilder();
        cardPieceInfo.setNum(cardPiece.getBean().getNum());
        cardPieceInfo.setRefId(cardPiece.getBean().getCardRefId());
        return cardPieceInfo;
    }
    
    
    /**
     * 更新卡牌碎片信息，如果碎片为0，则发送0
     */
    public void updateCardPieceMsg(int key) {
        // Callers must send this while the piece is still in allCardPieces, because for a missing
        // key getCardPieceInfoMsg returns null and build() throws.
        IMessage repMessage = MessageHelper.buildQueueRepMessage(S2C_CommandEnum.S2C_CARD_PIECE_INFO_UPDATE.getId(), 
                getCardPieceInfoMsg(key).build(), player);
        MessageHelper.sendMessage(player.session, repMessage);
    }

    /**
     * 增加掉落物品
     */
    @Override
    public void addDropGoods(List<ChangeInfo> list, EPlayType playType) {
        // 列表里装的都是ChangeInfo信息
        if (list != null && list.size() > 0) {
            for (ChangeInfo dropGoodsInfo : list) {
                // Each ChangeInfo's refId and count are granted as RolePiece drops. Its guid field
                // is then set to the piece's card ref id, which equals that refId.
                CardPiece resultCardPiece = addCardPiece(playType, EDropType.RolePiece, dropGoodsInfo.getRefId(), dropGoodsInfo.getCount());
                dropGoodsInfo.setGuId(resultCardPiece.getBean().getCardRefId());
            }
        }
    }

}
