/*
 * Holds a player's friend-request state in two in-memory collections mirrored into the persisted
 * bean: incoming requests, keyed by requester role ID with the request time in epoch milliseconds,
 * and the role IDs this player has sent requests to. The constructor decodes both from the bean's
 * byte fields. Each change re-encodes the affected collection as protobuf bytes, marks the bean
 * UPDATE and pushes an update or delete list to the client through the owner's friendModular.
 * Dropping an incoming request, whether deleted or expired, also removes this player's ID from the
 * requester's outgoing list, looked up through the player context.
 */
package com.taldatec.logicserver.modular.friend;

import com.taldatec.dao.BasePojo;
import com.taldatec.dao.OperateType;
import com.taldatec.dao.sql.logic.friend.FriendApplyBean;
import com.taldatec.data.constant.ConstantDefData;
import com.taldatec.data.errorcode.ErrorCodeDefData;
import com.taldatec.logicserver.GamePlayer;
import com.taldatec.net.ApplicationContext;
import com.taldatec.protocol.Blob;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 玩家好友请求列表
 */
public class FriendApply extends BasePojo<FriendApplyBean> {
    /**
     * 请求时间对
     */
    public Map<Long, Long> applyTimePair = new HashMap<Long, Long>();

    /**
     * 我向其他人发出的请求
     */
    private List<Long> toOhterApplyList = new ArrayList<Long>();


    private static final Logger logger = LoggerFactory.getLogger(FriendApply.class);

    /**
     * 拥有者
     */
    private GamePlayer owner;


    public FriendApply(FriendApplyBean friendApplyBean, GamePlayer owner) {
        // The bean must be in place before the decode calls below, which read its byte fields
        // through getBean().
        super(friendApplyBean);
        this.owner = owner;

        //解码好友请求
        decodeApply();

        // 解码本人申请列表
        decodeToOtherApply();

    }

    //------------------------------------------------------------------------------

    /**
     * 编码好友请求
     */
    public void encodeApply() {
        // An empty map stores null rather than empty bytes; decodeApply treats null and zero
        // length alike, so both read back as an empty map.
        if (applyTimePair.size() == 0) {
            getBean().setApplies(null);
            getBean().setOperatorType(OperateType.UPDATE);
            return;
        }

        try {
            Blob.KVListProtoLL.Builder out = Blob.KVListProtoLL.newBuilder();
            for (Map.Entry<Long, Long> entry : applyTimePair.entrySet()) {
                Blob.KVProtoLL.Builder out2 = Blob.KVProtoLL.newBuilder();
                out2.setKey(entry.getKey().longValue());
                out2.setValue(entry.getValue().longValue());
                out.addKvProtoList(out2);
            }

            // HashMap iteration order is unspecified, so entry order in the bytes can vary between
            // encodes; decoding only puts into a map, so order does not matter.
            getBean().setApplies(out.build().toByteArray());
            getBean().setOperatorType(OperateType.UPDATE);
        } catch (Exception e) {
            // On failure the bean keeps its previous bytes and operator type.
            logger.error("encode好友请求错误：", e);
        }
    }

    /**
     * 解码好友请求
     * 在构造时读取数据解码
     */
    public void decodeApply() {
        byte[] data = getBean().getApplies();
        if (data == null || data.length == 0) {
            return;
        }

        try {
            // parseFrom throws before any entry is put, so a parse error leaves the map empty; if
            // a key repeats in the data, the last value wins.
            Blob.KVListProtoLL sListProto = Blob.KVListProtoLL.parseFrom(data);
            for (Blob.KVProtoLL in : sListProto.getKvProtoListList()) {
                applyTimePair.put(in.getKey(), in.getValue());
            }

        } catch (IOException e) {
            logger.error("decode好友请求错误：", e);
        }

    }

    /**
     * 编码自己对他人的请求记录
     */
    public void encodeToOtherApply() {
        if (toOhterApplyList.size() == 0) {
            getBean().setToOtherApplies(null);
            getBean().setOperatorType(OperateType.UPDATE);
            return;
        }
        try {
            Blob.LongListProto.Builder out = Blob.LongListProto.newBuilder();
            // The list is written in its current order, which decodeToOtherApply restores by
            // appending.
            out.addAllLongList(toOhterApplyList);

            getBean().setToOtherApplies(out.build().toByteArray());
            getBean().setOperatorType(OperateType.UPDATE);
        } catch (Exception e) {
            logger.error("encode记录我对他人请求记录错误：", e);
        }

    }

    /**
     * 解码自己对他人的请求记录
     */
    public void decodeToOtherApply() {
        byte[] data = getBean().getToOtherApplies();
        if (data == null || data.length == 0) {
            return;
        }

        try {
            // Appends to the list, which is empty when this runs from the constructor.
            toOhterApplyList.addAll(Blob.LongListProto.parseFrom(data).getLongListList());

        } catch (IOException e) {
            logger.error("decode记录我对他人请求记录错误：", e);
        }
    }

    /**
     * 检测时间，移除过期未处理的请求
     */
    public void validApply() {
        List<Long> deleteList = new ArrayList<Long>();
        // Same millisecond clock that addApply stores, so the subtraction gives request age in ms.
        long curTime = System.currentTimeMillis();

        Set<Long> roleIds = applyTimePair.keySet();

        Iterator<Long> it = roleIds.iterator();
        while (it.hasNext()) {

            long roleId = it.next();

            long applyTime = applyTimePair.get(roleId);

            //查看是否过期，如果超过MAX_APPLY_ALIVE天未处理，自动删除请求记录
            if ((curTime - applyTime) >= ConstantDefData.MAX_APPLY_ALIVE * (24 * 60 * 60 * 1000L)) {

                // Removing through the iterator keeps the loop valid; removing through the map
                // would make the next it.next() throw ConcurrentModificationException.
                it.remove();
                deleteList.add(roleId);

                //处理发起请求对象的toother请求记录
                GamePlayer oppoPlayer = (GamePlayer) ApplicationContext.playerContext.searchPlayer(roleId, FriendModular.class);
                oppoPlayer.friendModular.deleteToOtherApply(owner.joinGameRoleId);

            }
        }

        // Encoding and the client delete message happen once after the loop, and only if something
        // expired.
        if (deleteList.size() > 0) {
            encodeApply();
            owner.friendModular.sendDeleteList(deleteList, FriendModular.ListType.Apply);

        }

    }

    /**
     * 向玩家的请求对中间添加好友
     *
     * @param roleId 加入是时候需要检测请求对中是否已经在请求中，防止重复添加
     *               现在没有实现申请数量限制，一个人可以一直添加很多人，如果添加长久不处理，会自动删除
     */
    public int addApply(long roleId) {

        //检测重复的好友请求
        if (applyTimePair.containsKey(roleId)) {
            // A repeated request keeps its original time, so expiry still counts from the first
            // request.
            return ErrorCodeDefData.ALREADY_APPLY;
        }

        long curTime = System.currentTimeMillis();
        // This timestamp is what validApply later ages against.
        applyTimePair.put(roleId, curTime);

        encodeApply();

        List<Long> lists = new ArrayList<Long>();
        lists.add(roleId);
        owner.friendModular.sendUpdateList(lists, FriendModular.ListType.Apply);

        return ErrorCodeDefData.SUCCESS;
    }

    /**
     * 将玩家从请求对中移除
     */
    public int deleteApply(long roleId) {

        // Returns an error code instead of throwing, leaving both players' records untouched.
        if (!applyTimePair.containsKey(roleId)) {
            return ErrorCodeDefData.NOT_APPLY;
        }

        applyTimePair.remove(roleId);
        encodeApply();
        List<Long> lists = new ArrayList<Long>();
        lists.add(roleId);
        owner.friendModular.sendDeleteList(lists, FriendModular.ListType.Apply);

        //处理发起请求对象的toother请求记录
        GamePlayer oppoPlayer = (GamePlayer) ApplicationContext.playerContext.searchPlayer(roleId, FriendModular.class);
        // The requester's outgoing record for the owner is removed, so isSendApply on their side
        // returns false afterwards.
        oppoPlayer.friendModular.deleteToOtherApply(owner.joinGameRoleId);

        return ErrorCodeDefData.SUCCESS;
    }

    /**
     * 加入自己向其他人的请求记录
     */
    public void addToOhterApply(long roleId) {
        // The contains check keeps each role ID in the list at most once; both checks are linear
        // scans.
        if (!toOhterApplyList.contains(roleId)) {
            toOhterApplyList.add(roleId);
            encodeToOtherApply();
        }
    }

    /**
     * 删除自己向其他人的请求记录
     */
    public void deleteToOtherApply(long roleId) {
        if (toOhterApplyList.contains(roleId)) {
            // Boxing to Long selects remove(Object), so the element is removed by value, not by
            // index.
            toOhterApplyList.remove(Long.valueOf(roleId));
            encodeToOtherApply();
        }
    }

    /**
     * 清空自己向其他人发出的请求记录
     */
    public void cleraToOtherApply() {
        toOhterApplyList.clear();
        // Encoding an empty list stores null in the bean.
        encodeToOtherApply();

    }

    public List<Long> getToOhterApplyList() {
        // The live list is returned, so changes made through it reach the bean only when an encode
        // method next runs.
        return toOhterApplyList;
    }

    /**
     * 检测是否发起了对该oppoRoleId的好友请求
     */
    public boolean isSendApply(long oppoRoleId) {
        if (toOhterApplyList.contains(oppoRoleId)) {
            return true;
        }
        return false;
    }

    /**
     * 发送所有申请列表
     */
    public void sendAllApplyList() {
        // Copies the keys so the list sent is a snapshot of current incoming requests.
        List<Long> allList = new ArrayList<Long>(this.applyTimePair.keySet());
        owner.friendModular.sendUpdateList(allList, FriendModular.ListType.Apply);
    }
}
