/*
 * Converts a guild chapter between the bean's three protobuf byte fields and an in-memory
 * GangChapterInfo. parse decodes the boss lineup into the info's robot, then the attack records
 * and reward claims into its tables. build encodes the lineup and the shortened attack history,
 * then marks the bean UPDATE. Reward claims are written only by buildRewardHistory, which marks
 * UPDATE itself. Each decode or encode step catches and logs its own exception, so one bad field
 * does not stop the others.
 */
package com.taldatec.logicserver.modular.gang.chapter;

import com.taldatec.dao.BasePojo;
import com.taldatec.dao.OperateType;
import com.taldatec.dao.sql.logic.gangchapter.GangChapterBean;
import com.taldatec.logicserver.robot.Robot;
import com.taldatec.protocol.Blob;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class GangChapter extends BasePojo<GangChapterBean> {
    private static final Logger logger = LoggerFactory.getLogger(GangChapter.class);

    /**
     * A chapter created here is marked ADD so the first save inserts it rather than updating it.
     */
    public GangChapter(long gangId, int chapterId){
        super(new GangChapterBean());
        getBean().setGangId(gangId);
        getBean().setChapterId(chapterId);
        getBean().setOperatorType(OperateType.ADD);
    }

    public GangChapter(GangChapterBean gangChapterBean){
        super(gangChapterBean);
    }

    /**
     * 副本是否已经结束
     */
    public boolean dead(){
        // A killer id of -1 means nobody has finished the boss yet. Any other value, including 0,
        // counts as over.
        return getBean().getKillerId() != -1;
    }

    public void parse(GangChapterInfo gangChapterInfo){
        parseChapterInfo(gangChapterInfo.getChapterInfo());
        parseChapterHistory(gangChapterInfo);
        parseRewardHistory(gangChapterInfo);
    }

    public void build(GangChapterInfo gangChapterInfo){
        buildChapterInfo(gangChapterInfo.getChapterInfo());
        buildChapterHistory(gangChapterInfo);
        // The bean is marked UPDATE even when the lineup was null or an encode step failed and
        // left the old bytes in place.
        getBean().setOperatorType(OperateType.UPDATE);
    }

    /**
     * 解析boss详情
     */
    private void parseChapterInfo(Robot chapterInfo){
        try {
            // When no lineup bytes are stored yet, the robot keeps whatever cards it already had.
            if (getBean().getChapterInfo()!=null){
                chapterInfo.cardModular.parse(Blob.BattleArrayProto.parseFrom(getBean().getChapterInfo()));
            }
        }catch (Exception e){
            // Only the message is logged here, not the exception. A parse failure leaves the robot
            // partly or wholly unfilled.
            logger.error("仙盟秘宝副本进度相关数据解析错误");
        }
    }

    private void buildChapterInfo(Robot chapterInfo){
        // A null robot leaves the stored lineup bytes unchanged instead of clearing them.
        if (chapterInfo!=null){
            try {
                getBean().setChapterInfo(chapterInfo.cardModular.build().toByteArray());
            }catch (Exception e){
                logger.error("仙盟秘宝副本进度保存出现异常：",e);
            }
        }
    }

    /**
     * 解析攻击记录
     */
    private void parseChapterHistory(GangChapterInfo gangChapterInfo){
        try {
            if (getBean().getChapterHistory()!=null){
                for (Blob.BattleHistoryProto battleHistory :
                        Blob.BattleHistoryListProto.parseFrom(getBean().getChapterHistory()).getBattleHistorysList())
                {
                    GangChapterBattleHistory data = new GangChapterBattleHistory(battleHistory);
                    // Records are keyed by role id and time. Two records with the same role and
                    // timestamp collapse into one, and the last one parsed wins.
                    gangChapterInfo.getAttackHistory().put(data.getRoleId(), data.getTime(), data);
                }
            }
        }catch(Exception e){
            logger.error("仙盟秘宝攻击记录相关数据解析错误", e);
        }
    }

    /**
     * 写入攻击记录
     */
    private void buildChapterHistory(GangChapterInfo gangChapterInfo){
        // An empty shortened history writes nothing, so the bean keeps its previous attack-history
        // bytes.
        if (gangChapterInfo.getShortedAttackHistory().size()>0){
            try {
                Blob.BattleHistoryListProto.Builder out = Blob.BattleHistoryListProto.newBuilder();
                for (GangChapterBattleHistory data : gangChapterInfo.getShortedAttackHistory()) {
                    out.addBattleHistorys(data.build());
                }
                getBean().setChapterHistory(out.build().toByteArray());
            }catch(Exception e){
                logger.error("仙盟秘宝攻击记录相关数据写入错误", e);
            }
        }
    }


    /**
     * 解析奖励领取记录
     */
    private void parseRewardHistory(GangChapterInfo gangChapterInfo){
        try {
            if (getBean().getRewardReceived()!=null){
                for (Blob.GangChapterRewardHistoryProto rewardHistory :
                        Blob.GangChapterRewardHistoryListProto.parseFrom(getBean().getRewardReceived()).getGangChapterRewardHistorysList())
                {
                    GangChapterRewardHistory data = new GangChapterRewardHistory(rewardHistory);
                    gangChapterInfo.getRewardHistory().put(data.getRoleId(), data.getIndex(), data);
                }
            }
        }catch(Exception e){
            logger.error("仙盟秘宝副本奖励领取相关数据解析错误", e);
        }
    }

    /**
     * 写入奖励领取记录
     */
    public void buildRewardHistory(GangChapterInfo gangChapterInfo){
        if (gangChapterInfo.getRewardHistory().size()>0){
            try {
                Blob.GangChapterRewardHistoryListProto.Builder out = Blob.GangChapterRewardHistoryListProto.newBuilder();
                // The records are written in the table's iteration order. Nothing here sorts them.
                for (GangChapterRewardHistory data : gangChapterInfo.getRewardHistory().values()) {
                    out.addGangChapterRewardHistorys(data.build());
                }
                getBean().setRewardReceived(out.build().toByteArray());
                // UPDATE is set only after encoding succeeds. An empty table or a failure leaves
                // the operator type and stored bytes as they were.
                getBean().setOperatorType(OperateType.UPDATE);
            }catch(Exception e){
                logger.error("仙盟秘宝副本奖励领取相关数据写入错误", e);
            }
        }
    }

}
