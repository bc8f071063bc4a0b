/*
 * Tracks which card reference ids a role has unlocked in its handbook and tells the client. load
 * fetches the role's HandbookBean or builds an empty one flagged ADD. The listener for event 1009
 * feeds each added card to addCard, which records a new ref id and pushes a single-entry message,
 * while onRoleJoinGame pushes the whole list and save hands the RoleHandbook to
 * HandbookDataProvider. Every new ref id is stored, but only ids HandbookDefDataManager reports as
 * in the handbook are sent.
 */
package com.taldatec.logicserver.modular.handbook;

import com.taldatec.dao.OperateType;
import com.taldatec.dao.sql.logic.handbook.HandbookBean;
import com.taldatec.dao.sql.logic.handbook.HandbookDataProvider;
import com.taldatec.data.errorcode.ErrorCodeDefData;
import com.taldatec.data.handbookdef.HandbookDefDataManager;
import com.taldatec.logicserver.command.S2C_CommandEnum;
import com.taldatec.logicserver.event.AddCardEvent;
import com.taldatec.logicserver.modular.card.Card;
import com.taldatec.net.event.Event;
import com.taldatec.net.event.EventListener;
import com.taldatec.net.modular.TransientModular;
import com.taldatec.net.socket.codec.IMessage;
import com.taldatec.net.socket.codec.MessageHelper;
import com.taldatec.protocol.S2C_Protocol;

public class RoleHandbookModular extends TransientModular implements IRoleHandbookModular {

    private HandbookDataProvider roleHandbookDataProvider = HandbookDataProvider.getInstance();

    private RoleHandbook roleHandbook;

    @Override
    public int load() {
        HandbookBean handbookBean = roleHandbookDataProvider.getHandbookBean(player.getJoinGameRoleId());
        // A stored bean is decoded through the RoleHandbook constructor; with none, a fresh bean
        // gets the role id and ADD so it is marked as new rather than as an update.
        if (handbookBean!=null)           roleHandbook = new RoleHandbook(handbookBean);
        else {
            roleHandbook = new RoleHandbook();
            roleHandbook.getBean().setRoleId(player.getJoinGameRoleId());
            roleHandbook.getBean().setOperatorType(OperateType.ADD);
        }
        return ErrorCodeDefData.SUCCESS;
    }

    @Override
    public void registerListener() {
        // 1009: add-card event
        eventRegister.registListener(new EventListener(1009) {
            @Override
            public void onEvent(Event event) {
                AddCardEvent addCardEvent = (AddCardEvent)event;
                // The cast assumes events delivered to listener 1009 are AddCardEvent instances.
                addCard(addCardEvent.getCardId());
            }
        });
    }

    @Override
    public void save() {
        roleHandbookDataProvider.savePojo(roleHandbook);
    }

    @Override
    public void onRoleJoinGame() {
        sendAllUnlockHandbookInfo();
    }

    private void addCard(long cardId) {
        Card card = player.cardModular.getCardById(cardId);
        // Cards unknown to cardModular are ignored.
        if(card == null) {
            return;
        }
        int cardRefId = player.cardModular.getCardById(cardId).getBean().getCardRefId();
        // Already-unlocked ref ids return early, so a duplicate card sends no message and causes
        // no rebuild.
        if (isUnlocked(cardRefId)) {
            return;
        }
        // The id is stored before the handbook check, so ids outside the handbook are still kept
        // and are later skipped by sendAllUnlockHandbookInfo.
        roleHandbook.addRoleHandbookData(cardRefId);
        boolean isInHandbook = HandbookDefDataManager.getInstance().isInHandbook(cardRefId);
        if (isInHandbook) {
            sendAddUnlockHandbookInfo(cardRefId);
        }
    }

    private boolean isUnlocked(int cardRefId) {
        return roleHandbook.getRoleHandbookData().contains(cardRefId);
    }

    @Override
    public void sendAllUnlockHandbookInfo() {
        S2C_Protocol.AllUnlockHandbook.Builder  allUnlockHandbook =S2C_Protocol.AllUnlockHandbook.newBuilder();
        if(roleHandbook.getRoleHandbookData() != null) {
            // Filters each stored id, so the message lists only handbook entries; an empty set
            // still sends an empty message.
            for (int cardRefId : roleHandbook.getRoleHandbookData()) {
                boolean isInHandbook = HandbookDefDataManager.getInstance().isInHandbook(cardRefId);
                if (isInHandbook) {
                    allUnlockHandbook.addOutfitRefId(cardRefId);
                }
            }
        }
        IMessage repMessage = MessageHelper.buildQueueRepMessage(S2C_CommandEnum.S2C_ALL_UNLOCK_HANDBOOK.getId(),
                allUnlockHandbook.build(), player);
        MessageHelper.sendMessage(player.session, repMessage);
    }

    public void sendAddUnlockHandbookInfo(int cardRefId) {
        S2C_Protocol.AddUnlockHandbook.Builder addUnlockHandbook =S2C_Protocol.AddUnlockHandbook.newBuilder();
        // Sends one newly unlocked ref id, the incremental counterpart of
        // sendAllUnlockHandbookInfo.
        addUnlockHandbook.setOutfitRefId(cardRefId);
        IMessage repMessage = MessageHelper.buildQueueRepMessage(S2C_CommandEnum.S2C_ADD_UNLOCK_HANDBOOK.getId(),
                addUnlockHandbook.build(), player);
        MessageHelper.sendMessage(player.session, repMessage);
    }
}
