/*
 * Manages one player's friend features: the friend list with energy gifting, the blacklist and
 * pending friend applications, each held in its own per-role record that is loaded from and saved
 * through a provider singleton. load fetches the three records; when one is missing, an empty
 * record is created only if the Friend module is already opened, so a record can stay null until
 * the module-open event arrives, and many public methods return FRIEND_NO_OPEN while it is.
 * Two-sided actions such as applying, befriending, unfriending and gifting energy first update
 * this player's records, then look up the other player through the player context and call the
 * same methods on that player's FriendModular. Changes reach the client through sendUpdateList and
 * sendDeleteList, which wrap role entries in one of four list messages chosen by ListType.
 */
package com.taldatec.logicserver.modular.friend;

import com.taldatec.dao.OperateType;
import com.taldatec.dao.sql.logic.friend.FriendApplyBean;
import com.taldatec.dao.sql.logic.friend.FriendBlackBean;
import com.taldatec.dao.sql.logic.friend.FriendRelationBean;
import com.taldatec.dao.sql.logic.friend.apply.FriendApplyProvider;
import com.taldatec.dao.sql.logic.friend.black.FriendBlackProvider;
import com.taldatec.dao.sql.logic.friend.relation.FriendRelationProvider;
import com.taldatec.dao.sql.logic.role.RoleBean;
import com.taldatec.dao.sql.logic.role.RoleDataProvider;
import com.taldatec.data.constant.ConstantDefData;
import com.taldatec.data.enumflag.EOpenModularType;
import com.taldatec.data.enumflag.EResetType;
import com.taldatec.data.enumflag.ETaskAchieveType;
import com.taldatec.data.errorcode.ErrorCodeDefData;
import com.taldatec.logicserver.GamePlayer;
import com.taldatec.logicserver.command.S2C_CommandEnum;
import com.taldatec.logicserver.event.OpenModularEvent;
import com.taldatec.logicserver.event.ResetEvent;
import com.taldatec.logicserver.event.UpdateTaskEvent;
import com.taldatec.logicserver.modular.mail.RoleMail;
import com.taldatec.logicserver.modular.mail.RoleMailModular;
import com.taldatec.logicserver.modular.opencontrol.OpenControlModular;
import com.taldatec.logicserver.modular.timer.RoleTimerType;
import com.taldatec.logicserver.util.SceneRoleProducer;
import com.taldatec.net.ApplicationContext;
import com.taldatec.net.event.Event;
import com.taldatec.net.event.EventListener;
import com.taldatec.net.modular.Depend;
import com.taldatec.net.modular.ResidentModular;
import com.taldatec.net.player.BasePlayer;
import com.taldatec.net.socket.codec.IMessage;
import com.taldatec.net.socket.codec.MessageHelper;
import com.taldatec.net.util.logic.MathTool;
import com.taldatec.protocol.S2C_Protocol.ApplyFriendList;
import com.taldatec.protocol.S2C_Protocol.BlackFriendList;
import com.taldatec.protocol.S2C_Protocol.FriendList;
import com.taldatec.protocol.S2C_Protocol.RecommendFriendList;
import com.taldatec.protocol.S2C_Protocol.SocialityRole;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The dependency on OpenControlModular matters because load and initialize query
 * player.openControlModular to decide whether the friend records may be created.
 */
@Depend({OpenControlModular.class})
public class FriendModular extends ResidentModular implements IFriendModular {

    // Selects which client list message an update or deletion is sent as, and which record
    // initialize creates.
    enum ListType {
        Friend,
        Apply,
        Black,
        Recommend

    }

    // Provider singletons for the three persisted records and for role lookups by name or for
    // recommendation candidates.
    private FriendRelationProvider friendRelationProvider = FriendRelationProvider.getInstance();
    private FriendBlackProvider friendBlackProvider = FriendBlackProvider.getInstance();
    private FriendApplyProvider friendApplyProvider = FriendApplyProvider.getInstance();
    private RoleDataProvider roleDataProvider = RoleDataProvider.getInstance();
    // These three stay null when no stored record exists and the Friend module is not yet opened;
    // null checks throughout treat null as "feature not open".
    private FriendRelation friendRelation;
    private FriendBlack friendBlack;
    private FriendApply friendApply;

    @Override
    public int load() {
        // Records are keyed by player.joinGameRoleId, so this must run after the player's role id
        // is set.
        FriendRelationBean friendRelationBean = friendRelationProvider.getFriendRelationBean(player.joinGameRoleId);
        if (friendRelationBean != null) {
            friendRelation = new FriendRelation(friendRelationBean, player);
        } else {
            // Only creates the missing record if the module is opened; otherwise the field stays
            // null until the open event triggers initialize again.
            initialize(ListType.Friend);
        }
        FriendBlackBean friendBlackBean = friendBlackProvider.getFriendBlackBean(player.joinGameRoleId);
        if (friendBlackBean != null) {
            friendBlack = new FriendBlack(friendBlackBean, player);
        } else {
            initialize(ListType.Black);
        }
        FriendApplyBean friendApplyBean = friendApplyProvider.getFriendApplyBean(player.joinGameRoleId);
        if (friendApplyBean != null) {
            friendApply = new FriendApply(friendApplyBean, player);
        } else {
            initialize(ListType.Apply);
        }
        // Always reports success, even when the records were left null because the module is
        // closed.
        return ErrorCodeDefData.SUCCESS;
    }

    // Creates an empty record of the given kind for this role, marked OperateType.ADD so that
    // saving treats it as new. The null check makes repeated calls harmless: a record already
    // loaded from storage, or created by an earlier open event, is never replaced.
    private void initialize(ListType listType) {
        // Without this guard, players who have not unlocked the feature would get empty records
        // that save would then persist.
        if (!player.openControlModular.isOpened(EOpenModularType.Friend)) {
            return;
        }
        switch (listType) {
        case Friend: {
            if (friendRelation == null) {
                FriendRelationBean friendRelationBean = new FriendRelationBean();
                friendRelationBean.setRoleId(player.joinGameRoleId);
                friendRelationBean.setOperatorType(OperateType.ADD);
                friendRelation = new FriendRelation(friendRelationBean, player);
            }
            break;
        }
        case Black: {
            if (friendBlack == null) {
                FriendBlackBean friendBlackBean = new FriendBlackBean();
                friendBlackBean.setRoleId(player.joinGameRoleId);
                friendBlackBean.setOperatorType(OperateType.ADD);
                friendBlack = new FriendBlack(friendBlackBean, player);
            }
            break;
        }
        case Apply: {
            if (friendApply == null) {
                FriendApplyBean friendApplyBean = new FriendApplyBean();
                friendApplyBean.setRoleId(player.joinGameRoleId);
                friendApplyBean.setOperatorType(OperateType.ADD);
                friendApply = new FriendApply(friendApplyBean, player);
            }
            break;
        }
        default:
            break;
        }
    }

    @Override
    public void onRoleJoinGame() {
        try {
            // When the module is opened, load or the open event has created all three records, so
            // the list senders below are called without null checks; any exception is logged and
            // does not break the join.
            if (player.openControlModular.isOpened(EOpenModularType.Friend)) {

                friendRelation.sendAllFriendList();
                friendBlack.sendAllBlackList();
                friendApply.sendAllApplyList();

                friendRelation.sendEnergyFriendList();
                friendRelation.sendPresentOtherFriendList();
                // Runs after the lists are sent so stale applications are checked once per login.
                validApply();
            }
        } catch (Exception e) {
            logger.error("发送好友信息错误:", e);
        }
    }

    @Override
    public void save() {
        // Each record object is handed to its provider; whether anything is written depends on the
        // provider and the record's operator type.
        friendRelationProvider.savePojo(friendRelation);
        friendBlackProvider.savePojo(friendBlack);
        friendApplyProvider.savePojo(friendApply);
    }

    @Override
    public void registerListener() {
        // Listener 1005 handles newly opened modules: when Friend is among them, all three empty
        // records are created so the feature works without a relog.
        eventRegister.registListener(new EventListener(1005) {
            @Override
            public void onEvent(Event event) {
                OpenModularEvent openModularEvent = (OpenModularEvent) event;
                List<EOpenModularType> newOpens = openModularEvent.getNewOpenModularType();
                if (newOpens.contains(EOpenModularType.Friend)) {
                    initialize(ListType.Friend);
                    initialize(ListType.Black);
                    initialize(ListType.Apply);
                }
            }
        });

        // Listener 1007 forwards reset events to reset, which only acts on daily resets.
        eventRegister.registListener(new EventListener(1007) {
            @Override
            public void onEvent(Event event) {
                ResetEvent resetEvent = (ResetEvent) event;
                reset(resetEvent.getResetType());
            }
        });
    }

    @Override
    public void reset(EResetType resetType) {
        // On a daily reset, the list of friends this player gave energy to is cleared before the
        // present list is resent, so the client sees the cleared state. The reward count is set to
        // 0 and the bean marked UPDATE so the next save persists it. Other reset types do nothing.
        switch (resetType) {
        case Daily: {
            if (friendRelation != null) {
                friendRelation.resetMeGiveOtherEnergyList();
                friendRelation.sendPresentOtherFriendList();
                friendRelation.getBean().setRewardEnergyCount(0);
                friendRelation.getBean().setOperatorType(OperateType.UPDATE);
                friendRelation.sendEnergyFriendList();
            }
            break;
        }

        default:
            break;
        }
    }

    /**
     * 添加好友
     */
    @Override
    public int addFriend(long oppoRoleId) {
        // Only friendApply is null-checked, yet friendRelation is used next; initialize creates
        // both under the same open condition.
        if (friendApply == null) {
            return ErrorCodeDefData.FRIEND_NO_OPEN;
        }
        // Any pending application from the other role is removed before the friendship is added.
        friendApply.deleteApply(oppoRoleId);
        return friendRelation.addFriend(oppoRoleId);
    }

    @Override
    public int deleteFriend(long oppoRoleId) {
        if (friendRelation == null) {
            return ErrorCodeDefData.FRIEND_NO_OPEN;
        }
        return friendRelation.deleteFriend(oppoRoleId);
    }

    @Override
    public int canAddFriend(long roleId) {
        if (friendRelation == null) {
            return ErrorCodeDefData.FRIEND_NO_OPEN;
        }
        return friendRelation.canAddFriend(roleId);
    }

    // Makes both players friends after this player accepts. This player's pending application from
    // the other role is deleted first, then the other player is looked up with this module and
    // RoleMailModular. A negative result from either side's canAddFriend aborts, and the other
    // side's MAX_FRIEND is reported as OPPO_MAX_FRIEND so the client can tell whose list is full.
    // Friends are added on both sides only when both checks return exactly SUCCESS; a non-negative
    // non-success code skips adding but still sends the mail and returns SUCCESS.
    public int buildRelation(long oppoRoleId) throws Exception {
        this.deleteApply(oppoRoleId);
        GamePlayer oppoPlayer = (GamePlayer) ApplicationContext.playerContext.searchPlayer(oppoRoleId, this.getClass(), RoleMailModular.class);
        int meCanAddOther = canAddFriend(oppoRoleId);
        if (meCanAddOther < 0) {
            return meCanAddOther;
        }
        int otherCanAddMe = oppoPlayer.friendModular.canAddFriend(player.joinGameRoleId);
        if (otherCanAddMe < 0) {
            return otherCanAddMe == ErrorCodeDefData.MAX_FRIEND ? ErrorCodeDefData.OPPO_MAX_FRIEND : otherCanAddMe;
        }
        if (meCanAddOther == ErrorCodeDefData.SUCCESS && otherCanAddMe == ErrorCodeDefData.SUCCESS) {
            oppoPlayer.friendModular.addFriend(player.joinGameRoleId);
            addFriend(oppoRoleId);
        }

        try {
            // Mail with ref id 11 goes to the other player and carries this player's role name; a
            // mail failure is logged and does not undo the new friendship.
            oppoPlayer.roleMailModular.receiveMail(new RoleMail().mailRefId(11).receiverId(oppoRoleId).addParams(player.roleModular.getRoleName()));
        } catch (Exception e) {
            logger.error("好友邮件发送失败：", e);
        }
        return ErrorCodeDefData.SUCCESS;
    }

    // Removes the friendship on both sides. This side is removed first and a negative result stops
    // the call; the other side's deleteFriend result is ignored.
    public int reliefRelation(long oppoRoleId) throws Exception {
        int result = this.deleteFriend(oppoRoleId);
        if (result < 0) {
            return result;
        }
        GamePlayer oppoPlayer = (GamePlayer) ApplicationContext.playerContext.searchPlayer(oppoRoleId, this.getClass());
        oppoPlayer.friendModular.deleteFriend(player.joinGameRoleId);
        return ErrorCodeDefData.SUCCESS;
    }

    /**
     * 添加申请
     */
    @Override
    public synchronized int addApply(long oppoRoleId) {
        if (friendApply == null) {
            return ErrorCodeDefData.FRIEND_NO_OPEN;

        }

        // Checks from this player's side whether the applicant could become a friend; only
        // negative codes reject the application here.
        if (friendRelation != null) {
            int result = friendRelation.canAddFriend(oppoRoleId);
            if (result < 0) {
                return result;
            }
        }
        return friendApply.addApply(oppoRoleId);
    }

    public synchronized int deleteApply(long oppoRoleId) {
        if (friendApply == null) {
            return ErrorCodeDefData.FRIEND_NO_OPEN;
        }
        return friendApply.deleteApply(oppoRoleId);
    }

    @Override
    public void deleteToOtherApply(long oppoRoleId) {
        if (friendApply != null) {
            friendApply.deleteToOtherApply(oppoRoleId);
        }
    }

    public synchronized void validApply() {
        if (friendApply != null) {
            friendApply.validApply();
        }
    }

    // Sends a friend application from this player to the other role. This player's own check must
    // return exactly SUCCESS, which is stricter than the < 0 test in addApply. The application is
    // stored in the other player's apply list through addApply, and only on SUCCESS is it recorded
    // in this player's outgoing list, so the two sides stay in step.
    public int applyFor(long oppoRoleId) throws Exception {
        if (friendApply == null) {
            return ErrorCodeDefData.FRIEND_NO_OPEN;
        }
        if (friendRelation != null) {
            int myResult = friendRelation.canAddFriend(oppoRoleId);
            if (myResult != ErrorCodeDefData.SUCCESS) {
                return myResult;
            }
        }
        GamePlayer oppoPlayer = (GamePlayer) ApplicationContext.playerContext.searchPlayer(oppoRoleId, this.getClass());
        int result = oppoPlayer.friendModular.addApply(player.joinGameRoleId);
        if (result == ErrorCodeDefData.SUCCESS) {
            friendApply.addToOhterApply(oppoRoleId);
        }

        return result;
    }

    // Resolves the role name to a role id, then applies as above; an unknown name returns
    // FRIEND_NO_SEARCH_RESULT.
    public int applyFor(String oppoRoleName) throws Exception {
        RoleBean roleBean = roleDataProvider.getRoleBeanByNameWhenRegist(oppoRoleName);
        if (roleBean == null) {
            return ErrorCodeDefData.FRIEND_NO_SEARCH_RESULT;
        }
        return this.applyFor(roleBean.getRoleId());
    }

    public int addBlack(long oppoRoleId) throws Exception {
        if (friendBlack == null) {
            return ErrorCodeDefData.FRIEND_NO_OPEN;
        }
        // Any friendship is removed on both sides before blacklisting; its error result is
        // ignored, so blacklisting a non-friend still proceeds. Any pending application from that
        // role is removed too.
        this.reliefRelation(oppoRoleId);
        friendApply.deleteApply(oppoRoleId);
        return friendBlack.addBlack(oppoRoleId);
    }

    public int deleteBlack(long oppoRoleId) {
        if (friendBlack == null) {
            return ErrorCodeDefData.FRIEND_NO_OPEN;
        }
        return friendBlack.deleteBlack(oppoRoleId);
    }

    // Sends a fresh recommendation list, at most once per cooldown. A negative time difference on
    // RecommendPoint means the cooldown is still running. The cooldown is stored in milliseconds,
    // hence RECOMMEND_CD * 1000L, and it is set before sending so the message carries the new
    // remaining time.
    public int recommend() {
        if (friendApply == null) {
            return ErrorCodeDefData.FRIEND_NO_OPEN;
        }
        if (player.roleTimerModular.getTimeDifference(RoleTimerType.RecommendPoint) < 0) {
            return ErrorCodeDefData.RECOMMEND_CD_ING;
        }
        List<Long> recommendRoleIds = new ArrayList<Long>(getRecommendRoleIds());
        player.roleTimerModular.addTime(RoleTimerType.RecommendPoint, ConstantDefData.RECOMMEND_CD * 1000L);
        sendUpdateList(recommendRoleIds, ListType.Recommend);
        return ErrorCodeDefData.SUCCESS;
    }

    // Draws up to RECOMMEND_FRIEND candidate role ids, online players first, in random order
    // without repeats. Each pass draws a random index between 0 and size-1 from a shrinking copy
    // and removes the drawn entry, so for example three online players are each drawn once over
    // three iterations. Friends, this player, ids <= 0 and roles this player has already applied
    // to are skipped. The LinkedHashSet drops an id found in both passes and keeps draw order.
    private Set<Long> getRecommendRoleIds() {
        Set<Long> recommendFriendRoleIds = new LinkedHashSet<Long>();
        List<BasePlayer> onlinePlayerList = ApplicationContext.playerContext.getAllOnlinePlayers();
        List<BasePlayer> onlineCWList = new CopyOnWriteArrayList<BasePlayer>(onlinePlayerList);
        for (int i = 0; i < onlinePlayerList.size(); i++) {
            int randomIndex = MathTool.getRandomInScope(0, onlineCWList.size() - 1);
            BasePlayer randomPlayer = onlineCWList.get(randomIndex);
            onlineCWList.remove(randomPlayer);
            if (friendRelation.containFriend(randomPlayer.joinGameRoleId)) {
                continue;
            }
            if (randomPlayer.joinGameRoleId != player.joinGameRoleId && randomPlayer.joinGameRoleId > 0 && !friendApply.isSendApply(randomPlayer.joinGameRoleId)) {
                recommendFriendRoleIds.add(randomPlayer.joinGameRoleId);
                if (recommendFriendRoleIds.size() == ConstantDefData.RECOMMEND_FRIEND) {
                    break;
                }
            }
        }
        // Only when online players were not enough, up to 10 * MAX_FRIEND stored role ids are
        // fetched and drawn from the same way.
        if (recommendFriendRoleIds.size() < ConstantDefData.RECOMMEND_FRIEND) {
            List<Long> selectRoleIds = RoleDataProvider.getInstance().getRecommendRoleIdList(10 * ConstantDefData.MAX_FRIEND);
            List<Long> offlineCWList = new CopyOnWriteArrayList<Long>(selectRoleIds);
            for (int i = 0; i < selectRoleIds.size(); i++) {
                int randomIndex = MathTool.getRandomInScope(0, offlineCWList.size() - 1);
                long randomRoleId = offlineCWList.get(randomIndex);
                // Removal is by int index here; with a List<Long>, passing the Long value would
                // instead remove by value.
                offlineCWList.remove(randomIndex);
                if (friendRelation.containFriend(randomRoleId)) {
                    continue;
                }
                if (randomRoleId != player.joinGameRoleId && !friendApply.isSendApply(randomRoleId) && randomRoleId > 0) {
                    recommendFriendRoleIds.add(randomRoleId);
                    if (recommendFriendRoleIds.size() == ConstantDefData.RECOMMEND_FRIEND) {
                        break;
                    }
                }
            }
        }
        // The > 0 checks already exclude 0, so this removal only repeats that rule.
        if (recommendFriendRoleIds.contains(0L)) {
            recommendFriendRoleIds.remove(0L);
        }
        return recommendFriendRoleIds;
    }


    @Override
    public void sendUpdateList(List<Long> updateList, ListType listType) {
        List<SocialityRole> socialityRoleList = new ArrayList<SocialityRole>();
        for (long roleId : updateList) {
            // This local shadows the player field, which is why the code below uses this.player.
            GamePlayer player = (GamePlayer) ApplicationContext.playerContext.searchPlayer(roleId);
            SocialityRole.Builder builder = SceneRoleProducer.getSocialityRoleMsg(player);
            if (builder != null) {
                socialityRoleList.add(builder.build());
            }
        }
        if (socialityRoleList.size() == 0) {
            return;
        }
        IMessage repMessage = null;
        switch (listType) {
        case Friend: {
            FriendList.Builder friendListBuilder = FriendList.newBuilder();
            friendListBuilder.addAllPlayerList(socialityRoleList);
            repMessage = MessageHelper.buildQueueRepMessage(S2C_CommandEnum.S2C_FRIEND_LIST.getId(), friendListBuilder.build(), this.player);
            break;
        }
        case Black: {
            BlackFriendList.Builder blackFriendListBuilder = BlackFriendList.newBuilder();
            blackFriendListBuilder.addAllPlayerList(socialityRoleList);
            repMessage = MessageHelper.buildQueueRepMessage(S2C_CommandEnum.S2C_BLACK_FRIEND_LIST.getId(), blackFriendListBuilder.build(), this.player);
            break;
        }
        case Apply: {
            ApplyFriendList.Builder applyFriendListBuilder = ApplyFriendList.newBuilder();
            applyFriendListBuilder.addAllPlayerList(socialityRoleList);
            repMessage = MessageHelper.buildQueueRepMessage(S2C_CommandEnum.S2C_APPLY_FRIEND_LIST.getId(), applyFriendListBuilder.build(), this.player);
            break;
        }
        case Recommend: {
            RecommendFriendList.Builder recommendFriendListBuilder = RecommendFriendList.newBuilder();
            recommendFriendListBuilder.addAllPlayerList(socialityRoleList);
            // The recommend list also carries the remaining cooldown: the stored point minus now,
            // clamped to 0 once passed. For example, a point 30000 ms ahead sends 30000.
            long cdPoint = this.player.roleTimerModular.getTimer(RoleTimerType.RecommendPoint);
            long curMills = System.currentTimeMillis();
            int leftMills = (curMills > cdPoint) ? 0 : ((int) (cdPoint - curMills));
            recommendFriendListBuilder.setTime(leftMills);
            repMessage = MessageHelper.buildQueueRepMessage(S2C_CommandEnum.S2C_RECOMMEND_FRIEND_LIST.getId(), recommendFriendListBuilder.build(), this.player);
            break;
        }
        default:
            break;
        }
        MessageHelper.sendMessage(this.player.session, repMessage);
    }

    @Override
    public void sendDeleteList(List<Long> deleteList, ListType listType) {
        List<SocialityRole> socialityRoleList = new ArrayList<SocialityRole>();
        for (long roleId : deleteList) {
            SocialityRole.Builder builder = SocialityRole.newBuilder();
            builder.setType(2);
            builder.setPlayerId(roleId);
            socialityRoleList.add(builder.build());
        }
        if (socialityRoleList.size() == 0) {
            return;
        }
        IMessage repMessage = null;
        switch (listType) {
        case Friend: {
            FriendList.Builder friendListBuilder = FriendList.newBuilder();
            friendListBuilder.addAllPlayerList(socialityRoleList);
            repMessage = MessageHelper.buildQueueRepMessage(S2C_CommandEnum.S2C_FRIEND_LIST.getId(), friendListBuilder.build(), this.player);
            break;
        }
        case Black: {
            BlackFriendList.Builder blackFriendListBuilder = BlackFriendList.newBuilder();
            blackFriendListBuilder.addAllPlayerList(socialityRoleList);
            repMessage = MessageHelper.buildQueueRepMessage(S2C_CommandEnum.S2C_BLACK_FRIEND_LIST.getId(), blackFriendListBuilder.build(), this.player);
            break;
        }
        case Apply: {
            ApplyFriendList.Builder applyFriendListBuilder = ApplyFriendList.newBuilder();
            applyFriendListBuilder.addAllPlayerList(socialityRoleList);
            repMessage = MessageHelper.buildQueueRepMessage(S2C_CommandEnum.S2C_APPLY_FRIEND_LIST.getId(), applyFriendListBuilder.build(), this.player);
            break;
        }
        case Recommend: {
            RecommendFriendList.Builder recommendFriendListBuilder = RecommendFriendList.newBuilder();
            recommendFriendListBuilder.addAllPlayerList(socialityRoleList);
            repMessage = MessageHelper.buildQueueRepMessage(S2C_CommandEnum.S2C_RECOMMEND_FRIEND_LIST.getId(), recommendFriendListBuilder.build(), this.player);
            break;
        }
        default:
            break;
        }
        MessageHelper.sendMessage(this.player.session, repMessage);
    }

    @Override
    public int otherGiveMeEnergy(long oppoRoleId) {
        if (friendRelation == null) {
            return ErrorCodeDefData.FRIEND_NO_OPEN;
        }
        return friendRelation.otherGiveMeEnergy(oppoRoleId);
    }

    // Records the gift on this player's side first and stops on a negative result. The
    // PresentEnergy task progress of 1 is posted before the recipient is updated, so it counts
    // even if the recipient's otherGiveMeEnergy fails. The recipient's result is what the caller
    // gets back.
    public int presentEnergy(long oppoRoleId) throws Exception {
        int result = friendRelation.meGiveOtherEnergy(oppoRoleId);
        if (result < 0) {
            return result;
        }

        player.selfListenerContext.notifyEvent(new UpdateTaskEvent(1006, ETaskAchieveType.PresentEnergy, 1));
        GamePlayer oppoPlayer = (GamePlayer) ApplicationContext.playerContext.searchPlayer(oppoRoleId, FriendModular.class);
        return oppoPlayer.friendModular.otherGiveMeEnergy(player.joinGameRoleId);
    }

    // A positive role id collects energy from that one friend; 0 or a negative id collects from
    // all friends at once.
    public int rewardEnergy(long oppoRoleId) {
        if (friendRelation == null) {
            return ErrorCodeDefData.FRIEND_NO_OPEN;
        }
        if (oppoRoleId > 0) {
            return friendRelation.rewardEnergy(oppoRoleId);
        } else {
            return friendRelation.oneKeyRewardEnergy();
        }
    }

    @Override
    public List<Long> getFriendRoleId() {
        if (friendRelation == null) {
            return Collections.EMPTY_LIST;
        }
        return friendRelation.friendRoleIdList;
    }

    @Override
    public FriendRelation getFriendRelation() {
        return friendRelation;
    }

    @Override
    public FriendBlack getFriendBlack() {
        return friendBlack;
    }

    @Override
    public FriendApply getFriendApply() {
        return friendApply;
    }
}
