/*
 * Tower keeps decoded, in-memory copies of several byte fields of a TowerBean: stars per stage for
 * the current round, best stars per stage ever, attribute fix bonuses, perfectly passed stage ids
 * and attribute fix menu ids. The constructor decodes each field into its collection once. Each
 * record or add method then changes the collection, re-encodes it into the bean and sets the
 * bean's operator type to UPDATE. An empty collection is stored as null bytes, and each decoder
 * skips null bytes, so an empty collection reads back as empty. reset starts a new round by
 * clearing the current stars and bonuses, while history and perfect passes stay.
 */
package com.taldatec.logicserver.modular.tower;

import com.taldatec.dao.BasePojo;
import com.taldatec.dao.OperateType;
import com.taldatec.dao.sql.logic.tower.TowerBean;
import com.taldatec.data.enumflag.AttributeType;
import com.taldatec.data.enumflag.ERankingType;
import com.taldatec.data.enumflag.ETaskAchieveType;
import com.taldatec.data.stagedef.StageDefDataManager;
import com.taldatec.logicserver.GamePlayer;
import com.taldatec.logicserver.event.UpdateTaskEvent;
import com.taldatec.logicserver.info.challenge.AttributeFixInfo;
import com.taldatec.protocol.Blob;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 后台的tower类
 */
public class Tower extends BasePojo<TowerBean> {

    /**
     * The Constant log.
     */
    private static final Logger logger = LoggerFactory.getLogger(Tower.class);


    /**
     * 妖塔当前轮每一关获得的星数
     * <p>
     * map： key:关卡id  value：星级
     */
    public TreeMap<Integer, Integer> curStageStarPair = new TreeMap<>();

    /**
     * 历史每一关获得的最高星数
     * <p>
     * map： key:关卡id  value：星级
     */
    public TreeMap<Integer, Integer> historyStageStarPair = new TreeMap<>();

    /**
     * 经过刷新属性修正获得的加成
     * <p>
     * 属性n：[0] 固定值增加  [1]百分比加成
     */
    public Map<Integer, int[]> attrFixPair = new HashMap<>();

    /**
     * 已经完美通过的关卡 id
     */
    public List<Integer> perferPassStageIds = new ArrayList<>();

    /**
     * Owning player. calcTotalHistoryStar uses it for the rank update and the task event, and
     * historyStarPairDecode uses it for the role id in its error log.
     */
    private GamePlayer owner;

    public Tower(TowerBean towerBean, GamePlayer owner) {
        super(towerBean);
        // The owner must be assigned before the decoders run, because historyStarPairDecode's
        // error path reads owner.joinGameRoleId.
        this.owner = owner;
        curStageStarPairDecode();
        attrFixPairDecode();
        perferPassDecode();

        // The decoders each fill a separate collection, so their order does not matter.
        // attriFixMenus is declared further down, but field initializers run before the
        // constructor body, so that list already exists when attriFixMenusDecode adds to it.
        historyStarPairDecode();

        //妖塔属性修正相关
        attriFixMenusDecode();
    }


    /**
     * 当前轮的关卡获得的星数decode
     *
     */
    public void curStageStarPairDecode() {
        TowerBean towerBean = getBean();
        // A null bean or null bytes leaves the map empty; null bytes are how the encoder stores an
        // empty map.
        if (towerBean == null) {
            return;
        }
        if (towerBean.getCurStageStars() == null) {
            return;
        }
        try {
            // A corrupt blob is logged and the map stays empty instead of failing construction.
            // Because the map is a TreeMap, its keys are kept in ascending stage id order.
            Blob.KVListProtoII in = Blob.KVListProtoII.parseFrom(towerBean.getCurStageStars());
            for (Blob.KVProtoII kv : in.getKvProtoListList()) {
                curStageStarPair.put(kv.getKey(), kv.getValue());
            }
        } catch (Exception e) {
            logger.error("decode妖塔当前每个stage星数信息异常：", e);
        }
    }

    /**
     * 当前轮的关卡获得的星数 encode
     *
     */
    public void curStageStarPairEncode() {
        // An empty map is written as null rather than as an empty message, which matches the
        // decoder's null check.
        if (curStageStarPair.size() == 0) {
            getBean().setCurStageStars(null);
            getBean().setOperatorType(OperateType.UPDATE);
            return;
        }
        try {
            Blob.KVListProtoII.Builder out = Blob.KVListProtoII.newBuilder();
            // TreeMap iteration is in ascending stage id order, so the encoded list is sorted by
            // stage id.
            for (Map.Entry<Integer, Integer> entry : curStageStarPair.entrySet()) {
                Blob.KVProtoII.Builder kv = Blob.KVProtoII.newBuilder();
                kv.setKey(entry.getKey());
                kv.setValue(entry.getValue());
                out.addKvProtoList(kv);
            }
            getBean().setCurStageStars(out.build().toByteArray());
            getBean().setOperatorType(OperateType.UPDATE);
        } catch (Exception e) {
            logger.error("encode妖塔当前每个stage星数信息异常：", e);
        }
    }

    /**
     * 记录stage清tower stage  星数
     * 获得总的可用星数
     *
     */
    public void recordCurStageStar(int stageId, int star) {
        TowerBean towerBean = getBean();
        int curUsableStar = towerBean.getCurUsableStar();
        // Usable stars grow only the first time a stage is recorded in this round. Example: usable
        // 10, stage 5 first recorded with 2 stars gives 12. Recording stage 5 again with 3 stars
        // keeps usable at 12 but stores 3, so getCurTotalStar then counts 3 for that stage.
        if (!curStageStarPair.containsKey(stageId)) {
            curUsableStar += star;
        }
        towerBean.setCurUsableStar(curUsableStar);

        curStageStarPair.put(stageId, star);
        curStageStarPairEncode();
        towerBean.setOperatorType(OperateType.UPDATE);
    }

    /**
     * 重置清tower 重置stage  星数信息
     */
    public void resetStageStar() {
        // curUsableStar is not touched here; reset zeroes it separately.
        curStageStarPair.clear();
        TowerBean towerBean = getBean();
        towerBean.setCurStageStars(null);
        towerBean.setOperatorType(OperateType.UPDATE);
    }

    /**
     * 计算获取每个关卡的星星的总和
     */
    public int getCurTotalStar() {
        // Sums the stars of every stage recorded in this round, with each stage counted once at
        // its latest value.
        int total = 0;
        for (Map.Entry<Integer, Integer> entry : curStageStarPair.entrySet()) {
            total += entry.getValue();
        }
        return total;
    }

    /**
     * 根据当前的关卡，获取获得的星数
     */
    public List<Integer> getCurStageStarList() {
        List<Integer> carStageStarList = new ArrayList<>();
        TowerBean towerBean = getBean();
        int curPoint = towerBean.getCurStageId();
        for (Map.Entry<Integer, Integer> entry : curStageStarPair.entrySet()) {
            int stageId = entry.getKey();
            // Entries come in ascending stage id order, so the loop stops at the first stage at or
            // past the current stage id, and a current id of -1 takes every entry. Example: map
            // {101:3, 102:2, 103:1} with current 103 gives [3, 2]; with -1 it gives [3, 2, 1].
            if (curPoint == -1 || stageId < curPoint) {
                carStageStarList.add(entry.getValue());
            } else {
                break;
            }
        }
        return carStageStarList;
    }

    /**
     * 妖塔历史记录最高每一关星数 decode
     *
     */
    public void historyStarPairDecode() {
        TowerBean towerBean = getBean();
        if (towerBean == null) {
            return;
        }
        if (towerBean.getHistoryStageStars() == null) {
            return;
        }
        try {
            Blob.KVListProtoII in = Blob.KVListProtoII.parseFrom(towerBean.getHistoryStageStars());
            for (Blob.KVProtoII kv : in.getKvProtoListList()) {
                historyStageStarPair.put(kv.getKey(), kv.getValue());
            }
        } catch (Exception e) {
            logger.error("decode妖塔历史每个stage星数信息异常： roleId:" + owner.joinGameRoleId, e);
        }
    }

    /**
     * 妖塔历史记录最高每一关星数 encode
     *
     */
    public void historyStarPairEncode() {
        if (historyStageStarPair.size() == 0) {
            getBean().setHistoryStageStars(null);
            getBean().setOperatorType(OperateType.UPDATE);
            return;
        }
        try {
            Blob.KVListProtoII.Builder out = Blob.KVListProtoII.newBuilder();
            for (Map.Entry<Integer, Integer> entry : historyStageStarPair.entrySet()) {
                Blob.KVProtoII.Builder kv = Blob.KVProtoII.newBuilder();
                kv.setKey(entry.getKey());
                kv.setValue(entry.getValue());
                out.addKvProtoList(kv);
            }
            getBean().setHistoryStageStars(out.build().toByteArray());

            getBean().setOperatorType(OperateType.UPDATE);
        } catch (Exception e) {
            logger.error("encode妖塔当前每个stage星数信息异常：", e);
        }
    }

    /**
     * 记录关卡历史最高星数，只有超过原记录才更新
     *
     */
    public void recordHistoryStageStar(int stageId, int star) {
        // A stage with no record counts as 0, and only a strictly higher star count replaces the
        // stored one, so recording 0 stars never creates an entry.
        int topStageStar = historyStageStarPair.containsKey(stageId) ? historyStageStarPair.get(stageId) : 0;
        if (star <= topStageStar) {
            return;
        }
        historyStageStarPair.put(stageId, star);
        historyStarPairEncode();
    }

    /**
     * 计算历史最高总星数
     */
    public int calcTotalHistoryStar() {
        // Compares this round's total stars with the stored best total. Only a higher total
        // updates the stored value, the rank entry and fires the TowerStar task event. Example:
        // stored 20 and current 25 gives 25 stored, ranked and returned; current 18 returns 20
        // with nothing changed.
        int oldHistoryStar = getBean().getHistoryStar();
        int curTotalStar = getCurTotalStar();
        if (curTotalStar > oldHistoryStar) {
            getBean().setHistoryStar(curTotalStar);
            this.owner.rankModular.addOrUpdateRank(
                    ERankingType.QuashSoulTower,
                    owner.joinGameRoleId,
                    curTotalStar);
            //触发星星的任务id
            this.owner.selfListenerContext.notifyEvent(
                    new UpdateTaskEvent(
                            1006,
                            ETaskAchieveType.TowerStar,
                            0,
                            new int[0]));
            getBean().setOperatorType(OperateType.UPDATE);
        }
        return getBean().getHistoryStar();
    }

    /**
     * 妖塔属性加成信息列表
     */
    public List<AttributeFixInfo> getAttributeFixInfoList() {

        // One AttributeFixInfo per attribute type, built from the fixed value at index 0 and the
        // percent at index 1. Since attrFixPair is a HashMap, the list order is not specified.
        List<AttributeFixInfo> attributeFixInfoList = new ArrayList<>();
        for (Map.Entry<Integer, int[]> entry : attrFixPair.entrySet()) {
            int attrTypeId = entry.getKey();
            int[] nums = entry.getValue();
            attributeFixInfoList.add(new AttributeFixInfo(attrTypeId, nums[0], nums[1]));
        }
        return attributeFixInfoList;
    }

    /**
     * 经过刷新属性修正获得的加成 decode
     *
     */
    public void attrFixPairDecode() {
        TowerBean towerBean = getBean();
        if (towerBean == null) {
            return;
        }
        if (towerBean.getAttrFixPercents() == null) {
            return;
        }
        try {
            Blob.AttrFixListProto in = Blob.AttrFixListProto.parseFrom(towerBean.getAttrFixPercents());
            for (Blob.AttrFixProto attrFixed : in.getAttrFixsList()) {
                // Array layout is [fixed value, percent], matching the field's comment. A repeated
                // attribute type in the blob keeps the last entry.
                attrFixPair.put(attrFixed.getAttrTypeId(), new int[]{attrFixed.getAddNums(), attrFixed.getAddPercents()});
            }
        } catch (Exception e) {
            logger.error("decode妖塔属性加成信息异常：", e);
        }
    }

    /**
     * 经过刷新属性修正获得的加成 encode
     *
     */
    public void attrFixPairEncode() {
        if (attrFixPair.size() == 0) {
            getBean().setAttrFixPercents(null);
            getBean().setOperatorType(OperateType.UPDATE);
            return;
        }
        try {
            Blob.AttrFixListProto.Builder out = Blob.AttrFixListProto.newBuilder();
            for (Map.Entry<Integer, int[]> entry : attrFixPair.entrySet()) {
                Blob.AttrFixProto.Builder fixBuilder = Blob.AttrFixProto.newBuilder();
                int[] fixes = entry.getValue();
                int addNums = fixes[0];
                int addPercents = fixes[1];

                fixBuilder.setAttrTypeId(entry.getKey());
                fixBuilder.setAddNums(addNums);
                fixBuilder.setAddPercents(addPercents);
                out.addAttrFixs(fixBuilder);
            }
            getBean().setAttrFixPercents(out.build().toByteArray());
            getBean().setOperatorType(OperateType.UPDATE);
        } catch (Exception e) {
            logger.error("encode妖塔属性加成信息异常：", e);
        }
    }

    /**
     * 记录属性百分比加成
     *
     * @param attributeType 属性n类型 对应于界面的第n个属性
     * @param addNum        固定值加成
     * @param addPercentNum 百分比加成
     */
    public void addAttrFixPercent(AttributeType attributeType, int addNum, int addPercentNum) {

        int attributeTypeId = attributeType.getValue();
        // An existing array is changed in place, so bonuses add up. Example: {10, 5} plus addNum 3
        // and addPercentNum 2 becomes {13, 7}. A new type starts from {0, 0}.
        int[] fixes = attrFixPair.containsKey(attributeType.getValue()) ? attrFixPair.get(attributeType.getValue()) : new int[2];
        fixes[0] += addNum;
        fixes[1] += addPercentNum;
        attrFixPair.put(attributeTypeId, fixes);
        attrFixPairEncode();
    }

    /**
     * 重置属性百分比加成
     */
    public void resetAttrFixPercent() {
        // Removes every accumulated bonus and its stored bytes; reset calls this at the start of a
        // new round.
        attrFixPair.clear();
        TowerBean towerBean = getBean();
        towerBean.setAttrFixPercents(null);
        towerBean.setOperatorType(OperateType.UPDATE);
    }


    /**
     * 属性修正中完美通过的关卡信息 decode
     *
     */
    public void perferPassDecode() {
        TowerBean towerBean = getBean();
        if (towerBean == null) {
            return;
        }
        if (towerBean.getPerferPassStages() == null) {
            return;
        }
        try {
            Blob.IntListProto in = Blob.IntListProto.parseFrom(towerBean.getPerferPassStages());
            // addAll appends to what the list already holds, so this relies on the list being
            // empty, as it is at construction.
            perferPassStageIds.addAll(in.getIntListList());
        } catch (Exception e) {
            logger.error("decode妖塔完美通过信息异常：", e);
        }
    }

    /**
     * 属性修正中完美通过的关卡信息 encode
     *
     */
    public void perferPassEncode() {
        if (perferPassStageIds.size() == 0) {
            getBean().setPerferPassStages(null);
            getBean().setOperatorType(OperateType.UPDATE);
            return;
        }
        try {
            getBean().setPerferPassStages(Blob.IntListProto.newBuilder().addAllIntList(perferPassStageIds).build().toByteArray());
            getBean().setOperatorType(OperateType.UPDATE);
        } catch (Exception e) {
            logger.error("encode妖塔完美通过信息异常：", e);
        }
    }

    /**
     * 记录完美通过的关卡id
     *
     */
    public void addPerferPassStageId(int stageId) {
        // No duplicate check is made, so an id added twice appears twice in the stored list.
        perferPassStageIds.add(stageId);
        perferPassEncode();
    }

    /**
     * 重置妖塔
     */
    public void reset() {
        TowerBean towerBean = getBean();
        // resetStageStar leaves curUsableStar alone, so it is zeroed here. The current stage goes
        // back to the tower's first stage id from StageDefDataManager.
        towerBean.setCurUsableStar(0);
        towerBean.setCurStageId(StageDefDataManager.getInstance().getTowerFirstStageId());
        towerBean.setDisCountRefId(-1);
        towerBean.setState(1);

        // Only this round's stars and attribute bonuses are cleared. The best total, best stars
        // per stage and attribute fix menus are left as they are.
        resetStageStar();
        resetAttrFixPercent();
        //完美通过的关卡记录不重置
        towerBean.setOperatorType(OperateType.UPDATE);
    }


    /**
     * ======================================
     * 妖塔属性刷新菜单
     * ======================================
     */
    // 属性修正相关数据
    public List<Integer> attriFixMenus = new ArrayList<>();

    /**
     * 妖塔属性修正的菜单
     */
    public void attriFixMenusDecode() {
        TowerBean towerBean = getBean();
        if (towerBean == null) {
            return;
        }
        if (towerBean.getAttriFixMenus() == null) {
            return;
        }
        try {
            Blob.IntListProto in = Blob.IntListProto.parseFrom(towerBean.getAttriFixMenus());
            this.attriFixMenus.addAll(in.getIntListList());
        } catch (Exception e) {
            logger.error("decode属性修正菜单错误：", e);
        }
    }

    /**
     * 妖塔属性修正的菜单
     */
    public void attriFixMenusEncode() {
        // The null check covers recordAttriFixMenus, which can store any reference the caller
        // passes.
        if (this.attriFixMenus == null || this.attriFixMenus.size() == 0) {
            getBean().setAttriFixMenus(null);
            getBean().setOperatorType(OperateType.UPDATE);
            return;
        }
        try {
            getBean().setAttriFixMenus(Blob.IntListProto.newBuilder().addAllIntList(this.attriFixMenus).build().toByteArray());
            getBean().setOperatorType(OperateType.UPDATE);
        } catch (Exception e) {
            logger.error("encode属性修正菜单错误：", e);
        }
    }

    public void recordAttriFixMenus(List<Integer> refIds) {
        // The caller's list is kept as is, not copied, so later changes to it by the caller, or
        // clearAttriFixMenus here, affect the same list.
        this.attriFixMenus = refIds;
        attriFixMenusEncode();
    }

    public void clearAttriFixMenus() {
        // Clears the list in place, and the encoder then stores null bytes because the list is
        // empty.
        this.attriFixMenus.clear();
        attriFixMenusEncode();
    }

    /**
     * Returns the live list, so changes made through it are not encoded until another encode call.
     */
    public List<Integer> getAttriFixMenus() {
        return attriFixMenus;
    }
}
