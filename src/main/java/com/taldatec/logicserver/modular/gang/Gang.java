/*
 * Holds the live state of one guild on top of its persisted GangBean: members keyed by role id,
 * the leader id, a set of assistant ids, a newest-first log map and a message table keyed by role
 * id and send time. Logs and messages are stored on the bean as protobuf blobs; the constructor
 * decodes them through parse(), and addLog, addMessage and topMessage rebuild the blobs, capped at
 * configured maximum counts. Promotion, demotion, kickout and quit check permissions and return
 * error codes, keeping the leader and assistant indexes in step through changeGangDuty and
 * removeGangMember. Transfer, dismiss, changeLeader and the auto-dissolve in reset only call the
 * external group invoker and change no local state here. Changes mark the bean UPDATE so that
 * save() writes the gang row and every member row.
 */
package com.taldatec.logicserver.modular.gang;

import com.google.common.collect.Ordering;
import com.google.common.collect.Table;
import com.google.common.collect.TreeBasedTable;
import com.google.protobuf.GeneratedMessage;
import com.taldatec.dao.BasePojo;
import com.taldatec.dao.OperateType;
import com.taldatec.dao.emumflag.ELogType;
import com.taldatec.dao.emumflag.EMoneyChangePath;
import com.taldatec.dao.sql.logic.gang.GangBean;
import com.taldatec.dao.sql.logic.gang.GangDataProvider;
import com.taldatec.dao.sql.logic.gangmember.GangMemberDataProvider;
import com.taldatec.data.constant.ConstantDefData;
import com.taldatec.data.enumflag.ECondTypes;
import com.taldatec.data.enumflag.EGangOperation;
import com.taldatec.data.enumflag.ERankingType;
import com.taldatec.data.errorcode.ErrorCodeDefData;
import com.taldatec.data.leagueinfodef.LeagueInfoDefData;
import com.taldatec.data.leagueinfodef.LeagueInfoDefDataManager;
import com.taldatec.logicserver.GamePlayer;
import com.taldatec.logicserver.command.S2C_CommandEnum;
import com.taldatec.logicserver.event.DismissGangEvent;
import com.taldatec.logicserver.modular.balance.BalanceModular;
import com.taldatec.logicserver.modular.balance.util.ActionType;
import com.taldatec.logicserver.modular.finance.FinanceType;
import com.taldatec.logicserver.modular.gang.joinset.JoinSet;
import com.taldatec.logicserver.modular.gang.log.GangLog;
import com.taldatec.logicserver.modular.gang.member.GangDutyType;
import com.taldatec.logicserver.modular.gang.member.GangMember;
import com.taldatec.logicserver.modular.gang.message.GangMessage;
import com.taldatec.logicserver.modular.mail.RoleMail;
import com.taldatec.logicserver.modular.rank.RankModular;
import com.taldatec.logicserver.modular.timer.RoleTimerType;
import com.taldatec.logicserver.util.LogUtil;
import com.taldatec.net.ApplicationContext;
import com.taldatec.net.event.ListenerContext;
import com.taldatec.net.socket.codec.IMessage;
import com.taldatec.net.socket.codec.MessageHelper;
import com.taldatec.net.util.DateUtils;
import com.taldatec.net.util.SpringContextHolder;
import com.taldatec.protocol.Blob;
import com.taldatec.protocol.S2C_Protocol;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.SortedMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentSkipListMap;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class Gang extends BasePojo<GangBean> {
    private static final Logger logger = LoggerFactory.getLogger(Gang.class);
    /**
     * Both providers are used only by save(); one writes the gang row and the other writes every
     * member bean.
     */
    private GangDataProvider gangDataProvider = GangDataProvider.getInstance();
    private GangMemberDataProvider gangMemberDataProvider = GangMemberDataProvider.getInstance();

    /**
     * This constructor skips parse() and leaves joinSet null until setJoinSet is called.
     */
    public Gang() {
        super(new GangBean());
    }

    /**
     * parse() runs first so that the log and message blobs already on the bean fill logMap and
     * messageTable before any caller reads them.
     */
    public Gang(GangBean gangBean) {
        super(gangBean);
        parse();
        // An empty join-set string falls back to NeedConfim with value 0, and the generated string
        // is written back to the bean so the default is stored on the next save.
        if("".equals(gangBean.getJoinSetInfo())) {
            joinSet = new JoinSet(ECondTypes.NeedConfim, 0);
            gangBean.setJoinSetInfo(joinSet.getJoinSetInfo());
        } else {
            joinSet = new JoinSet(gangBean.getJoinSetInfo());
        }

    }

    /**
     * 帮派成员
     */
    private Map<Long, GangMember> gangMemberData = new ConcurrentHashMap<Long, GangMember>();
    /**
     * 帮主
     */
    private long gangLeaderPlayerId;
    /**
     * index是player_id
     */
    private Map<Long, Long> assistantPlayerIdMap = new HashMap<Long, Long>();
    /**
     * 日志map
     */
    private SortedMap<Long, GangLog> logMap = new ConcurrentSkipListMap<Long, GangLog>(Ordering.natural().reverse());
    /**
     * <roleId,sendTime,GangMessage>
     */
    private Table<Long, Long, GangMessage> messageTable = TreeBasedTable.create();
    /**
     * Kept in step with the bean's join-set string by the constructor and by setJoinSet.
     */
    private JoinSet joinSet;

    /**
     * The gang row is saved before the member rows; an exception from either is logged and
     * swallowed, so if the gang save throws, the member save is skipped for this call.
     */
    public void save() {
        try {
            gangDataProvider.savePojo(this);
            gangMemberDataProvider.savePojos(gangMemberData.values());
        } catch (Exception e) {
            logger.error("帮派数据保存出现异常" + this, e);
        }
    }

    /**
     * 重置帮派数据
     */
    public synchronized void reset() {
        // 604800000 ms is 7 days. For example, a level 1 gang with 2 members that was created 8
        // days ago is deleted through the invoker, and the method returns before any member is
        // reset.
        if(getBean().getLevel() <= 1 && getGangMemberData().size() < 3 && System.currentTimeMillis() - getBean().getCreateTime().getTime() > 604800000L) {
            logger.error("新创建的仙盟，等级不足2级且不满3人，自创建日起7天后自动解散 = "+this + "帮派成员个数 = " + getGangMemberData().size());
            SpringContextHolder.getEratingInvoker().deleteGroup(getId(), gangLeaderPlayerId);
            return;
        }

        // Each member reset has its own try block, so one failing member does not stop the others
        // from being reset.
        for (GangMember gangMember : gangMemberData.values()) {
            try {
                gangMember.reset();
            } catch (Exception e) {
                logger.error("帮派成员重置出现异常："+gangMember,e);
            }
        }

        // Setting the schedule to 0 clears the gang's progress for the new period.
        this.setSchedule(0);
        getBean().setOperatorType(OperateType.UPDATE);
    }
    /**
     * 获取帮派id
     *
     * @return
     */
    public long getId() {
        return this.getBean().getGangId();
    }
    /**
     * @return
     */
    public boolean remove() {
        // Writing the operation log is wrapped on its own, so a logging failure does not stop the
        // gang from being marked deleted.
        try {
            com.taldatec.dao.sql.log.gang.GangBean log = new com.taldatec.dao.sql.log.gang.GangBean(getBean().getGangId(), getBean().getLevel(), getGangleader().getRoleId(), EGangOperation.Delete.getValue());
            LogUtil.addLog(ELogType.Gang, log);
        } catch (Exception e) {
            logger.error("记录帮派创建日志错误:", e);
        }

        // The gang is kept as a row with state DELETE and a delete time, and is marked UPDATE
        // rather than removed.
        getBean().setState(GangStateType.DELETE.getValue());
        getBean().setDeleteTime(new Date());
        getBean().setOperatorType(OperateType.UPDATE);
        //所有成员删除
        Iterator<GangMember> iterator = gangMemberData.values().iterator();

        // removeGangMember is called with mapRemove false because iterator.remove() removes the
        // entry itself. Online players are sent their gang info after their entry is gone. A
        // failed dissolve mail is logged and the loop moves on to the next member.
        while (iterator.hasNext()) {
            GangMember gangMember = iterator.next();
            removeGangMember(gangMember, false);
            iterator.remove();
            if (gangMember.getGamePlayer().isOnline()) {
                gangMember.getGamePlayer().gangModular.sendMyGangInfo(gangMember.getGamePlayer());
            }
            try {
                gangMember.getGamePlayer().roleMailModular.receiveMail(new RoleMail().mailRefId(10).receiverId(gangMember.getRoleId()).addParams(getBean().getName()));
            } catch (Exception e) {
                logger.error("仙盟解散邮件发送失败：", e);
            }
        }
        // The dismiss event is raised only after every member has been removed and notified.
        ListenerContext globalListenContext = SpringContextHolder.getBean("globalListenContext",ListenerContext.class);
        globalListenContext.notifyEvent(new DismissGangEvent(1015,getId()));
        return true;
    }



    /**
     * Logs are keyed by send time, so a second log with the same time replaces the first. buildLog
     * then writes the capped list back to the bean.
     */
    public void addLog(GangLog gangLog) {
        logMap.put(gangLog.getSendTime(), gangLog);
        buildLog();
    }

    public void addMessage(GangMessage gangMessage) {
        // A message with the same role id and send time as an existing one replaces it in the
        // table.
        messageTable.put(gangMessage.roleId, gangMessage.sendTime, gangMessage);
        buildMessage();
    }

    /**
     * Clicking a message that is already pinned unpins it and returns before buildMessage, so the
     * stored blob only picks up that change on a later rebuild.
     */
    public void topMessage(long roleId, long time) {
        GangMessage gangMessage = messageTable.get(roleId, time);
        if (gangMessage == null) {
            return;
        }

        if (gangMessage.isTop) {//去除置顶
            gangMessage.isTop = false;
            return;
        }

        List<GangMessage> messageList = getAllMessageList();
        // The scan starts at index 0 and stops at the first message that is not on top. This
        // relies on the sort order placing pinned messages first, so clearing that leading run
        // leaves only one pinned message.
        for (int i = 0; i < messageList.size(); i++) {
            gangMessage = messageList.get(i);

            if (gangMessage.isTop) {//只能有一个置顶
                gangMessage.isTop = false;
            } else {
                break;
            }
        }

        // The message is looked up again by its key because the loop above reused the gangMessage
        // variable.
        messageTable.get(roleId, time).isTop = true;
        buildMessage();
    }

    /**
     * logMap sorts by send time in reverse, so the list runs newest first. When the count is over
     * GANG_MAX_LOG_COUNT, only the first entries are kept; with a cap of 50 and 60 logs, the 50
     * newest are returned.
     */
    public List<GangLog> getAllLogList() {
        if (logMap.size() > ConstantDefData.GANG_MAX_LOG_COUNT) {
            return new ArrayList<GangLog>(logMap.values()).subList(0, ConstantDefData.GANG_MAX_LOG_COUNT);
        }

        return new ArrayList<GangLog>(logMap.values());
    }

    /**
     * The order comes from GangMessage's own compareTo. The list is a fresh copy, so removing
     * entries from messageTable later does not change it; when it is over the cap, the returned
     * value is a subList view of that copy.
     */
    public List<GangMessage> getAllMessageList() {
        List<GangMessage> messageList = new ArrayList<GangMessage>(messageTable.values());
        Collections.sort(messageList);
        if (messageList.size() > ConstantDefData.GANG_MAX_MESSAGE_COUNT) {
            return messageList.subList(0, ConstantDefData.GANG_MAX_MESSAGE_COUNT);
        }
        return messageList;
    }

    public void parse() {
        parseLog();
        parseMessage();
    }

    /**
     * A null blob leaves logMap empty. At most GANG_MAX_LOG_COUNT entries are read, in stored
     * order. A parse failure is logged without the exception, and any entries added before it are
     * kept.
     */
    private void parseLog() {
        if (getBean().getLogs() == null) {
            return;
        }
        try {
            Blob.GangLogListProto logs = Blob.GangLogListProto.parseFrom(getBean().getLogs());

            GangLog gangLog;
            for (int i = 0; i < logs.getGangLogListCount() && i < ConstantDefData.GANG_MAX_LOG_COUNT; i++) {
                gangLog = new GangLog(logs.getGangLogList(i));
                logMap.put(gangLog.getSendTime(), gangLog);
            }
        } catch (Exception e) {
            logger.error("帮派日志数据解析错误");
        }
    }

    /**
     * When logMap is empty, nothing is written, so the bean keeps whatever blob it already had.
     */
    private void buildLog() {
        if (logMap.size() > 0) {
            try {
                List<GangLog> logList = getAllLogList();
                Blob.GangLogListProto.Builder out = Blob.GangLogListProto.newBuilder();
                for (GangLog log : logList) {
                    out.addGangLogList(log.build());
                }

                getBean().setLogs(out.build().toByteArray());
                getBean().setOperatorType(OperateType.UPDATE);
            } catch (Exception e) {
                logger.error(e.getMessage(), e);
            }
        }
    }

    /**
     * This mirrors parseLog for messages, reading at most GANG_MAX_MESSAGE_COUNT entries into the
     * table.
     */
    public void parseMessage() {
        if (getBean().getMessage() == null) {
            return;
        }
        try {
            Blob.GangMessageListProto messages = Blob.GangMessageListProto.parseFrom(getBean().getMessage());
            GangMessage gangMessage;
            for (int i = 0; i < messages.getGangMessageListCount() && i < ConstantDefData.GANG_MAX_MESSAGE_COUNT; i++) {
                gangMessage = new GangMessage(messages.getGangMessageList(i));
                messageTable.put(gangMessage.roleId, gangMessage.sendTime, gangMessage);
            }
        } catch (Exception e) {
            logger.error("系统邮件参数数据解析错误");
        }
    }

    /**
     * The blob holds only the sorted, capped list, so messages past the cap are left out of what
     * gets saved.
     */
    public void buildMessage() {
        if (messageTable.size() > 0) {
            try {
                List<GangMessage> messageList = getAllMessageList();
                Blob.GangMessageListProto.Builder out = Blob.GangMessageListProto.newBuilder();
                for (GangMessage message : messageList) {
                    out.addGangMessageList(message.build());
                }
                getBean().setMessage(out.build().toByteArray());
                getBean().setOperatorType(OperateType.UPDATE);
            } catch (Exception e) {
                logger.error(e.getMessage(), e);
            }
        }
    }

    /**
     * 获取帮主
     *
     * @return
     */
    public GangMember getGangleader() {
        // Returns null when no member has the leader id, as after removeGangMember sets the id to
        // -1.
        return getGangMember(gangLeaderPlayerId);
    }

    /**
     * 获取所有副帮主
     *
     * @return
     */
    public Map<Long, Long> getAssistantPlayerIdMap() {
        // The returned map is the live internal map, not a copy.
        return assistantPlayerIdMap;
    }

    /**
     * 移除副帮主
     *
     * @param playerId
     */
    public void removeGangAssistant(long playerId) {
        assistantPlayerIdMap.remove(playerId);
    }

    /**
     * 增加副帮主
     *
     * @param playerId
     */
    public void addGangAssistant(long playerId) {
        // The map is used as a set: each key and its value are the same player id.
        assistantPlayerIdMap.put(playerId, playerId);
    }

    /**
     * 获取帮派成员
     *
     * @param playerId
     * @return
     */
    public GangMember getGangMember(long playerId) {
        return gangMemberData.get(playerId);
    }

    /**
     * 返回帮派的用户
     *
     * @return
     */
    public Map<Long, GangMember> getGangMemberData() {
        return gangMemberData;
    }

    /**
     * 获取帮派在线成员数量
     *
     * @return
     */
    public int getGameMemberOnlineNumber() {
        // Online state is read from the player context lookup for each role id, and a role that is
        // not found counts as offline.
        int num = 0;
        GamePlayer role = null;
        for (GangMember member : getGangMemberData().values()) {
            role = (GamePlayer) ApplicationContext.playerContext.searchPlayer(member.getRoleId());
            if (role != null && role.isOnline()) {
                num++;
            }
        }
        return num;
    }

    /**
     * 初始化帮派成员
     *
     * @param member
     */
    public void initGangMember(GangMember member) {
        // This is the loading path. It rebuilds the leader and assistant indexes from each
        // member's stored duty and changes neither the operator type nor any ranking.
        gangMemberData.put(member.getRoleId(), member);
        if (member.getDuty() == GangDutyType.GANG_DUTY_LEADER) {
            gangLeaderPlayerId = member.getRoleId();
        }
        if (member.getDuty() == GangDutyType.GANG_DUTY_ASSISTANT) {
            assistantPlayerIdMap.put(member.getRoleId(), member.getRoleId());
        }
    }

    /**
     * 添加帮派成员
     *
     * @param member
     */
    public void addGangMember(GangMember member) {
        // A role still held by the manager's deleted-members gang is taken out of it, and its bean
        // is marked UPDATE; any other role is marked ADD.
        if (GangManager.getInstance().getDeleteGangMemberGang().getGangMember(member.getRoleId()) != null) {
            GangManager.getInstance().getDeleteGangMemberGang().getGangMemberData().remove(member.getRoleId());
            member.getBean().setOperatorType(OperateType.UPDATE);
        } else {
            member.getBean().setOperatorType(OperateType.ADD);
        }
        gangMemberData.put(member.getRoleId(), member);
        // The ranking is updated after the put, so the new member's long hun is part of the total.
        member.getGamePlayer().rankModular.addOrUpdateRank(ERankingType.WorldBossGangLongHun, this.getId(), getLongHunNum());
    }


    /**
     * The old duty is still returned by getDuty until the last line. The new duty's index is set
     * first and the old duty's index is cleared after that. For example, assistant to leader sets
     * the leader id, then removes the role from the assistant map. Making someone leader does not
     * change the duty of the previous leader.
     */
    public void changeGangDuty(GangMember member, GangDutyType dutyType) {
        if (member.getDuty() == dutyType) {
            return;
        }

        if (dutyType == GangDutyType.GANG_DUTY_LEADER) {
            gangLeaderPlayerId = member.getRoleId();
        }
        if (dutyType == GangDutyType.GANG_DUTY_ASSISTANT) {
            assistantPlayerIdMap.put(member.getRoleId(), member.getRoleId());
        }

        if (member.getDuty() == GangDutyType.GANG_DUTY_LEADER) {
            gangLeaderPlayerId = -1;
        }
        if (member.getDuty() == GangDutyType.GANG_DUTY_ASSISTANT) {
            assistantPlayerIdMap.remove(member.getRoleId());
        }
        member.setDuty(dutyType);
    }

    /**
     * 删除帮派成员
     *
     * @param gangMember
     * @param mapRemove 是否删除索引
     */
    public void removeGangMember(GangMember gangMember, boolean mapRemove) {
        // A null member is ignored. mapRemove is false only when the caller is removing entries
        // through an iterator, as remove() does.
        if (gangMember != null) {
            if (mapRemove) {
                gangMemberData.remove(gangMember.getRoleId());
            }
            if (gangMember.getDuty() == GangDutyType.GANG_DUTY_ASSISTANT) {
                assistantPlayerIdMap.remove(gangMember.getRoleId());
            } else if (gangMember.getDuty() == GangDutyType.GANG_DUTY_LEADER) {
                gangLeaderPlayerId = -1;
            }
            // leaveGang runs before the ranking updates. The long hun total is computed from
            // whatever is still in gangMemberData at that moment.
            gangMember.leaveGang();
            gangMember.getGamePlayer().rankModular.addOrUpdateRank(ERankingType.WorldBossGangLongHun, this.getId(), getLongHunNum());
            gangMember.getGamePlayer().rankModular.deleteRank(ERankingType.GangChapter, gangMember.getRoleId(), this.getId());
        }
    }

    /**
     * 获取帮派信息

     */
    public S2C_Protocol.LeagueInfo.Builder getGangInfoMsg() {
        // Returns null if building the leader's member info fails or if any step throws. The exp
        // field is filled from the bankroll.
        S2C_Protocol.LeagueInfo.Builder builder = S2C_Protocol.LeagueInfo.newBuilder();
        try {
            builder.setLeagueId(this.getBean().getGangId());
            builder.setName(this.getBean().getName());
            builder.setFlag(this.getBean().getFlag());
            builder.setLevel(this.getBean().getLevel());
            builder.setExp(this.getBean().getBankroll());
            builder.setMaxMember(getMaxMember());
            builder.setCurMember(gangMemberData.size());

            S2C_Protocol.LeagueMemberInfo.Builder leader = getGangleader().getGangMemberInfoMsg();
            if (leader == null) {
                return null;
            }
            builder.setOnwerInfo(getGangleader().getGangMemberInfoMsg());
            builder.setProgress(this.getBean().getSchedule());
            // The built count is the number of members whose todayHonor is greater than 0.
            builder.setBuildedCount(getBuildedNum());
            builder.addAllJoinSetInfo(joinSet.getJoinSetInfoMsg().getIntRepeatedValueList());
            return builder;
        } catch (Exception e) {
            logger.error("帮派信息生成出现异常：", e);
            return null;
        }
    }



    /**
     * 帮派消息
     */
    public S2C_Protocol.AllGangMessageInfo.Builder getAllGangMessageInfoMsg() {
        // The size is taken from the capped list before any messages are dropped.
        S2C_Protocol.AllGangMessageInfo.Builder builder = S2C_Protocol.AllGangMessageInfo.newBuilder();

        List<GangMessage> messageList = this.getAllMessageList();
        builder.setSize(messageList.size());
        try {
            for (GangMessage gangMessage : messageList) {
                S2C_Protocol.GangMessageInfo.Builder message = gangMessage.getMessageMsg(this);
                // A message whose info cannot be built is removed from the table and the blob is
                // rebuilt. The loop is safe to continue because it iterates a copied list.
                if (message == null) {
                    messageTable.remove(gangMessage.roleId, gangMessage.sendTime);
                    buildMessage();
                } else {
                    builder.addAllGangMessageInfo(message);
                }
            }
            return builder;
        } catch (Exception e) {
            logger.error("帮派信息生成出现异常：", e);
            return null;
        }
    }

    private int getBuildedNum() {
        int num = 0;
        for (GangMember member : this.getGangMemberData().values()) {
            if (member.getBean().getTodayHonor() > 0) {
                num++;
            }
        }
        return num;
    }

    /**
     * 晋升
     */
    public synchronized int promotion(GangMember myMember, GangMember targetMember) {
        // Duty values run opposite to rank, so promotion subtracts 1 from the value. The actor
        // cannot act on itself, and isPowerless must hold for the target's duty against the
        // actor's duty.
        if (myMember.getRoleId() == targetMember.getRoleId()) {
            return ErrorCodeDefData.GANG_NOT_USER_FOR_YOURSELF;
        }

        if (!targetMember.getDuty().isPowerless(myMember.getDuty())) {
            return ErrorCodeDefData.GANG_MEMBER_WITHOUT_AUTHORITY;
        }

        GangDutyType targetDuty = GangDutyType.valueOf(targetMember.getDuty().getValue() - 1);

        if (targetDuty == GangDutyType.GANG_DUTY_ASSISTANT) {
            getAssistantPlayerIdMap().size();
            // Only a move into the assistant duty is limited by ASSISTANT_MAX_NUM.
            if (getAssistantPlayerIdMap().size() >= ConstantDefData.ASSISTANT_MAX_NUM) {
                return ErrorCodeDefData.GANG_MEMBER_PROMOTION_ASSISTANT_FULL;
            }
        }

        // A promotion that would give the target the actor's own duty is refused.
        if (targetDuty == myMember.getDuty()) {
            return ErrorCodeDefData.GANG_MEMBER_PROMOTION_EQUALS_SELF;
        }

        changeGangDuty(targetMember, targetDuty);

        return ErrorCodeDefData.SUCCESS;
    }

    /**
     * 罢免
     *
     * @param myMember
     * @param targetMember
     * @return
     */
    public synchronized int demotion(GangMember myMember, GangMember targetMember) {
        if (myMember.getRoleId() == targetMember.getRoleId()) {
            return ErrorCodeDefData.GANG_NOT_USER_FOR_YOURSELF;
        }

        if (!targetMember.getDuty().isPowerless(myMember.getDuty())) {
            return ErrorCodeDefData.GANG_MEMBER_WITHOUT_AUTHORITY;
        }

        // Demotion adds 1 to the duty value; a null result means the target already holds the
        // lowest duty.
        GangDutyType targetDuty = GangDutyType.valueOf(targetMember.getDuty().getValue() + 1);

        if (targetDuty == null) {
            return ErrorCodeDefData.GANG_MEMBER_DEMOTION_LOWEST;
        }

        // This check only applies when a higher duty is demoted into assistant.
        if (targetDuty == GangDutyType.GANG_DUTY_ASSISTANT) {
            getAssistantPlayerIdMap().size();
            if (getAssistantPlayerIdMap().size() >= ConstantDefData.ASSISTANT_MAX_NUM) {
                return ErrorCodeDefData.GANG_MEMBER_PROMOTION_ASSISTANT_FULL;
            }
        }


        changeGangDuty(targetMember, targetDuty);

        return ErrorCodeDefData.SUCCESS;
    }

    /**
     * 转让
     *
     * @param myMember
     * @param targetMember
     * @return
     */
    public synchronized int transfer(GangMember myMember, GangMember targetMember) {
        // After the same self and authority checks, the handoff is passed to the group invoker.
        // This method makes no local change.
        if (myMember.getRoleId() == targetMember.getRoleId()) {
            return ErrorCodeDefData.GANG_NOT_USER_FOR_YOURSELF;
        }
        if (!targetMember.getDuty().isPowerless(myMember.getDuty())) {
            return ErrorCodeDefData.GANG_MEMBER_WITHOUT_AUTHORITY;
        }

        SpringContextHolder.getEratingInvoker().transferGroup(this.getId(), myMember.getRoleId(), myMember.getRoleId(), targetMember.getRoleId());

        return ErrorCodeDefData.SUCCESS;
    }

    /**
     * 踢出帮派
     *
     * @param myMember
     * @param targetMember
     */
    public synchronized int kickout(GangMember myMember, GangMember targetMember) {
        if (myMember.getRoleId() == targetMember.getRoleId()) {
            return ErrorCodeDefData.GANG_NOT_USER_FOR_YOURSELF;
        }

        if (!targetMember.getDuty().isPowerless(myMember.getDuty())) {
            return ErrorCodeDefData.GANG_MEMBER_WITHOUT_AUTHORITY;
        }

        // A member whose join time is after today's cutoff, built from HOUR_LIMIT and
        // MINUTE_LIMIT, cannot be kicked yet.
        if (targetMember.getBean().getJoinTime().after(DateUtils.getHHMM2Today(ConstantDefData.HOUR_LIMIT, ConstantDefData.MINUTE_LIMIT))) {
            return ErrorCodeDefData.GANG_MEMBER_JOIN_LESS_THAN_ONE_DAY;
        }

        removeGangMember(targetMember, true);
        // The cooldown is set in hours and converted to milliseconds; 24 hours becomes 86,400,000
        // ms.
        targetMember.getGamePlayer().roleTimerModular.addTime(RoleTimerType.RequestJoinGangCdTime, ConstantDefData.REQUEST_JOIN_GANG_CD * 3600000L);

        try {
            // A failed notice mail is logged, and the kick still returns SUCCESS.
            targetMember.getGamePlayer().roleMailModular.receiveMail(new RoleMail().mailRefId(9).receiverId(targetMember.getRoleId()).addParams(getBean().getName()));
        } catch (Exception e) {
            logger.error("踢出仙盟邮件发送失败：", e);
        }
        return ErrorCodeDefData.SUCCESS;
    }

    /**
     * 退出帮派
     *
     * @param myMember
     */
    public synchronized int quit(GangMember myMember) {

        // The same join-time cutoff applies to leaving the gang by choice. If the leader quits,
        // the leader id becomes -1.
        if (myMember.getBean().getJoinTime().after(DateUtils.getHHMM2Today(ConstantDefData.HOUR_LIMIT, ConstantDefData.MINUTE_LIMIT))) {
            return ErrorCodeDefData.GANG_MY_JOIN_LESS_THAN_ONE_DAY;
        }
        removeGangMember(myMember, true);
        myMember.getGamePlayer().roleTimerModular.addTime(RoleTimerType.RequestJoinGangCdTime, ConstantDefData.REQUEST_JOIN_GANG_CD * 3600000L);
        return ErrorCodeDefData.SUCCESS;
    }

    /**
     * 解散帮派
     *
     * @param myMember
     */
    public synchronized int dismiss(GangMember myMember) {
        // Dismissal is allowed only when the member count is at most DISMISS_NUMBER_NO_MORME_THAN.
        // There is no duty check here, and the deletion is passed to the invoker.
        if (this.getGangMemberData().size() > ConstantDefData.DISMISS_NUMBER_NO_MORME_THAN) {
            return ErrorCodeDefData.GANG_DISMISS_NUMBER_MORME_THAN;
        }
        SpringContextHolder.getEratingInvoker().deleteGroup(this.getId(), myMember.getRoleId());
        return ErrorCodeDefData.SUCCESS;
    }

    /**
     * 更换帮主
     */
    public synchronized int changeLeader(GangMember myMember, GangMember targetMember) {
        if (myMember.getRoleId() == targetMember.getRoleId()) {
            return ErrorCodeDefData.GANG_NOT_USER_FOR_YOURSELF;
        }
        // The target must be the current leader, and the caller takes over from them.
        if (this.getGangleader().getRoleId() != targetMember.getRoleId()) {
            return ErrorCodeDefData.GANG_ERROR;
        }

        // Offline days are found by integer division, so 6.9 days counts as 6. The leader must be
        // offline and absent for at least CHANGE_GANG_LEADER_OFFLINE_NO_LESS_THAN whole days.
        if (targetMember.getGamePlayer().isOnline() || (System.currentTimeMillis() - targetMember.getGamePlayer().getOffLineTime()) / 86400000L < ConstantDefData.CHANGE_GANG_LEADER_OFFLINE_NO_LESS_THAN) {
            return ErrorCodeDefData.GANG_LEADER_OFFLINE_LESS_THAN_SEVEN_DAY;
        }

        // The gang id and target id are put in the log parameters before the charge, so the money
        // change is logged with them.
        targetMember.getGamePlayer().logParam.setLogStrParam1(this.getBean().getGangId() + "");
        targetMember.getGamePlayer().logParam.setLogStrParam2(targetMember.getRoleId() + "");
        // GANG_CREATE_MONEY is taken from the caller; if that fails, its error code is returned
        // and no handoff happens.
        int costResult = BalanceModular.checkAndProcess(myMember.getGamePlayer(), myMember.getGamePlayer().balanceModular.createFinanceBalance(EMoneyChangePath.GangChangeLeader.getPlayType(), ActionType.DELETE, FinanceType.MONEY, ConstantDefData.GANG_CREATE_MONEY));
        if (costResult != ErrorCodeDefData.SUCCESS) {
            return costResult;
        }

        SpringContextHolder.getEratingInvoker().transferGroup(this.getId(), myMember.getRoleId(), targetMember.getRoleId(), myMember.getRoleId());

        return ErrorCodeDefData.SUCCESS;
    }

    public int getMaxMember() {
        // The member limit comes from the level's config row.
        return LeagueInfoDefDataManager.getInstance().getDefData(getBean().getLevel()).MaxMember;
    }

    /**
     * 修改帮派进度
     *
     * @param addValue
     */
    public synchronized void setSchedule(int addValue) {
        // The value is stored as it is, not added to the current schedule; negative values are
        // ignored.
        if (addValue < 0) {
            return;
        }
        getBean().setSchedule(addValue);
        getBean().setOperatorType(OperateType.UPDATE);
    }

    /**
     * 增加帮派经验
     */
    public synchronized void addExp(int addValue) {
        if (addValue <= 0) {
            return;
        }
        LeagueInfoDefData leagueInfoDefData = LeagueInfoDefDataManager.getInstance().getDefData(getBean().getLevel());
        // When the level's config is missing, the whole value is added to the bankroll in the else
        // branch.
        if (leagueInfoDefData != null && addValue + getBean().getBankroll() >= leagueInfoDefData.MaxExp) {
            // At the top level, where no next-level config exists, nothing is stored and the
            // bankroll stays unchanged.
            if (LeagueInfoDefDataManager.getInstance().getDefData(getBean().getLevel() + 1) != null) {
                getBean().setLevel((short) (getBean().getLevel() + 1));

                RankModular rankModular = SpringContextHolder.getBean("rankModular",RankModular.class);
                rankModular.addOrUpdateRank(ERankingType.GangRank, getBean().getGangId(), getBean().getLevel());
                // The carry is what goes past MaxExp. For example, with MaxExp 100, bankroll 80
                // and 50 added, the gang reaches the next level, the bankroll is reset to 0, and
                // addExp(30) applies the rest. This recursion handles several level-ups, and a
                // carry of 0 returns at once.
                int carryExp = (int) (addValue + getBean().getBankroll() - leagueInfoDefData.MaxExp);
                getBean().setBankroll(0);
                addExp(carryExp);
                // Each online member is refreshed, and a failure for one member does not stop the
                // others.
                for (GangMember gangMember : getGangMemberData().values()) {
                    try {
                        if (gangMember.getGamePlayer().isOnline()) {
                            gangMember.getGamePlayer().gangModular.sendMyGangInfo(gangMember.getGamePlayer());
                        }
                    } catch (Exception e) {
                        logger.error("帮派信息更新消息出现异常："+gangMember, e);
                    }
                }
            }
        } else {
            getBean().setBankroll(addValue + getBean().getBankroll());
        }
        getBean().setOperatorType(OperateType.UPDATE);
    }

    /**
     * 获取进度和dropId
     *
     * @return
     */
    public synchronized Map<Integer, Integer> getProgressAndDropId() {
        // Any failure to look up the reward gives an empty map.
        try {
            return LeagueInfoDefDataManager.getInstance().getProgressAndDropId(getBean().getLevel(), getBean().getSchedule());
        } catch (Exception e) {
            logger.error("获取加固进度奖励出现异常：", e);
            return Collections.EMPTY_MAP;
        }
    }

    /**
     * The total is the sum of every member's long hun as reported by their boss module; it is used
     * for the WorldBossGangLongHun ranking.
     */
    public int getLongHunNum() {
        int longHunNum = 0;

        for (GangMember gangMember : this.getGangMemberData().values()) {
            longHunNum += gangMember.getGamePlayer().roleBossModular.getRoleLongHun();
        }

        return longHunNum;
    }

    public JoinSet getJoinSet() {
        return joinSet;
    }

    /**
     * The bean's join-set string is updated together with the field, so the new setting is saved.
     */
    public void setJoinSet(JoinSet joinSet) {
        this.joinSet = joinSet;
        getBean().setJoinSetInfo(joinSet.getJoinSetInfo());
        getBean().setOperatorType(OperateType.UPDATE);
    }

    /**
     * The message is built once and sent to each online member whose role id is not in the exclude
     * list. A send failure for one member is logged and skipped, and the exclude check compares
     * autoboxed Long ids with equals.
     */
    public void sendGangMessage(S2C_CommandEnum messageId, GeneratedMessage pbData, Long... excludeMemberIds) {
        List<Long> excludeMemberIdList = Arrays.asList(excludeMemberIds);
        IMessage message = MessageHelper.buildDirectRepMessage(messageId.getId(), pbData);

        for (GangMember gangMember : this.getGangMemberData().values()) {
            try {
                if(!gangMember.getGamePlayer().isOnline() || excludeMemberIdList.contains(gangMember.getRoleId())) {
                    continue;
                }
                MessageHelper.sendMessage(gangMember.getGamePlayer().session, message);
            } catch (Exception e) {
                logger.error("帮派内部消息推送失败："+gangMember, e);
            }
        }
    }
}
