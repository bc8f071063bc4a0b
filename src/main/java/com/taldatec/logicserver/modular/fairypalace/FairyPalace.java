/*
 * Holds one player's palace record and runs its timed patrol. beginPatrol charges the costs,
 * stamps the start time and may schedule one monster invasion. checkDetail later fills an
 * in-memory award pool, keyed by time point and event type, as each scheduled point passes.
 * getAward pays the whole pool out and resets the record through finishPatrol. The award pool and
 * the set of already-logged time points are kept as protobuf blobs on the bean, and each change
 * re-encodes them and marks the bean for UPDATE.
 */
package com.taldatec.logicserver.modular.fairypalace;

import com.google.common.collect.Table;
import com.google.common.collect.TreeBasedTable;
import com.taldatec.dao.BasePojo;
import com.taldatec.dao.OperateType;
import com.taldatec.dao.emumflag.EPlayType;
import com.taldatec.dao.sql.logic.fairypalace.FairyPalaceBean;
import com.taldatec.data.characterdef.CharacterDefData;
import com.taldatec.data.characterdef.CharacterDefDataManager;
import com.taldatec.data.enumflag.EDropType;
import com.taldatec.data.enumflag.EFairyStateType;
import com.taldatec.data.enumflag.EPatrolEventType;
import com.taldatec.data.enumflag.EPatrolModeType;
import com.taldatec.data.enumflag.ETaskAchieveType;
import com.taldatec.data.enumflag.EVipType;
import com.taldatec.data.errorcode.ErrorCodeDefData;
import com.taldatec.data.fairypalace.FairyPalaceDefData;
import com.taldatec.data.fairypalace.FairyPalaceDefDataManager;
import com.taldatec.data.fairypalace.FairyPatrolModeDefData;
import com.taldatec.data.fairypalace.FairyPatrolModeDefDataManager;
import com.taldatec.data.vipdef.VipDefDataManager;
import com.taldatec.logicserver.GamePlayer;
import com.taldatec.logicserver.drop.util.DropGroup;
import com.taldatec.logicserver.drop.util.ShowDropGroup;
import com.taldatec.logicserver.event.UpdateTaskEvent;
import com.taldatec.logicserver.info.change.ChangeInfo;
import com.taldatec.logicserver.info.change.ChangeUtil;
import com.taldatec.logicserver.modular.role.RoleModular;
import com.taldatec.logicserver.util.TypeFactory;
import com.taldatec.net.ApplicationContext;
import com.taldatec.net.util.logic.MathTool;
import com.taldatec.protocol.Blob;
import com.taldatec.protocol.S2C_Protocol;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class FairyPalace extends BasePojo<FairyPalaceBean> {
    private static final Logger logger = LoggerFactory.getLogger(DropGroup.class);

    /**
     * Rows are award time points in milliseconds and columns are event types, so the
     * TreeBasedTable iterates cells in ascending time order. Each cell holds the goods produced at
     * that point. The constructor rebuilds it from the bean blob, and encodeAwardPool writes it
     * back after each change.
     */
    private TreeBasedTable<Long, EPatrolEventType, List<ChangeInfo>> awardPool = TreeBasedTable.create();
    /**
     * Maps a log time point to the log id recorded for it. addLog only inserts time points that
     * are not already present, so the first id seen for a point is the one kept.
     */
    private TreeMap<Long, Integer> logIdMap = new TreeMap<Long, Integer>();

    /**
     * Not persisted and only set by checkSummary, so it stays null until checkSummary has run
     * once; getFairySummaryInfoMsg calls checkSummary before reading it.
     */
    private EFairyStateType stateType;

    /**
     * The player whose palace this is: costs are charged to and awards paid to this player, and
     * its palace map is read to find the previous palace.
     */
    private GamePlayer owner;

    /**
     * Decoding both blobs here fills awardPool and logIdMap from the stored bean, so the in-memory
     * collections start in step with the persisted data.
     */
    public FairyPalace(FairyPalaceBean fairyPalaceBean, GamePlayer owner) {
        super(fairyPalaceBean);
        this.owner = owner;
        decodeAwardPool();
        decodeLogs();
    }

    /**
     * Serialises each table cell as one AwardPoolProto carrying its time, its event type value and
     * the built change infos, in ascending row order. An empty pool stores null instead of an
     * empty message, and decodeAwardPool treats null as empty. Encoding errors are only logged,
     * which leaves the previous blob on the bean.
     */
    public void encodeAwardPool() {
        if (awardPool.size() == 0) {
            getBean().setAwardPool(null);
            getBean().setOperatorType(OperateType.UPDATE);
            return;
        }
        try {
            Blob.AwardPoolListProto.Builder out = Blob.AwardPoolListProto.newBuilder();
            for (Table.Cell<Long, EPatrolEventType, List<ChangeInfo>> cell : awardPool.cellSet()) {
                Blob.AwardPoolProto.Builder out2 = Blob.AwardPoolProto.newBuilder();
                long time = cell.getRowKey();
                EPatrolEventType eventType = cell.getColumnKey();
                List<ChangeInfo> awards = cell.getValue();
                out2.setTime(time);
                out2.setEventType(eventType.getValue());
                for (ChangeInfo addGoodsInfo : awards) {
                    out2.addChangeInfos(addGoodsInfo.build());
                }
                out.addAwardPools(out2);
            }
            getBean().setAwardPool(out.build().toByteArray());
            getBean().setOperatorType(OperateType.UPDATE);
        } catch (Exception e) {
            logger.error("encode奖品池错误：", e);
        }
    }

    /**
     * Each stored cell is put into the table before its list is filled. The table holds that same
     * list reference, so the later adds are visible in it. Null or zero-length data leaves the
     * pool empty. A parse failure is logged and keeps any cells already added.
     */
    public void decodeAwardPool() {
        byte[] data = getBean().getAwardPool();
        if (data == null || data.length == 0) {
            return;
        }
        try {
            Blob.AwardPoolListProto in = Blob.AwardPoolListProto.parseFrom(data);
            for (Blob.AwardPoolProto in2 : in.getAwardPoolsList()) {
                List<ChangeInfo> awardList = new ArrayList<ChangeInfo>();
                awardPool.put(in2.getTime(), EPatrolEventType.valueOf(in2.getEventType()), awardList);
                for (Blob.ChangeInfoProto in3 : in2.getChangeInfosList()) {
                    ChangeInfo addGoodsInfo = TypeFactory.createChangeInfo(EDropType.valueOf(in3.getDropType()), in3.getRefId(), in3.getCount(), in3.getLevel());
                    awardList.add(addGoodsInfo);
                }
            }
        } catch (IOException e) {
            logger.error("decode奖品池错误：", e);
        }
    }

    /**
     * When the time and event type already have a cell, the new goods are appended, so repeated
     * awards at the same point and event are merged rather than replaced. Otherwise the caller's
     * list itself becomes the cell value. The pool is re-encoded on every call.
     */
    public void addAwardList(long time, EPatrolEventType eventType, List<ChangeInfo> addGoodsInfoList) {
        if (awardPool.contains(time, eventType)) {
            awardPool.get(time, eventType).addAll(addGoodsInfoList);
        } else {
            awardPool.put(time, eventType, addGoodsInfoList);
        }
        encodeAwardPool();
    }

    /**
     * Writes each time point and log id pair as a KVProtoLI in ascending key order, then marks the
     * bean for UPDATE.
     */
    public void encodeLogs() {
        if (logIdMap.size() == 0) {
            getBean().setLogIds(null);
            getBean().setOperatorType(OperateType.UPDATE);
        }
        try {
            Blob.KVListProtoLI.Builder out = Blob.KVListProtoLI.newBuilder();
            for (Map.Entry<Long, Integer> entry : logIdMap.entrySet()) {
                Blob.KVProtoLI.Builder kv = Blob.KVProtoLI.newBuilder();
                kv.setKey(entry.getKey());
                kv.setValue(entry.getValue());
                out.addKvProtoList(kv);
            }
            getBean().setLogIds(out.build().toByteArray());
            getBean().setOperatorType(OperateType.UPDATE);

        } catch (Exception e) {
            logger.error("encode仙府日志：", e);
        }
    }

    /**
     * Restores logIdMap from the stored key/value list. Null or zero-length data leaves it empty,
     * and a parse failure is logged.
     */
    public void decodeLogs() {
        byte[] data = getBean().getLogIds();
        if (data == null || data.length == 0) {
            return;
        }
        try {
            Blob.KVListProtoLI in = Blob.KVListProtoLI.parseFrom(data);
            for (Blob.KVProtoLI kv : in.getKvProtoListList()) {
                logIdMap.put(kv.getKey(), kv.getValue());
            }
        } catch (IOException e) {
            logger.error("decode仙府日志错误：", e);
        }
    }

    /**
     * Re-encodes only when at least one new time point was added, so calling this repeatedly with
     * the same logs does not rewrite the bean.
     */
    public void addLog(TreeMap<Long, PatrolLogInfo> logInfos) {
        boolean update = false;
        for (Map.Entry<Long, PatrolLogInfo> entry : logInfos.entrySet()) {
            long timePoint = entry.getKey();
            PatrolLogInfo logInfo = entry.getValue();
            if (!logIdMap.containsKey(timePoint)) {
                logIdMap.put(timePoint, logInfo.logId);
                update = true;
            }
        }
        if (update) {
            encodeLogs();
        }
    }

    /**
     * finishPatrol calls this, so the next patrol starts with no remembered log points.
     */
    public void clearLogs() {
        logIdMap.clear();
        encodeLogs();
    }

    /**
     * Refuses while the patrol is still running and when the pool is empty. Otherwise every goods
     * entry in every cell is fed into one ShowDropGroup, merged by combineAllType and rewarded to
     * the owner. finishPatrol then clears the pool and resets the bean. With no patrol active
     * isPatrolTimeOver is true, so the empty-pool check is the one that answers.
     */
    public int getAward() {
        if (!isPatrolTimeOver()) {
            return ErrorCodeDefData.FAIRY_PATROL_NOT_OVER;
        }
        if (awardPool.size() == 0) {
            return ErrorCodeDefData.FAIRY_CAN_AWARD_PATROL;
        }
        ShowDropGroup dropGroup = new ShowDropGroup(owner, EPlayType.FairyPalaceChapter);
        for (List<ChangeInfo> timeAwardList : awardPool.values()) {
            for (ChangeInfo addGoodsInfo : timeAwardList) {
                dropGroup.addDropGoods(addGoodsInfo);
            }
        }
        dropGroup.combineAllType();
        dropGroup.reward();
        finishPatrol();
        return ErrorCodeDefData.SUCCESS;
    }

    /**
     * Finish time is the start time plus the mode's PersistTime value taken as hours and converted
     * to milliseconds. For example, a start of T and a value of 8 gives T + 28,800,000. Returns -1
     * when no patrol has started.
     */
    public long calcPatrolFinishTimePoint() {
        FairyPalaceBean fairyPalaceBean = getBean();
        FairyPatrolModeDefData fairyPatrolModeDefData = FairyPatrolModeDefDataManager.getInstance().getDefData(fairyPalaceBean.getPatrolModeRefId());
        if (fairyPalaceBean.getPatrolTime() == null) {
            return -1;
        }
        long beginTime = fairyPalaceBean.getPatrolTime().getTime();
        return beginTime + fairyPatrolModeDefData.PersistTime.getValue() * 60 * 60 * 1000;
    }

    /**
     * True both when no patrol is running (finish time -1) and when the clock has reached the
     * finish time. Callers that need an active patrol therefore check getPatrolTime first.
     */
    public boolean isPatrolTimeOver() {
        long finishTime = calcPatrolFinishTimePoint();
        return finishTime == -1 || System.currentTimeMillis() >= finishTime;
    }

    /**
     * Builds the ascending list of award points. It starts with the start time, adds one point
     * every Profit minutes that fit within PersistTime hours, and adds the exact finish time if
     * the duration is not a multiple of Profit. For example, PersistTime 2 and Profit 50 give 120
     * minutes, count 2 and left 20, so the points fall at 0, 50, 100 and 120 minutes. Returns an
     * empty list when there is no patrol or no mode data.
     */
    public List<Long> calcAwardTimePointList() {
        FairyPalaceBean fairyPalaceBean = getBean();
        Date patrolTime = fairyPalaceBean.getPatrolTime();
        int modeRefId = fairyPalaceBean.getPatrolModeRefId();
        List<Long> timePoint = new ArrayList<>();
        if (patrolTime == null) {
            return timePoint;
        }
        long beginTime = patrolTime.getTime();
        FairyPatrolModeDefData fairyPatrolModeDefData = FairyPatrolModeDefDataManager.getInstance().
                getDefData(modeRefId);
        if (fairyPatrolModeDefData == null) {
            return timePoint;
        }
        // The start time itself is the first award point, so index 0 can be produced as soon as
        // checkDetail runs after beginPatrol.
        timePoint.add(beginTime);
        // count is the number of whole Profit-minute intervals in the duration and left is the
        // minutes that remain. When left is 0 the last regular point already equals the finish
        // time, so no extra point is added.
        int count = fairyPatrolModeDefData.PersistTime.getValue() * 60 / fairyPatrolModeDefData.Profit;
        int left = fairyPatrolModeDefData.PersistTime.getValue() * 60 % fairyPatrolModeDefData.Profit;
        for (int i = 1; i <= count; i++) {
            timePoint.add(beginTime + i * fairyPatrolModeDefData.Profit * 60 * 1000);
        }
        if (left > 0) {
            timePoint.add(beginTime + fairyPatrolModeDefData.PersistTime.getValue() * 60 * 60 * 1000L);
        }
        return timePoint;
    }

    /**
     * Walks the award points in order and stops at the first successful roll, so at most one
     * invasion is scheduled per call. If every roll fails, the monster time is left as it was.
     */
    public void calcMonsterComing() {
        FairyPalaceBean fairyPalaceBean = getBean();
        int modeRefId = fairyPalaceBean.getPatrolModeRefId();
        int refId = fairyPalaceBean.getRefId();
        FairyPalaceDefData fairyPalaceDefData = FairyPalaceDefDataManager.getInstance().getDefData(refId);
        FairyPatrolModeDefData patrolModeDefData = FairyPatrolModeDefDataManager.getInstance().getDefData(modeRefId);
        if (fairyPalaceDefData == null || patrolModeDefData == null) {
            return;
        }
        List<Long> awardPointTime = calcAwardTimePointList();
        for (long timePoint : awardPointTime) {
            // DevilInvadeProbability is divided by 10000 before it is passed to
            // MathTool.getProbability. Each point is rolled separately, so a patrol with more
            // points has more chances to be invaded.
            if (MathTool.getProbability(fairyPalaceDefData.DevilInvadeProbability / 10000f)) {
                // Placing the invasion one millisecond after the chosen point keeps it off that
                // point's key in the TreeMap built by getLogMsgList.
                fairyPalaceBean.setMonsterTime(new Date(timePoint + 1));
                fairyPalaceBean.setOperatorType(OperateType.UPDATE);
                return;
            }
        }
    }

    /**
     * Only one patrol can run at a time: a set patrol time returns FAIRY_PATROL_ING. Middle and
     * High modes also need the matching VIP feature. Energy is charged before diamonds. If the
     * diamond charge fails, the energy charge is reversed with a positive change of the same
     * amount before the error is returned. On success the bean is reset for the new patrol and the
     * invasion time is rolled.
     */
    public int beginPatrol(int cardRefId, int cardAdvanceLevel, int modeRefId) {
        FairyPalaceBean fairyPalaceBean = getBean();
        if (fairyPalaceBean.getPatrolTime() != null) {
            return ErrorCodeDefData.FAIRY_PATROL_ING;
        }
        FairyPatrolModeDefData fairyPatrolModeDefData = FairyPatrolModeDefDataManager.getInstance().getDefData(modeRefId);
        if (fairyPatrolModeDefData == null) {
            return ErrorCodeDefData.FAIRY_PATROL_MODE_ERROR;
        }
        if (fairyPatrolModeDefData.EPatrolModeType == EPatrolModeType.Middle && !VipDefDataManager.getInstance().isOpenVipType(EVipType.FairyMiddleInterval, owner)) {
            return ErrorCodeDefData.VIP_FUNCTION_NO_OPEN;
        }
        if (fairyPatrolModeDefData.EPatrolModeType == EPatrolModeType.High && !VipDefDataManager.getInstance().isOpenVipType(EVipType.FairyHighInterval, owner)) {
            return ErrorCodeDefData.VIP_FUNCTION_NO_OPEN;
        }
        // These log parameters are set before the charges, so any change processed below already
        // has them in place.
        owner.logParam.setLogIntParam1(cardRefId);
        owner.logParam.setLogIntParam2(modeRefId);

        //判定精力钻石
        if (fairyPatrolModeDefData.CostJl > 0) {
            int checkResult = ChangeUtil.changeProcess(owner, EPlayType.FairyPalaceChapter, TypeFactory.createChangeInfo(EDropType.Energy, 0, -fairyPatrolModeDefData.CostJl, 1));
            if (checkResult != ErrorCodeDefData.SUCCESS) {
                return checkResult;
            }
        }
        if (fairyPatrolModeDefData.CoatDiamond > 0) {
            int checkResult = ChangeUtil.changeProcess(owner, EPlayType.FairyPalaceChapter, TypeFactory.createChangeInfo(EDropType.Diamond, 0, -fairyPatrolModeDefData.CoatDiamond, 1));
            if (checkResult != ErrorCodeDefData.SUCCESS) {
                if (fairyPatrolModeDefData.CostJl > 0) {
                    ChangeUtil.changeProcess(owner, EPlayType.FairyPalaceChapter, TypeFactory.createChangeInfo(EDropType.Energy, 0, fairyPatrolModeDefData.CostJl, 1));
                }
                return checkResult;
            }
        }

        long timePoint = System.currentTimeMillis();
        fairyPalaceBean.setPatrolTime(new Date(timePoint));
        fairyPalaceBean.setCardRefId(cardRefId);
        fairyPalaceBean.setCardAdvanceLevel(cardAdvanceLevel);
        fairyPalaceBean.setPatrolProductCount(0);
        fairyPalaceBean.setPatrolModeRefId(modeRefId);
        // Only the stored blob is cleared here; the in-memory awardPool is not touched.
        fairyPalaceBean.setAwardPool(null);
        // calcMonsterComing reads the patrol time and mode set just above, so it must run after
        // those setters.
        calcMonsterComing();
        fairyPalaceBean.setOperatorType(OperateType.UPDATE);
        return ErrorCodeDefData.SUCCESS;
    }

    /**
     * Clears the logs and, when the mode data exists, reports the mode's PersistTime value to the
     * owner's task listener as PatrolTime progress. It then resets every patrol field to -1 or
     * null and empties and re-encodes the pool. This returns the palace to the no-patrol state
     * that beginPatrol requires.
     */
    public void finishPatrol() {
        clearLogs();
        FairyPalaceBean fairyPalaceBean = getBean();
        int modeRefId = fairyPalaceBean.getPatrolModeRefId();
        FairyPatrolModeDefData fairyPatrolModeDefData = FairyPatrolModeDefDataManager.getInstance().getDefData(modeRefId);
        if (fairyPatrolModeDefData != null) {
            owner.selfListenerContext.notifyEvent(new UpdateTaskEvent(1006,
                    ETaskAchieveType.PatrolTime, fairyPatrolModeDefData.PersistTime.getValue()));
        }
        fairyPalaceBean.setCardRefId(-1);
        fairyPalaceBean.setCardAdvanceLevel(-1);
        fairyPalaceBean.setPatrolModeRefId(-1);
        fairyPalaceBean.setPatrolProductCount(-1);
        fairyPalaceBean.setPatrolTime(null);
        fairyPalaceBean.setMonsterTime(null);
        fairyPalaceBean.setHelpedTime(null);
        fairyPalaceBean.setHelperRoleId(-1);
        awardPool.clear();
        encodeAwardPool();
        fairyPalaceBean.setOperatorType(OperateType.UPDATE);
    }

    /**
     * Chooses the display state in priority order. An uncleared palace (challenge pass 0) is
     * CanChallenge when the palace at refId minus one has been passed or is absent from the map,
     * and Unlock otherwise. A cleared palace with no patrol is CanPatrol. A finished patrol is
     * PatrolAward, and any pending monster time is dropped at that point. A running patrol is
     * DevilIng during an unanswered invasion and PatrolIng otherwise.
     */
    public void checkSummary() {
        FairyPalaceBean fairyPalaceBean = getBean();
        int challengePass = fairyPalaceBean.getChallengePass();
        if (challengePass == 0) {
            Map<Integer, FairyPalace> fairyPalaceMap = owner.fairyPalaceModular.getFairyPalaceMap();
            int preRefId = fairyPalaceBean.getRefId() - 1;
            if (fairyPalaceMap.containsKey(preRefId)) {
                FairyPalaceBean prePalaceBean = fairyPalaceMap.get(preRefId).getBean();
                if (prePalaceBean.getChallengePass() == 1) {
                    stateType = EFairyStateType.CanChallenge;
                } else {
                    stateType = EFairyStateType.Unlock;
                }
            } else {
                stateType = EFairyStateType.CanChallenge;
            }
            return;
        }
        if (fairyPalaceBean.getPatrolTime() == null) {
            stateType = EFairyStateType.CanPatrol;
            return;
        }
        if (isPatrolTimeOver()) {
            stateType = EFairyStateType.PatrolAward;
            if (fairyPalaceBean.getMonsterTime() != null) {
                fairyPalaceBean.setMonsterTime(null);
                fairyPalaceBean.setOperatorType(OperateType.UPDATE);
            }
            return;
        }

        Date monsterTime = fairyPalaceBean.getMonsterTime();
        Date helpedTime = fairyPalaceBean.getHelpedTime();
        // An invasion is active only once its time has passed and while no help is recorded at or
        // after it. helpedKillMonster stamps the current time, which is later than the invasion,
        // so a help ends this state.
        if (monsterTime != null && System.currentTimeMillis() >= monsterTime.getTime()
                && (helpedTime == null || monsterTime.getTime() > helpedTime.getTime())) {
            stateType = EFairyStateType.DevilIng;
            return;
        }
        stateType = EFairyStateType.PatrolIng;
    }

    /**
     * Produces awards for the points that have passed since the last call. PatrolProductCount
     * records how many points of calcAwardTimePointList are already produced, so only the tail
     * from that index is examined. Each passed point adds one pool entry and raises the count by
     * one.
     */
    public void checkDetail() {
        FairyPalaceBean fairyPalaceBean = getBean();
        if (fairyPalaceBean.getPatrolTime() == null) {
            return;
        }
        int hasProductCount = fairyPalaceBean.getPatrolProductCount();
        List<Long> awardTimePointList = calcAwardTimePointList();
        // A count at or past the list size means every point is already produced; this also covers
        // an empty list.
        if (hasProductCount >= awardTimePointList.size()) {
            return;
        }
        long finishTime = calcPatrolFinishTimePoint();
        FairyPalaceDefData fairyPalaceDefData = FairyPalaceDefDataManager.getInstance().getDefData(fairyPalaceBean.getRefId());
        FairyPatrolModeDefData patrolModeDefData = FairyPatrolModeDefDataManager.getInstance().getDefData(fairyPalaceBean.getPatrolModeRefId());
        List<Long> goalTimePointList = awardTimePointList.subList(hasProductCount, awardTimePointList.size());
        long curTime = System.currentTimeMillis();
        // Points ascend, so the passed ones form a prefix of the tail and the count always
        // advances over consecutive indices. Points still in the future are skipped without effect
        // and picked up by a later call.
        for (long productTimePoint : goalTimePointList) {
            if (curTime >= productTimePoint) {
                // The finish point grants a random number of the patrolling card's pieces between
                // the mode's minimum and maximum. With PersistTime 2 and Profit 50, the point at
                // 120 minutes gives pieces, and the points at 0, 50 and 100 minutes give random
                // drops.
                if (productTimePoint == finishTime) {
                    int randomPiece = MathTool.getRandomInScope(patrolModeDefData.MinExecutorPiece, patrolModeDefData.MaxExecutorPiece);
                    List<ChangeInfo> changeInfoList = new ArrayList<>();
                    changeInfoList.add(TypeFactory.createChangeInfo(EDropType.RolePiece, fairyPalaceBean.getCardRefId(), randomPiece, 1));
                    addAwardList(productTimePoint, EPatrolEventType.PatrolFinish, changeInfoList);
                } else {
                    // Element 0 is the drop id passed to ShowDropGroup, and element 1 is the event
                    // type value used as the cell's column.
                    int[] randomDrop = fairyPalaceDefData.getRandomDropId();
                    ShowDropGroup dropGroup = new ShowDropGroup(owner, randomDrop[0], EPlayType.FairyPatrol);
                    List<ChangeInfo> addGoodsInfoList = dropGroup.getAllDropGoodsInfo();
                    addAwardList(productTimePoint, EPatrolEventType.valueOf(randomDrop[1]), addGoodsInfoList);
                }
                fairyPalaceBean.setPatrolProductCount(fairyPalaceBean.getPatrolProductCount() + 1);
                fairyPalaceBean.setOperatorType(OperateType.UPDATE);
            }
        }
    }

    /**
     * Synchronized on this palace, so two helps for the same palace run one after the other. Any
     * set monster time allows a help. The help time written here is what makes checkSummary leave
     * DevilIng. A ShowDropGroup is built for the friend from KillDevilDropID. The owner's
     * BeHelpedDropID goods go into the pool under the current time as KillDevil, and the friend's
     * task listener gets one KillMonster count.
     */
    public synchronized int helpedKillMonster(GamePlayer friend) {
        FairyPalaceBean fairyPalaceBean = getBean();
        int refId = fairyPalaceBean.getRefId();
        if (fairyPalaceBean.getMonsterTime() == null) {
            return ErrorCodeDefData.FAIRY_NOT_DEVIL;
        }
        long curMills = System.currentTimeMillis();
        fairyPalaceBean.setHelpedTime(new Date(curMills));
        fairyPalaceBean.setHelperRoleId(friend.joinGameRoleId);
        fairyPalaceBean.setOperatorType(OperateType.UPDATE);
        FairyPalaceDefData fairyPalaceDefData = FairyPalaceDefDataManager.getInstance().getDefData(refId);
        new ShowDropGroup(friend, fairyPalaceDefData.KillDevilDropID, true, EPlayType.FairyKillMonster);
        ShowDropGroup myDrop = new ShowDropGroup(owner, fairyPalaceDefData.BeHelpedDropID, EPlayType.FairyKillMonster);
        addAwardList(curMills, EPatrolEventType.KillDevil, myDrop.getAllDropGoodsInfo());
        friend.selfListenerContext.notifyEvent(new UpdateTaskEvent(1006,
                ETaskAchieveType.KillMonster, 1));
        return ErrorCodeDefData.SUCCESS;
    }

    /**
     * Returns -1 with no patrol and 0 once the patrol is finished. Otherwise it returns the whole
     * seconds left to the finish time, rounded down by integer division.
     */
    public int getPatrolLeftSeconds() {
        FairyPalaceBean fairyPalaceBean = getBean();
        if (fairyPalaceBean.getPatrolTime() == null) {
            return -1;
        }
        if (isPatrolTimeOver()) {
            return 0;
        }
        int modeRefId = fairyPalaceBean.getPatrolModeRefId();
        FairyPatrolModeDefData fairyPatrolModeDefData = FairyPatrolModeDefDataManager.getInstance().getDefData(modeRefId);
        long beginTime = fairyPalaceBean.getPatrolTime().getTime();
        long finishTime = beginTime + fairyPatrolModeDefData.PersistTime.getValue() * 60 * 60 * 1000;
        return (int) ((finishTime - System.currentTimeMillis()) / 1000);
    }

    /**
     * checkSummary runs first because stateType is refreshed only there.
     */
    public S2C_Protocol.FairySummaryInfo.Builder getFairySummaryInfoMsg() {
        checkSummary();
        S2C_Protocol.FairySummaryInfo.Builder builder = S2C_Protocol.FairySummaryInfo.newBuilder();
        FairyPalaceBean fairyPalaceBean = getBean();
        builder.setRoleId(owner.joinGameRoleId);
        builder.setFairyRefId(fairyPalaceBean.getRefId());
        // One second is added, so the client gets 0 with no patrol, 1 when the patrol is finished,
        // and the rounded-down count plus one while it is running.
        builder.setPatrolLeftSeconds(getPatrolLeftSeconds() + 1);
        builder.setState(stateType.getValue());
        builder.setCardRefId(fairyPalaceBean.getCardRefId());
        builder.setAdvanceLevel(fairyPalaceBean.getCardAdvanceLevel());
        return builder;
    }

    /**
     * Sends the merged goods of the pool and the seconds to the next award point. When the pool
     * has more than 80 cells, only the first 80 in ascending time order are summed.
     */
    public S2C_Protocol.FairyDetailInfo.Builder getFairyDetailInfoMsg() {
        S2C_Protocol.FairyDetailInfo.Builder builder = S2C_Protocol.FairyDetailInfo.newBuilder();
        FairyPalaceBean fairyPalaceBean = getBean();
        builder.setRoleId(owner.joinGameRoleId);
        builder.setFairyRefId(fairyPalaceBean.getRefId());
        builder.setKillDevilRoleId(fairyPalaceBean.getHelperRoleId());
        List<Long> awardTimePointList = calcAwardTimePointList();
        List<List<ChangeInfo>> awardPoolList = new ArrayList<List<ChangeInfo>>(awardPool.values());
        if (awardPoolList.size() > 80) {
            awardPoolList = awardPoolList.subList(0, 80);
            awardTimePointList = awardTimePointList.subList(0, 80);
        }
        // Goods are merged by kind through combineAllType before being written to the message.
        DropGroup tempGroup = new DropGroup(owner, EPlayType.FairyPalaceChapter);
        for (List<ChangeInfo> list : awardPoolList) {
            for (ChangeInfo addGoodsInfo : list) {
                tempGroup.addDropGoods(addGoodsInfo);
            }
        }
        tempGroup.combineAllType();
        List<ChangeInfo> combineChangeInfoList = tempGroup.getAllDropGoodsInfo();
        for (ChangeInfo changeInfo : combineChangeInfoList) {
            builder.addAllAwardPool(changeInfo.getGoodInfoMsgList());
        }
        // The value stays -1 when the clock is not past any point or when the last passed point is
        // the final one.
        builder.setNextAwardLeftSeconds(-1);
        Long curMills = System.currentTimeMillis();
        // Scans backwards for the latest point already passed, then reports the time to the point
        // after it plus one second. For example, with points at 0, 50, 100 and 120 minutes and the
        // clock at 70 minutes, the 50-minute point is found, and 30 minutes gives 1800 seconds
        // plus one, or 1801.
        for (int i = awardTimePointList.size() - 1; i >= 0; i--) {
            long awardTimePoint = awardTimePointList.get(i);
            if (curMills > awardTimePoint) {
                int nextIndex = awardTimePointList.indexOf(awardTimePoint) + 1;
                if (awardTimePointList.size() > nextIndex) {
                    long nextAwardPointTime = awardTimePointList.get(nextIndex);
                    builder.setNextAwardLeftSeconds((int) ((nextAwardPointTime - curMills) / 1000) + 1);
                }
                break;
            }
        }
        builder.addAllFairyDetailLogList(getLogMsgList());
        return builder;
    }

    /**
     * Builds log entries from each pool cell whose time has passed and from a passed invasion
     * time, ordered by time through a TreeMap. Each entry is then converted to a message. For a
     * KillDevil cell with a helper set, the helper's role name, looked up through the player
     * context, replaces the card's name.
     */
    public List<S2C_Protocol.FairyDetailLog> getLogMsgList() {
        List<S2C_Protocol.FairyDetailLog> logMsgList = new ArrayList<>();
        FairyPalaceBean fairyPalaceBean = getBean();
        int fairyRefId = fairyPalaceBean.getRefId();
        int cardRefId = fairyPalaceBean.getCardRefId();
        // The name is empty when no card is set; finishPatrol resets the card id to -1.
        String patrolName = cardRefId <= 0 ? "" : ((CharacterDefData) CharacterDefDataManager.getInstance().
                getDefData(cardRefId)).Name;
        if (fairyPalaceBean.getPatrolTime() == null) {
            return logMsgList;
        }
        long curTime = System.currentTimeMillis();
        TreeMap<Long, PatrolLogInfo> logs = new TreeMap<>();
        long beginTime = fairyPalaceBean.getPatrolTime().getTime();
        for (Table.Cell<Long, EPatrolEventType, List<ChangeInfo>> cell : awardPool.cellSet()) {
            long time = cell.getRowKey();
            if (curTime < time) {
                continue;
            }
            EPatrolEventType eventType = cell.getColumnKey();
            List<ChangeInfo> addGoodsInfoList = cell.getValue();
            logs.put(time, new PatrolLogInfo(time, patrolName, eventType, addGoodsInfoList, logIdMap, fairyRefId, beginTime));
            if (eventType == EPatrolEventType.KillDevil) {
                if (fairyPalaceBean.getHelperRoleId() > 0) {
                    GamePlayer gamePlayer = (GamePlayer) ApplicationContext.playerContext.searchPlayer(fairyPalaceBean.getHelperRoleId(),
                            RoleModular.class);
                    logs.put(time, new PatrolLogInfo(time, gamePlayer.roleModular.getRoleName(), eventType, addGoodsInfoList,
                            logIdMap, fairyRefId, beginTime));
                }
            } else {
                logs.put(time, new PatrolLogInfo(time, patrolName, eventType, addGoodsInfoList, logIdMap, fairyRefId, beginTime));
            }
        }
        // The invasion appears as a DevilInvade entry only once its time has passed, and it is
        // built without a goods list.
        if (fairyPalaceBean.getMonsterTime() != null) {
            long timePoint = fairyPalaceBean.getMonsterTime().getTime();
            if (curTime >= timePoint) {
                logs.put(timePoint, new PatrolLogInfo(timePoint, patrolName, EPatrolEventType.DevilInvade, logIdMap, fairyRefId, beginTime));
            }
        }
        for (Map.Entry<Long, PatrolLogInfo> entry : logs.entrySet()) {
            logMsgList.add(entry.getValue().getLogMsg());
        }
        // Because addLog is called here, building the detail message also records new log ids and
        // may re-encode the persisted log blob.
        addLog(logs);
        return logMsgList;
    }

    /**
     * After finishPatrol this is -1.
     */
    public int getPatrolerId() {
        return getBean().getCardRefId();
    }

    /**
     * Moves each stored patrol time back by the given number of days, so time-based checks behave
     * as if that much time had passed. For example, day 1 shifts each time by 86,400,000 ms. The
     * final 1000L makes the last multiplication long arithmetic. All three times move together, so
     * their order relative to each other is kept, and null times stay null.
     */
    public void gmPassDay(int day) {
        FairyPalaceBean fairyPalaceBean = getBean();
        if (fairyPalaceBean.getPatrolTime() != null) {
            fairyPalaceBean.setPatrolTime(new Date(fairyPalaceBean.getPatrolTime().getTime() - day * 24 * 60 * 60 * 1000L));
            fairyPalaceBean.setOperatorType(OperateType.UPDATE);
        }
        if (fairyPalaceBean.getMonsterTime() != null) {
            fairyPalaceBean.setMonsterTime(new Date(fairyPalaceBean.getMonsterTime().getTime() - day * 24 * 60 * 60 * 1000L));
            fairyPalaceBean.setOperatorType(OperateType.UPDATE);
        }
        if (fairyPalaceBean.getHelpedTime() != null) {
            fairyPalaceBean.setHelpedTime(new Date(fairyPalaceBean.getHelpedTime().getTime() - day * 24 * 60 * 60 * 1000L));
            fairyPalaceBean.setOperatorType(OperateType.UPDATE);
        }
    }

    /**
     * Adds mills to each stored time. A negative value moves the patrol toward completion as
     * gmPassDay does, and a positive value delays it. Null times stay null.
     */
    public void gmChangeTime(long mills) {
        FairyPalaceBean fairyPalaceBean = getBean();
        if (fairyPalaceBean.getPatrolTime() != null) {
            fairyPalaceBean.setPatrolTime(new Date(fairyPalaceBean.getPatrolTime().getTime() + mills));
            fairyPalaceBean.setOperatorType(OperateType.UPDATE);
        }
        if (fairyPalaceBean.getMonsterTime() != null) {
            fairyPalaceBean.setMonsterTime(new Date(fairyPalaceBean.getMonsterTime().getTime() + mills));
            fairyPalaceBean.setOperatorType(OperateType.UPDATE);
        }
        if (fairyPalaceBean.getHelpedTime() != null) {
            fairyPalaceBean.setHelpedTime(new Date(fairyPalaceBean.getHelpedTime().getTime() + mills));
            fairyPalaceBean.setOperatorType(OperateType.UPDATE);
        }
    }
}
