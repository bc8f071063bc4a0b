/*
 * Wraps the persisted GangMemberBean for one role's gang membership and keeps three in-memory
 * collections beside it: claimed build-reward indices, daily shop purchase counts per item, and
 * claimed stage rewards. parse() fills these from the bean's byte blobs. buildReward, buildShop
 * and buildStageReward write them back as protobuf bytes. Each change marks the bean with
 * OperateType.UPDATE. Operations that involve the player look up the live GamePlayer through
 * ApplicationContext on every call.
 */
package com.taldatec.logicserver.modular.gang.member;

import com.taldatec.dao.BasePojo;
import com.taldatec.dao.OperateType;
import com.taldatec.dao.emumflag.EPlayType;
import com.taldatec.dao.sql.logic.gangmember.GangMemberBean;
import com.taldatec.data.enumflag.ERankingType;
import com.taldatec.logicserver.GamePlayer;
import com.taldatec.logicserver.modular.gang.GangManager;
import com.taldatec.logicserver.modular.mail.RoleMailModular;
import com.taldatec.logicserver.modular.reward.RoleRewardModular;
import com.taldatec.logicserver.modular.role.RoleModular;
import com.taldatec.logicserver.modular.roleboss.RoleBossModular;
import com.taldatec.logicserver.modular.surplus.RoleSurplusModular;
import com.taldatec.logicserver.modular.timer.RoleTimerModular;
import com.taldatec.logicserver.util.SceneRoleProducer;
import com.taldatec.net.ApplicationContext;
import com.taldatec.protocol.Blob;
import com.taldatec.protocol.S2C_Protocol;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Description :帮派成员信息
 */
public class GangMember extends BasePojo<GangMemberBean> {
    private final static Logger logger = LoggerFactory.getLogger(GangMember.class);

    /**
     * Creates a new member for the given role id; parse is not called, so all three collections
     * start empty.
     */
    public GangMember(long leaderId) {
        super(new GangMemberBean());
        getBean().setRoleId(leaderId);
    }

    public GangMember(GangMemberBean gangMemberBean) {
        super(gangMemberBean);
        // Java runs field initializers after super() returns, so the collections below already
        // exist when parse fills them.
        parse();
    }


    /**
     * Keys of the gang's progress-to-drop map that this member has already claimed today; stored
     * in the rewardInfo blob by buildReward.
     */
    private List<Integer> rewardReceiveData = new ArrayList<>();
    /**
     * Item id mapped to the quantity bought today; stored in the dailyBuyInfo blob by buildShop.
     */
    private Map<Integer, Integer> dailyBuyInfo = new HashMap<>();
    /**
     * Claimed stage reward ids; because it is a set, repeated ids collapse to one; stored by
     * buildStageReward.
     */
    private Set<Integer> stageRewardInfo = new HashSet<>();


    public long getRoleId() {
        return getBean().getRoleId();
    }

    /**
     * A stored code outside 1–3, such as 0, is rewritten as common and marks the bean UPDATE, so a
     * plain read can cause a save.
     */
    public GangDutyType getDuty() {
        if (GangDutyType.valueOf(getBean().getDuty()) == null) {
            setDuty(GangDutyType.GANG_DUTY_COMMON);
        }
        return GangDutyType.valueOf(getBean().getDuty());
    }

    public void setDuty(GangDutyType duty) {
        getBean().setDuty(duty.getValue());
        getBean().setOperatorType(OperateType.UPDATE);
    }

    /**
     * Removes the role from GangManager's lookup first, then sets gang id to -1 and zeroes honor
     * and damage. It nulls the reward and shop blobs and resets the duty, which marks the bean
     * UPDATE. Last, it registers the member in the delete holder under its role id. The in-memory
     * collections are not cleared here.
     */
    public void leaveGang() {
        GangManager.getInstance().removePlayerGang(getRoleId());

        getBean().setGangId(-1);
        getBean().setTodayHonor(0);
        getBean().setTotalHonor(0);
        getBean().setTodayMaxDamage(0);
        getBean().setRewardInfo(null);
        getBean().setDailyBuyInfo(null);

        setDuty(GangDutyType.GANG_DUTY_COMMON);

        GangManager.getInstance().getDeleteGangMemberGang().getGangMemberData().put(getRoleId(), this);
    }

    /**
     * Each call makes a new lookup and requests the role, mail, reward, surplus, boss and timer
     * modules; getName, reset and checkMaxDamage all go through it.
     */
    public GamePlayer getGamePlayer() {
        GamePlayer requestPlayer = (GamePlayer) ApplicationContext.playerContext.searchPlayer(getRoleId(),
                RoleModular.class, RoleMailModular.class, RoleRewardModular.class,
                RoleSurplusModular.class, RoleBossModular.class, RoleTimerModular.class);

        return requestPlayer;
    }

    /**
     * The player lookup runs outside the try block; an exception while filling the builder is
     * logged, and the method then returns null instead of a builder.
     */
    public S2C_Protocol.LeagueMemberInfo.Builder getGangMemberInfoMsg() {
        S2C_Protocol.LeagueMemberInfo.Builder builder = S2C_Protocol.LeagueMemberInfo.newBuilder();
        GamePlayer player = (GamePlayer) ApplicationContext.playerContext.searchPlayer(getRoleId());
        try {
            builder.setDuty(getBean().getDuty());
            builder.setRoleInfo(SceneRoleProducer.getSocialityRoleMsg(player));
            builder.setTodayHonor(getBean().getTodayHonor());
            builder.setTotalHonor(getBean().getTotalHonor());
            return builder;
        } catch (Exception e) {
            logger.error("帮派成员信息生成出现异常：", e);
        }
        return null;
    }

    public String getName() {
        return getGamePlayer().roleModular.getRoleName();
    }

    public List<Integer> getRewardReceiveData() {
        return rewardReceiveData;
    }

    /**
     * Every addition reserializes the whole list into the bean.
     */
    public void addRewardReceiveData(Integer index) {
        rewardReceiveData.add(index);
        buildReward();
    }

    /**
     * 加固数据重置,补发未领取奖励
     */
    public synchronized void reset() {
        for (Map.Entry<Integer, Integer> entry : getGamePlayer().gangModular.getGangById(getBean().getGangId()).getProgressAndDropId().entrySet()) {
            if (rewardReceiveData.contains(entry.getKey())) {
                continue;
            }
            addRewardReceiveData(entry.getKey());
            getGamePlayer().roleRewardModular.addReward("加固结界宝箱",
                    "昨日未领取的加固进度奖励。",
                    entry.getValue(), EPlayType.GangBuildRewardReceive);
        }
        rewardReceiveData.clear();
        getBean().setTodayHonor(0);
        getBean().setTodayMaxDamage(0);
        buildReward();
    }

    /**
     * Each blob is parsed on its own: a null blob leaves its collection empty, and a corrupt one
     * is logged without affecting the other two.
     */
    public void parse() {
        //解析领取宝箱情况
        if (getBean().getRewardInfo() != null) {
            try {
                Blob.IntListProto rewardProto = Blob.IntListProto.parseFrom(getBean().getRewardInfo());
                rewardReceiveData.addAll(rewardProto.getIntListList());
            } catch (Exception e) {
                logger.error("奖励领取信息数据解析错误", e);
            }
        }
        //解析帮贡互动商店信息
        if (getBean().getDailyBuyInfo() != null) {
            try {
                Blob.KVListProtoII dailyBuyProto = Blob.KVListProtoII.parseFrom(getBean().getDailyBuyInfo());
                for (Blob.KVProtoII kv : dailyBuyProto.getKvProtoListList()) {
                    dailyBuyInfo.put(kv.getKey(), kv.getValue());
                }
            } catch (Exception e) {
                logger.error("商店购买信息数据解析错误", e);
            }
        }
        if (getBean().getStageRewardInfo() != null) {
            try {
                Blob.IntListProto stageRewardProto = Blob.IntListProto.parseFrom(getBean().getStageRewardInfo());
                stageRewardInfo.addAll(stageRewardProto.getIntListList());
            } catch (Exception e) {
                logger.error("御魔秘宝章节奖励领取信息数据解析错误", e);
            }
        }
    }

    /**
     * Unlike buildShop and buildStageReward, this stores an empty list as bytes rather than null.
     */
    public void buildReward() {
        if (rewardReceiveData != null) {
            try {
                getBean().setRewardInfo(Blob.IntListProto.newBuilder()
                        .addAllIntList(rewardReceiveData).build().toByteArray());
                getBean().setOperatorType(OperateType.UPDATE);
            } catch (Exception e) {
                logger.error(e.getMessage(), e);
            }
        }
    }

    public void buildStageReward() {
        if (stageRewardInfo != null) {
            try {
                // An empty set stores a null blob, so parse later skips it.
                if (stageRewardInfo.size() <= 0) {
                    getBean().setStageRewardInfo(null);
                } else {
                    getBean().setStageRewardInfo(Blob.IntListProto.newBuilder()
                            .addAllIntList(stageRewardInfo).build().toByteArray());
                }
                getBean().setOperatorType(OperateType.UPDATE);
            } catch (Exception e) {
                logger.error(e.getMessage(), e);
            }
        }
    }

    public void buildShop() {
        if (dailyBuyInfo != null) {
            try {
                // An empty map stores a null blob, which parse treats as nothing bought.
                if (dailyBuyInfo.size() <= 0) {
                    getBean().setDailyBuyInfo(null);
                } else {
                    Blob.KVListProtoII.Builder out = Blob.KVListProtoII.newBuilder();
                    for (Map.Entry<Integer, Integer> entry : dailyBuyInfo.entrySet()) {
                        Blob.KVProtoII.Builder kv = Blob.KVProtoII.newBuilder();
                        kv.setKey(entry.getKey());
                        kv.setValue(entry.getValue());
                        out.addKvProtoList(kv);
                    }
                    getBean().setDailyBuyInfo(out.build().toByteArray());
                }
                getBean().setOperatorType(OperateType.UPDATE);
            } catch (Exception e) {
                logger.error(e.getMessage(), e);
            }
        }

    }

    /**
     * Zero or negative amounts are ignored; 30 adds 30 to both today's honor and total honor.
     */
    public void buildGang(int addValue) {
        if (addValue <= 0) {
            return;
        }
        getBean().setTodayHonor(getBean().getTodayHonor() + addValue);
        getBean().setTotalHonor(getBean().getTotalHonor() + addValue);
        getBean().setOperatorType(OperateType.UPDATE);
    }

    /**
     * Only a strictly higher value is recorded: with a stored 500, a damage of 500 is ignored,
     * while 800 is stored and pushed to the GangChapter ranking together with the gang id.
     */
    public void checkMaxDamage(int damage) {
        if (damage <= getBean().getTodayMaxDamage()) {
            return;
        }
        getBean().setTodayMaxDamage(damage);
        getBean().setOperatorType(OperateType.UPDATE);

        //加入Rank排行
        getGamePlayer().rankModular.addOrUpdateRank(ERankingType.GangChapter, getRoleId(), damage, getBean().getGangId());
    }

    public int getTodayMaxDamage() {
        return getBean().getTodayMaxDamage();
    }

    /**
     * Clearing leaves the map empty, so buildShop stores a null blob.
     */
    public void clearShopBuyInfo() {
        dailyBuyInfo.clear();
        buildShop();
    }

    /**
     * An id never bought counts as 0.
     */
    public int getBuyNum(int id) {
        Integer num = dailyBuyInfo.get(id);
        return num == null ? 0 : num;
    }

    /**
     * Purchases add up: 2 already bought plus 3 gives 5, and the map is reserialized each time.
     */
    public void addBuyInfo(int id, int times) throws Exception {
        Integer num = dailyBuyInfo.get(id);
        dailyBuyInfo.put(id, num == null ? times : num.intValue() + times);
        buildShop();
    }

    /**
     * Returns the live map; changes made through it are saved only when buildShop runs.
     */
    public Map<Integer, Integer> getDailyBuyInfo() {
        return dailyBuyInfo;
    }

    /**
     * Returns the live set; changes made through it are saved only when buildStageReward runs.
     */
    public Set<Integer> getStageRewardInfo() {
        return stageRewardInfo;
    }
}
